/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project calls; it never loads or shows an ad. */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Empty here; the library starts the ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
