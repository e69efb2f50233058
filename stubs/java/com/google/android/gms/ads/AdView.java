/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project calls; it never loads or shows an ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty banner slot: loadAd requests nothing, so the slot stays empty. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Empty here, as are resume and destroy; the library pauses, resumes and frees the banner.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
