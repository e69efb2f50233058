/*
 * Click handler that closes the dialog passed to its constructor and does nothing else on click.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.Dialog;
import android.view.View;

class CancelVideoDialogListener implements View.OnClickListener {
    final Dialog dialog;

    CancelVideoDialogListener(VideoErrorListener activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
