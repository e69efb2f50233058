/*
 * Holds the interface and a URL until run, then passes the URL unchanged to the hashtag activity's
 * showDownloadDialog, with no checks of its own.
 */
package vinayak.apps.dpandstatus.activity;

/**
 * Runnable that shows the download dialog for a URL from the page script, because dialogs have to
 * be built on the UI thread.
 */
class ShowDialogRunnable implements Runnable {
    final HashtagActivity.MyJavaScriptInterface jsInterface;
    final String url;

    ShowDialogRunnable(HashtagActivity.MyJavaScriptInterface jsInterface, String url) {
        this.jsInterface = jsInterface;
        this.url = url;
    }

    @Override
    public void run() {
        jsInterface.hashtagActivity.showDownloadDialog(url);
    }
}
