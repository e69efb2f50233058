package vinayak.apps.dpandstatus.activity;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import android.view.View;

import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Hides the loading spinner when a result arrives or the load fails. Both callbacks return false.
 */
class ResourceSpinnerListener implements RequestListener {
    final SpinKitView spinner;

    @Override
    public boolean onException(Exception e, Object o, Target target, boolean isFirstResource) {
        String model = (String) o;
        spinner.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object result, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The result must be of this type, or the cast throws before the spinner is hidden.
        GifDrawable resource = (GifDrawable) result;
        String reason = (String) model;
        spinner.setVisibility(View.GONE);
        return false;
    }

    ResourceSpinnerListener(singleDPactivity.SinglePagerAdapter singlePagerAdapter, SpinKitView spinner) {
        this.spinner = spinner;
    }
}
