package vinayak.apps.dpandstatus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a user does: the launcher intent of the installed package. */
public final class Installed {
    public static final String PACKAGE = "developer.vinayak.dpandstatus";

    private Installed() {
    }

    /** Launches MainActivity; the permission request its onCreate starts is taken off the list of started activities. */
    public static ActivityController<MainActivity> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        shadowOf(main.get()).clearNextStartedActivities();
        return main;
    }
}
