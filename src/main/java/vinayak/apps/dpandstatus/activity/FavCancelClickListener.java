/*
 * Dialog button listener that cancels its dialog; the favourite-status screen uses it for the "NO"
 * button.
 */
package vinayak.apps.dpandstatus.activity;

import android.content.DialogInterface;

class FavCancelClickListener implements DialogInterface.OnClickListener {
    FavCancelClickListener(favListStatusActivity favActivity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
