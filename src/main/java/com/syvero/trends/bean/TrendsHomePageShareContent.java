/*
 * Holds an icon string and a title string, both null until set, with no checks or formatting.
 */
package com.syvero.trends.bean;

/**
 * Data of the trends and collections screens.
 */
public class TrendsHomePageShareContent {
    private String icon;
    private String title;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
