/*
 * Glide request listener that hides the row's progress bar once a remote image load finishes,
 * whether it succeeds or fails. Both callbacks return false, so Glide still applies its own
 * handling to the target: it sets the image on success or the error drawable on failure.
 */
package vinayak.apps.dpandstatus.adapter;

import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener {

    /**
     * The holder whose progress bar this listener hides; the adapter argument passed to the
     * constructor is not kept.
     */
    final ImageGridAdapter.ImageViewHolder holder;

    @Override
    public boolean onException(Exception glideException, Object model, Target target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache,
                                   boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    ImageLoadListener(ImageGridAdapter adapter, ImageGridAdapter.ImageViewHolder holder) {

        this.holder = holder;
    }

}
