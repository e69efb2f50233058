/*
 * Handles a dialog click by setting the "updatecount" preference to true, then opening the
 * fragment's store link as an ACTION_VIEW intent.
 */
package vinayak.apps.dpandstatus.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateDialogListener implements DialogInterface.OnClickListener {
    final PopularFragment.StatusLoadTask owner;

    UpdateDialogListener(PopularFragment.StatusLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.prefsEditor.putBoolean("updatecount", true);
        // commit() writes synchronously before the activity switch, and its boolean result is
        // ignored.
        owner.fragment.prefsEditor.commit();
        // The casts throw ClassCastException if the task's fragment is not a PopularFragment.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(((PopularFragment) owner.fragment).storeLink));
        ((PopularFragment) owner.fragment).startActivity(marketIntent);
    }
}
