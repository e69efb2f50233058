package vinayak.apps.dpandstatus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** The stand-in backend from stubs/, started once for the tests that use it. */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            server = BackendServer.start(Paths.get("stubs/backend/data"));
        }
        return server;
    }

    /** Runs the main looper while the app's background work goes on, until done holds (10 s at most). */
    public static boolean await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
