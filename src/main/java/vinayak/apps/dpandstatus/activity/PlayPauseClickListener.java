/*
 * Toggles playback in the video viewer; wasPlaying holds the state from before the click and is
 * flipped at the end.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final ViewVideoActivity videoActivity;

    PlayPauseClickListener(ViewVideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void onClick(View v) {
        // On first play the thumbnail gives way to the video view, and controlsVisible is cleared
        // so this swap happens only once.
        if (videoActivity.controlsVisible) {
            videoActivity.thumbnailView.setVisibility(View.GONE);
            videoActivity.videoView.setVisibility(View.VISIBLE);
            videoActivity.controlsVisible = false;
        }
        if (!videoActivity.wasPlaying) {
            // Playback resumes from the seek bar's position, so a drag made while paused takes
            // effect. showControlsTask is posted 500 ms later and is removed again on pause.
            videoActivity.videoView.seekTo(videoActivity.seekBar.getProgress());
            videoActivity.videoView.start();
            videoActivity.handler.postDelayed(videoActivity.showControlsTask, 500);
            videoActivity.playButton.setVisibility(View.GONE);
        } else {
            videoActivity.videoView.pause();
            videoActivity.handler.removeCallbacks(videoActivity.showControlsTask);
            videoActivity.playButton.setVisibility(View.VISIBLE);
        }
        videoActivity.wasPlaying = !videoActivity.wasPlaying;
    }
}
