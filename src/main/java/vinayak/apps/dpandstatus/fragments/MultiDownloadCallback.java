/*
 * On confirmation from ConfirmDialog, starts the fragment's DeleteFilesTask over the given files
 * list on the thread-pool executor. The list is stored as passed, not copied, so its contents at
 * confirm time are what the task gets.
 */
package vinayak.apps.dpandstatus.fragments;

import android.os.AsyncTask;

import java.util.ArrayList;

import vinayak.apps.dpandstatus.dialog.ConfirmDialog;

class MultiDownloadCallback implements ConfirmDialog.OnConfirmListener {
    final SavedPicturesFragment fragment;
    final ArrayList files;

    MultiDownloadCallback(SavedPicturesFragment fragment, ArrayList files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public void onConfirm() {
        fragment.new DeleteFilesTask(files).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
