/*
 * Sends a list of card ids together with the asking user's id.
 */
package com.syvero.toon.message.chat.bean;

import java.util.List;

/**
 * Input of /user/obtainGroupChatsByFeedIds: the group chats of these cards.
 */
public class TNPObtainGroupByFeedIdsInput implements java.io.Serializable {
    /**
     * Stored by reference and not copied; duplicates or an empty list are kept as given.
     */
    private List<String> feedIdList;
    private String userId;

    public List<String> getFeedIdList() {
        return feedIdList;
    }

    public void setFeedIdList(List<String> feedIdList) {
        this.feedIdList = feedIdList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
