/*
 * Shows an Instagram hashtag page in a WebView and offers the photos or videos the page reports
 * for download. After each Instagram https page finishes, a further URL from
 * AppController.getFifthValue() is loaded into the same WebView, and page code can call back
 * through the "metaLoader" bridge to show a download dialog, store a story URL or toggle views. A
 * Timer runs HashtagRefreshTask every second from onCreate until onDestroy cancels it. Links to
 * any other host are handed to other apps instead of loading here.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.AppController;

public class HashtagActivity extends AppCompatActivity {

    /**
     * Null until onCreate; onPause and onResume check for that before forwarding lifecycle calls.
     */
    WebView webView = null;
    ProgressDialog progressDialog;
    ImageButton downloadButton;
    String category;
    /**
     * Last URL passed to the savestory bridge call.
     */
    String storyUrl;
    /**
     * Last path segment of the URL given to showDownloadDialog.
     */
    String fileName;
    String mimeType;
    /**
     * Built at field initialisation with this activity, before onCreate runs.
     */
    TimerTask timerTask = new HashtagRefreshTask(this);
    Timer timer;

    private static boolean isInstagramPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!"https".equalsIgnoreCase(uri.getScheme()) || host == null) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals("instagram.com") || host.endsWith(".instagram.com");
    }

    /**
     * Records the file name and broad MIME type in the fields, then shows a YES/CANCEL dialog
     * whose YES button gets the URL through DownloadClickListener. An interstitial ad is requested
     * right after the dialog shows.
     */
    public void showDownloadDialog(String urls) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        String[] temp;
        String delimiter = "/";
        temp = urls.split(delimiter);
        fileName = temp[temp.length - 1].toString();
        // For a URL ending in pic.jpg this gives "jpg", which the lookup below maps to
        // "image/jpeg".
        String extension = MimeTypeMap.getFileExtensionFromUrl(urls);
        // This local shadows the field, so the field is written only through this.mimeType below.
        String mimeType = null;

        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(extension);
        }
        // A URL with no known extension has no MIME type. Its dialog then has no question, and the
        // download keeps the previous type, or goes with the pictures when there is none.
        if (mimeType != null && mimeType.toLowerCase().contains("image")) {
            builder
                    .setMessage("Are you sure you want to download this photo ?");
            this.mimeType = "image/*";
        }
        if (mimeType != null && mimeType.toLowerCase().contains("video")) {
            builder
                    .setMessage("Are you sure you want to download this video ?");
            this.mimeType = "video/*";

        }
        builder
                .setPositiveButton("YES",
                        new DownloadClickListener(this, urls));
        builder
                .setNegativeButton("CANCEL",
                        new HashtagDialogClickListener(this));
        AlertDialog al = builder.create();
        al.show();
        AppController.getInstance().showInterstitialAd();
    }

    @Override
    public void onBackPressed() {

        // Back walks the WebView's history first and leaves the activity only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hashtag_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        webView = findViewById(R.id.webview);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // On API 21 and later the status bar is painted black.
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        // The activity must be started with a "catname" extra, since replace is called on it
        // directly.
        category = getIntent().getStringExtra("catname");

        // Spaces are removed to form the tag path, so "good morning" loads
        // .../explore/tags/goodmorning.
        webView.loadUrl("https://www.instagram.com/explore/tags/" + category.replace(" ", ""));
        downloadButton = findViewById(R.id.btndownload);

        // Shown until the first page finishes; onPageStarted shows it again for each later load.
        progressDialog = new ProgressDialog(HashtagActivity.this);
        progressDialog.setMessage("Loading, Please wait...");
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // enable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // A desktop Firefox user agent string makes Instagram see a desktop browser.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:64.0) Gecko/20100101 Firefox/64.0");
        webView.setWebViewClient(new HashtagWebViewClient());

        timer = new Timer();
        // Runs the refresh task every second, starting after one second, on the Timer's own
        // thread. onDestroy cancels the task and the Timer's thread.
        timer.scheduleAtFixedRate(timerTask, 1000, 1000);

        downloadButton.setOnClickListener(new HashtagClickListener(this));
        // Page JavaScript can call the @JavascriptInterface methods of this object under the name
        // metaLoader.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "metaLoader");
    }

    @Override
    protected void onDestroy() {
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
        // Cancelling the Timer as well ends its background thread, not only the task.
        timerTask.cancel();
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    /**
     * Its methods are called by page JavaScript on a WebView background thread, so each one that
     * touches views posts a runnable to the UI thread.
     */
    public class MyJavaScriptInterface {
        final HashtagActivity hashtagActivity = HashtagActivity.this;

        @JavascriptInterface
        public void saveMetaTag(String url) {
            // Bridge calls arrive off the UI thread, and the dialog has to be built on it.
            runOnUiThread(new ShowDialogRunnable(this, url));
        }

        @JavascriptInterface
        public void savestory(String url) {
            // The view change is posted first and storyUrl is set afterwards on the bridge thread,
            // so the runnable may run before or after the field is updated.
            runOnUiThread(new ShowViewRunnable(this));

            storyUrl = url;


        }

        @JavascriptInterface
        public void btnvisible(String url) {
            // The url argument is not used; only the view is hidden.
            runOnUiThread(new HideViewRunnable(this));
        }

        @JavascriptInterface
        public void onNoMoreMetaTags(String empty) {

        }
    }

    public class HashtagWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (isInstagramPage(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressDialog.dismiss();
            if (isInstagramPage(url)) {
                // Only Instagram pages get the follow-up load from AppController.
                webView.loadUrl(AppController.getInstance().getFifthValue());
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // The error description is shown in a short toast; dismissing the progress dialog is
            // left to onPageFinished.
            Toast.makeText(HashtagActivity.this,
                    "Oh no! " + description, Toast.LENGTH_SHORT).show();
        }
    }

}
