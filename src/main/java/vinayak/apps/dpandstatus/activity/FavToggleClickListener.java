/*
 * Toggles whether the status shown in SingleStatusactivity is a favourite, using the button's tag
 * as the current state: "border" means not saved and "fill" means saved. Adding appends
 * currentStatus to the list read from the activity's favouriteStore, and removing deletes it.
 * Either path writes the list back, shows a toast and swaps both the heart drawable and the tag,
 * so the next click does the opposite.
 */
package vinayak.apps.dpandstatus.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.prefs.FavoritesStore;

class FavToggleClickListener implements View.OnClickListener {
    final SingleStatusactivity activity;
    final Button button;

    FavToggleClickListener(SingleStatusactivity singleStatusactivity, Button button) {
        this.activity = singleStatusactivity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        String tag = button.getTag().toString();
        activity.backPressedState = 1;
        FavoritesStore store = activity.favouriteStore;
        String status = activity.currentStatus;
        // The comparison ignores case, and any tag other than "border" takes the removal path
        // below.
        if (tag.equalsIgnoreCase("border")) {
            ArrayList favourites = store.getFavorites(activity);
            if (favourites == null) {
                favourites = new ArrayList<>();
            }
            // A missing stored list starts a new one holding just this status.
            favourites.add(status);
            store.saveFavorites(activity, favourites);
            Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getResources().getString(R.string.add_favr), Toast.LENGTH_SHORT).show();
            button.setTag("fill");
            Drawable fdrawable = activity.getResources().getDrawable(R.drawable.heart_fill);
            button.setCompoundDrawablesWithIntrinsicBounds(null, fdrawable, null, null);
            return;
        }
        ArrayList favourites = store.getFavorites(activity);
        if (favourites != null) {
            // remove drops only the first equal entry. With no stored list nothing is written, but
            // the toast still shows and the button still switches to "border".
            favourites.remove(status);
            store.saveFavorites(activity, favourites);
        }
        Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getResources().getString(R.string.remove_favr), Toast.LENGTH_SHORT).show();
        button.setTag("border");
        Drawable fdrawable = activity.getResources().getDrawable(R.drawable.heart_bd);
        button.setCompoundDrawablesWithIntrinsicBounds(null, fdrawable, null, null);
    }
}
