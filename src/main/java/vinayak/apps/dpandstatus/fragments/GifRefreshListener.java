/*
 * Runs shuffleAndLoad on the calling thread, so the spinner is turned off only after it returns.
 */
package vinayak.apps.dpandstatus.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Refresh callback for GifListFragment. It runs shuffleAndLoad first, then updates the owner's
 * swipe layout.
 */
class GifRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final GifListFragment owner;

    GifRefreshListener( GifListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        this.owner.shuffleAndLoad();
        this.owner.swipeRefresh.setRefreshing(false);
    }
}
