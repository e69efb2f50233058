/*
 * Tests of the My Downloads screen, driven through Screens. Each test starts Backend and launches
 * the main screen. It then writes picture and video files into the dpandstatus folder of external
 * storage with save, and opens My Downloads from the main menu. From there it works the screen's
 * two pages, the picture viewer, the video player and the rate dialog. Pictures are checked
 * through SavedPicturesFragment's static pictures list and videos through the grid's adapter
 * count. Background deletes are checked with deletedBeforeTheListChanges, which requires the shown
 * list to keep its size until the UI thread runs.
 */
package vinayak.apps.dpandstatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import vinayak.apps.dpandstatus.Backend;
import vinayak.apps.dpandstatus.Installed;
import vinayak.apps.dpandstatus.MainActivity;
import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.Screens;
import vinayak.apps.dpandstatus.WallpaperHost;
import vinayak.apps.dpandstatus.fragments.SavedPicturesFragment;
import vinayak.apps.dpandstatus.fragments.SavedVideosFragment;
import vinayak.apps.dpandstatus.views.image.PagerImageView;

/** My Downloads: saved pictures and videos, the picture viewer, the video player, the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsJobsTest {
    MainActivity main;
    File folder;

    @Before
    public void start() throws Exception {
        Backend.start();
        main = Installed.launch().get();
        folder = new File(Environment.getExternalStorageDirectory(), "dpandstatus");
    }

    /** Saves pictures (oldest first) and videos as the app's downloads would. */
    void save(String... names) throws Exception {
        // Each file is stamped one minute after the previous one. For example, save("a.png",
        // "b.png", "c.png") stamps them at 1,600,000,060,000, 1,600,000,120,000 and
        // 1,600,000,180,000, so newest first is the reverse of the arguments.
        long time = 1_600_000_000_000L;
        for (String name : names) {
            File file = new File(folder, name);
            if (name.endsWith(".png")) {
                // Names ending in .png get a copy of a real picture so they decode. Any other name
                // gets four bytes, which are no playable video.
                Files.copy(Paths.get("stubs/backend/data/images/dp/love_01.png"), file.toPath());
            } else {
                Files.write(file.toPath(), new byte[]{0, 0, 0, 24});
            }
            file.setLastModified(time += 60_000);
        }
    }

    MyDownloadsActivity open() throws Exception {
        // The menu item goes straight to onOptionsItemSelected, and idling afterwards lets the new
        // screen's posted work run.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_mydw));
        MyDownloadsActivity downloads = Screens.next(main);
        shadowOf(Looper.getMainLooper()).idle();
        return downloads;
    }

    @Test
    public void emptyTextsThenPicturesNewestFirstAndVideos() throws Exception {
        MyDownloadsActivity downloads = open();
        // Waiting for the grid's adapter first ensures the loader has finished, so the empty text
        // has been set before it is read.
        Screens.grid(Screens.page(downloads, 0));
        assertEquals("You don't have any saved pictures", ((TextView) Screens.page(downloads, 0).getView().findViewById(R.id.tvLoading)).getText().toString());
        Screens.grid(Screens.page(downloads, 1));
        assertEquals("You don't have any saved videos", ((TextView) Screens.page(downloads, 1).getView().findViewById(R.id.tvLoading)).getText().toString());
        // The screen is closed and opened again after saving, so its loaders run over the new
        // files.
        downloads.finish();

        save("a.png", "b.png", "c.png", "video/v1.mp4", "video/v2.mp4");
        downloads = open();
        Screens.grid(Screens.page(downloads, 0));
        // c.png was saved last, so it is first, and pictures lists every item when selectedOnly is
        // false.
        assertEquals(Arrays.asList("c.png", "b.png", "a.png"), Screens.names(SavedPicturesFragment.pictures, false));
        assertEquals("nothing is selected", Arrays.asList(), Screens.names(SavedPicturesFragment.pictures, true));
        assertEquals(View.GONE, Screens.page(downloads, 0).getView().findViewById(R.id.tvLoading).getVisibility());
        // The videos page counts both files saved under video/.
        assertEquals(2, Screens.count(Screens.grid(Screens.page(downloads, 1))));
    }

    ViewImageActivity openViewer(MyDownloadsActivity downloads, int position) throws Exception {
        RecyclerView grid = Screens.grid(Screens.page(downloads, 0));
        // Tapping a thumbnail opens the viewer at that row's position.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivAlbumThumb).performClick();
        ViewImageActivity viewer = Screens.next(downloads);
        // The decor view is laid out so the pager's pages get positions that shownPicture can
        // compare.
        Screens.layout(viewer.getWindow().getDecorView());
        return viewer;
    }

    static PagerImageView shownPicture(ViewImageActivity viewer) throws Exception {
        Screens.layout(viewer.viewPager);
        for (int i = 0; i < viewer.viewPager.getChildCount(); i++) {
            View page = viewer.viewPager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one in view. For
            // example, the page at left 1080 is in view when the pager is scrolled to 1080.
            if (page.getLeft() == viewer.viewPager.getScrollX()) {
                PagerImageView picture = (PagerImageView) page;
                // The picture is loaded after the page appears, so the test waits for a drawable
                // before reading its matrix.
                assertTrue(Backend.await(() -> picture.getDrawable() != null));
                return picture;
            }
        }
        throw new AssertionError("no page in view");
    }

    static float scale(PagerImageView picture) {
        float[] values = new float[9];
        picture.getImageMatrix().getValues(values);
        // Only the x scale of the image matrix is read as the zoom factor.
        return values[Matrix.MSCALE_X];
    }

    static void touch(View view, long time, int action, float... xy) {
        // The numbers come in x,y pairs, one pair per pointer, so 100,300,200,300 makes two
        // pointers.
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Each event carries time as both its down time and its event time, so the gaps between
        // the caller's times are the ones the gesture detection sees.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void viewerZoomsByDoubleTapAndPinchAndATapTogglesTheBars() throws Exception {
        save("a.png", "b.png", "c.png");
        ViewImageActivity viewer = openViewer(open(), 1);
        assertEquals(1, viewer.viewPager.getCurrentItem());
        PagerImageView picture = shownPicture(viewer);
        float fitted = scale(picture);

        long t = SystemClock.uptimeMillis();
        // Two taps 150 ms apart at the same point make a double tap, which the next assertion
        // expects to zoom to 2.5 times the fitted scale.
        touch(picture, t, MotionEvent.ACTION_DOWN, 200, 300);
        touch(picture, t + 50, MotionEvent.ACTION_UP, 200, 300);
        touch(picture, t + 150, MotionEvent.ACTION_DOWN, 200, 300);
        touch(picture, t + 200, MotionEvent.ACTION_UP, 200, 300);
        assertEquals(fitted * 2.5f, scale(picture), 0.01f);
        assertTrue("zoomed in, the picture pans before the pager turns", picture.canScrollHorizontally(1) || picture.canScrollHorizontally(-1));
        // Idling a second and starting the next taps 1.5 s later keeps them from joining the first
        // double tap.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        touch(picture, t + 1500, MotionEvent.ACTION_DOWN, 200, 300);
        touch(picture, t + 1550, MotionEvent.ACTION_UP, 200, 300);
        touch(picture, t + 1650, MotionEvent.ACTION_DOWN, 200, 300);
        touch(picture, t + 1700, MotionEvent.ACTION_UP, 200, 300);
        assertEquals("a second double tap fits it again", fitted, scale(picture), 0.01f);

        t += 3000;
        touch(picture, t, MotionEvent.ACTION_DOWN, 100, 300);
        // The second pointer goes down as pointer index 1, encoded in the action's pointer index
        // bits.
        touch(picture, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300, 200, 300);
        for (int step = 1; step <= 10; step++) {
            // Each step moves the fingers 20 pixels further apart. They start 100 apart and end
            // 300 apart after step 10, which should give well over 1.5 times the fitted scale.
            touch(picture, t + 10 + 20 * step, MotionEvent.ACTION_MOVE, 100 - 10 * step, 300, 200 + 10 * step, 300);
        }
        assertTrue("pinched open", scale(picture) > fitted * 1.5f);

        View bars = viewer.findViewById(R.id.rlBottom);
        assertEquals(View.VISIBLE, bars.getVisibility());
        // Idling before and after the tap lets the earlier gesture settle and lets the single tap
        // be confirmed once no second tap follows.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        t += 5000;
        touch(picture, t, MotionEvent.ACTION_DOWN, 200, 300);
        touch(picture, t + 50, MotionEvent.ACTION_UP, 200, 300);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("a single tap hides the bars", View.GONE, bars.getVisibility());
    }

    @Test
    public void slideshowMovesEverySecondAndStopsOnPauseOrAtTheEnd() throws Exception {
        save("a.png", "b.png", "c.png");
        ViewImageActivity viewer = openViewer(open(), 0);
        viewer.findViewById(R.id.btn_slideshow).performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btn_pause).getVisibility());
        // The test waits 1.3 s of real time and then idles the main looper, so one slideshow step
        // of a second has been posted and run.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        viewer.findViewById(R.id.btn_pause).performClick();
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("paused", 1, viewer.viewPager.getCurrentItem());

        viewer.findViewById(R.id.btn_slideshow).performClick();
        // 2.3 s is two steps from item 1, but the last of the three items is 2, so the slideshow
        // stops there and the start button shows again.
        Thread.sleep(2300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, viewer.viewPager.getCurrentItem());
        assertEquals("stopped at the end", View.VISIBLE, viewer.findViewById(R.id.btn_slideshow).getVisibility());

        // A second viewer is built from the same intent, its slideshow is started, and then it is
        // destroyed; after 1.3 s it must still be on item 0.
        org.robolectric.android.controller.ActivityController<ViewImageActivity> left =
                org.robolectric.Robolectric.buildActivity(ViewImageActivity.class, viewer.getIntent()).setup();
        left.get().findViewById(R.id.btn_slideshow).performClick();
        left.pause().stop().destroy();
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("left while running", 0, left.get().viewPager.getCurrentItem());
    }

    @Test
    public void viewerSharesAndDeletesThePicture() throws Exception {
        save("a.png", "b.png", "c.png");
        MyDownloadsActivity downloads = open();
        ViewImageActivity viewer = openViewer(downloads, 0);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // Sharing starts a chooser whose wrapped intent carries the image type and a Uri of the
        // app's provider.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(Installed.PACKAGE + ".provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // The viewer was opened on row 0, the newest file, so deleting removes c.png and leaves
        // b.png and a.png.
        viewer.findViewById(R.id.rlDelete).performClick();
        Screens.confirm();
        assertTrue(Backend.await(viewer::isFinishing));
        assertFalse(new File(folder, "c.png").exists());
        assertEquals(Arrays.asList("b.png", "a.png"), Screens.names(SavedPicturesFragment.pictures, false));
    }

    @Test
    @Config(shadows = WallpaperHost.class)
    public void longPressSharesDeletesSetsWallpaperAndSelects() throws Exception {
        save("a.png", "b.png", "c.png");
        MyDownloadsActivity downloads = open();
        Fragment pictures = Screens.page(downloads, 0);
        RecyclerView grid = Screens.grid(pictures);
        // Option 0 of the long-press dialog shares, and row 0 is c.png, the newest.
        Screens.longPress(grid, 0, 0);
        Intent send = shadowOf(pictures.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("c.png"));

        // Option 2 sets the wallpaper, which WallpaperHost records; a toast confirms it.
        Screens.longPress(grid, 2, 2);
        assertTrue(Backend.await(() -> "Wallpaper Set".equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(WallpaperHost.wallpaper);

        // Option 1 deletes row 1, b.png, after the confirmation dialog.
        Screens.longPress(grid, 1, 1);
        Screens.confirm();
        assertTrue(Backend.await(() -> SavedPicturesFragment.pictures.size() == 2));
        assertFalse(new File(folder, "b.png").exists());

        // After the delete the grid is laid out again, so its holders match the new positions.
        Screens.layout(grid);
        // Option 3 selects a row, and row 1 is now a.png.
        Screens.longPress(grid, 1, 3);
        assertEquals(Arrays.asList("a.png"), Screens.names(SavedPicturesFragment.pictures, true));
        // with the other one ticked too, all are selected, so Select All clears them
        Screens.tapRow(grid, 0, R.id.checkBox1);
        pictures.onOptionsItemSelected(new RoboMenuItem(R.id.item_selectall));
        assertEquals(Arrays.asList(), Screens.names(SavedPicturesFragment.pictures, true));
    }

    @Test
    public void menuSelectsSharesDeletesAndPlays() throws Exception {
        save("a.png", "b.png", "c.png");
        MyDownloadsActivity downloads = open();
        Fragment pictures = Screens.page(downloads, 0);
        Screens.grid(pictures);
        // The activity's options menu is fetched before the fragment's menu items are used.
        shadowOf(downloads).getOptionsMenu();
        // Entering edit mode starts with nothing selected.
        pictures.onOptionsItemSelected(new RoboMenuItem(R.id.item_edit));
        assertEquals(Arrays.asList(), Screens.names(SavedPicturesFragment.pictures, true));
        pictures.onOptionsItemSelected(new RoboMenuItem(R.id.item_selectall));
        assertEquals(Arrays.asList("c.png", "b.png", "a.png"), Screens.names(SavedPicturesFragment.pictures, true));
        pictures.onOptionsItemSelected(new RoboMenuItem(R.id.item_share));
        // The share attaches the files in list order, newest first.
        Screens.assertSharesFiles(downloads, new File(folder, "c.png"), new File(folder, "b.png"), new File(folder, "a.png"));
        pictures.onOptionsItemSelected(new RoboMenuItem(R.id.item_cancel));
        assertEquals(Arrays.asList(), Screens.names(SavedPicturesFragment.pictures, true));

        pictures.onOptionsItemSelected(new RoboMenuItem(R.id.item_play));
        Intent play = shadowOf(downloads).getNextStartedActivity();
        // The play item starts the viewer with the extra play set to true.
        assertTrue(play.getBooleanExtra("play", false));

        pictures.onOptionsItemSelected(new RoboMenuItem(R.id.item_edit));
        pictures.onOptionsItemSelected(new RoboMenuItem(R.id.item_selectall));
        pictures.onOptionsItemSelected(new RoboMenuItem(R.id.item_delete));
        Screens.confirm();
        // The list held all three pictures before the delete, and it must still hold three until
        // the UI thread runs.
        deletedBeforeTheListChanges(() -> SavedPicturesFragment.pictures.size(), 3, new File(folder, "a.png"), new File(folder, "b.png"), new File(folder, "c.png"));
        assertTrue(Backend.await(() -> SavedPicturesFragment.pictures.isEmpty()));
        assertEquals(0, folder.listFiles((dir, name) -> name.endsWith(".png")).length);
    }

    /** Lets the background delete these files without running the UI thread: the grid's list must keep its size until it runs. */
    static void deletedBeforeTheListChanges(java.util.function.IntSupplier shown, int before, File... files) throws Exception {
        // The method polls every 50 ms, up to 200 times or about 10 s, until none of the files
        // exist. It then waits 200 ms more for any change of the list that the background might
        // make.
        for (int i = 0; i < 200 && Arrays.stream(files).anyMatch(File::exists); i++) Thread.sleep(50);
        Thread.sleep(200);
        assertEquals("the grid's list changed off the UI thread", before, shown.getAsInt());
    }

    ViewVideoActivity openVideo(MyDownloadsActivity downloads) throws Exception {
        RecyclerView videos = Screens.grid(Screens.page(downloads, 1));
        // Row 0 is the newest video, v2.mp4.
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Screens.next(downloads);
    }

    @Test
    public void videoPlaysPausesSeeksSharesAndDeletes() throws Exception {
        save("video/v1.mp4", "video/v2.mp4");
        MyDownloadsActivity downloads = open();
        ViewVideoActivity player = openVideo(downloads);
        VideoView video = player.findViewById(R.id.vvScreen);
        assertEquals(new File(folder, "video/v2.mp4").getPath(), shadowOf(video).getVideoPath());
        // Tapping the video's frame starts playback, and tapping again pauses it.
        player.findViewById(R.id.flVideoView).performClick();
        assertTrue(video.isPlaying());
        player.findViewById(R.id.flVideoView).performClick();
        assertFalse(video.isPlaying());

        SeekBar seek = player.findViewById(R.id.sbVideo);
        seek.setMax(200000);
        // 125000 ms is 2 min 5 s, which shows as 02:05 once the seek is applied in
        // onStopTrackingTouch.
        seek.setProgress(125000);
        player.onStopTrackingTouch(seek);
        assertEquals(125000, video.getCurrentPosition());
        assertEquals("02:05", ((TextView) player.findViewById(R.id.tvStartVideo)).getText().toString());

        player.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());

        player.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        Screens.confirm();
        // Unlike the picture viewer, the player is checked as finishing straight after the
        // confirmation, with no wait.
        assertTrue(player.isFinishing());
        assertFalse(new File(folder, "video/v2.mp4").exists());
        // Reopening the videos page shows one video left.
        assertEquals(1, Screens.count(Screens.grid(Screens.page(downloads, 1))));
    }

    @Test
    public void playbackErrorOffersAnotherPlayer() throws Exception {
        save("video/v1.mp4");
        ViewVideoActivity player = openVideo(open());
        // The player's error listener is called directly, which opens the dialog offering another
        // player.
        shadowOf((VideoView) player.findViewById(R.id.vvScreen)).getOnErrorListener().onError(null, 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rlIntent).performClick();
        // Choosing rlIntent starts a view intent typed video/mp4.
        Intent view = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
    }

    @Test
    public void videoLongPressAndMenuShareDeleteAndSelect() throws Exception {
        save("video/v1.mp4", "video/v2.mp4", "video/v3.mp4");
        MyDownloadsActivity downloads = open();
        SavedVideosFragment videos = (SavedVideosFragment) Screens.page(downloads, 1);
        RecyclerView grid = Screens.grid(videos);
        // Row 0 is v3.mp4, the newest, and option 0 shares it.
        Screens.longPress(grid, 0, 0);
        Intent send = shadowOf(downloads).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());

        // Option 1 deletes v3.mp4, so the grid must keep 3 rows until the UI thread runs.
        Screens.longPress(grid, 0, 1);
        Screens.confirm();
        deletedBeforeTheListChanges(() -> Screens.count(grid), 3, new File(folder, "video/v3.mp4"));
        assertTrue(Backend.await(() -> Screens.count(grid) == 2));
        assertFalse(new File(folder, "video/v3.mp4").exists());

        shadowOf(downloads).getOptionsMenu();
        Screens.layout(grid);
        // After the delete, row 1 is v1.mp4, and option 2 selects it.
        Screens.longPress(grid, 1, 2);
        // with the other one ticked too, all are selected, so Select All clears them
        Screens.tapRow(grid, 0, R.id.checkBox1);
        videos.onOptionsItemSelected(new RoboMenuItem(R.id.item_selectall));
        // Select All cleared both selections, so the delete has nothing to remove and only shows a
        // toast.
        videos.onOptionsItemSelected(new RoboMenuItem(R.id.item_delete));
        assertEquals("No items selected to delete", ShadowToast.getTextOfLatestToast());
        Screens.layout(grid);
        Screens.longPress(grid, 1, 2);
        videos.onOptionsItemSelected(new RoboMenuItem(R.id.item_delete));
        Screens.confirm();
        // Only v1.mp4 is deleted, so the grid keeps its 2 rows until the UI thread runs, and then
        // holds v2.mp4 alone.
        deletedBeforeTheListChanges(() -> Screens.count(grid), 2, new File(folder, "video/v1.mp4"));
        assertTrue(Backend.await(() -> Screens.count(grid) == 1));
        assertFalse(new File(folder, "video/v1.mp4").exists());
        assertTrue(new File(folder, "video/v2.mp4").exists());

        // the menu's share sends the long-pressed video to WhatsApp; the one pressed last is gone
        videos.onOptionsItemSelected(new RoboMenuItem(R.id.item_share));
        // With nothing selected, the share only shows a toast.
        assertEquals("Select atLeast one item to share", ShadowToast.getTextOfLatestToast());
        Screens.longPress(grid, 0, 2);
        videos.onOptionsItemSelected(new RoboMenuItem(R.id.item_share));
        // Row 0, v2.mp4, is selected through option 2, and the share targets the package checked
        // here.
        assertEquals("com.whatsapp", shadowOf(downloads).getNextStartedActivity().getPackage());
        // With activity checks on, starting an intent that nothing resolves fails, and the app
        // shows the toast for a missing app.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        videos.onOptionsItemSelected(new RoboMenuItem(R.id.item_share));
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        // The checks are turned off again so later starts in this test are recorded as before.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(false);

        videos.onOptionsItemSelected(new RoboMenuItem(R.id.item_play));
        // Play sends the remaining video's path in the extra videoPath.
        assertEquals(new File(folder, "video/v2.mp4").getPath(), shadowOf(downloads).getNextStartedActivity().getStringExtra("videoPath"));
    }

    @Test
    public void rateDialogOnReturnUntilRated() throws Exception {
        MyDownloadsActivity downloads = open();
        // A second My Downloads screen is built directly, so it can be taken through
        // leave-and-return cycles.
        org.robolectric.android.controller.ActivityController<MyDownloadsActivity> controller =
                org.robolectric.Robolectric.buildActivity(MyDownloadsActivity.class).setup();
        // Returning to the screen shows the rate dialog, and cancelling only dismisses it, so the
        // next return shows it again.
        controller.pause().stop().restart().start().resume();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.rlCancel).performClick();
        assertFalse(rate.isShowing());

        controller.pause().stop().restart().start().resume();
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.rlRate).performClick();
        // Rating opens a link ending in the app's package id and stores isRated in the default
        // preferences.
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().getDataString().endsWith("id=" + Installed.PACKAGE));
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(downloads).getBoolean("isRated", false));

        controller.pause().stop().restart().start().resume();
        // Once rated, returning shows no new dialog, so the latest dialog is still the one from
        // before.
        assertTrue(ShadowDialog.getLatestDialog() == rate);
    }
}
