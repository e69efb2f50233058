/*
 * Resets the video screen when playback ends by writing straight into the activity's views and
 * flags. It undoes what playing set up, just as ViewVideoPreparedListener sets up the bar and
 * labels.
 */
package vinayak.apps.dpandstatus.activity;

import android.media.MediaPlayer;
import android.view.View;

class ViewVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final ViewVideoActivity videoActivity;

    ViewVideoCompletionListener(ViewVideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    /**
     * Returns to the pre-play state. Progress goes to zero, polling stops and the thumbnail
     * replaces the video, so the next play click seeks to 0.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        videoActivity.playButton.setVisibility(View.VISIBLE);
        videoActivity.seekBar.setProgress(0);
        videoActivity.startTimeView.setText("00:00");
        // Removing showControlsTask stops it from being posted again on the handler once the video
        // has ended.
        videoActivity.handler.removeCallbacks(videoActivity.showControlsTask);
        videoActivity.wasPlaying = false;
        videoActivity.thumbnailView.setVisibility(View.VISIBLE);
        videoActivity.videoView.setVisibility(View.GONE);
        // Set to true to match the play button and thumbnail shown just above.
        videoActivity.controlsVisible = true;
    }
}
