package com.syvero.collections.bean;

/**
 * Data of the trends and collections screens.
 */
public class TopicContentBean {
    private String mediaList;
    private String title;

    public String getMediaList() {
        return mediaList;
    }

    public void setMediaList(String mediaList) {
        this.mediaList = mediaList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
