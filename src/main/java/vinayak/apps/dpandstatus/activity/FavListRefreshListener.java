/*
 * Pull-to-refresh handler for favListdpActivity: it reshuffles and reloads the list through the
 * activity, then clears the refreshing indicator as soon as that call returns.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class FavListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final favListdpActivity activity;

    FavListRefreshListener(favListdpActivity favListdpActivity) {
        this.activity = favListdpActivity;
    }

    @Override
    public void onRefresh() {
        activity.shuffleDpAndReload();
        activity.swipeRefresh.setRefreshing(false);
    }
}
