/*
 * Carries one card's feed data as plain String properties: each getter returns its field and each
 * setter stores the argument as given, with no checks, copying or defaults, so a property never
 * set reads as null. No serialVersionUID is declared, so the JVM derives one from the class shape,
 * and changing its fields or methods stops objects serialized earlier from being read back.
 */
package com.syvero.toon.router.provider.card;

import java.io.Serializable;

public class TNPCardFeed implements Serializable {

    private String feedId;
    private String userId;
    private String version;
    private String title;
    private String subtitle;
    private String avatarId;
    /**
     * useStatus, lbsStatus, sex and type are all text here, while TNPGetListSceneCardResult holds
     * sex and lbsStatus as Integer, so moving values between the two needs Integer.valueOf or
     * String.valueOf.
     */
    private String useStatus;
    private String lbsStatus;
    private String sex;
    private String type;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    public String getLbsStatus() {
        return lbsStatus;
    }

    public void setLbsStatus(String lbsStatus) {
        this.lbsStatus = lbsStatus;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
