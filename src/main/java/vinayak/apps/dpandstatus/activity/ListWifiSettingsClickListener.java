/*
 * Dialog button handler for the list screen that opens system Wi-Fi settings; the button id passed
 * in is not read.
 */
package vinayak.apps.dpandstatus.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class ListWifiSettingsClickListener implements DialogInterface.OnClickListener {
    /**
     * Needed only to launch the settings activity.
     */
    final ListActivity listActivity;

    ListWifiSettingsClickListener(ListActivity listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Opens the system Wi-Fi settings screen on top of the list screen, which stays open
        // underneath.
        listActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
