/*
 * A plain holder of five strings, each with a getter and a setter, with no checks or defaults.
 */
package com.caldafen.lemauricien.models;

/**
 * One article row: title, link, pubDate, thumbnail URL (img) and publication name (cats).
 */
public class HilitesModel {

    /**
     * All five fields start as null. MainActivityTest binds a new HilitesModel() with nothing set,
     * so the adapter must accept every field being null.
     */
    private String title, link, pubDate, img, cats;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCats() {
        return cats;
    }

    public void setCats(String cats) {
        this.cats = cats;
    }
}
