/*
 * Key listener for StatusPicturesFragment that turns Back into leaving selection mode. It clears
 * selectionMode, swaps the menu groups and clears the adapter's selection.
 */
package vinayak.apps.dpandstatus.fragments;

import android.view.KeyEvent;
import android.view.View;

import vinayak.apps.dpandstatus.R;

class PicturesBackKeyListener implements View.OnKeyListener {
    final StatusPicturesFragment fragment;

    PicturesBackKeyListener(StatusPicturesFragment fragmentToListenKeys) { fragment = fragmentToListenKeys;
    }

    /**
     * Only a released Back key is consumed, and only in selection mode. Returning false in every
     * other case leaves Back to normal handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Testing for ACTION_UP lets the down event pass unconsumed, so only the release acts.
        if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK){
            if (!fragment.selectionMode) { return false; }

            // Leaves selection mode and shows the default menu group again.
            fragment.selectionMode = false;
            // fragment.menu must already be set, or these calls throw.
            fragment.menu.setGroupVisible(R.id.defaultMenu, true);
            fragment.menu.setGroupVisible(R.id.editedMenu, false);

            fragment.adapter.clearSelection();
            return true;
        } else {
            return false;
        }
    }
}
