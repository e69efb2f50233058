/*
 * Dialog button handler that only cancels the dialog; the favListdpActivity argument is not
 * stored.
 */
package vinayak.apps.dpandstatus.activity;

import android.content.DialogInterface;

class FavListCancelListener implements DialogInterface.OnClickListener {
    FavListCancelListener(favListdpActivity favListdpActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
