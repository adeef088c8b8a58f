/*
 * Adds two recommendation properties to the ones inherited from TNPFeed. recommendId is a
 * primitive long, so an unset id reads as 0.
 */
package com.syvero.toon.router.provider.app;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * One recommendation of an app instance: the card or group recommended (its feed) with the
 * recommendation's id and reason.
 */
public class TNPRecommendOutput extends TNPFeed {
    private long recommendId;
    private String reason;

    public long getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(long recommendId) {
        this.recommendId = recommendId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
