/*
 * Positive button of the favourite-status no-connection dialog. It opens the system Wi-Fi settings
 * on top of the activity without finishing the activity.
 */
package vinayak.apps.dpandstatus.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class FavWifiSettingsClickListener implements DialogInterface.OnClickListener {
    final favListStatusActivity favActivity;

    FavWifiSettingsClickListener(favListStatusActivity favActivity) {
        this.favActivity = favActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        favActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
