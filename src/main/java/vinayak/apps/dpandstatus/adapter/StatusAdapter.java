/*
 * Lists status strings and native ads together in one RecyclerView. getItemViewType returns 1 for
 * a UnifiedNativeAd and 0 for anything else; onCreateViewHolder inflates ad_unified or
 * item_status_list to match, and onBindViewHolder fills that holder. Text rows are split on "]"
 * into a hidden value and a visible title, which is drawn in a typeface loaded from assets.
 * Tapping the title opens the status through StatusClickListener, using this adapter's category.
 */
package vinayak.apps.dpandstatus.adapter;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

import vinayak.apps.dpandstatus.R;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Object> items;
    Typeface typeface;
    String category;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // isItemNull is true when the item is not a native ad, so the first branch handles the
        // status strings.
        boolean isItemNull = !(items.get(position) instanceof UnifiedNativeAd);
        if (isItemNull) {

            StatusViewHolder statusHolder = (StatusViewHolder) holder;

            statusHolder.titleText.setTypeface(typeface);
            // Each status string needs at least one "]". For "7]Good morning", the hidden view
            // gets "7" and the title gets "Good morning"; text after a second "]" is not shown.
            statusHolder.hiddenValue.setText(((String)items.get(position)).split("]")[0]);
            statusHolder.titleText.setText(((String)items.get(position)).split("]")[1]);
            // The listener keeps the position bound here, which is the index in the mixed list and
            // so also counts any ads before it.
            statusHolder.titleText.setOnClickListener(new StatusClickListener(StatusAdapter.this, position));

        } else {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
            UnifiedNativeAdView adView = ((AdViewHolder) holder).getAdView();
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            com.google.android.gms.ads.formats.b_2.b_3 icon = nativeAd.getIcon();
            // Each optional asset (icon, star rating, advertiser) is hidden when absent and set
            // visible again when present. A recycled ad view may still hold the previous ad's
            // visibility.
            if (icon == null) {
                // View.INVISIBLE keeps the asset's space in the layout.
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
            // The ad is handed to the view only after all its asset views have been filled.
            adView.setNativeAd(nativeAd);
        }
    }

    public StatusAdapter(Context context, List<Object> items, String category) {
        this.items = items;
        this.category = category;
        // The font file is read from assets once per adapter and shared by every status row.
        typeface = Typeface.createFromAsset(context.getAssets(), "shruti.ttf");
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (items.get(position) instanceof UnifiedNativeAd) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_status_list, parent, false);
            viewHolder = new StatusViewHolder(view);
        } else if (viewType == 1) {
            View adLayout = inflater.inflate(R.layout.ad_unified, parent, false);
            viewHolder = new AdViewHolder(adLayout);
        } else {
            // Any view type other than 0 or 1 gets no holder; getItemViewType only returns those
            // two values.
            viewHolder = null;
        }
        return viewHolder;
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText,hiddenValue;

        public StatusViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.textView);
            hiddenValue = itemView.findViewById(R.id.hidden_value);
        }
    }
    public class AdViewHolder extends RecyclerView.ViewHolder {
        private UnifiedNativeAdView adView;

        AdViewHolder(View view) {
            super(view);
            // The asset views are registered with the UnifiedNativeAdView once here, so
            // onBindViewHolder only reads them back through its getters and fills them.
            adView = view.findViewById(R.id.ad_view);

            // Set the media view.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setAdvertiserView((View) adView.findViewById(R.id.ad_advertiser));

        }

        public UnifiedNativeAdView getAdView() {
            return adView;
        }
    }
}
