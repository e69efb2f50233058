/*
 * Click listener for the fragment's top button that animates the list to position 0; once the
 * first item is fully visible there, the scroll listener hides the button.
 */
package vinayak.apps.dpandstatus.fragments;

import android.view.View;

/**
 * Smooth-scrolls the video list back to its first item.
 */
class VideoScrollToTopListener implements View.OnClickListener {
    final VideoFragment owner;

    VideoScrollToTopListener(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.recyclerView.smoothScrollToPosition(0);
    }
}
