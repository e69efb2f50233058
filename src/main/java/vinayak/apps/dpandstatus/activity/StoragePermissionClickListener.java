/*
 * Dialog button listener on the single-status screen that closes the dialog and then asks the
 * system for write access to external storage.
 */
package vinayak.apps.dpandstatus.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class StoragePermissionClickListener implements DialogInterface.OnClickListener {
    final SingleStatusactivity statusActivity;

    StoragePermissionClickListener(SingleStatusactivity statusActivity) {
        this.statusActivity = statusActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        // Request code 100 comes back in the activity's onRequestPermissionsResult, which must
        // match it to handle the answer.
        ActivityCompat.requestPermissions(statusActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                100);
    }
}
