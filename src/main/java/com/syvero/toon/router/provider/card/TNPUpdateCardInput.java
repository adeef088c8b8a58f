/*
 * Carries a card update: the target feedId plus a new avatarId and backgroundId, each stored and
 * returned as given, so a property left unset stays null.
 */
package com.syvero.toon.router.provider.card;

import java.io.Serializable;

public class TNPUpdateCardInput implements Serializable {

    private String backgroundId;

    private String avatarId;

    private String feedId;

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
}
