/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project calls; it never loads or shows an ad. */
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class pa {
    public static void b(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
