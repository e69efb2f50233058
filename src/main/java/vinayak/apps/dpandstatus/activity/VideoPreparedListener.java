/*
 * Once the video is prepared, hides the progress bar, starts playback and, if the device is
 * online, fetches recommended videos of the same type.
 */
package vinayak.apps.dpandstatus.activity;

import android.media.MediaPlayer;
import android.view.View;

import vinayak.apps.dpandstatus.adapter.AppController;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final SingleVideoActivity activity;

    VideoPreparedListener(SingleVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

            activity.progressBar.setVisibility(View.GONE);
            activity.videoView.start();

            if (activity.isNetworkConnected()) {
                // The URL is the decoded base plus recommvideolyrical.php?vtype= and the video
                // type, so type 2 gives ...?vtype=2.
                activity.new RecommendedVideosTask().execute(new String[]{AppController.getInstance().decodeFirstValue() + "recommvideolyrical.php?vtype=" + activity.videoType});
            }

    }
}
