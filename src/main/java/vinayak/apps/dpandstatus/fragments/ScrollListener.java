package vinayak.apps.dpandstatus.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

class ScrollListener extends RecyclerView.OnScrollListener {
    final GifListFragment fragment;

    ScrollListener(GifListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        try {
            // Pull-to-refresh is enabled only while the first item is fully visible, so a pull in
            // mid-list scrolls the grid instead of refreshing.
            if (fragment.layoutManager.findFirstCompletelyVisibleItemPosition() > 0)
                fragment.swipeRefresh.setEnabled(false);
            else {
                fragment.swipeRefresh.setEnabled(true);
                // A drag is stopped when swipeRefresh.isRefreshing() returns true.
                if(fragment.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING)
                    if(fragment.swipeRefresh.isRefreshing()) {
                        fragment.recyclerView.stopScroll();
                    }
            }

        } catch (Exception e) {
            Log.e("scrollerror", "Scroll Error : " + e.getLocalizedMessage());

        }
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
        boolean show = fragment.layoutManager.findFirstCompletelyVisibleItemPosition() != 0;
        fragment.topButton.setVisibility(show ? View.VISIBLE : View.GONE);
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Load the next page once the last item shown is fully in view, while more statuses remain
        if (!fragment.allLoaded && linearLayoutManager.findLastCompletelyVisibleItemPosition() == GifListFragment.items.size() - 1){
            fragment.loadMore();
            // Set at once so scroll callbacks during the 2 second delay do not queue more pages;
            // GifLoadMoreRunnable sets it back to false while statuses remain.
            fragment.allLoaded = true;
        }

    }
}
