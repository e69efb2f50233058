package vinayak.apps.dpandstatus.adapter;

import com.google.android.gms.ads.AdListener;

/**
 * Calls loadInterstitialAd on the controller each time onAdClosed() is invoked.
 */
class AdReloadListener extends AdListener {

    final AppController appController;

    AdReloadListener(AppController appController) {

        this.appController = appController;
    }

    @Override
    public void onAdClosed() {
        appController.loadInterstitialAd();
    }
}
