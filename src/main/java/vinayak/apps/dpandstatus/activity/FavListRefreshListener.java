package vinayak.apps.dpandstatus.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh handler for the favourites grid.
 */
class FavListRefreshListener implements SwipeRefreshLayout.a_2 {
    final favListdpActivity activity;

    FavListRefreshListener(favListdpActivity favListdpActivity) {
        this.activity = favListdpActivity;
    }

    @Override
    public void a() {
        // Reshuffles the favourites and reloads them before the refresh indicator call.
        activity.shuffleDpAndReload();
        activity.swipeRefresh.a(false);
    }
}
