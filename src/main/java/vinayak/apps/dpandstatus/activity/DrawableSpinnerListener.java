package vinayak.apps.dpandstatus.activity;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestListener;

import android.view.View;

import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Spinner listener for drawable results. Its constructor ignores the adapter argument.
 */
class DrawableSpinnerListener implements RequestListener {
    final SpinKitView spinner;

    // Load failed: hide the spinner too.
    @Override
    public boolean onException(Exception e, Object o, Target target, boolean isFirstResource) {
        String model = (String) o;
        spinner.setVisibility(View.GONE);
        return false;
    }

    // Resource ready: hide the spinner.
    @Override
    public boolean onResourceReady(Object result, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The result must be this drawable type, or the cast throws ClassCastException and the
        // spinner stays visible.
        GlideDrawable resource = (GlideDrawable) result;
        String reason = (String) model;
        spinner.setVisibility(View.GONE);
        return false;
    }

    DrawableSpinnerListener(singleDPactivity.SinglePagerAdapter singlePagerAdapter, SpinKitView spinner) {
        this.spinner = spinner;
    }
}
