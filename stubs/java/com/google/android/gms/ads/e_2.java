/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project calls; it never loads or shows an ad. */
package com.google.android.gms.ads;

import android.content.Context;

/** An ad size, as the first commit's mediation classes reference it: height a(), width b(). */
public final class e_2 {
    public int a(Context context) {
        return 0;
    }

    public int b(Context context) {
        return 0;
    }
}
