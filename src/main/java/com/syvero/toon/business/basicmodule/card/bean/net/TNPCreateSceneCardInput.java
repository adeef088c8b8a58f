/*
 * A serializable request body for a scene card. The scene id picks whose field definitions apply,
 * the plain fields describe the card, and vCardValueList carries the values for those fields.
 * Nothing is checked here, so required fields and formats are left to the caller and the server.
 */
package com.syvero.toon.business.basicmodule.card.bean.net;

import com.syvero.toon.router.provider.card.TNPVCardValue;
import java.util.List;
import java.io.Serializable;

/**
 * Request of /user/createSceneCard: a card of a scene with the scene's field values.
 */
public class TNPCreateSceneCardInput implements Serializable {

    /**
     * The same scene id under which CardInfoDBMgr keeps that scene's field definitions.
     */
    private String sceneId;

    private String title;

    private String subtitle;

    private String avatar;

    private String bigImage;

    /**
     * A String; CardSocialConfigs stores a card's sex as the index into its choices, "0" or "1".
     */
    private String sex;

    private String locationCoordinate;

    private String lbsStatus;

    /**
     * One TNPVCardValue per scene field; it stays null until it is set.
     */
    private List<TNPVCardValue> vCardValueList;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public List<TNPVCardValue> getvCardValueList() {
        return vCardValueList;
    }

    public void setvCardValueList(List<TNPVCardValue> vCardValueList) {
        this.vCardValueList = vCardValueList;
    }
}
