/*
 * Dialog button listener that starts a system download of the hashtag screen's current media. The
 * activity's mimeType chooses the target folder and its fileName names the saved file.
 * DownloadManager then carries out the transfer and shows a notification that stays after the
 * download completes.
 */
package vinayak.apps.dpandstatus.activity;

import android.os.Environment;
import java.io.File;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final String url;
    final HashtagActivity hashtagActivity;

    DownloadClickListener(HashtagActivity hashtagActivity, String url) {
        this.hashtagActivity = hashtagActivity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        DownloadManager.Request request;
        DownloadManager manager;
        if ("video/*".equals(hashtagActivity.mimeType)) {
            manager = (DownloadManager) hashtagActivity.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            request = new DownloadManager.Request(uri);
            // The download may use Wi-Fi or mobile data, but it is not allowed while roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Dp and Status")
                    .setDescription("Downloading...")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/dpandstatus/video",
                            hashtagActivity.fileName)));
        }
        else {
            manager = (DownloadManager) hashtagActivity.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Dp and Status")
                    .setDescription("Downloading...")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/dpandstatus",
                            hashtagActivity.fileName)));
        }
        // enqueue hands the request to the system service and returns at once, so the click does
        // not wait for the transfer.
        manager.enqueue(request);
    }
}
