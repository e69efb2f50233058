/*
 * Opens the system Wi-Fi settings screen from a dialog button in PopularFragment; the dialog and
 * button id are ignored, so any button wired to it does the same.
 */
package vinayak.apps.dpandstatus.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsListener implements DialogInterface.OnClickListener {
    final PopularFragment fragment;

    WifiSettingsListener(PopularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
