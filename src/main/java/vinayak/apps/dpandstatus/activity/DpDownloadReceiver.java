/*
 * Replays a deferred share once its download finishes. The stored share click runs only when three
 * things hold: the broadcast's id matches the screen's downloadId, the screen still shows the
 * pending item, and the file exists in the dpandstatus folder.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

/**
 * Receives every DOWNLOAD_COMPLETE broadcast while the single DP screen is open. The completion of
 * its last download runs the share that waited for it, once.
 */
class DpDownloadReceiver extends BroadcastReceiver {
    final singleDPactivity activity;

    DpDownloadReceiver(singleDPactivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id extra reads as -1, so it never matches. pendingShare is cleared before
        // anything else, so a repeated broadcast for the same id does nothing.
        if (activity.pendingShare != null && activity.downloadId == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)) {
            View.OnClickListener share = activity.pendingShare;
            activity.pendingShare = null;
            String[] parts = activity.pendingItem.split("]")[1].split("/");
            // A failed download leaves no file, and a turned page shows another picture: no share.
            if (activity.currentItem.equals(activity.pendingItem) && new File(Environment.getExternalStorageDirectory() + "/dpandstatus", parts[parts.length - 1]).exists()) {
                share.onClick(null);
            }
        }
    }
}
