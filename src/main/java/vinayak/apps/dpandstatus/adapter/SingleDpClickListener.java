/*
 * Opens the single-picture activity for the tapped grid position, passing the position as a
 * string, the adapter's category name and fragment tag. Each tap also advances a shared static
 * counter that shows an interstitial ad on every third tap.
 */
package vinayak.apps.dpandstatus.adapter;

import android.content.Intent;
import android.view.View;

import vinayak.apps.dpandstatus.activity.singleDPactivity;

class SingleDpClickListener implements View.OnClickListener {

    final int position;
    final DpGridAdapter adapter;

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(v.getContext(), singleDPactivity.class);
        intent.putExtra("sposition", String.valueOf(position));
        intent.putExtra("catname", adapter.categoryName);
        intent.putExtra("frmfrag", adapter.fragmentTag);
        v.getContext().startActivity(intent);
        // The counter is static, so taps in every DpGridAdapter add up; it goes 1, 2, 3, and on
        // reaching 3 it resets to 0 and an ad is shown if one is loaded.
        AppController.singleDpClickCount++;
        if (AppController.singleDpClickCount == 3) {
            AppController.singleDpClickCount = 0;
            // The ad is requested after startActivity, so it appears over the newly opened screen.
            AppController.getInstance().showInterstitialAd();
        }
    }

    SingleDpClickListener(DpGridAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }
}
