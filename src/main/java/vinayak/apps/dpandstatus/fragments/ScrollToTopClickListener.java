/*
 * Smoothly scrolls the LatestVideosFragment's list back to its first item when the attached button
 * is clicked.
 */
package vinayak.apps.dpandstatus.fragments;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {
  final LatestVideosFragment fragment;

  ScrollToTopClickListener(LatestVideosFragment fragment) {
    this.fragment = fragment;
  }

  public void onClick(View view) {
    fragment.recyclerView.smoothScrollToPosition(0);
  }
}
