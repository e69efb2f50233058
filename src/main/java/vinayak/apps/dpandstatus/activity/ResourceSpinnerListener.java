/*
 * Keeps only the spinner passed to the constructor and drops the pager adapter argument, so each
 * instance serves exactly one spinner.
 */
package vinayak.apps.dpandstatus.activity;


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
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        spinner.setVisibility(View.GONE);
        // False leaves Glide's normal failure handling in place, so any error drawable is still
        // set on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object result, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        spinner.setVisibility(View.GONE);
        // False lets Glide deliver the resource to its target as usual.
        return false;
    }

    ResourceSpinnerListener(singleDPactivity.SinglePagerAdapter singlePagerAdapter, SpinKitView spinner) {
        this.spinner = spinner;
    }
}
