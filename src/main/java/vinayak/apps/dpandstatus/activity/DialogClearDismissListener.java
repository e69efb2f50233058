/*
 * Click handler that empties the owning activity's pending action and then dismisses the dialog it
 * was built with, without starting any download.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.Dialog;
import android.view.View;

class DialogClearDismissListener implements android.view.View.OnClickListener {
    final MoreOptionsListener owner;
    final Dialog dialog;

    DialogClearDismissListener(MoreOptionsListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
            owner.activity.pendingAction = "";
            dialog.dismiss();
    }
}
