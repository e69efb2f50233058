/*
 * On a confirmed swipe, opens the store listing for AppController.adPackage through the activity
 * and then dismisses the promotion dialog, the same as tapping the image.
 */
package vinayak.apps.dpandstatus;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import in.shadowfax.proswipebutton.ProSwipeButton;

import vinayak.apps.dpandstatus.adapter.AppController;

class SwipeConfirmListener implements ProSwipeButton.OnSwipeListener {
    final MainActivity activity;
    final Dialog dialog;
    SwipeConfirmListener(MainActivity mainActivity, Dialog dialog) {
        activity=mainActivity;
        this.dialog=dialog;
    }

    @Override
    public void onSwipeConfirm() {
        // adPackage is read when the swipe completes, not when the listener is created.
        activity.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + AppController.adPackage)));
        dialog.dismiss();
    }
}
