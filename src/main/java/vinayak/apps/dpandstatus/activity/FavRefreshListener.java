/*
 * Pull-to-refresh handler for the favourite-status screen. It reshuffles and rebinds the list,
 * then clears the spinner, since that reload finishes synchronously.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class FavRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final favListStatusActivity favActivity;

    FavRefreshListener(favListStatusActivity favActivity) {
        this.favActivity = favActivity;
    }

    @Override
    public void onRefresh() {
        favActivity.shuffleStatusAndReload();
        favActivity.swipeRefresh.setRefreshing(false);
    }
}
