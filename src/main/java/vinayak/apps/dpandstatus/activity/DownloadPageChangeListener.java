/*
 * Keeps the single picture screen in step with the page the pager lands on. For the entry now
 * shown, it sets the favourite heart and the download count text. It also counts page changes so
 * that an interstitial ad shows every twelfth time.
 */
package vinayak.apps.dpandstatus.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.AppController;

class DownloadPageChangeListener implements ViewPager.OnPageChangeListener {
    final singleDPactivity activity;

    DownloadPageChangeListener(singleDPactivity singledpactivity) {
        this.activity = singledpactivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Drawable fav;
        // The entry comes from the shared static statusItems list and is indexed by the pager's
        // current item, not by the position argument.
        this.activity.currentItem = singleDPactivity.statusItems.get(this.activity.pager.getCurrentItem());
        if (this.activity.isFavourite(this.activity.currentItem)) {
            fav = this.activity.getResources().getDrawable(R.drawable.heart_fill);
            this.activity.favButton.setCompoundDrawablesWithIntrinsicBounds(null, fav, null, null);
            // The "fill" and "border" tags are what FavoriteClickListener reads to choose between
            // adding and removing, so each tag must match the drawable set beside it.
            this.activity.favButton.setTag("fill");
        } else {
            fav = this.activity.getResources().getDrawable(R.drawable.heart_bd);
            this.activity.favButton.setCompoundDrawablesWithIntrinsicBounds(null, fav, null, null);
            this.activity.favButton.setTag("border");
        }
        // The count is field 2, which DownloadCountTask updates in place.
        this.activity.downloadText.setText(this.activity.currentItem.split("]")[2] + " Download");
        // show an interstitial ad after every 12 page changes
        if (this.activity.viewMode == 12) {
            AppController.getInstance().showInterstitialAd();
            // Because the counter resets to 1 rather than 0, values 1 through 11 each step up and
            // the twelfth change after an ad fires the next one.
            this.activity.viewMode = 1;
            return;
        }
        this.activity.viewMode++;
    }
}
