/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project calls; it never loads or shows an ad. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** A native ad, with its image type b_3 as the first commit's mediation classes reference it. */
public abstract class b_2 {
    public abstract static class b_3 {
        public abstract Drawable getDrawable();
    }
}
