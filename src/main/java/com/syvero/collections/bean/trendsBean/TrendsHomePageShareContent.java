package com.syvero.collections.bean.trendsBean;

/**
 * Data of the trends and collections screens.
 */
public class TrendsHomePageShareContent {
    private String title;
    private String icon;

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
}
