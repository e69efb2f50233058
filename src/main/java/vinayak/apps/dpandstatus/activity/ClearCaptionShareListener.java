package vinayak.apps.dpandstatus.activity;

import android.view.View;

class ClearCaptionShareListener implements View.OnClickListener {
    final SingleVideoActivity activity;

    ClearCaptionShareListener(SingleVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Empty action before sharing, unlike the "Whsp" marker used by WhatsappVideoShareListener.
        activity.pendingAction = "";
        SingleVideoActivity.downloadVideo(activity);
    }
}
