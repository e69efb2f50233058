package vinayak.apps.dpandstatus.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

/**
 * Toggles swipe refresh based on the list position and calls loadMore once the end is reached.
 */
class PagedScrollListener extends RecyclerView.OnScrollListener {
    final PopularFragment owner;

    PagedScrollListener(PopularFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recycler, int state) {
        try {
            // Swipe refresh is allowed only when no item past the first is the first fully visible
            // one. A position of 0, or -1 when none is fully visible, enables it.
            if (owner.layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                owner.swipeRefresh.setEnabled(false);
            } else {
                owner.swipeRefresh.setEnabled(true);
                // While dragging, and if swipeRefresh.isRefreshing() is true, the scroll
                // is stopped.
                if (owner.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) if (owner.swipeRefresh.isRefreshing())
                    owner.recyclerView.stopScroll();
            }
        } catch (Exception e) {
            // Exceptions are logged so that a scroll callback never crashes.
            Log.e("scrollerror", "Scroll Error : " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onScrolled(RecyclerView recycler, int direction, int dy) {
        int visibility;

        // The top button shows whenever the first item is not fully visible.
        if (owner.layoutManager.findFirstCompletelyVisibleItemPosition() != 0)
            visibility = View.VISIBLE;
        else
            visibility = View.GONE;

        owner.topButton.setVisibility(visibility);


        LinearLayoutManager layoutManager = (LinearLayoutManager) recycler.getLayoutManager();
        // The next page is asked for only once the last item shown is fully in view.
        if (!owner.allLoaded && layoutManager.findLastCompletelyVisibleItemPosition() == PopularFragment.statusList.size() - 1) {
            owner.loadMore();
            // Setting the flag right after the call makes later scroll events skip loadMore until
            // PopularLoadMoreRunnable clears it again.
            owner.allLoaded = true;
        }
    }
}
