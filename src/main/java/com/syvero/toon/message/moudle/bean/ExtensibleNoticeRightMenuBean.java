/*
 * Serializable data holder with plain getters and setters for the three fields; nothing checks
 * them, so each stays null until set and readers must handle that.
 */
package com.syvero.toon.message.moudle.bean;

/**
 * An item of the notice right menu: title, icon (a drawable name or url) and the url it opens.
 */
public class ExtensibleNoticeRightMenuBean implements java.io.Serializable {
    private String title;
    private String icon;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
