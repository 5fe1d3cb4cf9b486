/*
 * Immutable holder for one app-list entry, read by the app grid.
 */
package renvabex.bollywood.itemsongs;

/**
 * One app of the app list: its name, store link and icon URL
 */

public class AppItem {

    private String name, link, image;

    /**
     * Only name, link and image are kept; id, packageName and live are accepted and dropped.
     */
    public AppItem(String id, String name, String packageName, String link, String image, String live) {
        this.name = name;
        this.link = link;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return image;
    }

    public String getLinkUrl() {
        return link;
    }
}
