/*
 * A share bean carrying the source of the share and the shared card's id.
 */
package com.syvero.toon.business.frame.bean;

/**
 * What the share panel of a card offers (one entry a channel), with where the share comes from
 * (1 a card, 3 a group chat's card) and the shared card's id.
 */
public class ShareBean extends com.syvero.toon.third.share.bean.ShareBean {

    /**
     * An int that stays 0 until set.
     */
    private int shareSource;

    /**
     * The id of the card being shared.
     */
    private String shareId;

    public int getShareSource() {
        return shareSource;
    }

    public void setShareSource(int shareSource) {
        this.shareSource = shareSource;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }
}
