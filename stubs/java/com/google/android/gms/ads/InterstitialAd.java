/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project calls; it never loads or shows an ad. */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad is ever shown, so the listener is never called. */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    /** No ad is ever loaded by the stand-in. */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing here; the library shows the loaded full-screen ad.
     */
    public void show() {
    }
}
