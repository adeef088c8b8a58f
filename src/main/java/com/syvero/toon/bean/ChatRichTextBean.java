/*
 * Serializable holder of one rich text message's fields, copied in and out through plain getters
 * and setters that check nothing. Every string starts as null and contentType as 0 until a setter
 * runs, so readers must handle unset fields.
 */
package com.syvero.toon.bean;

/**
 * A rich text message (content type 16/17): title, subtitle, icon, background colour, name and url.
 */
public class ChatRichTextBean implements java.io.Serializable {
    /**
     * Kept as a bare int, and nothing here limits it to the two types named in the class comment.
     */
    private int contentType;
    private String title;
    private String subTitle;
    private String iconUrl;
    private String bgColor;
    private String name;
    private String url;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
