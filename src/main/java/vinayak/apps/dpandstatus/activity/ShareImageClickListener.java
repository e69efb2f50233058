/*
 * Share button on the single DP screen that saves the current pager page and a refresh flag on the
 * activity, then hands the URL part of the current item to shareImage.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;

class ShareImageClickListener implements View.OnClickListener {
    final singleDPactivity activity;

    ShareImageClickListener(singleDPactivity singledpactivity) {
        this.activity = singledpactivity;
    }

    @Override
    public void onClick(View view) {
        // Marks the activity for refresh and records the page before sharing the image at field 1
        // (its URL).
        this.activity.needsRefresh = 1;
        this.activity.currentPage = this.activity.pager.getCurrentItem();
        // currentItem must contain ']', or index 1 of the split throws.
        this.activity.shareImage(this.activity.currentItem.split("]")[1]);
    }
}
