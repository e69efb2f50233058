/*
 * Copies the video position into the seek bar and the elapsed-time label. While the video plays
 * and keeps moving, it reposts the activity's showControlsTask 500 ms later.
 */
package vinayak.apps.dpandstatus.activity;

import android.net.ParseException;

class ProgressUpdateRunnable implements Runnable {
    final ViewVideoActivity videoActivity;

    ProgressUpdateRunnable(ViewVideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void run() {
        if (videoActivity.videoView.isPlaying()) {
            int currentPosition = this.videoActivity.videoView.getCurrentPosition();
            videoActivity.seekBar.setProgress(currentPosition);
            // formatDuration may throw ParseException; the trace is printed and the label keeps
            // its previous text.
            try {
                this.videoActivity.startTimeView.setText(""+ViewVideoActivity.formatDuration(currentPosition));
            }catch (ParseException e) {
                e.printStackTrace();
            }
            // A position equal to lastPosition is taken as the end of playback: the bar and label
            // reset to zero and no repost follows.
            if (currentPosition != videoActivity.lastPosition) {
                // keep polling until playback reaches the end
                videoActivity.handler.postDelayed(videoActivity.showControlsTask, 500);
                return;
            } else {
                videoActivity.seekBar.setProgress(0);
                videoActivity.startTimeView.setText("00:00");
            }}
        else {
            // When the video is not playing, the bar and label show lastPosition instead of a live
            // position.
            videoActivity.seekBar.setProgress(videoActivity.lastPosition);
            try{
                videoActivity.startTimeView.setText(""+ViewVideoActivity.formatDuration(videoActivity.lastPosition));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Every path that does not repost reaches this line, so any pending showControlsTask is
        // cleared and polling ends.
        videoActivity.handler.removeCallbacks(videoActivity.showControlsTask);
    }
}
