/*
 * Opens SingleVideoActivity for the tapped position with the same "sposition", "vtype" and "from"
 * extras as SimpleVideoClickListener. It also counts taps in a shared static counter and shows an
 * interstitial ad on every fourth tap.
 */
package vinayak.apps.dpandstatus.adapter;

import android.content.Intent;
import android.view.View;

import vinayak.apps.dpandstatus.activity.SingleVideoActivity;

class VideoClickListener implements View.OnClickListener {

    final int position;
    final VideoListAdapter adapter;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), SingleVideoActivity.class);
        intent.putExtra("sposition", String.valueOf(position));
        intent.putExtra("vtype", adapter.mediaType);

        // orientation must not be null; any value other than "home" or "portrait" sends "recomm".
        if (adapter.orientation.equals("home"))
            intent.putExtra("from", "home");
        else if (adapter.orientation.equals("portrait"))
            intent.putExtra("from", "portrait");
        else intent.putExtra("from", "recomm");

        v.getContext().startActivity(intent);
        // videoClickCount is separate from the picture counter; it goes 1 to 4, and on reaching 4
        // it resets to 0 and an ad is shown if one is loaded, after the video screen has been
        // started.
        AppController.videoClickCount++;
        if (AppController.videoClickCount == 4) {
            AppController.videoClickCount = 0;
            AppController.getInstance().showInterstitialAd();
        }
    }

    VideoClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
