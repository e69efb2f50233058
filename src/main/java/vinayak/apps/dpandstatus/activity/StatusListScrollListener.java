/*
 * Scroll listener that hides the activity's scroll-to-top button while the first item is fully
 * visible and shows it otherwise.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class StatusListScrollListener extends RecyclerView.OnScrollListener {
    final statuslistActivity activity;

    StatusListScrollListener(statuslistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The call returns -1 when no item is fully visible, which also shows the button.
        int firstPos = activity.layoutManager.findFirstCompletelyVisibleItemPosition() == 0 ?
                View.GONE : View.VISIBLE;

        activity.topButton.setVisibility(firstPos);
    }
}
