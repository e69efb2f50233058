/*
 * Opens a cancelable bottom-sheet dialog of video options for a SingleVideoActivity. Each option
 * row gets its own listener built from this object, so those listeners reach the activity through
 * the activity field here. The sheet is rebuilt on every click.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.Dialog;
import android.view.View;

import vinayak.apps.dpandstatus.R;

class MoreOptionsListener implements View.OnClickListener {
    final SingleVideoActivity activity;

    MoreOptionsListener(SingleVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = new Dialog(this.activity, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.video_moreoption);
        dialog.setCancelable(true);
        // The llmain row receives the dialog as well as this object, so its listener can close
        // this sheet. The share, save, report and WhatsApp rows get only this object.
        dialog.findViewById(R.id.llmain).setOnClickListener(new DialogClearDismissListener(this, dialog));
        dialog.findViewById(R.id.llshare).setOnClickListener(new ShareClickListener(this));
        dialog.findViewById(R.id.lldw).setOnClickListener(new ClearShareClickListener(this));
        dialog.findViewById(R.id.llreport).setOnClickListener(new ReportDialogListener(this));
        dialog.findViewById(R.id.btnwhsp).setOnClickListener(new WhatsappVideoShareListener(this));
        dialog.show();
    }
}
