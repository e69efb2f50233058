/*
 * Smoothly scrolls the GIF grid back to its first item when the top button is tapped.
 */
package vinayak.apps.dpandstatus.fragments;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {
    final GifListFragment fragment;

    ScrollToTopListener(GifListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.recyclerView.smoothScrollToPosition(0);
    }
}
