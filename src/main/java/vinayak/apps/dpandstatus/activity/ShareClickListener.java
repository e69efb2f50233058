/*
 * Click handler that marks the owning activity's pending action as "Share" and then starts the
 * video download through SingleVideoActivity.downloadVideo.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;

class ShareClickListener implements android.view.View.OnClickListener {
    final MoreOptionsListener owner;

    ShareClickListener(MoreOptionsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
            owner.activity.pendingAction = "Share";
            SingleVideoActivity.downloadVideo(owner.activity);
    }
}
