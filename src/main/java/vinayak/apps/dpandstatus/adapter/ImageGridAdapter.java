/*
 * RecyclerView adapter for a multi-select grid of NamedFlag items. Each item's label is a local
 * file path or a remote URL depending on the flag given to the constructor, and its enabled field
 * is its selection state. Selection is counted in selectedCount against totalCount, and both this
 * class and ToggleClickListener update these and allSelected. Taps and long presses go through
 * ItemClickListener and ItemLongClickListener to callbacks set by the host, and one
 * checkVisibility value decides for every row whether the checkboxes show.
 */
package vinayak.apps.dpandstatus.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.bumptech.glide.DrawableTypeRequest;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.dialog.NamedFlag;

public class ImageGridAdapter extends RecyclerView.Adapter {

    /**
     * Both callbacks must be set before the user can tap, because the click listeners call them
     * without a null check.
     */
    public interface ItemClickCallback {
        void onItemClick(int p);
    }

    public interface ItemLongClickCallback {
        void onItemLongClick(int p);
    }

    ItemClickCallback itemClickCallback;
    ItemLongClickCallback itemLongClickCallback;

    /**
     * The image, checkbox and row view all share the adapter's single layoutParams, so every cell
     * is the same square.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        ToggleButton checkBox;
        ProgressBar progressBar;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivAlbumThumb);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(layoutParams);
            checkBox = itemView.findViewById(R.id.checkBox1);
            progressBar = itemView.findViewById(R.id.pbLoading);
            checkBox.setLayoutParams(layoutParams);
            // One listener is created per holder; it reads the position from the checkbox tag at
            // click time, since the holder is reused for other rows.
            checkBox.setOnClickListener(new ToggleClickListener(this, ImageGridAdapter.this));
            itemView.setLayoutParams(layoutParams);
        }
    }

    List<NamedFlag> items;
    Context context;
    boolean showLocalFiles;
    /**
     * Stays GONE until selectAndShowCheckboxes sets it, and clearSelection hides the checkboxes
     * again.
     */
    int checkVisibility = View.GONE;
    /**
     * Colors for the ColorDrawable placeholder; a random one is picked on each remote bind.
     */
    int[] placeholderColors = new int[]{-11266746, -7907259, -7921354, -7925197, -13495754, -9140842,
            -8895214, -13474408, -12496285, -15259591, -11443580, -15580538};
    Random random;
    FrameLayout.LayoutParams layoutParams;
    int totalCount, selectedCount;
    /**
     * Copied from AppController when the adapter is created, so later changes to those fields are
     * not seen.
     */
    int screenWidth = AppController.screenWidth, screenHeight = AppController.screenHeight;
    boolean allSelected;

    public ImageGridAdapter(Context context, List<NamedFlag> items, boolean useLocalData) {
        this.items = items;
        this.context = context;

        // A dimension of 0 means it was never set and is replaced by 720 or 1280.
        screenWidth = screenWidth < 1 ? 720 : screenWidth;
        screenHeight = screenHeight < 1 ? 1280 : screenHeight;

        // Three cells per row with 5 pixels taken off each; a width of 1080 gives 355-pixel
        // squares.
        layoutParams = new FrameLayout.LayoutParams(screenWidth / 3 - 5, screenWidth / 3 - 5);
        layoutParams.gravity = Gravity.CENTER;
        showLocalFiles = useLocalData;
        random = new Random();
    }

    @Override
    public int getItemCount() {
        // totalCount is refreshed only here, as a side effect of RecyclerView asking for the
        // count; the allSelected checks compare against this value.
        totalCount = items.size();
        return totalCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_item_images, parent, false);
        RecyclerView.ViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        NamedFlag namedFlag = items.get(position);

        // Local files load from a File with no placeholder or progress bar; remote URLs show the
        // progress bar until ImageLoadListener hides it.
        if (showLocalFiles) {
            DrawableTypeRequest<File> multiTransform = Glide.with(context).load(new File(namedFlag.label));
            // Decodes at the cell size, which keeps the memory used by each image down to what the
            // cell needs.
            multiTransform.override(layoutParams.width, layoutParams.width);
            multiTransform.dontAnimate();
            multiTransform.into(imageViewHolder.imageView);
        } else {
            imageViewHolder.progressBar.setVisibility(View.VISIBLE);
            DrawableTypeRequest<String> multiTransform = Glide.with(context).load(namedFlag.label);
            multiTransform.override(layoutParams.width, layoutParams.width);
            multiTransform.placeholder(new ColorDrawable(placeholderColors[random.nextInt(placeholderColors.length)]));
            multiTransform.listener(new ImageLoadListener(this, imageViewHolder));
            multiTransform.into(imageViewHolder.imageView);
        }
        // The tag is how ToggleClickListener finds the item behind a recycled checkbox.
        imageViewHolder.checkBox.setTag(position);
        imageViewHolder.checkBox.setVisibility(checkVisibility);
        // The checked state is set again on every bind from the item's flag, so a recycled row
        // does not show the previous row's selection.
        imageViewHolder.checkBox.setChecked(namedFlag.enabled);
        imageViewHolder.imageView.setOnClickListener(new ItemClickListener(this, position));
        imageViewHolder.imageView.setOnLongClickListener(new ItemLongClickListener(this, position));
    }

    /**
     * Returns the labels of the enabled items in list order, or an empty list when none is
     * selected.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> selectedItems = new ArrayList<>();
        for (NamedFlag item : items) {
            if (item.enabled) selectedItems.add(item.label);
        }
        return selectedItems;
    }

    /**
     * Rebinding from the removed position onward gives later rows listeners and tags that match
     * their shifted positions.
     */
    public void removeItem(int position) {
        items.remove(position);// remove the item from list
        notifyItemRemoved(position); // notify the adapter about the removed item
        notifyItemRangeChanged(position, items.size());
    }

    /**
     * With selectedCount 2 and totalCount 5, selecting an unselected row 3 makes selectedCount 3
     * and allSelected false; a row that is already selected is not counted twice.
     */
    public void selectAndShowCheckboxes(int position, int visibility) {
        checkVisibility = visibility;
        // A position of -1 shows the checkboxes without selecting anything. A selection is counted
        // as ToggleClickListener counts it.
        if (position != -1) {
            if (!items.get(position).enabled) selectedCount++;
            items.get(position).enabled = true;
            allSelected = selectedCount == totalCount;
        }
        notifyDataSetChanged();
    }

    /**
     * Removes each list entry equal to one in the argument, as NamedFlag's equals decides, then
     * redraws every row.
     */
    public void removeItems(ArrayList<NamedFlag> Items) {
        items.removeAll(Items);
        notifyDataSetChanged();
    }

    public void setItemClickCallback(final ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setItemLongClickCallback(final ItemLongClickCallback itemLongClickCallback) {
        this.itemLongClickCallback = itemLongClickCallback;
    }

    public ArrayList<NamedFlag> getSelectedItems() {
        ArrayList<NamedFlag> selectedItems = new ArrayList<>();
        for (NamedFlag item : items) {
            if (item.enabled) selectedItems.add(item);
        }
        return selectedItems;
    }

    /**
     * Clears every flag, resets the counters and hides the checkboxes in one redraw.
     */
    public void clearSelection() {
        for (NamedFlag item : items) {
            item.enabled = false;
        }
        allSelected = false;
        checkVisibility = View.GONE;
        selectedCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Flips allSelected and applies it to every item; with 5 items and allSelected false, all
     * become enabled and selectedCount becomes 5.
     */
    public void toggleSelectAll() {
        allSelected = !allSelected;
        for (NamedFlag item : items) {
            item.enabled = allSelected;
        }
        selectedCount = allSelected ? totalCount : 0;
        notifyDataSetChanged();
    }
}
