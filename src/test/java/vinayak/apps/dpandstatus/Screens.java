/*
 * Helpers that drive the app's screens under Robolectric as a user's taps would. They start the
 * activity a tap launched, turn ViewPager tabs and pages to reach their fragments, wait for grids
 * to get adapters and lay lists out so their rows exist as views. They also tap rows, press dialog
 * buttons and read back queued downloads and shared files. RecyclerView and ListView create no row
 * views until they are measured and laid out, so the row helpers call layout first. Dialog presses
 * idle the main looper afterwards, so that work the press posted has run before the caller
 * asserts.
 */
package vinayak.apps.dpandstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import vinayak.apps.dpandstatus.dialog.NamedFlag;

/** Moves through the app's screens the way a user's taps do. */
public final class Screens {
    private Screens() {
    }

    /** The activity that the last tap started from this one, created from its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // can be read once; asking again for the same tap yields null and fails here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        // The class comes from the intent's component name, so the cast to the caller's T is
        // unchecked, and a wrong T shows up as a ClassCastException where the result is assigned.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The new activity is built with the same intent, so it reads the extras the tap sent, and
        // setup takes it through creation to a resumed state.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The fragment shown on a tab of the main screen, after selecting that tab. */
    public static Fragment tab(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.container);
        // Turning the pager first lets it build that page; the fragment is then taken from the
        // adapter at the same position.
        pager.setCurrentItem(position);
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** The fragment on a page of a screen's ViewPager (id pager), after turning to it. */
    public static Fragment page(Activity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.pager);
        // Works the same way as tab, but for screens whose pager has the id pager rather than
        // container.
        pager.setCurrentItem(position);
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** A fragment's grid (id recycler_view) once its loader has set the adapter, laid out. */
    public static RecyclerView grid(Fragment fragment) throws Exception {
        RecyclerView grid = fragment.getView().findViewById(R.id.recycler_view);
        // The loader sets the adapter later, so the test waits for it through Backend.await and
        // fails if the wait ends with the adapter still null.
        assertTrue(Backend.await(() -> grid.getAdapter() != null));
        // Without this layout the grid has no row views, and findViewHolderForAdapterPosition
        // would find nothing.
        layout(grid);
        return grid;
    }

    /** The file names of the items, or of the selected ones only. */
    public static List<String> names(List<NamedFlag> items, boolean selectedOnly) {
        List<String> names = new ArrayList<>();
        for (NamedFlag item : items) {
            // An item is kept when it is enabled or when selectedOnly is false, and only the last
            // path segment is kept, so a label ending in video/v1.mp4 gives v1.mp4.
            if (item.enabled || !selectedOnly) names.add(new File(item.label).getName());
        }
        return names;
    }

    /** Lays out a list so that its rows exist as views. */
    public static void layout(View list) {
        // Exact specs force a 1080 by 1920 pixel size whatever the window is, so a list gets rows
        // even when its window was never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    public static int count(RecyclerView list) {
        // A list with no adapter counts as 0, so callers can poll this before the loader has run.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps row position of a ListView. */
    public static void tapRow(ListView list, int position) {
        layout(list);
        // getChildAt counts visible children, so the row tapped is the one at position only while
        // the list shows its first row at the top.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Presses a dialog button; the dialog hands the press on through the main looper. */
    public static void press(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The click only posts the dialog's handling, so the main looper is idled to run it before
        // returning.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Pulls a list down as a user does to refresh it: the layout's listener runs. */
    public static void pullToRefresh(android.support.v4.widget.SwipeRefreshLayout layout) throws Exception {
        // The listener is read from the private field mListener and onRefresh is called directly,
        // which skips the pull gesture and its animation.
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Taps a view of the row at position in a RecyclerView. */
    public static void tapRow(RecyclerView list, int position, int viewId) {
        layout(list);
        // scrollToPosition only takes effect at the next layout, so the list is laid out again
        // after it for the target row's holder to exist.
        list.scrollToPosition(position);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /** The download request queued last. */
    public static android.app.DownloadManager.Request lastDownload(android.content.Context context) {
        android.app.DownloadManager downloads = (android.app.DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Ids are compared instead of trusting the cursor's order, so the highest id counts as the
        // request queued last.
        long last = -1;
        try (android.database.Cursor cursor = downloads.query(new android.app.DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                last = Math.max(last, cursor.getLong(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_ID)));
            }
        }
        return shadowOf(downloads).getRequest(last);
    }

    /**
     * This overload does the same for the support library's AlertDialog, which is a different
     * class from the platform one.
     */
    public static void press(android.support.v7.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Long-presses a grid row (its picture where it has one) and picks an option of the dialog. */
    public static void longPress(RecyclerView grid, int position, int option) {
        // The row must already have a holder, which means the grid has been laid out with that
        // position on screen.
        View row = grid.findViewHolderForAdapterPosition(position).itemView;
        View picture = row.findViewById(R.id.ivAlbumThumb);
        (picture != null ? picture : row).performLongClick();
        // The long press opens a list dialog, and clickOnItem picks entry option from the latest
        // one.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The chooser a screen started last sends these files, each as a Uri of the app's provider that opens to its bytes. */
    public static void assertSharesFiles(Activity from, File... files) throws Exception {
        // The started activity is a chooser, and the intent it wraps in EXTRA_INTENT is the actual
        // send.
        Intent send = shadowOf(from).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Uris are compared with files index by index, so files must be given in the order the app
        // attached them.
        assertEquals(files.length, uris.size());
        for (int i = 0; i < files.length; i++) {
            assertEquals(Installed.PACKAGE + ".provider", uris.get(i).getAuthority());
            // Each Uri is opened through the content resolver, so the provider must serve it, and
            // its bytes must equal the file's bytes on disk.
            try (InputStream in = from.getContentResolver().openInputStream(uris.get(i))) {
                assertArrayEquals(Files.readAllBytes(files[i].toPath()), in.readAllBytes());
            }
        }
    }

    /** Confirms the open confirmation dialog once it shows its title, its question and both buttons whole. */
    public static void confirm() {
        // Idling first lets the dialog show and lay out, so its views have widths to check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.textView1, R.id.tv_dialogText, R.id.rlCancel, R.id.rlDelete}) {
            View view = dialog.findViewById(id);
            int width = view.getWidth();
            // Measuring with no limit gives the width each view wants. For example, a button laid
            // out at 300 pixels that wants 320 would fail the check below as cut off.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            assertTrue("the confirmation dialog cuts a view off", width > 0 && view.getMeasuredWidth() <= width);
        }
        // The view with id rlDelete is the dialog's confirming button.
        dialog.findViewById(R.id.rlDelete).performClick();
    }

    /** GETs a page of the stand-in backend, as text. */
    public static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:18080/" + path).openStream();
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The delimiter \A makes the whole stream one token, and an empty body has no token,
            // so it returns an empty string.
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
}
