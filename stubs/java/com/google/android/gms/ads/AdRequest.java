/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project calls; it never loads or shows an ad. */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            // The request carries no targeting or extras, unlike the library's builder.
            return new AdRequest();
        }
    }
}
