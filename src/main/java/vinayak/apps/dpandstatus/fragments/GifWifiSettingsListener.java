/*
 * The settings screen is started through the fragment, so the fragment must be attached to an
 * activity when the button is clicked.
 */
package vinayak.apps.dpandstatus.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Dialog button for GifListFragment that opens the system Wi-Fi settings. Which button was pressed
 * is ignored.
 */
class GifWifiSettingsListener implements DialogInterface.OnClickListener {
    final GifListFragment owner;

    GifWifiSettingsListener( GifListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
