/*
 * Application subclass that loads the native library and fills a list from the native
 * stringFromJNI call when it is created. On startup each failed check (package name, then the
 * first signing certificate) drops the first two entries of that list, before the singleton is
 * stored and interstitial ads are set up. The decode and getter methods read the list by fixed
 * index, so what they return depends on what onCreate removed. It also keeps static click counters
 * that the listeners use to space out interstitial displays, and static helpers for package
 * lookup, a stored permission flag and media-store refresh.
 */
package vinayak.apps.dpandstatus.adapter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.multidex.MultiDex;
import android.util.Base64;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.common.PartHolder;
import vinayak.apps.dpandstatus.dialog.TagHolder;
import vinayak.apps.dpandstatus.prefs.NameHolder;

public class AppController extends Application {

    // Used to load the 'native-lib' library on application startup.
    static {
        // Runs at class initialization, before any instance exists, so the native method is linked
        // by the time the encodedValues field initializer calls stringFromJNI.
        System.loadLibrary("native-lib");
    }

    private InterstitialAd interstitialAd;
    /**
     * Incremented by SingleDpClickListener, which resets it and shows an interstitial when it
     * reaches 3; videoClickCount does the same in VideoClickListener at 4.
     */
    public static int singleDpClickCount = 0;
    public static int videoClickCount = 0;
    public static int generalCount = 0;
    /**
     * Stay 0 unless set elsewhere; ImageGridAdapter treats values below 1 as unset and falls back
     * to 720 by 1280.
     */
    public static int screenWidth = 0, screenHeight = 0;
    /**
     * Null until onCreate assigns it, so getInstance and every static helper that uses it only
     * work after the application has been created.
     */
    private static AppController instance;

    public static String adPicture, adPackage;

    // values supplied by the native library; the first three are Base64-encoded,
    // the fourth is compared with the app signature
    public List<String> encodedValues = new LinkedList<>(Arrays.asList(stringFromJNI()));

    /**
     * Returns true when the package manager can resolve the given package name and false when it
     * throws NameNotFoundException; any other exception propagates.
     */
    public static boolean isAppInstalled(String uri) {
        PackageManager pm = getInstance().getPackageManager();
        boolean appInstalled;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    /**
     * Removes index 0 twice, so the entries that were at indexes 2 and 3 move to 0 and 1;
     * LinkedList.remove throws IndexOutOfBoundsException if fewer than two entries remain.
     */
    private void clearEncodedValues() {
        encodedValues.remove(0);
        encodedValues.remove(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // DROPPING THE FIRST TWO ENCODED VALUES IF THE PACKAGE NAME IS WRONG
        if (!((TagHolder.TAG + PartHolder.VALUE + NameHolder.VALUE).replace("!", "").equals(getPackageName())))
            clearEncodedValues();

        // The signature check runs after the package-name check and before the instance is
        // published, so callers of getInstance only see the list once both checks are done.
        verifySignature();

        // Published only after the list has been adjusted, so getInstance callers never see it
        // mid-change.
        instance = this;

        // The ad SDK is initialized with the app id string resource before the interstitial is
        // created and loaded.
        MobileAds.initialize(this,
                getString(R.string.app_id));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intertitial));
        // AdReloadListener calls loadInterstitialAd from onAdClosed, so a new ad is requested
        // after each one is dismissed and the next showInterstitialAd finds it ready.
        interstitialAd.setAdListener(new AdReloadListener(this));
        // Starts the first load; showInterstitialAd does nothing until it finishes, because
        // isLoaded() is false until then.
        loadInterstitialAd();
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String[] stringFromJNI();

    /**
     * Reads the "permission" key from the private "storage" preferences file; when the key has
     * never been written the default false is returned.
     */
    public static Boolean isPermissionGranted(Context context) {
        final String PREFS_NAME = "storage";
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean("permission", false);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * Compares the character form of the first signing certificate with entry 3; a mismatch, or a
     * failed lookup of this package, drops the first two entries.
     */
    public void verifySignature() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (!(packageInfo.signatures[0].toCharsString().equals(encodedValues.get(3)))) {
                clearEncodedValues();
            }
        } catch (PackageManager.NameNotFoundException e) {
            clearEncodedValues();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so classes in secondary dex
        // files can load during startup.
        MultiDex.install(this);
    }

    /**
     * Base64-decodes entry 0 with the DEFAULT flag and builds a String from the bytes with the
     * platform default charset; the next two methods do the same for entries 1 and 2.
     */
    public String decodeFirstValue() {
        return new String(Base64.decode(encodedValues.get(0), Base64.DEFAULT));
    }

    public String decodeSecondValue() {
        return new String(Base64.decode(encodedValues.get(1), Base64.DEFAULT));
    }

    public String decodeThirdValue() {
        return new String(Base64.decode(encodedValues.get(2), Base64.DEFAULT));
    }

    /**
     * Requires interstitialAd to have been created in onCreate.
     */
    public void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitialAd() {
        // Does nothing when the ad is null or isLoaded() returns false.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Reads entry 4 directly, without Base64 decoding.
     */
    public String getFifthValue() {
        return new String(encodedValues.get(4));
    }

    public static void refreshMediaStore(Context context, File f, String mimeType) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mimeType.equals("video/*")) {
                context.getContentResolver().delete(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "= ?",
                        new String[]{f.getAbsolutePath()});
            } else {
                context.getContentResolver().delete(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "= ?",
                        new String[]{f.getAbsolutePath()});
            }
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(f)));
        }
    }
}
