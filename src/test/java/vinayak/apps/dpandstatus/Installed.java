/*
 * Launches MainActivity in Robolectric from the package manager's launch intent, the way a
 * launcher starts the app, and can relaunch it after tearing down an earlier instance.
 */
package vinayak.apps.dpandstatus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** Starts the app as a user does: the launcher intent of the installed package. */
public final class Installed {
    public static final String PACKAGE = "developer.vinayak.dpandstatus";

    private Installed() {
    }

    /** Launches MainActivity; the permission request its onCreate starts is taken off the list of started activities. */
    public static ActivityController<MainActivity> launch() {
        // getLaunchIntentForPackage gives the launcher intent for PACKAGE, and setup takes the
        // activity through create, start and resume until it is visible.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // After this clearing, a test's first getNextStartedActivity returns only what the test
        // itself caused.
        shadowOf(main.get()).clearNextStartedActivities();
        return main;
    }

    /** Closes a launched main screen once its pending work has run, then launches the app again. */
    public static ActivityController<MainActivity> relaunch(ActivityController<MainActivity> main) {
        // Idling 3 s of Robolectric time runs the delayed callbacks the old screen has posted
        // before it is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        main.pause().stop().destroy();
        return launch();
    }
}
