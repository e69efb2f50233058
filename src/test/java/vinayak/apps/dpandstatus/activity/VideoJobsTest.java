/*
 * Exercises the two video tabs and the single video screen against the test backend that serves
 * files on port 18080. Tab 4 lists type Y and tab 5 type N, whose items open as "portrait". Tests
 * compare titles the app keeps in static lists with titles fetched straight from the server.
 * Several tests restart the backend with edited data and relaunch the app to reach the paging and
 * short-list cases. From a card, tests open SingleVideoActivity and check the played path,
 * recommendations, download requests, sharing after a download completes, and reports.
 */
package vinayak.apps.dpandstatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import vinayak.apps.dpandstatus.Backend;
import vinayak.apps.dpandstatus.Installed;
import vinayak.apps.dpandstatus.MainActivity;
import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.Screens;
import vinayak.apps.dpandstatus.dialog.MediaItem;
import vinayak.apps.dpandstatus.fragments.LatestVideosFragment;
import vinayak.apps.dpandstatus.fragments.VideoFragment;

/** The two video tabs and a single video. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * Base address from which the backend serves video files and thumbnails.
     */
    static final String VIDEOS = "http://127.0.0.1:18080/videos/";
    /**
     * Kept so a test can relaunch the app after restarting the backend with other data.
     */
    org.robolectric.android.controller.ActivityController<MainActivity> app;
    MainActivity main;
    /**
     * Handle to the running server, read for the reports it received.
     */
    BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        app = Installed.launch();
        main = app.get();
    }

    /**
     * Maps items to their file names, skipping null entries; e.g. [a, null, b] gives two titles.
     */
    static List<String> titles(List<MediaItem> items) {
        List<String> titles = new ArrayList<>();
        for (MediaItem item : items) if (item != null) titles.add(item.getFileName());
        return titles;
    }

    /**
     * Fetches every title of a type straight from the server, in server order, as the expected
     * value for the tabs.
     */
    static List<String> server(String vtype) throws Exception {
        JSONArray posts = new JSONObject(Screens.get("api/latestvideolyrical.php?vtype=" + vtype)).getJSONArray("posts");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) titles.add(posts.getJSONObject(i).getString("video_title"));
        return titles;
    }

    /**
     * Selects the tab, waits until its card list has a row and returns that list.
     */
    RecyclerView videoTab(int tab) throws Exception {
        RecyclerView cards = Screens.tab(main, tab).getView().findViewById(R.id.cardView);
        assertTrue(Backend.await(() -> Screens.count(cards) > 0));
        return cards;
    }

    @Test
    public void videoTabsShowTenThenMoreRefreshAndScrollToTop() throws Exception {
        RecyclerView cards = videoTab(4);
        // The first load holds only the server's first ten videos of type Y, in server order.
        assertEquals(server("Y").subList(0, 10), titles(LatestVideosFragment.videoList));
        Screens.layout(cards);
        MediaItem first = LatestVideosFragment.videoList.get(0);
        TextView count = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleTextView);
        // The first card's title view reads its position plus " Download", and getMediaType holds
        // the thumbnail address.
        assertEquals(first.getPosition() + " Download", count.getText().toString());
        assertEquals(VIDEOS + "clip01.jpg", first.getMediaType());

        // A scroll that stops short of the tenth card must not load the next page.
        cards.scrollBy(0, 300);
        pagesOnlyAtTheEnd(cards, LatestVideosFragment.videoList, "Y");

        // A refresh returns to one page of ten, with no title repeated.
        Screens.pullToRefresh(Screens.tab(main, 4).getView().findViewById(R.id.swipecontainer));
        assertEquals(10, titles(LatestVideosFragment.videoList).size());
        assertEquals(10, new HashSet<>(titles(LatestVideosFragment.videoList)).size());

        Screens.layout(cards);
        // Scrolls to row 6 so btntop has a distance to cover; the layouts before and after let the
        // scroll and the jump take effect.
        cards.scrollToPosition(6);
        Screens.layout(cards);
        Screens.tab(main, 4).getView().findViewById(R.id.btntop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.layout(cards);
        assertEquals(0, ((LinearLayoutManager) cards.getLayoutManager()).findFirstVisibleItemPosition());

        // Tab 5 has fewer than ten videos, so its first load already shows every one, in server
        // order.
        videoTab(5);
        assertEquals(server("N"), titles(VideoFragment.videoList));
        Screens.pullToRefresh(Screens.tab(main, 5).getView().findViewById(R.id.swipecontainer));
        assertEquals("fewer than a page: a refresh still shows every one", new HashSet<>(server("N")), new HashSet<>(titles(VideoFragment.videoList)));

        // the portrait tab pages the same way, given more than ten portrait videos
        Backend.startWith(Backend.dataWith("\"vtype\": \"Y\"", "\"vtype\": \"N\""));
        // Relaunching makes the tabs load from the restarted backend, where every Y video is now
        // N, giving tab 5 more than a page.
        app = Installed.relaunch(app);
        main = app.get();
        pagesOnlyAtTheEnd(videoTab(5), VideoFragment.videoList, "N");

        // fewer than ten latest videos: a refresh still shows every one
        Backend.startWith(Backend.dataWith("\"vtype\": \"Y\",\n   \"video_title\": \"Lyrical clip 1\",", "\"vtype\": \"N\",\n   \"video_title\": \"Lyrical clip 1\",",
                "\"vtype\": \"Y\",\n   \"video_title\": \"Lyrical clip 2\",", "\"vtype\": \"N\",\n   \"video_title\": \"Lyrical clip 2\",",
                "\"vtype\": \"Y\",\n   \"video_title\": \"Lyrical clip 3\",", "\"vtype\": \"N\",\n   \"video_title\": \"Lyrical clip 3\","));
        // Three titles are turned from Y to N, leaving nine Y videos, one short of a page, as the
        // next check confirms.
        app = Installed.relaunch(app);
        main = app.get();
        videoTab(4);
        assertEquals(9, titles(LatestVideosFragment.videoList).size());
        Screens.pullToRefresh(Screens.tab(main, 4).getView().findViewById(R.id.swipecontainer));
        assertEquals(new HashSet<>(server("Y")), new HashSet<>(titles(LatestVideosFragment.videoList)));
        // Restores the standard backend data.
        Backend.start();
    }

    /** A tab showing ten videos of the type shows the rest only once its tenth is scrolled into view. */
    static void pagesOnlyAtTheEnd(RecyclerView cards, List<MediaItem> shown, String vtype) throws Exception {
        // Idles three seconds first so a page load, if one were started, would have landed; the
        // list must still hold ten.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals("no page before the end is in view", 10, titles(shown).size());
        // Bringing position 9, the tenth card, into view loads the rest; after another idle the
        // list must equal the server's full list in order.
        cards.scrollToPosition(9);
        Screens.layout(cards);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(server(vtype), titles(shown));
    }

    /**
     * Taps the given view in the given row of a tab and returns the single video screen it
     * started.
     */
    SingleVideoActivity open(int tab, int position, int viewId) throws Exception {
        Screens.tapRow(videoTab(tab), position, viewId);
        return Screens.next(main);
    }

    @Test
    public void cardPlaysItsVideoAndListsRecommendationsWhichOpenTheSameWay() throws Exception {
        // The second card passes its position, type and origin as string extras, and the player
        // gets that video's file.
        SingleVideoActivity single = open(4, 1, R.id.thumbImageView);
        assertEquals("1", single.getIntent().getStringExtra("sposition"));
        assertEquals("Y", single.getIntent().getStringExtra("vtype"));
        assertEquals("home", single.getIntent().getStringExtra("from"));
        VideoView player = single.findViewById(R.id.coverVideoView);
        assertEquals(VIDEOS + "clip02.mp4", shadowOf(player).getVideoPath());

        // The prepared callback is invoked by hand because the shadow player never prepares on its
        // own; the recommendations are then awaited.
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        RecyclerView recommended = single.findViewById(R.id.recycler_view);
        assertTrue(Backend.await(() -> Screens.count(recommended) > 0));
        // Recommendations hold the same type's videos, compared as a set since their order may
        // differ.
        assertEquals(new HashSet<>(server("Y")), new HashSet<>(titles(SingleVideoActivity.recommendedVideos)));
        String third = SingleVideoActivity.recommendedVideos.get(2).getFileName();
        // A tapped recommendation opens another single video screen marked "recomm" and titled
        // with that item's name.
        Screens.tapRow(recommended, 2, R.id.thumbImageView);
        SingleVideoActivity next = Screens.next(single);
        assertEquals("recomm", next.getIntent().getStringExtra("from"));
        assertEquals(third, ((TextView) next.findViewById(R.id.titleView)).getText().toString());

        // A tab 5 row opened through its play icon is marked "portrait" and plays that video's
        // file.
        SingleVideoActivity byIcon = open(5, 0, R.id.playimg);
        assertEquals("portrait", byIcon.getIntent().getStringExtra("from"));
        assertEquals(VIDEOS + "portrait01.mp4", shadowOf((VideoView) byIcon.findViewById(R.id.coverVideoView)).getVideoPath());
    }

    /**
     * Destination of a downloaded video: the video folder under dpandstatus on external storage.
     */
    static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "dpandstatus/video/" + name);
    }

    /**
     * Reads the server's download count for a video id from the type Y list; throws an
     * AssertionError naming the id if it is absent.
     */
    static int downloads(String id) throws Exception {
        JSONArray posts = new JSONObject(Screens.get("api/latestvideolyrical.php?vtype=Y")).getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            if (posts.getJSONObject(i).getString("video_id").equals(id)) return Integer.parseInt(posts.getJSONObject(i).getString("video_dw"));
        }
        throw new AssertionError(id);
    }

    @Test
    public void downloadQueuesTheVideoAndCountsItUnlessItIsSaved() throws Exception {
        // The first tap queues a DownloadManager request from the video's URL to its saved path,
        // and the server count is polled until it rises by one.
        SingleVideoActivity single = open(4, 0, R.id.thumbImageView);
        int before = downloads("1");
        single.findViewById(R.id.btndw).performClick();
        DownloadManager.Request request = Screens.lastDownload(single);
        assertEquals(Uri.parse(VIDEOS + "clip01.mp4"), shadowOf(request).getUri());
        assertEquals(saved("clip01.mp4").getPath(), shadowOf(request).getDestination().getPath());
        assertTrue(Backend.await(() -> downloads("1") == before + 1));

        // With the file already on disk a tap only toasts: downloadId stays the same and the count
        // does not rise again.
        saved("clip01.mp4").createNewFile();
        long queued = single.downloadId;
        single.findViewById(R.id.btndw).performClick();
        assertEquals("Download Complete.", ShadowToast.getTextOfLatestToast());
        assertEquals(queued, single.downloadId);
        assertEquals(before + 1, downloads("1"));

        // With the file removed and the server stalled, the tap must return within three seconds,
        // and the failure shows later as a toast.
        saved("clip01.mp4").delete();
        try (ServerSocket stalled = Backend.stall()) {
            long start = System.currentTimeMillis();
            single.findViewById(R.id.btndw).performClick();
            assertTrue("a stalled server holds up the tap", System.currentTimeMillis() - start < 3000);
        }
        assertTrue(Backend.await(() -> "Try again later".equals(ShadowToast.getTextOfLatestToast())));
        Backend.start();
    }

    /**
     * Taps the more button and returns the options dialog so its entries can be tapped.
     */
    Dialog moreOptions(SingleVideoActivity single) {
        single.findViewById(R.id.btnmore).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void shareWaitsForItsDownloadThenSendsTheVideo() throws Exception {
        SingleVideoActivity single = open(4, 0, R.id.thumbImageView);
        // Share with no saved file starts nothing yet; it waits for the download.
        moreOptions(single).findViewById(R.id.llshare).performClick();
        assertNull(shadowOf(single).getNextStartedActivity());
        saved("clip01.mp4").createNewFile();
        // A completion broadcast with another id (downloadId + 1) is ignored; only the matching id
        // starts the send.
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, single.downloadId + 1);
        single.sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("another download's completion", shadowOf(single).getNextStartedActivity());
        done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, single.downloadId);
        single.sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
        // The send intent travels in EXTRA_INTENT and streams the file through the app's provider.
        Intent send = shadowOf(single).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(Installed.PACKAGE + ".provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // saved already: WhatsApp gets it at once
        PackageInfo whatsapp = new PackageInfo();
        // Installing this package enables its direct button; the file is saved already, so the
        // send starts at once, aimed at that package.
        whatsapp.packageName = "com.whatsapp";
        shadowOf(single.getPackageManager()).installPackage(whatsapp);
        moreOptions(single).findViewById(R.id.btnwhsp).performClick();
        Intent toWhatsapp = shadowOf(single).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", toWhatsapp.getPackage());
        assertEquals("video/*", toWhatsapp.getType());
    }

    @Test
    public void reportIsRecordedOrRefused() throws Exception {
        SingleVideoActivity single = open(4, 0, R.id.thumbImageView);
        // The report dialog's send button posts the video id, 1 here, which the server records as
        // its latest report.
        moreOptions(single).findViewById(R.id.llreport).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnsend).performClick();
        assertEquals("Report Submitted Successfully.!!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", backend.reports().get(backend.reports().size() - 1));

        // With id 1 renamed to 101 on the server the report is refused and a toast shows.
        Backend.startWith(Backend.dataWith("\"video_id\": \"1\",", "\"video_id\": \"101\","));
        moreOptions(single).findViewById(R.id.llreport).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnsend).performClick();
        assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
        Backend.start();
    }
}
