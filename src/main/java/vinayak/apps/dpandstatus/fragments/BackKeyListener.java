package vinayak.apps.dpandstatus.fragments;

import android.view.KeyEvent;
import android.view.View;

import vinayak.apps.dpandstatus.R;

/**
 * Lets the back key leave selection mode before it reaches the activity.
 */
class BackKeyListener implements View.OnKeyListener {
    final SavedVideosFragment fragment;

    BackKeyListener(SavedVideosFragment fragment) {
        this.fragment = fragment;
    }

    // Back key leaves selection mode instead of closing the screen
    @Override
    public boolean onKey(View view, int code, KeyEvent keyEvent) {
        // Acting only on the release of Back handles each
        // press once. Returning false lets back work normally.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && code == KeyEvent.KEYCODE_BACK) {
            if (!fragment.inSelectionMode) {
                return false;
            }
            fragment.inSelectionMode = false;
            fragment.menu.setGroupVisible(R.id.defaultMenu, true);
            fragment.menu.setGroupVisible(R.id.editedMenu, false);
            fragment.adapter.clearSelection();
            return true;
        }
        return false;
    }
}
