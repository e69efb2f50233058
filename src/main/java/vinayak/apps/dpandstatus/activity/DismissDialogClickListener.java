/*
 * View click listener that closes the given dialog in the video viewer by dismissing it.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissDialogClickListener(ViewVideoActivity videoActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
