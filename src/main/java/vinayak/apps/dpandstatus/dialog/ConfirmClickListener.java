/*
 * Click handler that runs a confirm callback and then closes the dialog it was given.
 */
package vinayak.apps.dpandstatus.dialog;

import android.app.Dialog;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final ConfirmDialog.OnConfirmListener confirmListener;
    final Dialog dialog;

    ConfirmClickListener(ConfirmDialog.OnConfirmListener confirmListener, Dialog dialog) {
        this.confirmListener = confirmListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismissal, so it fires while the dialog is still showing.
        confirmListener.onConfirm();
        dialog.dismiss();
    }
}
