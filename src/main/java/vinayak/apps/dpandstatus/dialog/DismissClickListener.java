/*
 * Click handler that only closes the dialog it was built with, for cancelling without any
 * callback.
 */
package vinayak.apps.dpandstatus.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
