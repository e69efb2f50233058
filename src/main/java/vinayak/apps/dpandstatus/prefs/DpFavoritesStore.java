/*
 * Keeps a list of favourite strings in private SharedPreferences as one JSON array that Gson reads
 * and writes whole. getFavorites and saveFavorites use the same preferences file and key, so a
 * save replaces the entire list. A later get returns that list as a new mutable ArrayList that the
 * caller can change without touching what is stored.
 */
package vinayak.apps.dpandstatus.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DpFavoritesStore {
    public DpFavoritesStore() {
        super();
    }

    public ArrayList<String> getFavorites(Context context) {

        SharedPreferences settings;
        List<String> favorites;

        // This file and key are separate from FavoritesStore's, so the two favorite lists never
        // overwrite each other.
        settings=context.getSharedPreferences("dpSTATUSdp_APP",Context.MODE_PRIVATE);

        // Returns null, not an empty list, when nothing was saved.
        if(settings.contains("dpStatusdp_Favorite")) {
            String jsonFavorites=settings.getString("dpStatusdp_Favorite",null);
            Gson gson=new Gson();
            // For a stored ["a","b"] this yields a two-element array in saved order; a stored
            // value that is not a JSON array of strings makes fromJson throw.
            String [] favoriteItems=gson.fromJson(jsonFavorites,String [].class);

            favorites=Arrays.asList(favoriteItems);
            // Copied because Arrays.asList is fixed-size.
            favorites=new ArrayList<String>(favorites);
        }else
            return null;

        return (ArrayList<String>) favorites;
    }

    public void saveFavorites(Context context,List<String> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings=context.getSharedPreferences("dpSTATUSdp_APP",Context.MODE_PRIVATE);
        editor=settings.edit();

        Gson gson=new Gson();
        // An empty list is saved as [], so getFavorites then returns an empty list rather than
        // null.
        String jsonFavorites=gson.toJson(favorites);

        editor.putString("dpStatusdp_Favorite",jsonFavorites);

        // Synchronous write; later reads see this list.
        editor.commit();
    }
}
