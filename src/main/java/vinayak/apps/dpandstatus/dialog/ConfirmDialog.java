/*
 * Builds and shows a themed confirmation dialog from a layout. One view runs the caller's callback
 * and then dismisses the dialog, and another view only dismisses it.
 */
package vinayak.apps.dpandstatus.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import vinayak.apps.dpandstatus.R;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ConfirmDialog {
    public interface OnConfirmListener {
        void onConfirm();
    }

    public static void show(final Activity activity, final OnConfirmListener confirmListener) {
        final Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflated without a parent; setContentView below attaches it to the dialog.
        View view = layoutInflater.inflate(R.layout.confirm_delete, null);
        TextView tvConfirm = view.findViewById(R.id.textView1);
        TextView tvDialogMessage = view.findViewById(R.id.tv_dialogText);
        dialog.setContentView(view);
        // The listener holds this dialog so it can dismiss it after the callback returns.
        view.findViewById(R.id.rlDelete)
                .setOnClickListener(new ConfirmClickListener(confirmListener, dialog));
        view.findViewById(R.id.rlCancel).setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }
}
