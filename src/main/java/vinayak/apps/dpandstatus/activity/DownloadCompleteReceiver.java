/*
 * Finishes a share that was requested while the video was still downloading. On a
 * completed-download broadcast, it checks that the finished id is the one `SingleVideoActivity`
 * stored in `downloadId`. It then reads `pendingAction` and clears it, builds a URI for the saved
 * file in the `dpandstatus/video` folder, and opens a share chooser. For "Whsp", that chooser is
 * aimed at the WhatsApp package. The receiver holds the activity directly and reads and writes its
 * `downloadId`, `pendingAction` and `fileName` fields.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v4.provider.DocumentFile;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

import vinayak.apps.dpandstatus.adapter.AppController;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final SingleVideoActivity activity;

    DownloadCompleteReceiver(SingleVideoActivity singleVideoActivity) {
        activity = singleVideoActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //check if the broadcast message is for our enqueued download
        long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // A missing extra yields -1. Broadcasts for any other download have a different id, so
        // they fall through and do nothing.
        if (activity.downloadId == referenceId) {
            if (activity.pendingAction.equals("Share")) {
                // Clearing the action first means a repeated broadcast for the same id shares
                // nothing a second time.
                activity.pendingAction = "";
                // This overwrites `fileName` with the full path, so after a share the field no
                // longer holds the bare name. `downloadVideo` recomputes it from `videoPath` on
                // its next call.
                activity.fileName = Environment.getExternalStorageDirectory() + "/dpandstatus/video/" + activity.fileName;
                Uri uri;
                // From Lollipop on with permission granted, the raw path is wrapped as a
                // `DocumentFile` URI. Otherwise `FileProvider` is used with the authority package
                // name + ".provider", which has to match the provider declared for the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(activity.getApplicationContext()))
                    uri = DocumentFile.fromSingleUri(activity.getApplicationContext(), Uri.parse(activity.fileName)).getUri();
                else
                    uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".provider", new File(activity.fileName));

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(shareIntent, "Share Video using"));
            } else if (activity.pendingAction.equals("Whsp")) {
                activity.pendingAction = "";
                Uri uri;
                // Same URI choice as the Share branch, but the path is built inline, so `fileName`
                // keeps the bare name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(activity.getApplicationContext()))
                    uri = DocumentFile.fromSingleUri(activity.getApplicationContext(), Uri.parse(Environment.getExternalStorageDirectory() + "/dpandstatus/video/" + activity.fileName)).getUri();
                else
                    uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".provider", new File(Environment.getExternalStorageDirectory() + "/dpandstatus/video/" + activity.fileName));

                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("video/*");
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    activity.startActivity(Intent.createChooser(whatsappIntent, "Share Video"));
                } catch (android.content.ActivityNotFoundException ex) {
                    // Shown if starting the chooser throws `ActivityNotFoundException`.
                    Toast.makeText(activity, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
