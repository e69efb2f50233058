/*
 * Click handler that only dismisses the dialog passed in; the ReportDialogListener given to the
 * constructor is not kept.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissClickListener(ReportDialogListener owner, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
            dialog.dismiss();
    }
}
