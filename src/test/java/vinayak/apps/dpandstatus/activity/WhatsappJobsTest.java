/*
 * Checks the statuses screen, opened from the main menu, against files the tests copy into the
 * hidden statuses folder on external storage. The status helper fills that folder with sample
 * pictures and videos whose modification times rise in argument order. open starts the screen
 * through the menu item and builds its options menu so menu actions work. Page 0 shows pictures
 * and page 1 videos; saved copies go to the dpandstatus folder, and videos to its video subfolder.
 */
package vinayak.apps.dpandstatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import vinayak.apps.dpandstatus.Backend;
import vinayak.apps.dpandstatus.Installed;
import vinayak.apps.dpandstatus.MainActivity;
import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.Screens;
import vinayak.apps.dpandstatus.fragments.StatusPicturesFragment;

/** The WhatsApp statuses screen, opened from the main menu without My Downloads before it. */
@RunWith(RobolectricTestRunner.class)
public class WhatsappJobsTest {
    MainActivity main;
    /**
     * Folder the screen reads statuses from; it is created only when a test calls status.
     */
    File statuses;
    /**
     * Folder where saved copies land.
     */
    File saved;

    @Before
    public void start() throws Exception {
        Backend.start();
        main = Installed.launch().get();
        statuses = new File(Environment.getExternalStorageDirectory(), "Whatsapp/Media/.Statuses");
        saved = new File(Environment.getExternalStorageDirectory(), "dpandstatus");
    }

    /**
     * Copies one sample per name, a video for .mp4 and a picture otherwise. Each file gets a
     * modification time one minute after the previous one, so names given later count as newer.
     */
    void status(String... names) throws Exception {
        statuses.mkdirs();
        long time = 1_600_000_000_000L;
        for (String name : names) {
            File file = new File(statuses, name);
            Files.copy(Paths.get(name.endsWith(".mp4") ? "stubs/backend/data/videos/clip01.mp4" : "stubs/backend/data/images/dp/sad_01.png"), file.toPath());
            file.setLastModified(time += 60_000);
        }
    }

    /**
     * Opens the screen through the main menu item, then forces its options menu to be built so
     * later menu item calls find it.
     */
    WhatsappStatusActivity open() throws Exception {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_whasp));
        WhatsappStatusActivity screen = Screens.next(main);
        shadowOf(screen).getOptionsMenu();
        return screen;
    }

    @Test
    public void emptyTextsThenStatusesNewestFirst() throws Exception {
        WhatsappStatusActivity screen = open();
        // Laying out the picture grid lets the empty-state text be read.
        Screens.grid(Screens.page(screen, 0));
        assertEquals("You don't have any saved pictures", ((TextView) Screens.page(screen, 0).getView().findViewById(R.id.tvLoading)).getText().toString());
        screen.finish();

        // Three pictures and two videos, with s3 newest: pictures list newest first, none starts
        // selected, and the video page holds two rows.
        status("s1.png", "s2.jpg", "v1.mp4", "s3.png", "v2.mp4");
        screen = open();
        Screens.grid(Screens.page(screen, 0));
        assertEquals(Arrays.asList("s3.png", "s2.jpg", "s1.png"), Screens.names(StatusPicturesFragment.items, false));
        assertEquals(Arrays.asList(), Screens.names(StatusPicturesFragment.items, true));
        assertEquals(2, Screens.count(Screens.grid(Screens.page(screen, 1))));
    }

    @Test
    public void tapsSaveACopyOfThePictureOrTheVideo() throws Exception {
        status("s1.png", "v1.mp4");
        WhatsappStatusActivity screen = open();
        // A thumbnail tap copies the picture at once; a video row tap copies in the background,
        // polled until the copy has the source's length.
        Screens.grid(Screens.page(screen, 0)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivAlbumThumb).performClick();
        assertEquals("Downloaded...", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(saved, "s1.png").isFile());

        Screens.grid(Screens.page(screen, 1)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(Backend.await(() -> new File(saved, "video/v1.mp4").length() == new File(statuses, "v1.mp4").length()));
    }

    @Test
    public void pictureLongPressAndMenuShareSaveAndSelect() throws Exception {
        status("s1.png", "s2.png", "s3.png");
        WhatsappStatusActivity screen = open();
        Fragment pictures = Screens.page(screen, 0);
        RecyclerView grid = Screens.grid(pictures);
        // Going by the checks after each call, option 0 shares, 1 saves and 2 selects; row 0 holds
        // s3, the newest.
        Screens.longPress(grid, 0, 0);
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("s3.png"));
        Screens.longPress(grid, 1, 1);
        assertTrue(new File(saved, "s2.png").isFile());
        Screens.longPress(grid, 2, 2);
        assertEquals(Arrays.asList("s1.png"), Screens.names(StatusPicturesFragment.items, true));

        // Cancel clears the selection; edit then select all marks every picture, and share sends
        // all three, newest first.
        pictures.onOptionsItemSelected(new RoboMenuItem(R.id.item_cancel));
        assertEquals(Arrays.asList(), Screens.names(StatusPicturesFragment.items, true));
        pictures.onOptionsItemSelected(new RoboMenuItem(R.id.item_edit));
        pictures.onOptionsItemSelected(new RoboMenuItem(R.id.item_selectall));
        pictures.onOptionsItemSelected(new RoboMenuItem(R.id.item_share));
        Screens.assertSharesFiles(screen, new File(statuses, "s3.png"), new File(statuses, "s2.png"), new File(statuses, "s1.png"));
        // Saving the selection needs a confirmation, and the copies are polled for.
        pictures.onOptionsItemSelected(new RoboMenuItem(R.id.item_dw));
        Screens.confirm();
        assertTrue(Backend.await(() -> new File(saved, "s1.png").isFile() && new File(saved, "s3.png").isFile()));
    }

    @Test
    public void videoLongPressAndMenuShareSaveAndSelect() throws Exception {
        status("v1.mp4", "v2.mp4", "v3.mp4");
        WhatsappStatusActivity screen = open();
        Fragment videos = Screens.page(screen, 1);
        RecyclerView grid = Screens.grid(videos);
        Screens.longPress(grid, 0, 0);
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());

        Screens.longPress(grid, 1, 1);
        assertTrue(Backend.await(() -> new File(saved, "video/v2.mp4").isFile()));

        Screens.longPress(grid, 2, 2);
        videos.onOptionsItemSelected(new RoboMenuItem(R.id.item_dw));
        assertTrue(Backend.await(() -> new File(saved, "video/v1.mp4").isFile()));
        assertTrue(!new File(saved, "video/v3.mp4").exists());
    }
}
