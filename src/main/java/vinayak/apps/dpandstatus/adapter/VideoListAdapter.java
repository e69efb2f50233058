/*
 * Lists MediaItem videos in a RecyclerView that can also show a loading row. A null entry becomes
 * a LOADING row with a progress bar, and every other entry becomes an ITEM row. The orientation
 * string picks the row layout. Each bound row gets a Picasso thumbnail and two click listeners
 * built with this adapter and the row position.
 */
package vinayak.apps.dpandstatus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import vinayak.apps.dpandstatus.MainActivity;
import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.dialog.MediaItem;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<MediaItem> items;
    /**
     * Only the exact value "portrait" selects recycle_item_portrait; any other value uses
     * recycle_items. It must not be null, since equals is called on it.
     */
    String orientation;
    String mediaType;

    /**
     * View type constants. getItemViewType returns LOADING only for a null entry.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // isItemNull is true for the loading placeholder, which has nothing to bind.
        boolean isItemNull = (items.get(position) == null);
        if (!isItemNull) {

            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // Here the title view gets the getPosition() value with " Download" added, and the
            // downloads view gets the file name.
            videoHolder.title.setText(items.get(position).getPosition() + " Download");
            // Picasso takes MainActivity.instance as its context and loads whatever getMediaType()
            // returns, with no callback.
            Picasso.with(MainActivity.instance).load(items.get(position).getMediaType()).into(videoHolder.thumbnail, null);
            videoHolder.downloads.setText(items.get(position).getFileName());
            // The thumbnail and the play icon get different listeners, VideoClickListener and
            // SimpleVideoClickListener, each holding the position bound here.
            videoHolder.thumbnail.setOnClickListener(new VideoClickListener(VideoListAdapter.this, position));
            videoHolder.playButton.setOnClickListener(new SimpleVideoClickListener(VideoListAdapter.this, position));

        }
    }

    public VideoListAdapter(ArrayList<MediaItem> items, String orientation, String mediaType) {
        this.items = items;
        this.orientation = orientation;
        this.mediaType = mediaType;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (items.get(position) == null) ? LOADING : ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM) {
            View view;
            if (orientation.equals("portrait")) {
                view = inflater.inflate(R.layout.recycle_item_portrait, parent, false);
                viewHolder = new VideoViewHolder(view);
            } else {
                view = inflater.inflate(R.layout.recycle_items, parent, false);
                viewHolder = new VideoViewHolder(view);
            }
        } else {
            // Any view type other than ITEM, which here means LOADING, inflates item_loading.
            View loadingView = inflater.inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(loadingView);
        }
        return viewHolder;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView title, downloads;
        public ImageView thumbnail, playButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.titleTextView);
            downloads = itemView.findViewById(R.id.titleView);
            thumbnail = itemView.findViewById(R.id.thumbImageView);
            playButton = itemView.findViewById(R.id.playimg);
            playButton.setClickable(true);
            thumbnail.setClickable(true);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
