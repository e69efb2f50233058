/*
 * Dismisses a dialog by cancelling it when the button it is attached to is pressed.
 */
package vinayak.apps.dpandstatus.fragments;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();

  }

  CancelClickListener(LatestVideosFragment latestVideosFragment) {

  }
}
