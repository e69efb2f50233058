/*
 * A Robolectric shadow that replaces WallpaperManager in tests that name it in @Config. setBitmap
 * keeps the bitmap in the static field wallpaper and returns 1, and suggestDesiredDimensions does
 * nothing. Nothing in this class clears the field, so it can still hold a bitmap from an earlier
 * test in the same process.
 */
package vinayak.apps.dpandstatus;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's wallpaper service, as a test host: Robolectric 4.18.1's own WallpaperManager shadow
 * needs a class that Android 15 lacks, so this one records the wallpaper that the app sets.
 */
@Implements(WallpaperManager.class)
public class WallpaperHost {
    public static Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = fullImage;
        return 1;
    }

    @Implementation
    protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
    }
}
