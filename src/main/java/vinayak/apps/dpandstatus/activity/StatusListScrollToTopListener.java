/*
 * Top button of the status list screen. Each click scrolls the activity's recyclerView to position
 * 0, whatever its adapter holds.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;

class StatusListScrollToTopListener implements android.view.View.OnClickListener {

    final statuslistActivity activity;

    StatusListScrollToTopListener(statuslistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Animated scroll back to the first item of the list.
        activity.recyclerView.smoothScrollToPosition(0);
    }
}
