/*
 * On a swipe-to-refresh gesture, repopulates PopularFragment's list and turns the spinner off
 * right after populateList returns.
 */
package vinayak.apps.dpandstatus.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PopularFragment fragment;

    RefreshListener(PopularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.populateList();
        fragment.swipeRefresh.setRefreshing(false);
    }
}
