/*
 * Dialog button listener for the hashtag screen whose click performs no action of its own.
 */
package vinayak.apps.dpandstatus.activity;

import android.content.DialogInterface;

class HashtagDialogClickListener implements DialogInterface.OnClickListener {
    HashtagDialogClickListener(HashtagActivity ctx) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
