/*
 * Confirm button of the image delete dialog, which starts deleting the picture the viewer
 * currently shows and then closes the dialog.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
    final ViewImageActivity activity;
    final Dialog dialog;

    DeleteConfirmListener(ViewImageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // executeOnExecutor runs onPreExecute synchronously, so the progress dialog is already up
        // before this dialog is dismissed, and the thread pool keeps the delete from waiting
        // behind other AsyncTasks on the default serial executor.
        activity.new DeleteImageTask(activity.mediaList.get(activity.currentPosition).label).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
        dialog.dismiss();
    }
}
