/*
 * Dialog button handler that cancels the clicked dialog; the activity passed to the constructor is
 * ignored.
 */
package vinayak.apps.dpandstatus.activity;

import android.content.DialogInterface;

class DpDialogCancelListener implements DialogInterface.OnClickListener {
    DpDialogCancelListener(singleDPactivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
    }
}
