/*
 * Checks that launching the app installs AppController as the application and gives the main
 * screen eight tabs with fixed titles in a fixed order. It also checks that AppController's
 * decodeFirstValue yields a value ending in /api/.
 */
package vinayak.apps.dpandstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vinayak.apps.dpandstatus.adapter.AppController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsMainActivityWithEightTabs() throws Exception {
        Backend.start();
        MainActivity activity = Installed.launch().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Video appears twice, so titles are checked by position and not as a set.
        String[] titles = {"Popular", "DP", "Gif", "HashTag", "Video", "Video", "Status", "More App"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // the package and signature checks passed: the API base is the first native value
        assertTrue(AppController.getInstance().decodeFirstValue().endsWith("/api/"));
    }
}
