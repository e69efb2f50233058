/*
 * Click handler that asks SingleStatusactivity to save a screenshot, reports the boolean result in
 * a toast, then sets the activity's backPressedState to 1.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;
import android.widget.Toast;

class SaveImageClickListener implements View.OnClickListener {
    final SingleStatusactivity activity;

    SaveImageClickListener(SingleStatusactivity singleStatusactivity) {
        this.activity = singleStatusactivity;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(activity.getApplicationContext(), activity.saveScreenshot() ? "Saved in dpandstatus Folder" : "Try again later.", Toast.LENGTH_SHORT).show();
        activity.backPressedState = 1;
    }
}
