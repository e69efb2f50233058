/*
 * Smoothly scrolls the owning fragment's list back to position 0 when the button is tapped,
 * animating rather than jumping.
 */
package vinayak.apps.dpandstatus.fragments;

import android.view.View;

class ScrollToTopButtonListener implements View.OnClickListener {
    final PopularFragment owner;

    ScrollToTopButtonListener(PopularFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.recyclerView.smoothScrollToPosition(0);
    }
}
