/*
 * Robolectric tests of the main screen against the local backend. They cover the tab order and
 * each tab's fragment, the floating button, the menu, the back-button promotion, the update
 * dialog, the more-apps tiles, and what happens with the server stopped or no network. Before each
 * test the default data is served and AppController.adPicture is cleared. Tests that need other
 * data or no server change the backend themselves and, in most cases, start the default again at
 * their end. Background loading is waited for through Backend.await, and started activities are
 * read from the activity's shadow.
 */
package vinayak.apps.dpandstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vinayak.apps.dpandstatus.activity.MyDownloadsActivity;
import vinayak.apps.dpandstatus.activity.WhatsappStatusActivity;
import vinayak.apps.dpandstatus.activity.favListStatusActivity;
import vinayak.apps.dpandstatus.activity.favListdpActivity;
import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.fragments.CategoriesFragment;
import vinayak.apps.dpandstatus.fragments.CategoryFragment;
import vinayak.apps.dpandstatus.fragments.GifListFragment;
import vinayak.apps.dpandstatus.fragments.LatestVideosFragment;
import vinayak.apps.dpandstatus.fragments.PopularFragment;
import vinayak.apps.dpandstatus.fragments.StatusTagsFragment;
import vinayak.apps.dpandstatus.fragments.VideoFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The store page prefix the app opens; tests append a package name to it.
     */
    static final String STORE = "http://play.google.com/store/apps/details?id=";

    @Before
    public void backend() throws Exception {
        Backend.start();
        // adPicture is static and set once the promotion picture is fetched, so it is cleared to
        // stop one test's picture from reaching the next.
        AppController.adPicture = null;
    }

    @Test
    public void tabsShowTheirFragmentsInOrder() {
        MainActivity main = Installed.launch().get();
        // Eight tabs in tab-layout order; CategoriesFragment appears twice, and its mLang argument
        // tells the two apart.
        Class<?>[] expected = {PopularFragment.class, CategoriesFragment.class, GifListFragment.class,
                StatusTagsFragment.class, LatestVideosFragment.class, VideoFragment.class,
                CategoryFragment.class, CategoriesFragment.class};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], Screens.tab(main, i).getClass());
        }
        // tab 1 is the DP category grid, tab 7 the app list
        assertEquals("dp", Screens.tab(main, 1).getArguments().getString("mLang"));
        assertFalse("dp".equals(Screens.tab(main, 7).getArguments().getString("mLang")));
    }

    @Test
    public void fabShowsOnDpAndStatusTabsAndOpensTheirFavourites() throws Exception {
        MainActivity main = Installed.launch().get();
        FloatingActionButton fab = main.findViewById(R.id.fab);
        for (int i = 0; i < 8; i++) {
            main.tabLayout.getTabAt(i).select();
            // The button is expected only on tabs 0 to 2 and 6; tab 6 opens the status favourites
            // and the others open the DP favourites.
            boolean shown = i <= 2 || i == 6;
            // isOrWillBeHidden counts a hide animation still running as hidden, so the check does
            // not depend on animation timing.
            assertEquals("tab " + i, shown, !fab.isOrWillBeHidden());
            if (shown) {
                fab.performClick();
                Class<?> favourites = i == 6 ? favListStatusActivity.class : favListdpActivity.class;
                assertEquals(favourites.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void menuOpensDownloadsPrivacyPolicyAndWhatsappStatuses() {
        MainActivity main = Installed.launch().get();
        // Calls onOptionsItemSelected directly with a fake item, so no menu has to be inflated or
        // opened.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_mydw));
        assertEquals(MyDownloadsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_policy));
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The privacy page is expected on the local backend's host and port.
        assertEquals("http://127.0.0.1:18080/api/privacypolicy.html", policy.getDataString());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_whasp));
        assertEquals(WhatsappStatusActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstBackShowsThePromotionWhoseTapOpensTheStoreAndSecondBackExits() throws Exception {
        MainActivity main = Installed.launch().get();
        // Waits for the promotion picture to be fetched before pressing back, so the first back
        // finds the promotion ready.
        assertTrue(Backend.await(() -> AppController.adPicture != null));
        main.onBackPressed();
        Dialog promotion = ShadowDialog.getLatestDialog();
        assertTrue(promotion.isShowing());
        View spinner = promotion.findViewById(R.id.spin_kit);
        // The dialog's spinner goes away once the picture has loaded into it.
        assertTrue("the picture loads", Backend.await(() -> spinner.getVisibility() == View.GONE));

        promotion.findViewById(R.id.imgads).performClick();
        // Tapping the picture opens the promoted app's store page and closes the dialog.
        assertEquals(STORE + "com.example.quotesdaily", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(promotion.isShowing());

        // With the promotion already shown once, the next back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void swipingThePromotionAcrossOpensTheStore() throws Exception {
        MainActivity main = Installed.launch().get();
        assertTrue(Backend.await(() -> AppController.adPicture != null));
        main.onBackPressed();
        Dialog promotion = ShadowDialog.getLatestDialog();
        View swipe = promotion.findViewById(R.id.awesome_btn);
        // The dialog is never laid out, so the swipe button is given a 1000 px width by hand; the
        // drag starts at x 10.
        swipe.layout(0, 0, 1000, 100);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        // A move to x 500, half the width, opens nothing; lifting at 990, near the right end,
        // completes the swipe.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 50, 0));
        assertNull("half way does nothing", shadowOf(main).getNextStartedActivity());
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 990, 50, 0));
        assertEquals(STORE + "com.example.quotesdaily", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(promotion.isShowing());
    }

    @Test
    public void backShowsTheExitHintWhenThePromotedAppIsInstalled() throws Exception {
        // The promoted package is registered as installed before launch, so back shows the exit
        // hint toast instead of the promotion and does not finish the activity.
        PackageInfo promoted = new PackageInfo();
        promoted.packageName = "com.example.quotesdaily";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(promoted);
        MainActivity main = Installed.launch().get();
        assertTrue(Backend.await(() -> AppController.adPicture != null));
        main.onBackPressed();
        assertEquals("Press back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void updateDialogShowsOnceUntilTheServerClearsIt() throws Exception {
        // Serves data in which UpdateFlag is the text true, so the app offers an update when it
        // starts.
        Backend.startWith(Backend.dataWith("\"UpdateFlag\": \"false\"", "\"UpdateFlag\": \"true\""));
        MainActivity main = Installed.launch().get();
        assertTrue(Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update available", shadowOf(update).getTitle().toString());
        assertEquals("A new version with more statuses is ready.", shadowOf(update).getMessage().toString());
        // The positive button stores updatecount as true and opens the app's own store page.
        Screens.press(update, DialogInterface.BUTTON_POSITIVE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertTrue(prefs.getBoolean("updatecount", false));
        assertEquals(STORE + "developer.vinayak.dpandstatus", shadowOf(main).getNextStartedActivity().getDataString());

        // shown no more while updatecount is stored
        ShadowAlertDialog.reset();
        MainActivity again = Installed.launch().get();
        // Waits for the first tab's grid to fill, so loading has finished before the test checks
        // that no dialog appeared.
        assertTrue(Backend.await(() -> Screens.count(Screens.tab(again, 0).getView().<RecyclerView>findViewById(R.id.gridview)) > 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // "false" clears it
        Backend.start();
        // The check reads with a default of true, so it passes only once false has actually been
        // stored.
        MainActivity cleared = Installed.launch().get();
        assertTrue(Backend.await(() -> !prefs.getBoolean("updatecount", true)));
    }

    @Test
    public void updateDialogCancelOnlyCloses() throws Exception {
        Backend.startWith(Backend.dataWith("\"UpdateFlag\": \"false\"", "\"UpdateFlag\": \"true\""));
        MainActivity main = Installed.launch().get();
        assertTrue(Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog: nothing is started and updatecount does not
        // become true.
        Screens.press(update, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(update.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("updatecount", false));
        Backend.start();
    }

    @Test
    public void moreAppTilesComeFromDataJsonAndOpenTheirPage() throws Exception {
        MainActivity main = Installed.launch().get();
        RecyclerView tiles = Screens.tab(main, 7).getView().findViewById(R.id.gridView);
        // The more-apps list is expected to hold exactly three tiles from the backend data.
        assertTrue(Backend.await(() -> Screens.count(tiles) == 3));
        // Laid out first because findViewHolderForAdapterPosition returns null for rows that have
        // no bound view.
        Screens.layout(tiles);
        android.widget.ImageView picture = tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid_image);
        assertEquals("Shayari Book", ((android.widget.TextView) tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid_text)).getText().toString());
        picture.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The tile page is expected over https, unlike the store prefix, so the scheme is swapped.
        assertEquals(STORE.replace("http:", "https:") + "com.example.shayaribook", page.getDataString());
    }

    @Test
    public void anUnreachableServerEndsEachListsSpinnerWithAMessage() throws Exception {
        // With the server stopped every request is refused, so each list's load fails instead of
        // waiting.
        Backend.stop();
        MainActivity main = Installed.launch().get();
        // Gif, both Video tabs and More App load from the server
        for (int tab : new int[]{2, 4, 5, 7}) {
            View spinner = Screens.tab(main, tab).getView().findViewById(R.id.vprogres);
            // Each tab's vprogres spinner must reach GONE, which shows that a failed load still
            // ends the loading state.
            assertTrue("tab " + tab, Backend.await(() -> spinner.getVisibility() == View.GONE));
        }
        assertTrue(ShadowToast.showedToast("Try again later."));

        // a DP category
        Screens.tapRow((RecyclerView) Screens.tab(main, 1).getView().findViewById(R.id.gridView), 0, R.id.grid_image);
        // The tapped DP category opens its own list screen, whose load must also fail with the
        // toast and hide its spinner.
        android.app.Activity list = Screens.next(main);
        assertTrue(Backend.await(() -> "Try again later.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, list.findViewById(R.id.vprogres).getVisibility());
        Backend.start();
    }

    @Test
    public void offlineServerTabsOfferWifiSettings() throws Exception {
        // No active network makes the app treat the device as offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Installed.launch().get();
        int offline = 0;
        // Selecting each tab and idling lets every tab that loads from the server show its
        // no-connection dialog.
        for (int tab = 0; tab < 8; tab++) {
            main.tabLayout.getTabAt(tab).select();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Each shown dialog must be the no-connection one: its positive button starts the Wi-Fi
        // settings action and its negative button closes it.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            AlertDialog dialog = (AlertDialog) shown;
            assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
            Screens.press(dialog, DialogInterface.BUTTON_POSITIVE);
            assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
            Screens.press(dialog, DialogInterface.BUTTON_NEGATIVE);
            assertFalse(dialog.isShowing());
            offline++;
        }
        // Popular, Gif, both Video tabs and More App load from the server
        assertEquals(5, offline);
    }
}
