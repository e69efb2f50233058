/*
 * Runnable that makes the hashtag activity's download button visible, reaching the activity
 * through the held JavaScript interface; it must run on the UI thread.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final HashtagActivity.MyJavaScriptInterface jsInterface;

    ShowViewRunnable(HashtagActivity.MyJavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.hashtagActivity.downloadButton.setVisibility(View.VISIBLE);
    }
}
