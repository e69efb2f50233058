/*
 * Cancels the clicked dialog for any button index; cancel() also invokes the dialog's cancel
 * listener, if one is set.
 */
package vinayak.apps.dpandstatus.fragments;

import android.content.DialogInterface;

class CancelWifiDialogListener implements DialogInterface.OnClickListener {
    CancelWifiDialogListener(VideoFragment videoFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
