package vinayak.apps.dpandstatus.activity;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

class ListScrollListener extends RecyclerView.OnScrollListener{
    final ListActivity listActivity;

    ListScrollListener(ListActivity listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        try {
            // Swipe refresh is enabled only while the first item is fully visible. State 1 is
            // SCROLL_STATE_DRAGGING, and a drag stops when swipeRefreshLayout.isRefreshing() holds.
            if (listActivity.layoutManager.findFirstCompletelyVisibleItemPosition()>0) {
                listActivity.swipeRefreshLayout.setEnabled(false);
            } else {
                listActivity.swipeRefreshLayout.setEnabled(true);
                if (listActivity.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING)
                    if (listActivity.swipeRefreshLayout.isRefreshing())
                        listActivity.recyclerView.stopScroll();
            }
        } catch (Exception e) {
            Log.e("scrollerror", "Scroll Error : " + e.getLocalizedMessage());
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisibleItem = listActivity.layoutManager.findFirstCompletelyVisibleItemPosition();
        // -1, meaning no item is fully visible, also shows the top button.
        int visibility = firstVisibleItem != 0 ? View.VISIBLE : View.GONE;
        listActivity.topButton.setVisibility(visibility);

        // Adds one placeholder per load, once the last item shown is fully in view. Setting
        // allLoaded blocks another until LoadMoreRunnable appends items and clears it.
        if (!listActivity.allLoaded && listActivity.layoutManager.findLastCompletelyVisibleItemPosition() == ListActivity.displayedStatuses.size() - 1) {
            listActivity.addLoadingPlaceholder();
            listActivity.allLoaded = true;
        }
    }
}
