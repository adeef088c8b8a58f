/*
 * Serializable event naming a visiting card and a visited card, with an integer refreshType and a
 * refresh flag. Everything is set through setters after construction, so a receiver sees null ids,
 * 0 and false for any field the sender left unset.
 */
package com.syvero.toon.bean.rxevent;

import java.io.Serializable;

public class RefreshWorkBenchEvent implements Serializable {

    private String visitFeedId;
    private String beVisitFeedId;
    private int refreshType;
    private boolean refresh;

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

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
