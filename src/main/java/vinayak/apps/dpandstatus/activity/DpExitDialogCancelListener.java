/*
 * Dialog button handler that only cancels the clicked dialog; the constructor's activity argument
 * is not stored.
 */
package vinayak.apps.dpandstatus.activity;

import android.content.DialogInterface;

class DpExitDialogCancelListener implements DialogInterface.OnClickListener {
    DpExitDialogCancelListener(singleDPactivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

            dialog.cancel();

    }
}
