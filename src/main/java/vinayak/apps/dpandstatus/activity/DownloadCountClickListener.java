package vinayak.apps.dpandstatus.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import vinayak.apps.dpandstatus.adapter.AppController;

class DownloadCountClickListener implements View.OnClickListener {
    final singleDPactivity activity;

    DownloadCountClickListener(singleDPactivity singledpactivity) {
        this.activity = singledpactivity;
    }

    // currentItem is stored as "id]imageUrl]downloadCount"
    @Override
    public void onClick(View arg0) {
        this.activity.currentPage = this.activity.pager.getCurrentItem();
        // The download starts before the server count update and regardless of its result.
        this.activity.downloadImage(this.activity.currentItem.split("]")[1]);
        try {
            this.activity.needsRefresh = 1;
            // A reply of "1" raises the local count and "0" shows a toast; any other reply changes
            // nothing.
            this.activity.pendingText = this.activity.fetchText(AppController.getInstance().decodeFirstValue() + "dwupdate.php?statusid=" + this.activity.currentItem.split("]")[0]);
            if (this.activity.pendingText.equals("1")) {
                // e.g. "9]u]12" becomes "9]u]13". The index is currentPage, read above, so
                // statusItems must be in pager order.
                singleDPactivity.statusItems.set(this.activity.currentPage, this.activity.currentItem.split("]")[0] + "]" + this.activity.currentItem.split("]")[1] + "]" + String.valueOf(Integer.parseInt(this.activity.currentItem.split("]")[2]) + 1));
                this.activity.currentItem = singleDPactivity.statusItems.get(this.activity.currentPage);
                this.activity.downloadText.setText(this.activity.currentItem.split("]")[2] + " Download");
            } else if (this.activity.pendingText.equals("0")) {
                Toast.makeText(this.activity.getApplicationContext(), "Try again later", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // Only logged; the shown count is unchanged.
            Log.e("LIKE", e.getMessage());
        }
    }
}
