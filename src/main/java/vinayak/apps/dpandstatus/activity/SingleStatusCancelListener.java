/*
 * Dialog button handler for SingleStatusactivity that only cancels the dialog; the activity
 * argument is ignored.
 */
package vinayak.apps.dpandstatus.activity;

import android.content.DialogInterface;

class SingleStatusCancelListener implements DialogInterface.OnClickListener {
    SingleStatusCancelListener(SingleStatusactivity singleStatusactivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
