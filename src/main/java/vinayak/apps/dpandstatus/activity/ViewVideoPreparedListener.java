/*
 * Fills the video screen's seek bar and time labels once the video view reports it is prepared,
 * using the duration read from videoView.
 */
package vinayak.apps.dpandstatus.activity;

import android.media.MediaPlayer;
import android.net.ParseException;

class ViewVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final ViewVideoActivity videoActivity;

    ViewVideoPreparedListener(ViewVideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    /**
     * Once prepared, the duration in milliseconds is known. It becomes both the seek bar maximum
     * and lastPosition, which marks the end of playback.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        videoActivity.lastPosition = videoActivity.videoView.getDuration();
        videoActivity.seekBar.setMax(videoActivity.lastPosition);
        // The start label resets for every prepared video.
        videoActivity.startTimeView.setText("00:00");
        try{
            // formatDuration turns the millisecond count into the end label. A ParseException from
            // it is only logged, and the label keeps its old text.
            videoActivity.endTimeView.setText(""+ViewVideoActivity.formatDuration(videoActivity.lastPosition));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
