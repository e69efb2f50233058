/*
 * Click handler for the favourite-status top button that smoothly scrolls the list back to its
 * first item.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;

class FavStatusScrollTopListener implements View.OnClickListener {
    final favListStatusActivity favActivity;

    FavStatusScrollTopListener(favListStatusActivity favActivity) {
        this.favActivity = favActivity;
    }

    @Override
    public void onClick(View view) {
        favActivity.statusRecyclerView.smoothScrollToPosition(0);
    }
}
