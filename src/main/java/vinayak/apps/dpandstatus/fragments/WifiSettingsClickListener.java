/*
 * Opens the system Wi-Fi settings screen from a dialog button, starting the settings intent
 * through the LatestVideosFragment passed in.
 */
package vinayak.apps.dpandstatus.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsClickListener implements DialogInterface.OnClickListener {
  final LatestVideosFragment fragment;

  WifiSettingsClickListener(LatestVideosFragment fragment) {
    this.fragment = fragment;
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    fragment.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
  }
}
