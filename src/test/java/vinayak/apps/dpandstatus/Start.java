/*
 * Runs as a JUnit test to show the app working. After Backend starts and the main screen launches,
 * it selects each tab in turn and waits until the tab's list holds an item. It then draws the
 * window into a bitmap, writes it as tab<i>.png and prints the tab's title and item count. items
 * finds a tab's list by trying several view ids and counts only rows of the first row's view type.
 */
package vinayak.apps.dpandstatus;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app against the stand-in backend, opens each tab as a
 * user would, saves a picture of it under target/screens/ and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp-xxhdpi")
public class Start {
    @Test
    public void run() throws Exception {
        Backend.start();
        MainActivity activity = Installed.launch().get();
        ViewPager pager = activity.findViewById(R.id.container);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            final int tab = i;
            // The result of the wait is ignored, so a tab that never fills still gets its picture
            // and prints a count of -1 or 0.
            Backend.await(() -> items(activity, pager, tab) > 0);
            // The sleep gives work posted from other threads time to reach the main looper, and
            // idle runs it before drawing.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which the qualifiers in @Config set
            // for the whole class.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(screens, "tab" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("tab " + i + " \"" + tabs.getTabAt(i).getText() + "\": " + items(activity, pager, i) + " items -> " + png);
        }
    }

    /** Items in the tab's list or grid (-1 before its adapter is set). */
    static int items(MainActivity activity, ViewPager pager, int tab) {
        // Asking the adapter for the item at tab gives the fragment of the tab just selected.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        View view = fragment.getView();
        if (view == null) return -1;
        // The ids are tried in order, and the first one found with an adapter set gives the count.
        for (int id : new int[]{R.id.gridview, R.id.gridView, R.id.cardView, R.id.statuslist}) {
            View list = view.findViewById(id);
            if (list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null) {
                // rows of another type than the first are loading footers, not items
                RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
                int items = 0;
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    // For example, ten picture rows followed by one footer row of another type
                    // count as 10.
                    if (adapter.getItemViewType(i) == adapter.getItemViewType(0)) items++;
                }
                return items;
            }
            if (list instanceof ListView && ((ListView) list).getAdapter() != null) {
                return ((ListView) list).getAdapter().getCount();
            }
        }
        // Returning -1 here keeps the caller's wait going until some list with an adapter appears.
        return -1;
    }
}
