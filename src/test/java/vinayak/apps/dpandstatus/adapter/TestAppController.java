/*
 * Prepares the test application before its real start. It clears the file provider's cached roots,
 * then gives the package one fixed signature, and only then calls the parent onCreate, so code run
 * there that reads the signature or resolves provider roots sees the new state.
 */
package vinayak.apps.dpandstatus.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric creates this in place of the manifest's AppController (its "Test" prefix rule), so
 * that the installed package carries its signing certificate before AppController.onCreate runs,
 * as a signed install has it. Everything else is AppController's own code.
 */
public class TestAppController extends AppController {
    /** The certificate text of the signed build (native-lib value 3). */
    public static final String CERTIFICATE = "3082016a30820113a003020102020101";

    @Override
    public void onCreate() {
        // Both steps must come before super.onCreate, which is why the parent call is last.
        forgetFileProviderRoots();
        // Replaces the package's signatures with the single CERTIFICATE entry.
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature(CERTIFICATE)};
        super.onCreate();
    }

    /**
     * Each test is a fresh start of the app with its own storage folder, but the support library's
     * FileProvider keeps the roots it resolved in a static cache, which would outlive the test.
     */
    static void forgetFileProviderRoots() {
        // Reads the private static field by reflection and empties its map; a missing field fails
        // with an AssertionError instead of leaving stale roots.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
