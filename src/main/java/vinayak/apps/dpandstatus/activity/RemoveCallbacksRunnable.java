/*
 * Runnable that cancels any pending hideControlsTask on the video viewer's handler and leaves
 * other queued tasks alone.
 */
package vinayak.apps.dpandstatus.activity;

class RemoveCallbacksRunnable implements Runnable {
    final ViewVideoActivity videoActivity;

    RemoveCallbacksRunnable(ViewVideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void run() {
        videoActivity.handler.removeCallbacks(videoActivity.hideControlsTask);
    }
}
