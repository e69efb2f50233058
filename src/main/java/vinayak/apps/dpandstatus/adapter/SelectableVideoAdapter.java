/*
 * Shows NamedFlag items as square Glide thumbnails in a grid, each with a toggle over it, and
 * tracks selection through each item's enabled flag. Taps and long presses on a cell go out
 * through SelectClickListener and SelectLongClickListener to listeners the owner registers; the
 * toggle gets a VideoToggleClickListener. Selection state is spread over the items' flags,
 * selectedCount, allSelected and checkVisibility. selectItem, clearSelection and toggleSelectAll
 * update these together and then redraw with notifyDataSetChanged. getSelectedItems collects the
 * flagged items, for example to pass to removeItems.
 */
package vinayak.apps.dpandstatus.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bumptech.glide.DrawableTypeRequest;

import java.util.ArrayList;
import java.util.List;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.dialog.NamedFlag;

public class SelectableVideoAdapter extends RecyclerView.Adapter {
    /**
     * A View visibility constant applied to every cell's toggle on bind. It starts as GONE, and
     * only selectItem sets another value.
     */
    int checkVisibility;
    Context context;
    FrameLayout.LayoutParams layoutParams;
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;
    int itemCount;
    List<NamedFlag> items;
    int screenHeight;
    int screenWidth;
    /**
     * Number of items counted as enabled. It is compared with itemCount to decide allSelected.
     */
    int selectedCount;
    boolean allSelected;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectableViewHolder vh = (SelectableViewHolder) holder;
        NamedFlag model = items.get(position);
        DrawableTypeRequest request = Glide.with(this.context).load(model.label);
        // Disk and memory caching are both turned off, so each bind loads the thumbnail again
        // instead of reusing a cached bitmap.
        request.diskCacheStrategy(DiskCacheStrategy.NONE);
        request.skipMemoryCache(true);
        request.dontAnimate();
        // The image is decoded to a square the width of a cell, for example 345 by 345 on a screen
        // 720 pixels wide.
        request.override(this.layoutParams.width, this.layoutParams.width);
        request.into(vh.thumbnail);
        vh.checkBox.setVisibility(this.checkVisibility);
        vh.checkBox.setChecked(model.enabled);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.raw_video_item_main, parent, false);
        return new SelectableViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int i);
    }

    public class SelectableViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ToggleButton checkBox;

        public SelectableViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivImage);
            // One shared layoutParams instance is applied to the image, the toggle and the cell,
            // so all three get the same square size, margins and centring.
            thumbnail.setLayoutParams(layoutParams);
            checkBox = itemView.findViewById(R.id.checkBox1);
            checkBox.setLayoutParams(layoutParams);
            checkBox.setOnClickListener(new VideoToggleClickListener(this, SelectableVideoAdapter.this));
            itemView.setLayoutParams(layoutParams);
            itemView.setOnClickListener(new SelectClickListener(this, SelectableVideoAdapter.this));
            itemView.setOnLongClickListener(new SelectLongClickListener(this, SelectableVideoAdapter.this));
        }
    }

    public SelectableVideoAdapter(Context context, List<NamedFlag> items) {
        this.screenWidth = AppController.screenWidth;
        this.screenHeight = AppController.screenHeight;
        this.checkVisibility = View.GONE;
        this.items = items;
        this.context = context;

        // If AppController reports a width or height below 1, the adapter falls back to 720 by
        // 1280.
        if (this.screenWidth < 1) {
            this.screenWidth = 720;
        }
        if (this.screenHeight < 1) {
            this.screenHeight = 1280;
        }
        // Two cells fit across the screen. With a width of 720, each side is 720 / 2 - 15 = 345
        // pixels, plus 2-pixel margins.
        this.layoutParams = new FrameLayout.LayoutParams((this.screenWidth / 2) - 15, (this.screenWidth / 2) - 15);
        this.layoutParams.setMargins(2, 2, 2, 2);
        this.layoutParams.gravity = Gravity.CENTER;
    }

    public ArrayList<NamedFlag> getSelectedItems() {
        ArrayList<NamedFlag> selected = new ArrayList<NamedFlag>();
        for (NamedFlag model : items) {
            if (model.enabled) {
                selected.add(model);
            }
        }
        return selected;
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed index onward, so the cells after it show their new
        // positions.
        notifyItemRangeChanged(position, items.size());
    }

    public void selectItem(int position, int visibility) {
        checkVisibility = visibility;
        // A position of -1 only changes toggle visibility, which shows the toggles without
        // selecting anything.
        if (position != -1) {
            // selectedCount grows only when the item was not already enabled, so selecting the
            // same item twice counts once.
            if (!items.get(position).enabled) {
                selectedCount = selectedCount + 1;
            }
            items.get(position).enabled = true;
            // allSelected becomes true once the count reaches the size last cached by
            // getItemCount.
            allSelected = selectedCount == itemCount;
        }
        notifyDataSetChanged();
    }

    public void removeItems(ArrayList<NamedFlag> itemsToRemove) {
        items.removeAll(itemsToRemove);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void clearSelection() {
        for (NamedFlag flag : items) {
            flag.enabled = false;
        }
        allSelected = false;
        checkVisibility = View.GONE;
        selectedCount = 0;
        notifyDataSetChanged();
    }

    public void toggleSelectAll() {
        // Flips allSelected and gives that state to every item. With only some items selected,
        // allSelected is false, so a call selects them all.
        allSelected = !allSelected;
        for (NamedFlag flg : items) {
            flg.enabled = allSelected;
        }
        // selectedCount then matches either the cached item count or zero.
        selectedCount = (allSelected) ? itemCount : 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The size is cached in itemCount for VideoToggleClickListener and toggleSelectAll.
        itemCount = items.size();
        return itemCount;
    }
}
