/*
 * Runnable that sets the hashtag activity's download button to GONE, reaching the activity through
 * the JavaScript interface it holds; view changes must run on the UI thread.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;

class HideViewRunnable implements Runnable {
    final HashtagActivity.MyJavaScriptInterface jsInterface;

    HideViewRunnable(HashtagActivity.MyJavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.hashtagActivity.downloadButton.setVisibility(View.GONE);
    }
}
