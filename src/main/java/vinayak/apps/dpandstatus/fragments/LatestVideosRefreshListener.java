/*
 * On pull-to-refresh, asks the fragment to reload its videos and then hides the spinner at once.
 */
package vinayak.apps.dpandstatus.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class LatestVideosRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final LatestVideosFragment fragment;

  LatestVideosRefreshListener(LatestVideosFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment.refreshVideos();
    fragment.swipeRefresh.setRefreshing(false);
  }
}
