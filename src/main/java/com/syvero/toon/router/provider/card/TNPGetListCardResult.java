/*
 * Carries one entry of a card list: feed, avatar and background ids and lbsStatus as Strings, and
 * joinMethod and status as Integer. Each accessor passes its field straight through, so an unset
 * value reads as null.
 */
package com.syvero.toon.router.provider.card;

import java.io.Serializable;

public class TNPGetListCardResult implements Serializable {

    private String feedId;
    private String avatarId;
    private String backgroundId;
    private String lbsStatus;
    /**
     * Integer rather than int, so an absent joinMethod or status stays null, and unboxing that
     * null into an int throws NullPointerException.
     */
    private Integer joinMethod;
    private Integer status;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(String backgroundId) {
        this.backgroundId = backgroundId;
    }

    public String getLbsStatus() {
        return lbsStatus;
    }

    public void setLbsStatus(String lbsStatus) {
        this.lbsStatus = lbsStatus;
    }

    public Integer getJoinMethod() {
        return joinMethod;
    }

    public void setJoinMethod(Integer joinMethod) {
        this.joinMethod = joinMethod;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
