/*
 * View click listener that dismisses the given dialog in the downloads screen.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.Dialog;
import android.view.View;

class MyDownloadsDismissListener implements View.OnClickListener {
    final Dialog dialog;

    MyDownloadsDismissListener(MyDownloadsActivity downloadsActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
