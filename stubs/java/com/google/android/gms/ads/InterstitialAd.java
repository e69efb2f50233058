/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project calls; it never loads or shows an ad. */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
    }

    /** No ad is ever loaded by the stand-in. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
