/*
 * Scroll listener for VideoFragment's list that reads and writes the fragment's fields directly:
 * it enables swipe refresh only at the top, hides the top button at the first item, and asks for
 * the next page at the end of the list. The allLoaded flag is state shared with the fragment's
 * page loading, and it is what stops repeated page requests.
 */
package vinayak.apps.dpandstatus.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

/**
 * Same scroll handling as PagedScrollListener, for VideoFragment, using allLoaded as the gate.
 */
class VideoScrollListener extends RecyclerView.OnScrollListener {
    /**
     * The fragment whose layout manager, swipe refresh, recycler, top button and allLoaded flag
     * are used here; they must all be set before scrolling starts.
     */
    final VideoFragment owner;

    VideoScrollListener(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recycler, int state) {
        // Any exception from these calls is only logged, which leaves swipe refresh as it was
        // before the call.
        try {
            // A first fully visible position of 0, or -1 when none is fully visible, enables swipe
            // refresh.
            if (owner.linearLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                owner.swipeRefresh.setEnabled(false);
            } else {
                owner.swipeRefresh.setEnabled(true);
                // While dragging, and if swipeRefresh.isRefreshing() is true, the scroll
                // is stopped.
                if (owner.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) if (owner.swipeRefresh.isRefreshing())
                    owner.recyclerView.stopScroll();
            }
        } catch (Exception e) {
            Log.e("scrollerror", "Scroll Error : " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onScrolled(RecyclerView recycler, int direction, int dy) {
        int visibility;

        // The top button is hidden only while the first item is fully visible.
        if (owner.linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0)
            visibility = View.VISIBLE;
        else
            visibility = View.GONE;

        owner.topButton.setVisibility(visibility);


        // The end check uses the static VideoFragment.videoList: with 20 entries it fires when
        // position 19 is the last fully visible one. With an empty list the target is -1, the same
        // value the layout manager returns when no item is fully visible.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recycler.getLayoutManager();
        // The next page is asked for only once the last item shown is fully in view.
        if (!owner.allLoaded && layoutManager.findLastCompletelyVisibleItemPosition() == VideoFragment.videoList.size() - 1) {
            owner.loadMore();
            // The true value blocks further loadMore calls until LoadNextPageRunnable appends an
            // entry and clears it.
            owner.allLoaded = true;

        }
    }
}
