/*
 * Dialog click handler for any activity, subclassed for the DP screen. It closes the dialog and
 * opens the system details page for the host activity's package.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "Grant" after the storage permission was denied for good: closes the prompt and opens this
 * app's settings page, where the permission can still be granted.
 */
class StatusSettingsClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    StatusSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The prompt is cancelled first, so it is not left open over the screen when the user
        // comes back.
        dialog.cancel();
        // A package: Uri built from this app's package name targets its own details page.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
