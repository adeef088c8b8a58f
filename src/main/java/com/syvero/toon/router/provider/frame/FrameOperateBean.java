package com.syvero.toon.router.provider.frame;

import java.io.Serializable;

public class FrameOperateBean implements Serializable {

    private String feedId;
    private String fromFeedId;
    private int aspect;
    private String enterType;
    private byte[] avatarByte;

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
