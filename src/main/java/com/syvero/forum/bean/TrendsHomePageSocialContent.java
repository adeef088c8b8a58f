/*
 * Holder for a trend's parsed content. Each of its three fields is set on its own, and none is
 * derived from another. So mediaContent need not be an element of list, the thumbnail need not
 * match either of them, and any field may be null.
 */
package com.syvero.forum.bean;

import com.syvero.forum.view.SocialTextView.MediaBean;

import java.util.List;

/**
 * A trend's content (Trends.rssContent as JSON): its media in order, the medium its row shows,
 * and the row's pictures.
 */
public class TrendsHomePageSocialContent {

    private List<MediaBean> list;

    private MediaBean mediaContent;

    private TrendsThumbnailBean thumbnail;

    public List<MediaBean> getList() {
        return list;
    }

    public void setList(List<MediaBean> list) {
        this.list = list;
    }

    public MediaBean getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(MediaBean mediaContent) {
        this.mediaContent = mediaContent;
    }

    public TrendsThumbnailBean getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(TrendsThumbnailBean thumbnail) {
        this.thumbnail = thumbnail;
    }
}
