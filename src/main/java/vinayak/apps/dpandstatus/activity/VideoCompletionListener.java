/*
 * Media completion handler that hides the activity's progress bar when playback reaches the end;
 * nothing else is changed.
 */
package vinayak.apps.dpandstatus.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final SingleVideoActivity activity;

    VideoCompletionListener(SingleVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
            activity.progressBar.setVisibility(View.GONE);

    }
}
