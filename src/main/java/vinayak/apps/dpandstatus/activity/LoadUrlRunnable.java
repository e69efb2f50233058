/*
 * Posted to the UI thread by HashtagRefreshTask, it loads the URL from AppController's
 * getFifthValue into the hashtag WebView, reaching that WebView through the task's activity.
 */
package vinayak.apps.dpandstatus.activity;

import vinayak.apps.dpandstatus.adapter.AppController;

class LoadUrlRunnable implements Runnable {
    final HashtagRefreshTask task;

    LoadUrlRunnable(HashtagRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.webView.loadUrl(AppController.getInstance().getFifthValue());
    }
}
