package vinayak.apps.dpandstatus;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a user does: the launcher intent of the installed package. */
public final class Installed {
    public static final String PACKAGE = "developer.vinayak.dpandstatus";

    private Installed() {
    }

    public static ActivityController<MainActivity> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }
}
