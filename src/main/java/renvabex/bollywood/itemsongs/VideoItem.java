/*
 * Immutable value for one video, built from API data or from stored favourites.
 */
package renvabex.bollywood.itemsongs;

/**
 * One video of the web API: its id, title, description, thumbnail URL and YouTube video id
 */

public class VideoItem {

    private String id, title, description, thumbnail, videoId;

    /**
     * Argument order is id, title, description, thumbnail, videoId. FavoriteStore relies on it
     * when rebuilding stored favourites, so swapping two strings would silently swap those fields.
     */
    public VideoItem(String id, String title, String description, String thumbnail, String videoId) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.thumbnail = thumbnail;
        this.videoId = videoId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoId() {
        return videoId;
    }
}
