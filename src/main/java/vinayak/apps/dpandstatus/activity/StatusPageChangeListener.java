/*
 * Refreshes the single status screen when the pager settles on a page. It records the position and
 * entry on the activity, and sets the favourite and like buttons' drawables and tags from the
 * stored favourites and likes. It then shows the like count and counts page changes for an
 * interstitial ad every twelfth time. The tags set here are what the click listeners read, so
 * LikeClickListener sends "likes" only when this marked the status "border".
 */
package vinayak.apps.dpandstatus.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.AppController;

class StatusPageChangeListener implements ViewPager.OnPageChangeListener {
    final SingleStatusactivity activity;
    /**
     * Both buttons are passed in, not read from the activity, and are the same instances the click
     * listeners use.
     */
    final Button favButton;
    final Button likeButton;

    StatusPageChangeListener(SingleStatusactivity singleStatusactivity, Button favButton, Button likeButton) {
        this.activity = singleStatusactivity;
        this.favButton = favButton;
        this.likeButton = likeButton;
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
        // LikeClickListener writes the updated count back into statusList at this index, so it has
        // to match the entry read on the next line.
        this.activity.currentPosition = position;
        this.activity.currentStatus = (String) SingleStatusactivity.statusList.get(this.activity.statusPager.getCurrentItem());
        if (this.activity.isFavourite(this.activity.currentStatus)) {
            fav = this.activity.getResources().getDrawable(R.drawable.heart_fill);
            this.favButton.setCompoundDrawablesWithIntrinsicBounds(null, fav, null, null);
            this.favButton.setTag("fill");
        } else {
            fav = this.activity.getResources().getDrawable(R.drawable.heart_bd);
            this.favButton.setCompoundDrawablesWithIntrinsicBounds(null, fav, null, null);
            this.favButton.setTag("border");
        }
        // Likes are looked up by the status text in field 1, the same key LikeClickListener saves.
        if (this.activity.isLiked(this.activity.currentStatus.split("]")[1])) {
            fav = this.activity.getResources().getDrawable(R.drawable.like_fill);
            this.likeButton.setCompoundDrawablesWithIntrinsicBounds(null, fav, null, null);
            this.likeButton.setTag("fill");
        } else {
            fav = this.activity.getResources().getDrawable(R.drawable.like_bd);
            this.likeButton.setCompoundDrawablesWithIntrinsicBounds(null, fav, null, null);
            this.likeButton.setTag("border");
        }
        // Field 2 is the like count, e.g. "7]Hello]4]love" shows "4 Likes".
        this.activity.likesCount.setText(this.activity.currentStatus.split("]")[2] + " Likes");
        // show an interstitial ad after every 12 page changes
        if (this.activity.mode == 12) {
            AppController.getInstance().showInterstitialAd();
            this.activity.mode = 1;
            return;
        }
        this.activity.mode++;
    }
}
