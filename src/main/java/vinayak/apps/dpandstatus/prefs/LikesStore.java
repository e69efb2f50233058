/*
 * Stores liked items as one JSON string array in a private shared preferences file of its own,
 * apart from the favorites file. saveLikes serializes the list with Gson, and getLikes parses it
 * back into a new list.
 */
package vinayak.apps.dpandstatus.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LikesStore {
    public LikesStore() {
        super();
    }

    public ArrayList<String> getLikes(Context context) {
        SharedPreferences settings;
        List<String> likes;

        settings=context.getSharedPreferences("dpGSTATUS_LIKE",Context.MODE_PRIVATE);

        // Returns null, not an empty list, when nothing has been saved yet.
        if(settings.contains("dpGStatus_Likes")) {
            String jsonLikes=settings.getString("dpGStatus_Likes",null);
            Gson gson=new Gson();
            String [] likeItems=gson.fromJson(jsonLikes,String [].class);

            likes=Arrays.asList(likeItems);
            // Copied so the caller gets a resizable list, since Arrays.asList is fixed-size.
            likes=new ArrayList<String>(likes);
        }else{
            return null;
        }
        return (ArrayList<String>) likes;
    }

    public void saveLikes(Context context,List<String> likes) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings=context.getSharedPreferences("dpGSTATUS_LIKE",Context.MODE_PRIVATE);
        editor=settings.edit();

        Gson gson=new Gson();
        String jsonLikes=gson.toJson(likes);

        editor.putString("dpGStatus_Likes",jsonLikes);

        // commit writes synchronously before returning.
        editor.commit();
    }
}
