/*
 * Serializable relation between two cards, with three integer codes: relationStatus, relationType
 * and status. The black list screen uses passiveFeedId as the blocked card and activeFeedId as the
 * card that blocked it. It sends both back unchanged when the block is lifted, and opens the
 * blocked card as seen from the active one.
 */
package com.syvero.toon.bean;

import java.io.Serializable;

public class TNPFeedRelation implements Serializable {

    private String activeFeedId;
    private String passiveFeedId;
    private int relationStatus;
    private int relationType;
    private int status;

    public String getActiveFeedId() {
        return activeFeedId;
    }

    public void setActiveFeedId(String activeFeedId) {
        this.activeFeedId = activeFeedId;
    }

    public String getPassiveFeedId() {
        return passiveFeedId;
    }

    public void setPassiveFeedId(String passiveFeedId) {
        this.passiveFeedId = passiveFeedId;
    }

    public int getRelationStatus() {
        return relationStatus;
    }

    public void setRelationStatus(int relationStatus) {
        this.relationStatus = relationStatus;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
