/*
 * Dialog button handler that opens the system Wi-Fi settings screen from the kept activity; it
 * neither dismisses the dialog nor checks the network again.
 */
package vinayak.apps.dpandstatus.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsClickListener implements android.content.DialogInterface.OnClickListener {
    final statuslistActivity activity;

    WifiSettingsClickListener(statuslistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            activity.
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

    }
}
