/*
 * Handles the no-connection dialog's positive button by opening the system Wi-Fi settings screen,
 * launched through the owning fragment.
 */
package vinayak.apps.dpandstatus.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class CategoryWifiListener implements DialogInterface.OnClickListener {
    final CategoriesFragment owner;

    CategoryWifiListener( CategoriesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
