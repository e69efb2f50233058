/*
 * Scroll listener for the favourite-status list that shows the top button whenever the first item
 * is not fully in view.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FavStatusScrollListener extends RecyclerView.OnScrollListener{
    final favListStatusActivity favActivity;

    FavStatusScrollListener(favListStatusActivity favActivity) {
        this.favActivity = favActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisibleItem = favActivity.layoutManager.findFirstCompletelyVisibleItemPosition();
        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible; that is
        // also not zero, so the button shows in that case too.
        int visibility = firstVisibleItem != 0 ? View.VISIBLE : View.GONE;
        favActivity.topButton.setVisibility(visibility);
    }
}
