/*
 * On confirmation from ConfirmDialog, starts the fragment's DeleteFileTask for the owner's
 * position on the thread-pool executor.
 */
package vinayak.apps.dpandstatus.fragments;

import android.os.AsyncTask;

import vinayak.apps.dpandstatus.dialog.ConfirmDialog;

class ImageDownloadCallback implements ConfirmDialog.OnConfirmListener {
    final ItemOptionsListener owner;

    ImageDownloadCallback(ItemOptionsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.fragment.new DeleteFileTask(owner.position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
