/*
 * Timer callback that forwards each tick to the UI thread, where the slideshow views are changed.
 */
package vinayak.apps.dpandstatus.activity;

import java.util.TimerTask;

class SlideshowTimerTask extends TimerTask {
    final ViewImageActivity activity;

    SlideshowTimerTask(ViewImageActivity viewImageActivity) {
        activity = viewImageActivity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new SlideshowTickRunnable(this));
    }
}
