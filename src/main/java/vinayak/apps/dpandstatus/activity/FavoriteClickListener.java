/*
 * Adds the current picture entry to the favourites list kept by favoriteStore, or removes it. The
 * button's tag picks which: "border" means not yet a favourite. After saving, the button shows a
 * toast and flips its tag and heart drawable, so the next click does the opposite.
 */
package vinayak.apps.dpandstatus.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import vinayak.apps.dpandstatus.R;

class FavoriteClickListener implements View.OnClickListener {
    final singleDPactivity activity;

    FavoriteClickListener(singleDPactivity singledpactivity) {
        this.activity = singledpactivity;
    }

    @Override
    public void onClick(View view) {
        Drawable fav;
        String favValue = this.activity.favButton.getTag().toString();
        // This is set before branching, so both adding and removing mark the activity with
        // needsRefresh = 1.
        this.activity.needsRefresh = 1;
        if (favValue.equalsIgnoreCase("border")) {
            List<String> favorites = this.activity.favoriteStore.getFavorites(this.activity);
            // A missing stored list is treated as empty, so the first favourite creates the list.
            if (favorites == null) {
                favorites = new ArrayList<>();
            }
            // The whole entry string is stored, download count included, so the removal below
            // matches only an entry equal to it character for character.
            favorites.add(this.activity.currentItem);
            this.activity.favoriteStore.saveFavorites(this.activity, favorites);
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getApplicationContext().getResources().getString(R.string.add_favr), Toast.LENGTH_SHORT).show();
            this.activity.favButton.setTag("fill");
            fav = this.activity.getResources().getDrawable(R.drawable.heart_fill);
            this.activity.favButton.setCompoundDrawablesWithIntrinsicBounds(null, fav, null, null);
            return;
        }
        ArrayList<String> favorites = this.activity.favoriteStore.getFavorites(this.activity);
        // When nothing is stored, nothing is saved, but the toast still shows and the button still
        // flips to "border".
        if (favorites != null) {
            favorites.remove(this.activity.currentItem);
            this.activity.favoriteStore.saveFavorites(this.activity, favorites);
        }
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getApplicationContext().getResources().getString(R.string.remove_favr), Toast.LENGTH_SHORT).show();
        this.activity.favButton.setTag("border");
        fav = this.activity.getResources().getDrawable(R.drawable.heart_bd);
        this.activity.favButton.setCompoundDrawablesWithIntrinsicBounds(null, fav, null, null);
    }
}
