/*
 * Click handler that empties the owning activity's pending action and then starts the video
 * download through SingleVideoActivity.downloadVideo.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;

class ClearShareClickListener implements android.view.View.OnClickListener {
    final MoreOptionsListener owner;

    ClearShareClickListener(MoreOptionsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
            owner.activity.pendingAction = "";
            SingleVideoActivity.downloadVideo(owner.activity);
    }
}
