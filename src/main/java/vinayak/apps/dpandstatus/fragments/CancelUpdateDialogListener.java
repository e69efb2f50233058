/*
 * Cancels the clicked dialog whatever the button index, which also triggers any cancel listener
 * attached to that dialog.
 */
package vinayak.apps.dpandstatus.fragments;

import android.content.DialogInterface;

class CancelUpdateDialogListener implements DialogInterface.OnClickListener {
    CancelUpdateDialogListener(PopularFragment.StatusLoadTask statusLoadTask) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
