/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project calls; it never loads or shows an ad. */
package com.google.android.gms.internal.ads;

import android.content.Context;

public class jI {
    public jI(Fi first, Al second, Context context) {
    }
}
