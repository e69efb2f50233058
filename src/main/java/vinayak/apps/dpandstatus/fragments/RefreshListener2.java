package vinayak.apps.dpandstatus.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
  final LatestVideosFragment fragment;

  RefreshListener2(LatestVideosFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment.refreshVideos();
    fragment.swipeRefresh.setRefreshing(false);
  }
}
