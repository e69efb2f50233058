/*
 * Click handler for the image viewer's delete-confirmation Cancel button, which closes the dialog
 * it was built with and leaves the picture as it is.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final Dialog dialog;

    CancelDialogListener(ViewImageActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
