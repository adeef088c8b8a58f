/*
 * A serializable request body for editing a scene card. feedId names the card to change and
 * sceneId its scene; the other fields carry the new title, subtitle, avatar, sex, mobile, email
 * and scene field values. Unlike the create body, it has mobile and email but no big image,
 * location or lbs status.
 */
package com.syvero.toon.business.basicmodule.card.bean.net;

import com.syvero.toon.router.provider.card.TNPVCardValue;
import java.util.List;
import java.io.Serializable;

/**
 * Request of /user/updateSceneCard: the edited fields of a scene card.
 */
public class TNPUpdateSceneCardInput implements Serializable {

    /**
     * Names an existing card; the create body has none, because the new feed id comes back in
     * TNPCardCreateResult.
     */
    private String feedId;

    private String sceneId;

    private String title;

    private String subtitle;

    private String avatar;

    /**
     * A String; CardSocialConfigs stores a card's sex as the index into its choices, "0" or "1".
     */
    private String sex;

    private String mobile;

    private String email;

    private List<TNPVCardValue> vCardValueList;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<TNPVCardValue> getvCardValueList() {
        return vCardValueList;
    }

    public void setvCardValueList(List<TNPVCardValue> vCardValueList) {
        this.vCardValueList = vCardValueList;
    }
}
