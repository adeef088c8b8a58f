/*
 * Holds only the chatting card's feed id, which is null until setFeedId is called.
 */
package com.syvero.toon.router.provider.app;

import java.io.Serializable;

/**
 * Input of the apps a chat's input panel offers (getListInputPanelApp): the chatting card.
 */
public class TNPGetInputPanelAppInput implements Serializable {

    private String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
