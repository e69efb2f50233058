/*
 * Dialog button listener used on the single-status screen: a click cancels the dialog.
 */
package vinayak.apps.dpandstatus.activity;

import android.content.DialogInterface;

class SingleStatusCancelClickListener implements DialogInterface.OnClickListener {


    SingleStatusCancelClickListener(SingleStatusactivity ctx) {

    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
