/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project calls; it never loads or shows an ad. */
package com.google.android.gms.ads;

/** A video controller handle, as the first commit's mediation classes reference it. */
public final class j {
}
