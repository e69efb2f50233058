/*
 * Robolectric tests that likes and downloads made through the screens change the counts the local
 * backend reports. Each test opens a status or DP through the UI, reads the item's count from the
 * backend JSON with field, then acts and reads it again. It checks both the backend's new value
 * and the label on the screen. field finds the first post whose id field matches, parses the named
 * field as an int and fails the test when no post matches.
 */
package vinayak.apps.dpandstatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vinayak.apps.dpandstatus.Backend;
import vinayak.apps.dpandstatus.Installed;
import vinayak.apps.dpandstatus.MainActivity;
import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.Screens;
import vinayak.apps.dpandstatus.fragments.CategoryFragment;

/** Likes and downloads made through the app change the counts that the backend keeps. */
@RunWith(RobolectricTestRunner.class)
public class ServerCountsTest {
    MainActivity main;

    @Before
    public void start() throws Exception {
        Backend.start();
        main = Installed.launch().get();
    }

    /**
     * The count is read as a string and parsed with parseInt, so a non-numeric value fails the
     * test; the first matching post wins.
     */
    static int field(String json, String idField, String id, String field) throws Exception {
        JSONArray posts = new JSONObject(json).getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            if (posts.getJSONObject(i).getString(idField).equals(id)) {
                return Integer.parseInt(posts.getJSONObject(i).getString(field));
            }
        }
        throw new AssertionError("no " + id);
    }

    @Test
    public void likeAndUnlikeChangeTheServerCount() throws Exception {
        // Tab 6 is expected to be a CategoryFragment whose list row 0 opens statuslistActivity.
        CategoryFragment status = (CategoryFragment) Screens.tab(main, 6);
        Screens.tapRow((ListView) status.getView().findViewById(R.id.statuslist), 0);
        statuslistActivity list = Screens.next(main);
        RecyclerView rows = list.findViewById(R.id.statuslist);
        assertTrue(Backend.await(() -> Screens.count(rows) > 0));
        Screens.layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView).performClick();
        SingleStatusactivity single = Screens.next(list);
        // Field 0 of the "]"-joined status is its statusid, which field matches against the
        // backend's posts.
        String id = single.currentStatus.split("]")[0];
        int before = field(Screens.get("api/getstatuslist.php?catid=1"), "statusid", id, "statuslike");

        single.findViewById(R.id.imageButtonLike).performClick();
        // One tap raises the backend's like count by exactly one and updates the label to match.
        assertEquals(before + 1, field(Screens.get("api/getstatuslist.php?catid=1"), "statusid", id, "statuslike"));
        assertEquals((before + 1) + " Likes", ((TextView) single.findViewById(R.id.txtlikescount)).getText().toString());

        single.findViewById(R.id.imageButtonLike).performClick();
        // A second tap takes the count back to its starting value, so liking toggles.
        assertEquals(before, field(Screens.get("api/getstatuslist.php?catid=1"), "statusid", id, "statuslike"));
        assertEquals(before + " Likes", ((TextView) single.findViewById(R.id.txtlikescount)).getText().toString());
    }

    @Test
    public void downloadRaisesTheServerCount() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView grid = Screens.tab(main, 1).getView().findViewById(R.id.gridView);
        Screens.layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_image).performClick();
        ListActivity category = Screens.next(main);
        RecyclerView dps = category.findViewById(R.id.gridview);
        assertTrue(Backend.await(() -> Screens.count(dps) > 0));
        Screens.layout(dps);
        dps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_image).performClick();
        singleDPactivity single = Screens.next(category);
        String id = single.currentItem.split("]")[0];
        int before = field(Screens.get("api/statuslist.php?catid=1"), "statusid", id, "totaldw");

        single.findViewById(R.id.imgbtndpwnload).performClick();
        // The download count is polled, because the backend sees the raise only after the request
        // completes.
        assertTrue(Backend.await(() -> field(Screens.get("api/statuslist.php?catid=1"), "statusid", id, "totaldw") == before + 1));
        // The idle runs the label update that was posted to the main looper before the label is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals((before + 1) + " Download", ((TextView) single.findViewById(R.id.txtdw)).getText().toString());
    }
}
