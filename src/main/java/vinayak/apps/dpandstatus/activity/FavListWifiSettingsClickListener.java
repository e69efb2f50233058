/*
 * Dialog button handler for the favourites list screen that sends the user to system Wi-Fi
 * settings, whichever button was pressed.
 */
package vinayak.apps.dpandstatus.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class FavListWifiSettingsClickListener implements DialogInterface.OnClickListener {
    /**
     * The screen whose startActivity launches the settings page.
     */
    final favListdpActivity activity;

    FavListWifiSettingsClickListener(favListdpActivity favListdpActivity) {
        this.activity = favListdpActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sends the user to the system Wi-Fi settings to get connected. The AlertDialog closes
        // itself after the click.
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
