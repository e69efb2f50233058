/*
 * Click handler whose onClick has no effect; the constructor ignores its argument.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;

class NoOpViewClickListener implements android.view.View.OnClickListener {
    NoOpViewClickListener(ReportDialogListener owner) {
    }

    @Override
    public void onClick(View v) {
    }
}
