package com.plugin.apps.andhrapradeshtemples.classes;

/**
 * One website or app of the ALL, OTHER APPS and FAVOURITES tabs.
 */
public class AllList {
    private String title;
    private String url;

    public AllList(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The text of the item's row.
     */
    @Override
    public String toString() {
        return title;
    }
}
