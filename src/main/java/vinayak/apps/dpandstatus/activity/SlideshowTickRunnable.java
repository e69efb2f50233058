/*
 * Performs one slideshow step on the UI thread. On the last page or beyond, it cancels the task
 * and timer, shows the controls and swaps the pause button for the slideshow button. Otherwise it
 * advances one page, or jumps to a random page while `flag` is set.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;

class SlideshowTickRunnable implements Runnable {

    final SlideshowTimerTask timerTask;

    SlideshowTickRunnable(SlideshowTimerTask slideshowTimerTask) {
        timerTask = slideshowTimerTask;
    }

    @Override
    public void run() {
        ViewImageActivity activity = timerTask.activity;
        int current = activity.currentPosition;
        int mCount = activity.imageCount;
        // Example: with 5 images, page index 4 stops the show.
        if (current >= mCount - 1) {
            activity.slideshowTask.cancel();
            activity.timer.cancel();
            if (activity.bottomBar.getVisibility() != View.VISIBLE) {
                activity.toggleControls();
            }
            activity.slideshowButton.setVisibility(View.VISIBLE);
            activity.pauseButton.setVisibility(View.GONE);
        } else {
            if (!activity.flag) {
                activity.viewPager.setCurrentItem(current + 1, true);
            } else if (mCount > 2) {
                // `nextInt(mCount - 1)` picks 0 to `mCount - 2`. With two or fewer images, random
                // mode leaves the page as it is.
                activity.viewPager.setCurrentItem(activity.random.nextInt(mCount - 1), true);
            }
        }
    }
}
