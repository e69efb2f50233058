/*
 * Click handler whose onClick does nothing; the constructor's argument is not kept.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;

class NoOpClickListener implements android.view.View.OnClickListener {
    NoOpClickListener(ReportDialogListener owner) {
    }

    @Override
    public void onClick(View v) {
    }
}
