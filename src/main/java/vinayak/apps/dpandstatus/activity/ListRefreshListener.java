/*
 * Pull-to-refresh handler for ListActivity. It rebuilds the list through populateAdapter, then
 * switches the spinner off straight away.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final ListActivity listActivity;

    ListRefreshListener(ListActivity listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onRefresh() {
        listActivity.populateAdapter();
        listActivity.swipeRefreshLayout.setRefreshing(false);
    }
}
