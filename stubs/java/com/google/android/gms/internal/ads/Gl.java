/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project calls; it never loads or shows an ad. */
package com.google.android.gms.internal.ads;

public interface Gl {
    void a(Throwable error);
}
