package com.syvero.content.bean;

import java.util.List;

/**
 * A request of the content service.
 */
public class LikeCommentNumInput {
    private String feedId;
    private List<String> rssIdList;
    private int commentFlag;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public List<String> getRssIdList() {
        return rssIdList;
    }

    public void setRssIdList(List<String> rssIdList) {
        this.rssIdList = rssIdList;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }
}
