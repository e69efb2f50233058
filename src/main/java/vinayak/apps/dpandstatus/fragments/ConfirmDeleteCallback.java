/*
 * Once the user confirms, deletes one video on the thread-pool executor, taking its index from the
 * fragment's selectedPosition, which onItemLongClick sets before the action dialog opens.
 */
package vinayak.apps.dpandstatus.fragments;

import android.os.AsyncTask;

import vinayak.apps.dpandstatus.dialog.ConfirmDialog;

class ConfirmDeleteCallback implements ConfirmDialog.OnConfirmListener {
    final ActionDialogClickListener listener;

    ConfirmDeleteCallback(ActionDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        listener.fragment.new DeleteSingleVideoTask(listener.fragment.selectedPosition).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
