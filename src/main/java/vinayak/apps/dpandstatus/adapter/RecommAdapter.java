/*
 * Shows a list of MediaItem entries as inflated recycler_recomm rows, each with a title, a
 * download-count line and a Picasso-loaded thumbnail. Binding attaches two listeners to each row:
 * RecommClickListener on the thumbnail and RecommThumbClickListener on the play icon. Both read
 * this adapter's package-visible context and mediaType fields to open SingleVideoActivity for the
 * bound position.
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

import java.util.ArrayList;

import vinayak.apps.dpandstatus.MainActivity;
import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.dialog.MediaItem;

public class RecommAdapter extends RecyclerView.Adapter {


    private ArrayList<MediaItem> items;
    String mediaType;
    Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommViewHolder recommHolder = (RecommViewHolder) holder;

        // The count text is the item's getPosition() value followed by " Download", so a value of
        // 12 reads "12 Download".
        recommHolder.downloads.setText(items.get(position).getPosition() + " Download");
        // Picasso gets MainActivity.instance rather than the context field, and it loads whatever
        // getMediaType() returns into the thumbnail with no callback.
        Picasso.with(MainActivity.instance).load(items.get(position).getMediaType()).into(recommHolder.thumbnail, null);
        recommHolder.title.setText(items.get(position).getFileName());
        // New listeners are made on every bind, so a recycled row always carries the position it
        // was last bound to.
        recommHolder.thumbnail.setOnClickListener(new RecommClickListener(RecommAdapter.this, position));
        recommHolder.playButton.setOnClickListener(new RecommThumbClickListener(RecommAdapter.this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.recycler_recomm, parent, false);
        return new RecommViewHolder(view);
    }

    /**
     * context and mediaType are package-visible because the two click listeners read them when a
     * row is tapped.
     */
    public RecommAdapter(ArrayList<MediaItem> items, Context context, String mediaType) {
        this.items = items;
        this.context = context;
        this.mediaType = mediaType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RecommViewHolder extends RecyclerView.ViewHolder {
        public TextView title, downloads;
        public ImageView thumbnail, playButton;

        public RecommViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txttitle);
            downloads = itemView.findViewById(R.id.txtdw);
            thumbnail = itemView.findViewById(R.id.thumbImageView);
            playButton = itemView.findViewById(R.id.playimg);
            playButton.setClickable(true);
            thumbnail.setClickable(true);
        }
    }
}
