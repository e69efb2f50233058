package vinayak.apps.dpandstatus.activity;

import android.view.View;

import vinayak.apps.dpandstatus.adapter.AppController;

class DownloadCountClickListener implements View.OnClickListener {
    final singleDPactivity activity;

    DownloadCountClickListener(singleDPactivity singledpactivity) {
        this.activity = singledpactivity;
    }

    // currentItem is stored as "id]imageUrl]downloadCount"
    @Override
    public void onClick(View view) {
        this.activity.currentPage = this.activity.pager.getCurrentItem();
        // The download starts before the server count update and regardless of its result.
        this.activity.downloadImage(this.activity.currentItem.split("]")[1]);
        this.activity.needsRefresh = 1;
        // The count is sent off the UI thread, for the page read above.
        this.activity.new DownloadCountTask(this.activity.currentPage, this.activity.currentItem).execute(AppController.getInstance().decodeFirstValue() + "dwupdate.php?statusid=" + this.activity.currentItem.split("]")[0]);
    }
}
