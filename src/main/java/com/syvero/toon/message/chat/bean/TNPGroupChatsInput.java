/*
 * Carries a list of group chat ids plus the asking user and card.
 */
package com.syvero.toon.message.chat.bean;

import java.util.List;

/**
 * Input of /user/obtainGroupChatInfoByGroupChatIdList: the group ids.
 */
public class TNPGroupChatsInput implements java.io.Serializable {
    /**
     * Null until set; an empty list, duplicates and null entries are all kept as given, with no
     * check here.
     */
    private List<String> list;
    private String userId;
    private String feedId;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

}
