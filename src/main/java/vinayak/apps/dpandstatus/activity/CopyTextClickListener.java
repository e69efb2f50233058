/*
 * Copies the caption of the status shown in SingleStatusactivity to the system clipboard and
 * confirms it with a toast. The caption is the second "]"-separated field of currentStatus, and
 * each click also sets the activity's backPressedState to 1.
 */
package vinayak.apps.dpandstatus.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

class CopyTextClickListener implements View.OnClickListener {
    final SingleStatusactivity activity;

    CopyTextClickListener(SingleStatusactivity singleStatusactivity) {
        this.activity = singleStatusactivity;
    }

    @Override
    public void onClick(View v) {
        // Index 1 needs at least one "]" in currentStatus; with none, split returns one element
        // and this line throws.
        activity.statusCaption = activity.currentStatus.split("]")[1];
        activity.backPressedState = 1;
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", activity.statusCaption);
        if (clip.toString() != "") {
            clipboardManager.setPrimaryClip(clip);
            Toast.makeText(activity.getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();
        }
    }
}
