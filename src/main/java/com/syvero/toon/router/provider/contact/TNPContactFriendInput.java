/*
 * Names one friend relation by feedId, friendFeedId and friendUserId, plus a remarkName. All four
 * are Strings, stored and returned unchanged and null until set, so a request that uses only some
 * of them leaves the rest null.
 */
package com.syvero.toon.router.provider.contact;

import java.io.Serializable;

public class TNPContactFriendInput implements Serializable {

    private String feedId;
    private String friendFeedId;
    private String friendUserId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFriendFeedId() {
        return friendFeedId;
    }

    public void setFriendFeedId(String friendFeedId) {
        this.friendFeedId = friendFeedId;
    }

    public String getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    /**
     * The remark to give the friend (updateRemarkName).
     */
    private String remarkName;

    public String getRemarkName() {
        return remarkName;
    }

    /**
     * Stores the text as given, with no trimming or length check.
     */
    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
