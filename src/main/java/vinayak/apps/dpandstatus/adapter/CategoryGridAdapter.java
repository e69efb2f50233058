/*
 * RecyclerView adapter for a grid of local categories; each cell shows a drawable resource and a
 * label taken from parallel arrays. The string category ids are parsed to ints when a row is bound
 * and handed, with the position, to CategoryClickListener, which reads labels and context from
 * this adapter to open the category list.
 */
package vinayak.apps.dpandstatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import vinayak.apps.dpandstatus.R;

public class CategoryGridAdapter extends RecyclerView.Adapter {

    private final int[] imageResIds;
    /**
     * Package-private because CategoryClickListener reads the label at its position; context is
     * shared the same way.
     */
    final String[] labels;
    Context context;
    private final String[] categoryIds;

    /**
     * getItemCount uses the titles array, so imgId and categoryIds must be at least as long as
     * titles.
     */
    public CategoryGridAdapter(Context context, String[] titles, int[] imgId, String[] categoryIds) {
        this.context = context;
        this.imageResIds = imgId;
        this.labels = titles;
        this.categoryIds = categoryIds;
    }

    public class CategoryGridViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView labelView;

        public CategoryGridViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.grid_image);
            labelView = v.findViewById(R.id.grid_text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.grid_category, parent, false);
        CategoryGridViewHolder holder = new CategoryGridViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        CategoryGridViewHolder mHolder = (CategoryGridViewHolder) holder;
        // Integer.valueOf throws NumberFormatException for a non-numeric id; "12" becomes 12 here
        // and is turned back into the string "12" by the listener.
        int categoryId = Integer.valueOf(categoryIds[position]);
        mHolder.imageView.setImageResource(imageResIds[position]);
        mHolder.labelView.setText(labels[position]);
        mHolder.imageView.setOnClickListener(new CategoryClickListener(this, categoryId, position));
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }
}
