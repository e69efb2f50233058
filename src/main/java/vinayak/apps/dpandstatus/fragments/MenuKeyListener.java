/*
 * Makes the back key leave multi-select edit mode in SavedPicturesFragment: on key release while
 * editing it restores the default menu group, clears the selection and consumes the event. In
 * every other case, including key-down, it returns false so the back key keeps its normal
 * handling.
 */
package vinayak.apps.dpandstatus.fragments;

import android.view.KeyEvent;
import android.view.View;

import vinayak.apps.dpandstatus.R;

class MenuKeyListener implements View.OnKeyListener {
    final SavedPicturesFragment fragment;

    MenuKeyListener(SavedPicturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if(fragment.editMode){
                fragment.editMode = false;
                fragment.menu.setGroupVisible(R.id.defaultMenu,true);
                fragment.menu.setGroupVisible(R.id.editedMenu, false);
                fragment.adapter.clearSelection();
                return true;
            }else return false;
        }else return false;
    }
}
