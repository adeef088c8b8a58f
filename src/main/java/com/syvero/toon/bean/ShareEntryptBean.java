/*
 * Only setters exist, so these fields are written here and read only by code that reaches the
 * fields directly, such as the JSON conversion the class comment mentions. setFeedIdList keeps the
 * caller's list by reference, so later changes to that list show through.
 */
package com.syvero.toon.bean;

import java.util.List;

/**
 * The code a shared card's link carries (as JSON): the card, and for a company or staff card
 * its company and organisation cards.
 */
public class ShareEntryptBean {

    private String feedId;

    private List<String> feedIdList;

    private String orgFeedIdStr;

    private String staffFeedIdStr;

    private String comId;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setFeedIdList(List<String> feedIdList) {
        this.feedIdList = feedIdList;
    }

    public void setOrgFeedIdStr(String orgFeedIdStr) {
        this.orgFeedIdStr = orgFeedIdStr;
    }

    public void setStaffFeedIdStr(String staffFeedIdStr) {
        this.staffFeedIdStr = staffFeedIdStr;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }
}
