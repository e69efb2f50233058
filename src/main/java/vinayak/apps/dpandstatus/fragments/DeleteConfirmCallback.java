/*
 * Once the confirm dialog reports a confirmation, the stored NamedFlag list goes to the fragment's
 * inner CopyFilesTask, which runs on the shared thread pool executor rather than the default
 * serial one.
 */
package vinayak.apps.dpandstatus.fragments;

import android.os.AsyncTask;

import java.util.ArrayList;

import vinayak.apps.dpandstatus.dialog.ConfirmDialog;
import vinayak.apps.dpandstatus.dialog.NamedFlag;

class DeleteConfirmCallback implements ConfirmDialog.OnConfirmListener {
    final ArrayList<NamedFlag> files;
    final StatusPicturesFragment fragment;

    DeleteConfirmCallback(StatusPicturesFragment fragmentToDeleteTheFiles, ArrayList<NamedFlag> filesToBeDeleted) {
        fragment = fragmentToDeleteTheFiles;
        files = filesToBeDeleted;
    }

    @Override
    public void onConfirm() {
        fragment.new CopyFilesTask(files).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
