/*
 * Handles a MediaPlayer error in the video viewer. It shows a toast, then a custom dialog whose
 * two buttons get OpenVideoListener and CancelVideoDialogListener, each built with this listener
 * and the dialog.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import vinayak.apps.dpandstatus.R;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final ViewVideoActivity videoActivity;

    VideoErrorListener(ViewVideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Toast.makeText(videoActivity.getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
        LayoutInflater inflater = videoActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.not_support_dialog, null);
        TextView dialog_text = view.findViewById(R.id.tv_dialogText);
        Dialog dialog = new Dialog(videoActivity);
        dialog.setContentView(view);
        view.findViewById(R.id.rlIntent).setOnClickListener(new OpenVideoListener(this, dialog));
        view.findViewById(R.id.rlCancel).setOnClickListener(new CancelVideoDialogListener(this,dialog));
        dialog.show();
        // Returning true marks the error as handled, so the player does not go on to call its
        // completion listener.
        return true;
    }
}
