/*
 * Plain serializable result holding a feed id and a version.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;

/**
 * Answer of creating or changing a forum: its feed id and the version it has now.
 */
public class TNPCreateGroupOutputForm implements Serializable {

    private String feedId;
    /**
     * A boxed Long, so a version missing from the answer reads as null rather than 0. Unboxing it
     * without a check would throw.
     */
    private Long version;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }
}
