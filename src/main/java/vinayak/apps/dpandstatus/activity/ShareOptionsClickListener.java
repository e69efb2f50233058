/*
 * Opens a dialog asking whether to share the current status as text or as an image. Before the
 * dialog appears, it stores the status caption on the activity. Each dialog button gets a listener
 * built from this one, which reaches the activity through it.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ShareOptionsClickListener implements View.OnClickListener {
    final SingleStatusactivity activity;

    ShareOptionsClickListener(SingleStatusactivity singleStatusactivity) {
        this.activity = singleStatusactivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.backPressedState = 1;
        // The caption is field 1 of the entry "id]text]likeCount]type".
        this.activity.statusCaption = this.activity.currentStatus.split("]")[1];
        AlertDialog.Builder lDialog = new AlertDialog.Builder(this.activity);
        lDialog.setTitle("Share");
        lDialog.setMessage("Share This Status As,");
        lDialog.setPositiveButton("TEXT", new ShareTextListener(this));
        lDialog.setNegativeButton("IMAGE", new ShareScreenshotListener(this));
        lDialog.show();
    }
}
