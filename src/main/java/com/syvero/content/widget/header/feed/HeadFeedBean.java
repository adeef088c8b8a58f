/*
 * Plain holder for one feed entry on these screens: an image URL, a feed id, a title and a
 * subtitle. Each is a String that starts null and is only set and read through its accessors.
 */
package com.syvero.content.widget.header.feed;

/**
 * Data of the trends and collections screens.
 */
public class HeadFeedBean {
    private String imageUrl;
    private String feedId;
    private String title;
    private String subTitle;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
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
}
