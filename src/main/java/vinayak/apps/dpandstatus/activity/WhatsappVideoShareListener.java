/*
 * Share action from the video screen's more-options menu. It marks pendingAction on the activity
 * and then starts the video download the share relies on.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;

class WhatsappVideoShareListener implements View.OnClickListener {
    final MoreOptionsListener moreOptions;

    WhatsappVideoShareListener(MoreOptionsListener moreOptions) {
        this.moreOptions = moreOptions;
    }

    @Override
    public void onClick(View view) {
        SingleVideoActivity activity = this.moreOptions.activity;
        // Set before shareVideo runs, so the marker is in place when sharing starts.
        activity.pendingAction = "Whsp";
        // downloadVideo is static and takes the activity as an argument.
        SingleVideoActivity.downloadVideo(activity);
    }
}
