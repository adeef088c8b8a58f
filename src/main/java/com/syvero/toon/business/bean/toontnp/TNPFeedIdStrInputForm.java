/*
 * Carries one comma-separated feed id string as the request body that CompanyModel posts to read
 * cards.
 */
package com.syvero.toon.business.bean.toontnp;

import java.io.Serializable;

/**
 * Request naming cards by their feed ids, comma-separated.
 */
public class TNPFeedIdStrInputForm implements Serializable {

    private String feedIdStr;

    public String getFeedIdStr() {
        return feedIdStr;
    }

    public void setFeedIdStr(String feedIdStr) {
        this.feedIdStr = feedIdStr;
    }
}
