/*
 * One entry of a batched group query: a group's feedId with a version number, sent in lists
 * through TNPGetListGroupInputForm.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;

public class TNPGetGroupInput implements Serializable {

    private String feedId;
    /**
     * A primitive long, so it is 0 when left unset.
     */
    private long version;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
