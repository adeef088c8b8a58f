/*
 * Serialisable pair of feed ids naming the card page to reload. CompanyCardPresenter reloads only
 * when beVisitFeedId is non-empty and is one of my cards, and it sets both ids to its own card
 * after a successful child result.
 */
package com.syvero.toon.business.workbench.bean;

import java.io.Serializable;

/**
 * A request to refresh a workbench page: the card shown (beVisitFeedId) and the card it is seen
 * from (visitFeedId).
 */
public class WorkBenchIntentBean implements Serializable {

    private String visitFeedId;

    private String beVisitFeedId;

    public String getVisitFeedId() {
        return visitFeedId;
    }

    public void setVisitFeedId(String visitFeedId) {
        this.visitFeedId = visitFeedId;
    }

    public String getBeVisitFeedId() {
        return beVisitFeedId;
    }

    public void setBeVisitFeedId(String beVisitFeedId) {
        this.beVisitFeedId = beVisitFeedId;
    }
}
