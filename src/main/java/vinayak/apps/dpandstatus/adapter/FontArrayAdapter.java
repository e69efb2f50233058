/*
 * ArrayAdapter that renders each entry as two text views by splitting it on "]": the part before
 * goes into the hidden_value view and the part after goes into the textView view, which is drawn
 * with the shruti.ttf font from assets. The font is loaded once in the constructor and reused for
 * every row.
 */
package vinayak.apps.dpandstatus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import vinayak.apps.dpandstatus.R;

public class FontArrayAdapter extends ArrayAdapter {

    Typeface typeface;
    private Context context;
    private List<String> items;
    private int resourceId;
    /**
     * Holds the last non-null entry that was bound; it is overwritten on every getView call.
     */
    String currentText;

    public FontArrayAdapter(Context context, int layoutResourceId, List<String> items) {
        super(context, layoutResourceId, items);
        this.context = context;
        this.resourceId = layoutResourceId;
        this.items = items;
        typeface = Typeface.createFromAsset(context.getAssets(), "shruti.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused, and only a new one is inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root means the layout's root layout parameters are not taken
            // from the parent.
            convertView = inflater.inflate(resourceId, null);
        }

        TextView hiddenText = convertView.findViewById(R.id.textView);
        TextView originalText = convertView.findViewById(R.id.hidden_value);

        // For a null entry the row is returned unchanged, so a recycled view keeps the text of the
        // row it showed before.
        if (items.get(position) != null) {
            currentText = items.get(position);
            hiddenText.setTypeface(typeface);
            // For "k]abc" the hidden_value view gets "k" and textView gets "abc"; an entry without
            // "]" throws on the second split.
            originalText.setText(currentText.split("]")[0]);
            hiddenText.setText(currentText.split("]")[1]);
        }

        return convertView;
    }

}
