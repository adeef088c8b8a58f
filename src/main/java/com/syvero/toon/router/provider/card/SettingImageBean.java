/*
 * Describes a picture to set: its url, a type code, the card and feed it belongs to, a scene id,
 * and update and forum flags. All fields start null, 0 or false and are set only through their
 * setters. Nothing here checks them or keeps cardFeedId and feedId consistent.
 */
package com.syvero.toon.router.provider.card;

import java.io.Serializable;

public class SettingImageBean implements Serializable {

    private String sceneId;

    /**
     * type is an int code whose meaning this class does not define; when unset it reads as 0.
     */
    private int type;
    private String cardFeedId;
    private String feedId;
    private String url;
    private boolean update;
    /** the picture is a forum's (feedId the forum, cardFeedId its owner's card) */
    private boolean forum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCardFeedId() {
        return cardFeedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isForum() {
        return forum;
    }

    public void setForum(boolean forum) {
        this.forum = forum;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }
}
