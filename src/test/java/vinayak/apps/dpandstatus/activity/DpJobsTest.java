/*
 * Robolectric tests that drive the DP screens against the local backend, each starting from a
 * fresh backend and a launched MainActivity. Expected rows come from the backend's JSON through
 * server. Actual rows come from the static lists the screens fill, with nulls dropped by shown.
 * Paging and other delayed work run only when a test idles the main looper, through later or a
 * direct idle. openPopular and land are shared steps: the first opens one DP from the Popular
 * grid, and the second fakes the end of that DP's download so that share and send can go on. A
 * test that swaps the backend data starts the default backend again before it ends.
 */
package vinayak.apps.dpandstatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import vinayak.apps.dpandstatus.Backend;
import vinayak.apps.dpandstatus.Installed;
import vinayak.apps.dpandstatus.MainActivity;
import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.Screens;
import vinayak.apps.dpandstatus.fragments.PopularFragment;
import vinayak.apps.dpandstatus.prefs.DpFavoritesStore;

/** Popular, DP categories, Gif, a single DP and the favourite DPs. */
@RunWith(RobolectricTestRunner.class)
public class DpJobsTest {
    /**
     * Assertions compare whole rows, so this prefix has to equal the image URL prefix in the app's
     * own rows, or every comparison with server output fails.
     */
    static final String IMAGES = "http://127.0.0.1:18080/images/";
    /**
     * The controller is kept, not just the activity, so a test can hand it to Installed.relaunch
     * and then take the new MainActivity from it.
     */
    org.robolectric.android.controller.ActivityController<MainActivity> app;
    MainActivity main;

    @Before
    public void start() throws Exception {
        // The backend is started before launch so that the tabs' first fetches find it.
        Backend.start();
        app = Installed.launch();
        main = app.get();
    }

    /** The grid entries "id]image url]downloads" the backend gives for an endpoint, in order. */
    static List<String> server(String endpoint) throws Exception {
        JSONArray posts = new JSONObject(Screens.get("api/" + endpoint)).getJSONArray("posts");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject p = posts.getJSONObject(i);
            rows.add(p.getString("statusid") + "]" + IMAGES + p.getString("statusdesc") + "]" + p.getString("totaldw"));
        }
        return rows;
    }

    static List<String> shown(List<String> list) {
        // The list is copied so that the app's own list is left untouched.
        List<String> rows = new ArrayList<>(list);
        // removeAll with a one-element list of null drops every null, wherever it sits, so only
        // real rows are compared.
        rows.removeAll(Arrays.asList((String) null));
        return rows;
    }

    static void later(int seconds) {
        // Runs the main-looper tasks that fall due within the given seconds, which lets delayed
        // page loads posted by the screens actually run.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void popularShowsEighteenPagesOnScrollRefreshesWithoutLossAndScrollsToTop() throws Exception {
        List<String> trending = server("trending.php");
        RecyclerView grid = Screens.tab(main, 0).getView().findViewById(R.id.gridview);
        assertTrue(Backend.await(() -> Screens.count(grid) >= 18));
        // Comparing with the first 18 backend rows checks the order and also that no second page
        // was loaded before any scroll.
        assertEquals(trending.subList(0, 18), shown(PopularFragment.statusList));
        // The Popular grid is expected to have three columns.
        assertEquals(3, ((android.support.v7.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // The grid is laid out first so that the scroll has children to move past.
        Screens.layout(grid);
        grid.scrollBy(0, 400);
        later(3);
        assertTrue(shown(PopularFragment.statusList).size() > 18);
        // Whatever number of rows has loaded, the list must equal that many leading backend rows,
        // so pages join with no gap and no repeat.
        assertEquals(trending.subList(0, shown(PopularFragment.statusList).size()), shown(PopularFragment.statusList));

        Screens.pullToRefresh(main.findViewById(R.id.swipecontainer));
        List<String> refreshed = shown(PopularFragment.statusList);
        assertEquals(18, refreshed.size());
        // Size 18 together with 18 distinct rows rules out a refresh that adds duplicates;
        // containsAll lets the refreshed rows come in any order.
        assertEquals(18, new HashSet<>(refreshed).size());
        assertTrue(trending.containsAll(refreshed));

        Screens.layout(grid);
        // Scrolling to position 15 gives the top button something to undo; the layouts around it
        // make the new positions real before the click.
        grid.scrollToPosition(15);
        Screens.layout(grid);
        main.findViewById(R.id.btntop).performClick();
        // One second of looper time lets the button's scroll finish before the first visible
        // position is read.
        later(1);
        Screens.layout(grid);
        assertEquals(0, ((LinearLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition());

        // fewer than a page: a refresh still shows every one
        Backend.startWith(Backend.dataWith("\"catid\": \"1\",", "\"catid\": \"11\",", "\"catid\": \"2\",", "\"catid\": \"11\",",
                "\"catid\": \"3\",", "\"catid\": \"11\",", "\"catid\": \"4\",", "\"catid\": \"11\","));
        // The activity is relaunched so the tab fetches again from the backend started with the
        // changed data.
        app = Installed.relaunch(app);
        main = app.get();
        RecyclerView few = Screens.tab(main, 0).getView().findViewById(R.id.gridview);
        // The grid has to settle at exactly this count before the refresh is tried.
        assertTrue(Backend.await(() -> Screens.count(few) == 16));
        Screens.pullToRefresh(main.findViewById(R.id.swipecontainer));
        // Sets are compared because this part checks only that every backend row is shown after
        // the refresh, in any order.
        assertEquals(new HashSet<>(server("trending.php")), new HashSet<>(shown(PopularFragment.statusList)));
        // The default backend is started again so that later tests see the usual data.
        Backend.start();
    }

    @Test
    public void dpCategoryOpensItsListWhoseRefreshKeepsEighteen() throws Exception {
        Screens.tapRow((RecyclerView) Screens.tab(main, 1).getView().findViewById(R.id.gridView), 0, R.id.grid_image);
        // peekNextStartedActivity leaves the intent queued, so Screens.next can still start the
        // activity from it.
        Intent opened = shadowOf(main).peekNextStartedActivity();
        assertEquals("1", opened.getStringExtra("catid"));
        assertEquals("Love", opened.getStringExtra("catname"));
        ListActivity category = Screens.next(main);
        RecyclerView grid = category.findViewById(R.id.gridview);
        assertTrue(Backend.await(() -> Screens.count(grid) >= 18));
        List<String> love = server("statuslist.php?catid=1");
        assertEquals(love.subList(0, 18), shown(ListActivity.displayedStatuses));
        later(3);
        // Idling with no scroll loads nothing more, which shows that the next page is triggered by
        // reaching the end and not by time.
        assertEquals("no page before the end is in view", love.subList(0, 18), shown(ListActivity.displayedStatuses));
        Screens.layout(grid);
        // Scrolling to position 17, the last row of the first page, is what triggers the next
        // page.
        grid.scrollToPosition(17);
        Screens.layout(grid);
        later(3);
        // Once the end has been reached, the list equals the backend's whole list for catid 1.
        assertEquals(love, shown(ListActivity.displayedStatuses));

        Screens.pullToRefresh(category.findViewById(R.id.swipecontainer));
        List<String> refreshed = shown(ListActivity.displayedStatuses);
        assertEquals(18, refreshed.size());
        assertEquals(18, new HashSet<>(refreshed).size());
        assertTrue(love.containsAll(refreshed));
    }

    @Test
    public void gifTabShowsCategoryEleven() throws Exception {
        RecyclerView grid = Screens.tab(main, 2).getView().findViewById(R.id.gridview);
        assertTrue(Backend.await(() -> Screens.count(grid) > 0));
        // Sets are compared because only membership is checked for the Gif tab, not order.
        assertEquals(new HashSet<>(server("statuslist.php?catid=11")),
                new HashSet<>(shown(vinayak.apps.dpandstatus.fragments.GifListFragment.items)));
    }

    /**
     * Waits for the first page, taps the tile at the given position and returns the
     * singleDPactivity that the tap started; positions 0 to 17 are always within that first page.
     */
    singleDPactivity openPopular(int position) throws Exception {
        RecyclerView grid = Screens.tab(main, 0).getView().findViewById(R.id.gridview);
        assertTrue(Backend.await(() -> Screens.count(grid) >= 18));
        Screens.tapRow(grid, position, R.id.grid_image);
        return Screens.next(main);
    }

    @Test
    public void tileOpensItsDpAndPagingUpdatesTheCount() throws Exception {
        singleDPactivity single = openPopular(2);
        // Field 2 of the row is the download count, which the activity shows as "N Download".
        String[] third = PopularFragment.statusList.get(2).split("]");
        assertEquals(third[2] + " Download", ((TextView) single.findViewById(R.id.txtdw)).getText().toString());
        // Moving the pager to page 3 must show row 3 of statusList, so pager pages and list
        // positions line up.
        single.pager.setCurrentItem(3);
        String[] fourth = PopularFragment.statusList.get(3).split("]");
        assertEquals(fourth[2] + " Download", ((TextView) single.findViewById(R.id.txtdw)).getText().toString());
        assertEquals(PopularFragment.statusList.get(3), single.currentItem);
    }

    @Test
    public void downloadQueuesTheImageIntoDpandstatus() throws Exception {
        // With storage permission granted up front, the tap goes straight to the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        singleDPactivity single = openPopular(0);
        // A marker is set so that the wait below can see the app reset pendingText to null once
        // the count request has failed.
        single.pendingText = "not sent";
        // The stalled socket holds the backend's port while the tap runs, and the tap must return
        // within 3000 ms, so the count request does not block the click.
        try (ServerSocket stalled = Backend.stall()) {
            long start = System.currentTimeMillis();
            single.findViewById(R.id.imgbtndpwnload).performClick();
            assertTrue("a stalled server holds up the tap", System.currentTimeMillis() - start < 3000);
        }
        // The count fails before the backend is back, so no late reply reaches the next test.
        assertTrue(Backend.await(() -> single.pendingText == null));
        // The backend is started again only after the failed request is over.
        Backend.start();
        DownloadManager downloads = (DownloadManager) single.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued even though the count request failed.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = Screens.lastDownload(single);
        String url = single.currentItem.split("]")[1];
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        // The file name is whatever follows the last '/' of the image URL, and the destination
        // must end with "/dpandstatus/" plus that name.
        String name = url.substring(url.lastIndexOf('/') + 1);
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/dpandstatus/" + name));
    }

    @Test
    public void downloadWithoutPermissionAsksThenOffersTheSettingsPage() throws Exception {
        singleDPactivity single = openPopular(0);
        single.findViewById(R.id.imgbtndpwnload).performClick();
        // With no permission granted, the first tap requests it with request code 100.
        assertEquals(100, shadowOf(single).getLastRequestedPermission().requestCode);

        // asked before and denied for good: the settings page of the app
        single.findViewById(R.id.imgbtndpwnload).performClick();
        // The shadow reports no rationale due after an earlier request, so the second tap shows a
        // dialog whose positive button opens the app's details settings.
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Storage Permission", shadowOf(settings).getTitle().toString());
        Screens.press(settings, DialogInterface.BUTTON_POSITIVE);
        Intent page = shadowOf(single).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        // The data is "package:" plus the app's package, the form that the details settings action
        // takes.
        assertEquals("package:" + Installed.PACKAGE, page.getDataString());

        // a rationale is due: the rationale dialog's Grant asks again
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // The last request object is kept so that identity comparisons can show whether a new
        // request was made.
        Object asked = shadowOf(single).getLastRequestedPermission();
        single.findViewById(R.id.imgbtndpwnload).performClick();
        assertEquals("Need Storage Permission", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Only showing the rationale dialog makes no new permission request.
        assertTrue(asked == shadowOf(single).getLastRequestedPermission());
        Screens.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Pressing the dialog's positive button makes a new request.
        assertFalse(asked == shadowOf(single).getLastRequestedPermission());
        DownloadManager downloads = (DownloadManager) single.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // No download is queued in any of these branches.
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    /** The picture's download lands: its file is saved and the completion is broadcast. */
    static void land(singleDPactivity single) throws Exception {
        // An empty file is created at the queued destination so the saved picture exists before
        // completion is reported.
        new File(shadowOf(Screens.lastDownload(single)).getDestination().getPath()).createNewFile();
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The activity's own downloadId is used so that the broadcast names the download it is
        // waiting for.
        done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, single.downloadId);
        single.sendBroadcast(done);
        // The idle runs the receiver on the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareWaitsForTheDownloadAndWhatsappNeedsWhatsapp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        singleDPactivity single = openPopular(0);
        single.findViewById(R.id.imgbtnShare).performClick();
        // A share tap before land starts nothing.
        assertNull("nothing is sent before the picture is saved", shadowOf(single).getNextStartedActivity());
        land(single);
        Intent chooser = shadowOf(single).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri under the package's ".provider" authority.
        assertEquals(Installed.PACKAGE + ".provider", stream.getAuthority());

        single.findViewById(R.id.imgbtnwhsp).performClick();
        // Without the package installed, the tap only shows a toast and starts nothing.
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(single).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // A package with that name is added to the shadow package manager.
        shadowOf(single.getPackageManager()).installPackage(whatsapp);
        single.findViewById(R.id.imgbtnwhsp).performClick();
        // The same DP's file has already landed, so this send starts at once, targets that package
        // and reuses the same stream.
        Intent toWhatsapp = shadowOf(single).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", toWhatsapp.getPackage());
        assertEquals(stream, toWhatsapp.getParcelableExtra(Intent.EXTRA_STREAM));

        // Page 1 is a different DP whose file is not saved yet, so its send waits for another
        // land.
        single.pager.setCurrentItem(1);
        single.findViewById(R.id.imgbtnwhsp).performClick();
        assertNull("nothing is sent before the picture is saved", shadowOf(single).getNextStartedActivity());
        land(single);
        toWhatsapp = shadowOf(single).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String url = single.currentItem.split("]")[1];
        // The streamed file's path ends with "/" plus the name taken from the new item's URL.
        assertTrue(((Uri) toWhatsapp.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(url.substring(url.lastIndexOf('/'))));
    }

    @Test
    public void heartTogglesTheFavouriteAndTheFavouritesScreenListsIt() throws Exception {
        singleDPactivity single = openPopular(1);
        String dp = single.currentItem;
        single.findViewById(R.id.imgbtnFav).performClick();
        assertEquals(single.getString(R.string.add_favr), ShadowToast.getTextOfLatestToast());
        // The button's tag holds the heart state: "fill" for a favourite and "border" for none.
        assertEquals("fill", single.favButton.getTag());
        assertEquals(Arrays.asList(dp), new DpFavoritesStore().getFavorites(single));
        single.findViewById(R.id.imgbtnFav).performClick();
        assertEquals(single.getString(R.string.remove_favr), ShadowToast.getTextOfLatestToast());
        assertEquals("border", single.favButton.getTag());
        assertTrue(new DpFavoritesStore().getFavorites(single).isEmpty());
        // A third tap leaves the DP a favourite for the favourites screen that follows.
        single.findViewById(R.id.imgbtnFav).performClick();

        ((android.support.design.widget.TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).select();
        // The fab is clicked with tab 0 selected and opens the favourites screen.
        main.findViewById(R.id.fab).performClick();
        favListdpActivity favourites = Screens.next(main);
        RecyclerView grid = favourites.findViewById(R.id.gridview);
        // Exactly one row is shown: the single favourite.
        assertEquals(1, Screens.count(grid));
        Screens.tapRow(grid, 0, R.id.grid_image);
        singleDPactivity again = Screens.next(favourites);
        assertEquals(dp, again.currentItem);
        // A DP reopened from the favourites screen shows the filled heart.
        assertEquals("fill", again.favButton.getTag());
    }

    @Test
    public void favouritesScreenClosesWhenThereAreNone() throws Exception {
        // No favourite was ever added, so the screen shows a toast and finishes itself at once.
        main.findViewById(R.id.fab).performClick();
        favListdpActivity favourites = Screens.next(main);
        assertEquals("No Favourite DP.", ShadowToast.getTextOfLatestToast());
        assertTrue(favourites.isFinishing());
    }
}
