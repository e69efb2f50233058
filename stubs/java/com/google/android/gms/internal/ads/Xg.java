/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project calls; it never loads or shows an ad. */
package com.google.android.gms.internal.ads;

/** Marks classes kept by the ads service. */
public @interface Xg {
}
