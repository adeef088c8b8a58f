/*
 * A plain serializable request body. Every field is a String except createStatus, an int that
 * reads 0 when it is never set. Nothing is checked or derived here, so the values are sent exactly
 * as the caller sets them.
 */
package com.syvero.toon.business.basicmodule.card.bean.net;

import java.io.Serializable;

/**
 * Request of /user/createCard: a personal card with title, subtitle, avatar and sex.
 */
public class TNPCardInputForm implements Serializable {

    private String title;

    private String subtitle;

    private String avatarId;

    /**
     * Kept as a String; CardSocialConfigs stores a card's sex as the index into its choices, "0"
     * or "1".
     */
    private String sex;

    private String useLicense;

    /**
     * A primitive int, so it is 0 when never set, not null.
     */
    private int createStatus;

    private String locationCoordinate;

    private String lbsStatus;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUseLicense() {
        return useLicense;
    }

    public void setUseLicense(String useLicense) {
        this.useLicense = useLicense;
    }

    public int getCreateStatus() {
        return createStatus;
    }

    public void setCreateStatus(int createStatus) {
        this.createStatus = createStatus;
    }

    public String getLocationCoordinate() {
        return locationCoordinate;
    }

    public void setLocationCoordinate(String locationCoordinate) {
        this.locationCoordinate = locationCoordinate;
    }

    public String getLbsStatus() {
        return lbsStatus;
    }

    public void setLbsStatus(String lbsStatus) {
        this.lbsStatus = lbsStatus;
    }
}
