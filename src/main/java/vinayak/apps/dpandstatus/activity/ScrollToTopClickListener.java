/*
 * Top-button handler for ListActivity that smoothly scrolls its recycler view back to the first
 * item.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {
    final ListActivity listActivity;

    ScrollToTopClickListener(ListActivity listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onClick(View view) {
        listActivity.recyclerView.smoothScrollToPosition(0);
    }
}
