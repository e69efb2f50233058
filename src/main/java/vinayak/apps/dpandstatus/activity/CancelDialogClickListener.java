/*
 * Dialog button listener used by a ListActivity dialog: a click cancels the dialog the button
 * belongs to.
 */
package vinayak.apps.dpandstatus.activity;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {


    CancelDialogClickListener(ListActivity ctx) {

    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
