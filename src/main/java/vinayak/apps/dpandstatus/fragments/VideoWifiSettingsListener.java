/*
 * Dialog button listener that starts the Wi-Fi settings activity through the owning fragment, so
 * the fragment must still be attached to an activity when the button is pressed.
 */
package vinayak.apps.dpandstatus.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system Wi-Fi settings screen. The dialog is not dismissed here.
 */
class VideoWifiSettingsListener implements DialogInterface.OnClickListener {
    final VideoFragment owner;

    VideoWifiSettingsListener(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
