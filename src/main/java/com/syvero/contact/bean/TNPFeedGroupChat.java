/*
 * A Serializable bean for a group chat, so it can travel in an Intent. It declares no
 * serialVersionUID, so changing its fields changes the derived id and breaks copies that were
 * serialized earlier.
 */
package com.syvero.contact.bean;

import java.io.Serializable;

/**
 * A group chat the message module created: its id and the card that created it.
 */
public class TNPFeedGroupChat implements Serializable {

    private String groupId;
    private String groupName;
    private String creatorFeedId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCreatorFeedId() {
        return creatorFeedId;
    }

    public void setCreatorFeedId(String creatorFeedId) {
        this.creatorFeedId = creatorFeedId;
    }
}
