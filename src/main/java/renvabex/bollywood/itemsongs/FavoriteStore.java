/*
 * Persists two things in one private SharedPreferences file: single string keys for the video open
 * in the details screen, and the favourites list stored as one JSON array string under a single
 * key. The list methods take a Context and reopen the preferences on each call. The current-video
 * setters and getters use the preferences opened by the Context constructor, so they need that
 * constructor. Adding or removing reads the whole array, changes the list and writes it all back.
 */
package renvabex.bollywood.itemsongs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Keeps the video that is open in the details screen and the favourite videos, in insertion
 * order, in the app's shared preferences, so both outlast the screen and the app.
 */

public class FavoriteStore {

    private static final String PREFS_NAME = "itemsongs";
    private static final String FAVORITES = "favorites";
    private SharedPreferences prefs;

    public FavoriteStore() {
    }

    public FavoriteStore(Context context) {
        prefs = preferences(context);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * getter called next already sees the value.
     */
    public void setId(String id) {
        prefs.edit().putString("id", id).apply();
    }

    public void setThumbnail(String thumbnail) {
        prefs.edit().putString("thumbnail", thumbnail).apply();
    }

    public void setTitle(String title) {
        prefs.edit().putString("title", title).apply();
    }

    public void setDescription(String description) {
        prefs.edit().putString("description", description).apply();
    }

    public void setVideoId(String videoId) {
        prefs.edit().putString("videoId", videoId).apply();
    }

    public String getId() {
        // Each getter returns an empty string when its key has never been set.
        return prefs.getString("id", "");
    }

    public String getThumbnail() {
        return prefs.getString("thumbnail", "");
    }

    public String getVideoId() {
        return prefs.getString("videoId", "");
    }

    /**
     * A new list on every call, in the order the videos were added.
     */
    public ArrayList<VideoItem> getFavorites(Context context) {
        ArrayList<VideoItem> favorites = new ArrayList<>();
        // The catch sits outside the loop, so an entry missing a key ends the read: with three
        // stored entries where the second has no title, only the first is returned.
        try {
            // With nothing stored, the default empty array gives an empty list.
            JSONArray array = new JSONArray(preferences(context).getString(FAVORITES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject video = array.getJSONObject(i);
                favorites.add(new VideoItem(video.getString("id"), video.getString("title"),
                        video.getString("description"), video.getString("thumbnail"), video.getString("videoId")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return favorites;
    }

    public void addFavorite(Context context, VideoItem video) {
        // There is no duplicate check, so adding the same video twice stores it twice.
        ArrayList<VideoItem> favorites = getFavorites(context);
        favorites.add(video);
        saveFavorites(context, favorites);
    }

    /**
     * index is a position in the list that getFavorites returns.
     */
    public void removeFavorite(Context context, int index) {
        ArrayList<VideoItem> favorites = getFavorites(context);
        // Example: with favourites A, B, C, index 1 leaves A, C. An index outside the list throws
        // IndexOutOfBoundsException before anything is written.
        favorites.remove(index);
        saveFavorites(context, favorites);
    }

    private void saveFavorites(Context context, ArrayList<VideoItem> favorites) {
        JSONArray array = new JSONArray();
        try {
            for (VideoItem video : favorites) {
                // Each entry gets the same five keys that getFavorites reads back.
                array.put(new JSONObject().put("id", video.getId()).put("title", video.getTitle())
                        .put("description", video.getDescription()).put("thumbnail", video.getThumbnail())
                        .put("videoId", video.getVideoId()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        preferences(context).edit().putString(FAVORITES, array.toString()).apply();
    }
}
