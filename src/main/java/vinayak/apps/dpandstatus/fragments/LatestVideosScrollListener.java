/*
 * Two scroll callbacks drive the latest videos list. onScrollStateChanged allows pull-to-refresh
 * only at the top. onScrolled shows the top button and asks for the next page once the last entry
 * of the static videoList is fully visible. The allLoaded flag is shared with the fragment, so
 * another page loads only after allLoaded is false again.
 */
package vinayak.apps.dpandstatus.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

/**
 * Scroll handling for LatestVideosFragment.
 */
class LatestVideosScrollListener extends RecyclerView.OnScrollListener {
  final LatestVideosFragment fragment;

  LatestVideosScrollListener(LatestVideosFragment fragment) {
    super();
    this.fragment = fragment;
  }

  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    try {
      // A result of -1, meaning no item is fully visible, also falls into the enabling branch
      // below.
      int pos = fragment.layoutManager.findFirstCompletelyVisibleItemPosition();
      // Pull-to-refresh is enabled only while the first item is fully visible, so the gesture
      // cannot fire mid-list.
      if (pos > 0) {
        fragment.swipeRefresh.setEnabled(false);
      } else {
        fragment.swipeRefresh.setEnabled(true);
        // A drag that starts while a refresh is running is stopped, so the list does not move
        // under the spinner.
        if ((fragment.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) && (fragment.swipeRefresh.isRefreshing())) {
          fragment.recyclerView.stopScroll();
        }
      }
    } catch (Exception error) {
      // Any failure is only logged with the tag scrollerror, and scrolling goes on.
      Log.e("scrollerror", ("Scroll Error : " + error.getLocalizedMessage()));
    }
  }

  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    // The top button is shown whenever the first item is not fully visible.
    int v = (fragment.layoutManager.findFirstCompletelyVisibleItemPosition() != 0) ? View.VISIBLE : View.GONE;
    fragment.topButton.setVisibility(v);
    // The cast requires the list to use a LinearLayoutManager or a subclass.
    LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
    // The footer is added only once the last item shown is fully in view. Setting allLoaded right
    // after adding it stops every later scroll event from adding another one.
    if (!fragment.allLoaded && linearLayoutManager.findLastCompletelyVisibleItemPosition() == LatestVideosFragment.videoList.size() - 1) {
      fragment.loadMore();
      fragment.allLoaded = true;
    }
  }
}
