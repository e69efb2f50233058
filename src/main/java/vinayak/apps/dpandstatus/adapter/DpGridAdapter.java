/*
 * RecyclerView adapter for a three-column grid of pictures in which a null entry stands for a
 * loading row that shows a progress layout. Non-null entries hold a key and a URL separated by
 * "]"; the part after the first "]" is loaded by Glide into a square cell. Each image gets a
 * SingleDpClickListener that reads categoryName and fragmentTag from this adapter to open the
 * single-picture screen.
 */
package vinayak.apps.dpandstatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.DrawableTypeRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;

import vinayak.apps.dpandstatus.R;

public class DpGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    String categoryName, fragmentTag;
    /**
     * Computed once in the constructor from the display width, so the cell size does not follow
     * later rotation or resizing.
     */
    int columnWidth;

    ArrayList<String> items;

    @Override
    public int getItemViewType(int position) {
        // View type 1 marks a null, loading entry and 0 a picture; onCreateViewHolder picks the
        // layout and holder class from these two values.
        return items.get(position) == null ? 1 : 0;
    }

    public DpGridAdapter(Context context, ArrayList<String> items, String fragmentTag, String categoryName) {

        this.context = context;
        this.items = items;
        this.fragmentTag = fragmentTag;
        this.categoryName = categoryName;

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(metrics);
        // Integer division; a 1080-pixel-wide display gives 360-pixel cells and a 1000-pixel one
        // gives 333.
        columnWidth = metrics.widthPixels / 3;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
            return new DpViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Loading rows bind nothing; their LoadingViewHolder needs no data.
        boolean isItemLoading = items.get(position) == null;

        if (!isItemLoading) {
            DpViewHolder mHolder = (DpViewHolder) holder;
            // For an entry "12]pic.jpg", split("]")[1] is "pic.jpg"; an entry without "]" throws
            // ArrayIndexOutOfBoundsException.
            DrawableTypeRequest<String> multiTransform = Glide.with(context).load(items.get(position).split("]")[1]);
            // ALL caches both the source image and the resized result on disk, so scrolling back
            // reloads from the cache.
            multiTransform.diskCacheStrategy(DiskCacheStrategy.ALL);
            multiTransform.crossFade();
            multiTransform.into(mHolder.imageView);
            mHolder.imageView.setOnClickListener(new SingleDpClickListener(this, position));
        }
    }

    // View holder for loading row, contains only a progress bar
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
            ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    // View holder for item row
    public class DpViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public DpViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.grid_image);
            SpinKitView spinKitView = v.findViewById(R.id.spin_kit);
            // Every cell is made a square of columnWidth, which gives three equal columns across
            // the screen width.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(columnWidth, columnWidth));
            imageView.setClickable(true);
        }
    }
}
