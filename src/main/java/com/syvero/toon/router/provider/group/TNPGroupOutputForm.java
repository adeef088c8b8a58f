/*
 * One group in a query answer: its feedId, its version and its enrollType.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;

public class TNPGroupOutputForm implements Serializable {

    private String feedId;
    private Long version;
    /**
     * A boxed Integer here, while TNPApplyJoinGroupInputForm keeps enrollType as a String.
     * Converting between the two is up to the caller, and null means unset.
     */
    private Integer enrollType;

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

    public Integer getEnrollType() {
        return enrollType;
    }

    public void setEnrollType(Integer enrollType) {
        this.enrollType = enrollType;
    }
}
