/*
 * Lets the back key leave video selection mode. On key release while editMode is set, it clears
 * the flag, restores the default menu group, empties the adapter's selection and consumes the
 * event.
 */
package vinayak.apps.dpandstatus.fragments;

import android.view.KeyEvent;
import android.view.View;

import vinayak.apps.dpandstatus.R;

class VideoBackKeyListener implements View.OnKeyListener {
    final StatusVideosFragment fragment;

    VideoBackKeyListener(StatusVideosFragment fragmentToListenKeys) { fragment = fragmentToListenKeys; }

    @Override
    public boolean onKey(View view, int i, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK){
            // Returning false outside edit mode leaves back handling to the system.
            if (!fragment.editMode) { return false; }

            fragment.editMode = false;
            fragment.menu.setGroupVisible(R.id.defaultMenu, true);
            fragment.menu.setGroupVisible(R.id.editedMenu, false);

            fragment.adapter.clearSelection();
            return true;
        } else  {
            return false;
        }
    }
}
