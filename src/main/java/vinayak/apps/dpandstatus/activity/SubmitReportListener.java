/*
 * Sends a report for the video at the activity's current position and tells the user the result.
 * It reaches SingleVideoActivity through the report listener and then the more-options listener.
 * It builds a URL from AppController's decodeFirstValue, the report script name and the video's
 * file path, and fetches it with fetchBody. The reply is stored in the activity's response field
 * before it is checked.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import vinayak.apps.dpandstatus.adapter.AppController;

class SubmitReportListener implements View.OnClickListener {
    final ReportDialogListener outer;
    final Dialog dialog;

    SubmitReportListener(ReportDialogListener outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // The request runs synchronously in the click handler, so the UI waits until it
            // returns.
            this.outer.moreOptions.activity.response = this.outer.moreOptions.activity.fetchBody(AppController.getInstance().decodeFirstValue() + "videolyrical_report.php?vid=" + this.outer.moreOptions.activity.videos.get(this.outer.moreOptions.activity.position).getFilePath());
            // Only "1" and "0" produce a message. Any other reply shows nothing and just closes
            // the dialog.
            if (this.outer.moreOptions.activity.response.equals("1")) {
                Toast.makeText(this.outer.moreOptions.activity, "Report Submitted Successfully.!!", Toast.LENGTH_LONG).show();
                this.dialog.dismiss();
            } else if (this.outer.moreOptions.activity.response.equals("0")) {
                Toast.makeText(this.outer.moreOptions.activity, "Try again later", Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            Toast.makeText(this.outer.moreOptions.activity, "Try again later", Toast.LENGTH_LONG).show();
        }

        // The dialog is closed after every outcome, including after an IOException.
        this.dialog.dismiss();
    }
}
