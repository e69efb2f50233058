/*
 * RecyclerView adapter for a grid of categories; each cell shows a remote image loaded by Picasso
 * and a title, taken from parallel arrays indexed by adapter position. Each bound image view is
 * tagged with its entry from tags and gets a CategoryItemClickListener built from this adapter and
 * the position, so click handling reads the adapter's fields rather than the view.
 */
package vinayak.apps.dpandstatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import vinayak.apps.dpandstatus.R;

public class CategoryAdapter extends RecyclerView.Adapter {

    private final String[] imageUrls;
    private final String[] titles;
    final String[] tags;
    private Context context;

    /**
     * The arrays are parallel and getItemCount uses titles.length, so imageUrls and tags must be
     * at least as long as titles or binding throws ArrayIndexOutOfBoundsException.
     */
    public CategoryAdapter(Context c, String[] titles, String[] imageUrls, String[] tags) {
        this.context = c;
        this.imageUrls = imageUrls;
        this.tags = tags;
        this.titles = titles;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;

        public CategoryViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.grid_image);
            titleView = v.findViewById(R.id.grid_text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.grid_category, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        CategoryViewHolder mHolder = (CategoryViewHolder) holder;
        // The tag is set on each bind because holders are recycled, so a reused view always
        // carries the tag of the row it now shows.
        mHolder.imageView.setTag(tags[position]);
        RequestCreator thumbnail = Picasso.with(context).load(imageUrls[position]);
        // fit() waits for the view to be measured and resizes the image to its bounds.
        thumbnail.fit();
        // No success or error callback is registered, so nothing here reacts when the load
        // finishes.
        thumbnail.into(mHolder.imageView, null);
        mHolder.titleView.setText(titles[position]);

        // A new listener is created on each bind, which ties the click to the position of the
        // current row rather than to the holder's first row.
        mHolder.imageView.setOnClickListener(new CategoryItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }
}
