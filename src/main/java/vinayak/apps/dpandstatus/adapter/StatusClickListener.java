/*
 * Opens SingleStatusactivity for a tapped status, passing the bound position as the string
 * "sposition" and the adapter's category as "catname". It also shows an interstitial ad on every
 * fourth tap.
 */
package vinayak.apps.dpandstatus.adapter;

import android.content.Intent;
import android.view.View;

import vinayak.apps.dpandstatus.activity.SingleStatusactivity;

class StatusClickListener implements View.OnClickListener {
    final StatusAdapter adapter;
    final int position;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), SingleStatusactivity.class);
        intent.putExtra("sposition", String.valueOf(this.position));
        intent.putExtra("catname", this.adapter.category);
        view.getContext().startActivity(intent);
        // AppController.generalCount is shared by all these listeners. Taps 1 to 3 raise it to 3;
        // the fourth brings it to 4, which resets it to 0 and calls showInterstitialAd after the
        // activity start has been requested.
        AppController.generalCount++;
        if (AppController.generalCount == 4) {
            AppController.generalCount = 0;
            AppController.getInstance().showInterstitialAd();
        }
    }

    StatusClickListener(StatusAdapter statusAdapter, int i) {
        this.adapter = statusAdapter;
        this.position = i;
    }
}
