/*
 * Ties pull-to-refresh and a back-to-top button in favListdpActivity to the grid's scroll
 * position, using the activity's gridLayoutManager, swipeRefresh, dpRecyclerView and topButton.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

class FavListScrollListener extends RecyclerView.OnScrollListener {
    final favListdpActivity activity;

    FavListScrollListener(favListdpActivity favListdpActivity) {
        this.activity = favListdpActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        try {
            // Refresh stays enabled only while item 0 is fully visible, or no item is (position
            // -1), so pulling down mid-list scrolls instead of refreshing.
            if (activity.gridLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                activity.swipeRefresh.setEnabled(false);
            } else {
                activity.swipeRefresh.setEnabled(true);
                // A drag that starts while a refresh is running is stopped, so the list stays at
                // the top.
                if (activity.dpRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING &&
                        activity.swipeRefresh.isRefreshing()) {
                    activity.dpRecyclerView.stopScroll();
                }
            }
        } catch (Exception e) {
            Log.e("scrollerror", "Scroll Error : " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The button shows whenever the first fully visible item is not 0, including -1 when no
        // item is fully visible.
        activity.topButton.setVisibility(activity.gridLayoutManager.findFirstCompletelyVisibleItemPosition() != 0 ? View.VISIBLE : View.GONE);
    }
}
