package vinayak.apps.dpandstatus.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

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
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature(CERTIFICATE)};
        super.onCreate();
    }
}
