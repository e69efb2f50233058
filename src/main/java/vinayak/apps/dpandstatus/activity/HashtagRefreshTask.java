/*
 * Timer task that reloads the hashtag WebView; Timer runs it on its own thread, so it hands the
 * load to the UI thread through LoadUrlRunnable.
 */
package vinayak.apps.dpandstatus.activity;

import java.util.TimerTask;

class HashtagRefreshTask extends TimerTask {
    final HashtagActivity activity;

    HashtagRefreshTask(HashtagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new LoadUrlRunnable(this));
    }
}
