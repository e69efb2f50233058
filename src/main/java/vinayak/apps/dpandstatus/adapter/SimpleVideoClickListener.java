/*
 * Opens SingleVideoActivity for the tapped position, passing the position as the string
 * "sposition" and the adapter's mediaType as "vtype". The "from" extra is "home" or "portrait"
 * when orientation equals that value, and "recomm" for anything else. This listener does not
 * advance the interstitial counter.
 */
package vinayak.apps.dpandstatus.adapter;

import android.content.Intent;
import android.view.View;

import vinayak.apps.dpandstatus.activity.SingleVideoActivity;

class SimpleVideoClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;
    final int position;

    SimpleVideoClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), SingleVideoActivity.class);
        intent.putExtra("sposition", String.valueOf(position));
        intent.putExtra("vtype", adapter.mediaType);

        // orientation must not be null or equals throws; a value such as "landscape" sends
        // "recomm".
        if (adapter.orientation.equals("home"))
            intent.putExtra("from", "home");
        else if (adapter.orientation.equals("portrait"))
            intent.putExtra("from", "portrait");
        else intent.putExtra("from", "recomm");

        v.getContext().startActivity(intent);
    }
}
