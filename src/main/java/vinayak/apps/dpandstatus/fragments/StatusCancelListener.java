/*
 * Dismisses the dialog it is attached to; the GifListFragment passed in is not stored.
 */
package vinayak.apps.dpandstatus.fragments;

import android.content.DialogInterface;

class StatusCancelListener implements DialogInterface.OnClickListener {

    StatusCancelListener( GifListFragment owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
