/*
 * Rate button of a dialog in the downloads screen. It opens the app's store page, records that the
 * user rated, and closes the dialog.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateAppClickListener implements View.OnClickListener {
    final MyDownloadsActivity downloadsActivity;
    final Dialog dialog;

    RateAppClickListener(MyDownloadsActivity downloadsActivity, Dialog dialog) {
        this.downloadsActivity = downloadsActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The market: scheme needs a store app to handle it; without one,
        // ActivityNotFoundException falls back to the web page for the same package.
        try {
            downloadsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + downloadsActivity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            downloadsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + downloadsActivity.getPackageName())));
        }
        // isRated is saved whichever page opened, and commit writes it synchronously.
        downloadsActivity.editor.putBoolean("isRated", true);
        downloadsActivity.editor.commit();
        dialog.dismiss();
    }
}
