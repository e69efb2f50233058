package vinayak.apps.dpandstatus;

import android.view.View;

import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Hides the loading spinner once the promotion image arrives.
 */
class ImageLoadListener implements b.b.a.h.c_2 {
    final SpinKitView spinKitView;
    ImageLoadListener(MainActivity mainActivity, SpinKitView spinKitView) {
        this.spinKitView=spinKitView;
    }

    @Override
    public boolean a(Object resource, Object model, b.b.a.h.b.a_2 target, boolean isFromMemoryCache, boolean isFirstResource) {
        b.b.a.d.d.b.b_2 drawable=(b.b.a.d.d.b.b_2)resource;
        String s=(String)model;
        // Only the success path hides the spinner, so after a failure it stays visible.
        spinKitView.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean a(Exception e, Object model, b.b.a.h.b.a_2 target, boolean isFirstResource) {
        String s=(String)model;
        return false;
    }
}
