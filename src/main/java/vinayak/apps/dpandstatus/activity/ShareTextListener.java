/*
 * Builds an ACTION_SEND intent of type text/plain carrying the owner activity's statusCaption. It
 * starts the intent through a chooser, so the user picks the receiving app each time.
 */
package vinayak.apps.dpandstatus.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * TEXT choice of the share dialog: sends the status caption as plain text through a chooser.
 */
class ShareTextListener implements DialogInterface.OnClickListener {
    final ShareOptionsClickListener owner;

    ShareTextListener(ShareOptionsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, owner.activity.statusCaption);
        // The chooser title is fixed, and the dialog button pressed is not read.
        owner.activity.startActivity(Intent.createChooser(shareIntent, "Share Status using"));
    }
}
