/*
 * Holds one feed article, filled through its setters. Rows show the title and pubdate as given,
 * with no date parsing, and `WebNews` opens the link under the title.
 */
package com.plugin.apps.andhrapradeshtemples.classes;

/**
 * One article of the feed.
 */
public class RSSItem {
    private int _id;
    private String title;
    private String description;
    private String _imgurl;
    private String pubdate;
    private String link;

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void set_imgurl(String _imgurl) {
        this._imgurl = _imgurl;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    /**
     * The address `WebNews` loads for this article.
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
