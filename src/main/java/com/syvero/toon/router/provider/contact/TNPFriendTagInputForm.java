/*
 * Nothing here enforces which fields go together, and unused ones stay null. The relation list
 * holds instances of this same class, so an entry could carry a nested list of its own, and
 * nothing here limits that depth. Each accessor stores or returns its field unchanged, and the
 * list is kept by reference.
 */
package com.syvero.toon.router.provider.contact;

import java.io.Serializable;
import java.util.List;

/**
 * A label (friend group) request: a label's id and name, or one relation of a friend
 * (friendFeedId) of my card (feedId) to a label; a list of such relations.
 */
public class TNPFriendTagInputForm implements Serializable {

    /**
     * Integer, unlike the String tagId of TNPFriendTag, so moving an id between the two needs
     * Integer.valueOf or String.valueOf. For example, "12" parses to 12, and non-numeric text
     * makes Integer.valueOf throw NumberFormatException.
     */
    private Integer friendTagId;

    private String tagName;

    private String feedId;

    private String friendFeedId;

    private List<TNPFriendTagInputForm> friendTagRelationList;

    public Integer getFriendTagId() {
        return friendTagId;
    }

    public void setFriendTagId(Integer friendTagId) {
        this.friendTagId = friendTagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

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

    public List<TNPFriendTagInputForm> getFriendTagRelationList() {
        return friendTagRelationList;
    }

    public void setFriendTagRelationList(List<TNPFriendTagInputForm> friendTagRelationList) {
        this.friendTagRelationList = friendTagRelationList;
    }
}
