/*
 * Drives the status side of the app under Robolectric. Each test starts the test backend and
 * launches the main screen, then walks from the category tab into the status list, a single status
 * or the favourites screen. It then checks what the views, toasts, clipboard, started intents,
 * stores and saved files show. Status entries are strings of fields joined by ']' (id, text, like
 * count, type), so tests split them on ']' and use index 1 for the text and 2 for the count. Tests
 * that restart the backend with altered data restart the normal one at their end.
 */
package vinayak.apps.dpandstatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import vinayak.apps.dpandstatus.Backend;
import vinayak.apps.dpandstatus.Installed;
import vinayak.apps.dpandstatus.MainActivity;
import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.Screens;
import vinayak.apps.dpandstatus.fragments.CategoryFragment;
import vinayak.apps.dpandstatus.prefs.FavoritesStore;
import vinayak.apps.dpandstatus.prefs.LikesStore;

/** Status categories, the status list, a single status and the favourite statuses. */
@RunWith(RobolectricTestRunner.class)
public class StatusJobsTest {
    /**
     * Main screen launched fresh before each test; every navigation starts from its tabs.
     */
    MainActivity main;

    @Before
    public void start() throws Exception {
        // The backend is started before launch so that requests the app makes while launching have
        // a server to reach.
        Backend.start();
        main = Installed.launch().get();
    }

    /**
     * Selects tab 6, taps the first category row and waits until the status list shows at least
     * one row, then returns the list screen.
     */
    statuslistActivity openLove() throws Exception {
        CategoryFragment status = (CategoryFragment) Screens.tab(main, 6);
        Screens.tapRow((ListView) status.getView().findViewById(R.id.statuslist), 0);
        statuslistActivity list = Screens.next(main);
        // Loading is asynchronous, so the test polls with Backend.await instead of asserting at
        // once; false means the list never filled.
        assertTrue(Backend.await(() -> Screens.count(list.findViewById(R.id.statuslist)) > 0));
        return list;
    }

    /**
     * Builds on openLove, then taps the text view of the given row to open that status; position
     * must be below the number of loaded statuses.
     */
    SingleStatusactivity openStatus(int position) throws Exception {
        statuslistActivity list = openLove();
        Screens.tapRow((RecyclerView) list.findViewById(R.id.statuslist), position, R.id.textView);
        SingleStatusactivity single = Screens.next(list);
        // Laying out the decor view makes the pager pages and buttons exist before tests look them
        // up.
        Screens.layout(single.getWindow().getDecorView());
        return single;
    }

    /**
     * Reads the text of the TextView with the given id under view; the cast fails if the id names
     * another kind of view.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryRowListsItsStatusesWhichRefreshAndScrollToTop() throws Exception {
        statuslistActivity list = openLove();
        // The tapped category row hands its id and name to the list screen as string extras.
        assertEquals("1", list.getIntent().getStringExtra("catid"));
        assertEquals("Love", list.getIntent().getStringExtra("catname"));
        // Expected entries come straight from the server reply, in server order, joined as the app
        // stores them; e.g. id 5, text Hi, 10 likes, type love gives 5]Hi]10]love.
        JSONArray posts = new JSONObject(Screens.get("api/getstatuslist.php?catid=1")).getJSONArray("posts");
        List<Object> expected = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject p = posts.getJSONObject(i);
            expected.add(p.getString("statusid") + "]" + p.getString("statusdesc") + "]" + p.getString("statuslike") + "]" + p.getString("statustype"));
        }
        // statuses is a static list on the activity, so it holds the most recent load.
        assertEquals(expected, statuslistActivity.statuses);

        // After a pull to refresh only membership is compared, as a set, since the order may
        // change; the row count then rules out duplicates that a set would hide.
        Screens.pullToRefresh(list.findViewById(R.id.swipecontainer));
        assertEquals(new HashSet<>(expected), new HashSet<>(statuslistActivity.statuses));
        assertEquals(expected.size(), Screens.count(list.findViewById(R.id.statuslist)));

        RecyclerView rows = list.findViewById(R.id.statuslist);
        // Scrolls away from the top first so btntop has something to undo; the looper is idled and
        // the rows laid out before the first visible position is read.
        rows.scrollToPosition(2);
        list.findViewById(R.id.btntop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.layout(rows);
        assertEquals(0, ((LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void statusOpensInTheAssetFontAndPagingUpdatesTextCountAndIcons() throws Exception {
        // Opens index 1, then marks the text of index 2 as liked, so paging to index 2 later must
        // show the filled like icon.
        SingleStatusactivity single = openStatus(1);
        String[] second = ((String) SingleStatusactivity.statusList.get(1)).split("]");
        new LikesStore().saveLikes(single, Arrays.asList(((String) SingleStatusactivity.statusList.get(2)).split("]")[1]));
        TextView quote = findQuote(single, second[1]);
        assertNotNull(quote);
        // Any typeface other than the default shows the asset font was applied.
        assertNotEquals(Typeface.DEFAULT, quote.getTypeface());
        // The count label is the like count field plus " Likes"; e.g. a field of 12 reads "12
        // Likes".
        assertEquals(second[2] + " Likes", text(single.getWindow().getDecorView(), R.id.txtlikescount));

        // Paging must refresh the count and both icons; the tags "fill" and "border" record which
        // icon state is shown.
        single.statusPager.setCurrentItem(2);
        String[] third = ((String) SingleStatusactivity.statusList.get(2)).split("]");
        assertEquals(third[2] + " Likes", text(single.getWindow().getDecorView(), R.id.txtlikescount));
        assertEquals("fill", single.findViewById(R.id.imageButtonLike).getTag());
        // Index 2 was never made a favourite, so its heart stays in the border state.
        assertEquals("border", single.findViewById(R.id.imageButtonFav).getTag());
        assertNotNull(findQuote(single, third[1]));
    }

    /**
     * Searches only the pager pages currently attached for a quote with exactly this text; returns
     * null if that page is not created or no text matches.
     */
    static TextView findQuote(SingleStatusactivity single, String text) {
        for (int i = 0; i < single.statusPager.getChildCount(); i++) {
            TextView quote = single.statusPager.getChildAt(i).findViewById(R.id.textView);
            if (quote.getText().toString().equals(text)) return quote;
        }
        return null;
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws Exception {
        SingleStatusactivity single = openStatus(0);
        // Copy places only the text field, not the whole joined entry, on the clipboard and shows
        // a toast.
        single.findViewById(R.id.imageButtonCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) single.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(single.currentStatus.split("]")[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Lists files ending in _status.jpg in the dpandstatus folder; listFiles gives null when the
     * folder is missing, which becomes an empty array.
     */
    static File[] saved() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "dpandstatus").listFiles((dir, name) -> name.endsWith("_status.jpg"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void saveWritesThePageAsJpegOrAsksForPermission() throws Exception {
        // Without storage permission the first tap toasts and requests it with code 100. A second
        // tap shows a dialog whose positive button opens the app's settings page. Nothing is
        // written.
        SingleStatusactivity single = openStatus(0);
        single.findViewById(R.id.imageButtonDW).performClick();
        assertEquals("Try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf(single).getLastRequestedPermission().requestCode);
        single.findViewById(R.id.imageButtonDW).performClick();
        Screens.press((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent page = shadowOf(single).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals(0, saved().length);

        // Once the permission is granted, one tap writes exactly one file, whose first three bytes
        // must be the JPEG start-of-image marker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        single.findViewById(R.id.imageButtonDW).performClick();
        assertEquals("Saved in dpandstatus Folder", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().length);
        byte[] head = java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(saved()[0].toPath()), 3);
        assertTrue("a JPEG", Arrays.equals(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}, head));
    }

    /**
     * Taps share and returns the dialog it opens; callers press one of its buttons to pick text or
     * image.
     */
    android.support.v7.app.AlertDialog shareDialog(SingleStatusactivity single) {
        single.findViewById(R.id.imageButtonShare).performClick();
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void shareSendsTheTextOrThePageAsImage() throws Exception {
        // Permission is granted up front because sharing as an image writes the page to storage,
        // leaving one saved file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SingleStatusactivity single = openStatus(0);
        Screens.press(shareDialog(single), DialogInterface.BUTTON_POSITIVE);
        // The started intent carries the real send intent in EXTRA_INTENT, which is what the
        // checks read.
        Intent text = shadowOf(single).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        assertEquals(single.currentStatus.split("]")[1], text.getStringExtra(Intent.EXTRA_TEXT));

        Screens.press(shareDialog(single), DialogInterface.BUTTON_NEGATIVE);
        Intent image = shadowOf(single).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", image.getType());
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out through the app's file provider, whose authority is the package name
        // plus ".provider".
        assertEquals(Installed.PACKAGE + ".provider", stream.getAuthority());
        assertEquals(1, saved().length);
    }

    @Test
    public void likeSwapsTheIconAndStoreAndARefusalSaysTryAgain() throws Exception {
        // Each like tap toggles both the icon tag and the stored likes, which hold the status text
        // only.
        SingleStatusactivity single = openStatus(0);
        String status = single.currentStatus;
        single.findViewById(R.id.imageButtonLike).performClick();
        assertEquals("fill", single.findViewById(R.id.imageButtonLike).getTag());
        assertEquals(Arrays.asList(status.split("]")[1]), new LikesStore().getLikes(single));
        single.findViewById(R.id.imageButtonLike).performClick();
        assertEquals("border", single.findViewById(R.id.imageButtonLike).getTag());
        assertTrue(new LikesStore().getLikes(single).isEmpty());

        // the server no longer knows the status under this type
        Backend.startWith(Backend.dataWith("\"statustype\": \"love\"", "\"statustype\": \"romance\""));
        // A refused like must leave the icon in the border state and the count at its old value.
        single.findViewById(R.id.imageButtonLike).performClick();
        assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
        assertEquals("border", single.findViewById(R.id.imageButtonLike).getTag());
        assertEquals(status.split("]")[2] + " Likes", text(single.getWindow().getDecorView(), R.id.txtlikescount));
        // Restores the standard backend data.
        Backend.start();
    }

    @Test
    public void tapsCycleTheBackgroundBetweenPicturesAndColours() throws Exception {
        // A tap on the quote shows picture bg, a tap on the page around it switches to a plain
        // colour, and another quote tap shows picture bgg, so taps step through backgrounds in
        // turn.
        SingleStatusactivity single = openStatus(0);
        TextView quote = findQuote(single, single.currentStatus.split("]")[1]);
        quote.performClick();
        // Drawables are compared by the resource id their shadows were created from, since each
        // lookup yields a new object.
        assertEquals(shadowOf(single.getResources().getDrawable(R.drawable.bg)).getCreatedFromResId(),
                shadowOf(single.statusPager.getBackground()).getCreatedFromResId());
        ((View) quote.getParent()).performClick();
        assertTrue(single.statusPager.getBackground() instanceof ColorDrawable);
        quote.performClick();
        assertEquals(R.drawable.bgg, shadowOf(single.statusPager.getBackground()).getCreatedFromResId());
    }

    @Test
    public void heartTogglesTheFavouriteAndTheFavouritesScreenOpensIt() throws Exception {
        // The favourites store keeps the whole joined entry, unlike likes, which keep only the
        // text.
        SingleStatusactivity single = openStatus(0);
        String status = single.currentStatus;
        single.findViewById(R.id.imageButtonFav).performClick();
        assertEquals("fill", single.findViewById(R.id.imageButtonFav).getTag());
        assertEquals(Arrays.asList((Object) status), new FavoritesStore().getFavorites(single));
        single.findViewById(R.id.imageButtonFav).performClick();
        assertTrue(new FavoritesStore().getFavorites(single).isEmpty());
        // A third tap leaves the status as a favourite for the favourites screen below.
        single.findViewById(R.id.imageButtonFav).performClick();

        Screens.tab(main, 6);
        // The floating button on tab 6 opens the favourites list, which must hold just that status
        // and reopen it with the heart filled.
        main.findViewById(R.id.fab).performClick();
        favListStatusActivity favourites = Screens.next(main);
        RecyclerView rows = favourites.findViewById(R.id.statuslist);
        assertEquals(1, Screens.count(rows));
        Screens.tapRow(rows, 0, R.id.textView);
        SingleStatusactivity again = Screens.next(favourites);
        assertEquals(status, again.currentStatus);
        assertEquals("fill", again.findViewById(R.id.imageButtonFav).getTag());
    }

    @Test
    public void favouritesScreenClosesWhenThereAreNone() throws Exception {
        // With no favourites stored, the favourites screen toasts and finishes itself at once.
        Screens.tab(main, 6);
        main.findViewById(R.id.fab).performClick();
        favListStatusActivity favourites = Screens.next(main);
        assertEquals("No Favourite Status.", ShadowToast.getTextOfLatestToast());
        assertTrue(favourites.isFinishing());
    }
}
