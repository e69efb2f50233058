/*
 * Once the user confirms, deletes the videos chosen in multi-selection mode by starting the
 * fragment's multiple-delete task on the thread-pool executor, so it can run alongside other
 * AsyncTasks.
 */
package vinayak.apps.dpandstatus.fragments;

import android.os.AsyncTask;

import java.util.ArrayList;

import vinayak.apps.dpandstatus.dialog.ConfirmDialog;

class ConfirmDeleteAllCallback implements ConfirmDialog.OnConfirmListener {
    final SavedVideosFragment fragment;
    final ArrayList selectedVideos;

    ConfirmDeleteAllCallback(SavedVideosFragment fragment, ArrayList arrayList) {
        this.fragment = fragment;
        this.selectedVideos = arrayList;
    }

    @Override
    public void onConfirm() {
        fragment.new DeleteMultipleVideosTask(selectedVideos).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
