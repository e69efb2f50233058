package vinayak.apps.dpandstatus;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import vinayak.apps.dpandstatus.adapter.AppController;

/**
 * Opens the store listing for adPackage, the same package the dialog checked as not installed,
 * then dismisses the dialog.
 */
class OpenStoreClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;
    OpenStoreClickListener(MainActivity mainActivity, Dialog dialog) {
        activity=mainActivity;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + AppController.adPackage)));
        dialog.dismiss();
    }
}
