package vinayak.apps.dpandstatus.fragments;

import android.view.View;

/**
 * Smooth-scrolls the video list back to its first item.
 */
class ScrollToTopListener2 implements View.OnClickListener {
    final VideoFragment owner;

    ScrollToTopListener2(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.recyclerView.smoothScrollToPosition(0);
    }
}
