/*
 * Opens a cancelable report sheet for the current video. Before that it clears the activity's
 * pendingAction. Two of the listeners receive the dialog so they can close it: llmain dismisses
 * the sheet and btnsend submits the report. The other two listeners receive only this object.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.Dialog;
import android.view.View;

import vinayak.apps.dpandstatus.R;

class ReportDialogListener implements View.OnClickListener {
    final MoreOptionsListener moreOptions;

    ReportDialogListener(MoreOptionsListener moreOptions) {
        this.moreOptions = moreOptions;
    }

    @Override
    public void onClick(View view) {
        SingleVideoActivity activity = this.moreOptions.activity;
        activity.pendingAction = "";
        Dialog dialog = new Dialog(this.moreOptions.activity, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.video_report);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.quickshaer).setOnClickListener(new NoOpClickListener(this));
        dialog.findViewById(R.id.llmain).setOnClickListener(new DialogDismissClickListener(this, dialog));
        dialog.findViewById(R.id.txttell).setOnClickListener(new NoOpViewClickListener(this));
        dialog.findViewById(R.id.btnsend).setOnClickListener(new SubmitReportListener(this, dialog));
        dialog.show();
    }
}
