/*
 * Reloads the owning fragment's list when the user pulls to refresh, then hides the refresh
 * spinner.
 */
package vinayak.apps.dpandstatus.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final VideoFragment owner;

    SwipeRefreshListener(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.populateList();
        // Stops the spinner once populateList returns.
        owner.swipeRefresh.setRefreshing(false);
    }
}
