/*
 * Stores favorites as one JSON string array in private shared preferences. saveFavorites
 * serializes the list with Gson, and getFavorites parses it back as strings into a new list.
 */
package vinayak.apps.dpandstatus.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoritesStore {

    public FavoritesStore() {
        super();
    }

    public ArrayList<Object> getFavorites(Context context) {

        SharedPreferences settings;
        List<Object> favorites;

        settings=context.getSharedPreferences("dpGSTATUS_APP",Context.MODE_PRIVATE);

        // A missing key yields null rather than an empty list, so callers must check for null.
        if(settings.contains("dpGStatus_Favorite")) {
            String jsonFavorites=settings.getString("dpGStatus_Favorite",null);
            Gson gson=new Gson();
            String [] favoriteItems=gson.fromJson(jsonFavorites,String [].class);

            favorites=Arrays.asList(favoriteItems);
            // Copied into an ArrayList because Arrays.asList gives a fixed-size view that rejects
            // add and remove.
            favorites=new ArrayList<>(favorites);
        }else
            return null;

        return (ArrayList<Object>) favorites;
    }

    public void saveFavorites(Context context,List<Object> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings=context.getSharedPreferences("dpGSTATUS_APP",Context.MODE_PRIVATE);
        editor=settings.edit();

        Gson gson=new Gson();
        String jsonFavorites=gson.toJson(favorites);

        editor.putString("dpGStatus_Favorite",jsonFavorites);

        // commit writes synchronously before returning.
        editor.commit();
    }
}
