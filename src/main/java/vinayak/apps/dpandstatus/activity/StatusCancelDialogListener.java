/*
 * Dialog button handler that cancels the clicked dialog; the list activity passed to the
 * constructor is not stored.
 */
package vinayak.apps.dpandstatus.activity;

import android.content.DialogInterface;

class StatusCancelDialogListener implements android.content.DialogInterface.OnClickListener {
    StatusCancelDialogListener(statuslistActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
    }
}
