/*
 * Holds one liker for ThumbsPanel: the card id reported when the name is tapped, and the name
 * shown.
 */
package com.syvero.content.widget.appendix;

/**
 * 点赞区里的一个点赞人
 */
public class ThumbsBean {

    private String feedId;

    private String userName;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
