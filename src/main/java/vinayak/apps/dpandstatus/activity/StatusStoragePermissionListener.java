/*
 * Dialog button handler that closes the dialog and then asks the system for external-storage write
 * permission for the kept status activity.
 */
package vinayak.apps.dpandstatus.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class StatusStoragePermissionListener implements DialogInterface.OnClickListener {
    final SingleStatusactivity activity;

    StatusStoragePermissionListener(SingleStatusactivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            // The system dialog's answer is delivered back to the activity with request code 100.
            ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 100);

    }
}
