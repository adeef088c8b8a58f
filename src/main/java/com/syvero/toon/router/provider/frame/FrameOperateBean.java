/*
 * Serializable carrier for opening a card's frame screen: the feed shown, the feed it is opened
 * from, an aspect number, an enter type, two titles and an optional avatar image as bytes. Callers
 * fill it either through the six-argument constructor or through the no-argument one plus setters.
 * Nothing in it checks or converts the values.
 */
package com.syvero.toon.router.provider.frame;

import java.io.Serializable;

public class FrameOperateBean implements Serializable {

    private String feedId;
    private String fromFeedId;
    private int aspect;
    private String enterType;
    /**
     * Set by neither constructor, so it stays null until setAvatarByte is called. The array
     * reference is stored and returned as is, so changes to the caller's array show through.
     */
    private byte[] avatarByte;
    /**
     * title and backTitle have no setters, so after the no-argument constructor they stay null for
     * good.
     */
    private String title;
    private String backTitle;

    public FrameOperateBean() {
    }

    /**
     * @param title     the card's name
     * @param backTitle the screen it is opened from
     */
    public FrameOperateBean(int aspect, String feedId, String fromFeedId, String title, String backTitle, String enterType) {
        this.aspect = aspect;
        this.feedId = feedId;
        this.fromFeedId = fromFeedId;
        this.title = title;
        this.backTitle = backTitle;
        this.enterType = enterType;
    }

    public String getTitle() {
        return title;
    }

    public String getBackTitle() {
        return backTitle;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFromFeedId() {
        return fromFeedId;
    }

    public void setFromFeedId(String fromFeedId) {
        this.fromFeedId = fromFeedId;
    }

    public int getAspect() {
        return aspect;
    }

    public void setAspect(int aspect) {
        this.aspect = aspect;
    }

    public String getEnterType() {
        return enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public byte[] getAvatarByte() {
        return avatarByte;
    }

    public void setAvatarByte(byte[] avatarByte) {
        this.avatarByte = avatarByte;
    }
}
