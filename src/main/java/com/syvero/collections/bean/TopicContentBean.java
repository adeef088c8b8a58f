/*
 * Holds the body of a collected group topic as fillContent parses it from a collection's stored
 * JSON: the topic's title and its list of media in their order.
 */
package com.syvero.collections.bean;

import com.syvero.collections.bean.trendsBean.MediaBean;

import java.util.List;

/**
 * A collected group topic: its title and its media in order.
 */
public class TopicContentBean {
    private List<MediaBean> mediaList;
    private String title;

    public List<MediaBean> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MediaBean> mediaList) {
        this.mediaList = mediaList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
