/*
 * Robolectric tests of the HashTag tab and the HashtagActivity page that a tag row opens. openTag
 * taps one of the tab's 11 rows and keeps the page's WebView shadow, so that tests can call its
 * WebViewClient and the "metaLoader" bridge directly. The tests check the page URL built from TAGS
 * and the tag name, the script from AppController that is injected after load and every second
 * after that, and how links are routed. They also check the bridge callbacks that show or hide the
 * download button and queue files under dpandstatus or dpandstatus/video, and back navigation,
 * after which destroying the page stops the repeating injection.
 */
package vinayak.apps.dpandstatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import vinayak.apps.dpandstatus.Backend;
import vinayak.apps.dpandstatus.Installed;
import vinayak.apps.dpandstatus.MainActivity;
import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.Screens;
import vinayak.apps.dpandstatus.adapter.AppController;

/** The HashTag tab and a tag page with its injected script and downloads. */
@RunWith(RobolectricTestRunner.class)
public class HashtagJobsTest {
    /**
     * The tag's name is appended to this prefix with its spaces removed, so "Hindi Jokes" loads
     * TAGS + "HindiJokes".
     */
    static final String TAGS = "https://www.instagram.com/explore/tags/";
    MainActivity main;
    HashtagActivity page;
    /**
     * The shadow records loaded URLs, page history and registered JavaScript interfaces for the
     * assertions.
     */
    ShadowWebView web;

    @Before
    public void start() throws Exception {
        Backend.start();
        main = Installed.launch().get();
        // the device's MIME table
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // The bridge's type lookups for the jpg and mp4 test URLs depend on these mappings.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
    }

    void openTag(int row) throws Exception {
        ListView tags = Screens.tab(main, 3).getView().findViewById(R.id.statuslist);
        // The tab must list exactly 11 tags before a row is tapped.
        assertEquals(11, tags.getAdapter().getCount());
        Screens.tapRow(tags, row);
        page = Screens.next(main);
        web = shadowOf((WebView) page.findViewById(R.id.webview));
    }

    @Test
    public void tagRowOpensItsPageWithScriptBridgeAndClient() throws Exception {
        openTag(1);
        assertEquals("Hindi Jokes", page.getIntent().getStringExtra("catname"));
        assertEquals(TAGS + "HindiJokes", web.getLastLoadedUrl());
        assertTrue(((WebView) page.findViewById(R.id.webview)).getSettings().getJavaScriptEnabled());
        assertTrue(web.getJavascriptInterface("metaLoader") instanceof HashtagActivity.MyJavaScriptInterface);
        assertTrue(page.progressDialog.isShowing());

        // Finishing the page hides the progress dialog and loads the script that AppController
        // supplies.
        web.getWebViewClient().onPageFinished(page.webView, TAGS + "HindiJokes");
        assertFalse(page.progressDialog.isShowing());
        String script = AppController.getInstance().getFifthValue();
        assertTrue(script.startsWith("javascript:"));
        assertTrue(script.contains("metaLoader.savestory") && script.contains("metaLoader.btnvisible"));
        assertEquals(script, web.getLastLoadedUrl());

        page.webView.loadUrl("about:blank");
        // The test waits over a second of real time and then idles the looper; the last URL being
        // the script again shows that it was reloaded in that second.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("injected every second", script, web.getLastLoadedUrl());
    }

    @Test
    public void siteLinksStayInsideAndOthersGoToTheBrowser() throws Exception {
        openTag(0);
        // Links on the tag site's own host return true and load in the same WebView.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://www.instagram.com/p/abc/"));
        assertEquals("https://www.instagram.com/p/abc/", web.getLastLoadedUrl());
        // Any other host also returns true, but opens through an ACTION_VIEW intent instead.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://example.com/x"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/x", browser.getDataString());
    }

    @Test
    public void bridgeShowsAndHidesTheButtonAndDownloadsByType() throws Exception {
        openTag(0);
        View button = page.findViewById(R.id.btndownload);
        HashtagActivity.MyJavaScriptInterface bridge = (HashtagActivity.MyJavaScriptInterface) web.getJavascriptInterface("metaLoader");
        // a URL with no known type still asks, and YES still downloads it
        fromPage(() -> bridge.saveMetaTag("https://cdn.example.com/p/media"));
        // A URL with no extension is saved under dpandstatus with its last path segment as the
        // file name.
        Screens.press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "dpandstatus/media").getPath(),
                shadowOf(Screens.lastDownload(page)).getDestination().getPath());

        // savestory is called directly and then the looper is idled, because the button change is
        // run on the main looper.
        bridge.savestory("https://cdn.example.com/v/clip.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Screens.press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        DownloadManager.Request video = Screens.lastDownload(page);
        assertEquals(Uri.parse("https://cdn.example.com/v/clip.mp4"), shadowOf(video).getUri());
        // A story download keeps its URL and is saved under dpandstatus/video with the URL's file
        // name.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "dpandstatus/video/clip.mp4").getPath(), shadowOf(video).getDestination().getPath());

        // btnvisible with an empty string hides the button.
        bridge.btnvisible("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, button.getVisibility());

        fromPage(() -> bridge.saveMetaTag("https://cdn.example.com/p/photo.jpg"));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        Screens.press(ask, DialogInterface.BUTTON_POSITIVE);
        // A photo's URL is saved under dpandstatus with the URL's file name.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "dpandstatus/photo.jpg").getPath(),
                shadowOf(Screens.lastDownload(page)).getDestination().getPath());
    }

    /** Calls the bridge as the page's script does: from a thread of the WebView's, not the UI thread. */
    static void fromPage(Runnable call) throws Exception {
        // join makes sure the call has finished before the idle runs whatever it posted to the UI
        // thread.
        Thread script = new Thread(call);
        script.start();
        script.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backWalksThePageHistoryThenClosesAndLeavingStopsTheTimer() throws Exception {
        ListView tags = Screens.tab(main, 3).getView().findViewById(R.id.statuslist);
        Screens.tapRow(tags, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The activity is built from the started intent through its own controller so the test can
        // drive pause, stop and destroy.
        ActivityController<HashtagActivity> controller = org.robolectric.Robolectric.buildActivity(HashtagActivity.class, intent).setup();
        page = controller.get();
        web = shadowOf(page.webView);
        web.pushEntryToHistory(TAGS + "HindiShayari");
        web.pushEntryToHistory("https://www.instagram.com/p/abc/");
        // With two history entries, the first back goes back once and keeps the page open.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(1, web.getGoBackInvocations());
        // The second back finishes the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());

        controller.pause().stop().destroy();
        page.webView.loadUrl("about:blank");
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy, waiting past a second leaves the manual about:blank as the last URL, so
        // the repeating injection has stopped.
        assertEquals("about:blank", web.getLastLoadedUrl());
    }
}
