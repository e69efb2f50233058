/*
 * Swipe-to-refresh handler that rebuilds the list through showShuffledList and stops the refresh
 * indicator right after that call returns.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class StatusSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final statuslistActivity activity;

    StatusSwipeRefreshListener(statuslistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.showShuffledList();
        activity.swipeRefresh.setRefreshing(false);
    }
}
