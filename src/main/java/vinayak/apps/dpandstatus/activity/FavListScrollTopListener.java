/*
 * Click handler for favListdpActivity's top button that animates the grid back to its first item.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;

class FavListScrollTopListener implements View.OnClickListener {
    final favListdpActivity activity;

    FavListScrollTopListener(favListdpActivity favListdpActivity) {
        this.activity = favListdpActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dpRecyclerView.smoothScrollToPosition(0);
    }
}
