package renvabex.bollywood.itemsongs;

/**
 * One app of the app list: its name, package, store link and icon URL
 */

public class AppItem {

    private String id, name, packageName, link, image, live;

    public AppItem(String id, String name, String packageName, String link, String image, String live) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.link = link;
        this.image = image;
        this.live = live;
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
