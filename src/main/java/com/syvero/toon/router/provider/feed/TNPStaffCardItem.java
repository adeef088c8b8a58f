/*
 * Extends TNPFeed with one more string, myFeedId, kept through a plain getter and setter.
 */
package com.syvero.toon.router.provider.feed;

import java.io.Serializable;

public class TNPStaffCardItem extends TNPFeed {

    private String myFeedId;

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }
}
