/*
 * A plain request body with the reporter's feed, the reported feed, the type, the reason, the
 * content and the picture list.
 */
package com.syvero.toon.business.frame.bean;

import java.util.List;

/**
 * A report sent to the report service: who reports (my card), what (a card, or its content of
 * the given type), the reason, and its evidence.
 */
public class TNPReportInputForm {

    /**
     * My card's feed id, the one making the report.
     */
    private String myFeedId;
    private String reportFeedId;
    /**
     * Type and reason are strings, passed on exactly as set.
     */
    private String type;
    private String reason;
    private String content;
    /**
     * The list is stored as given and may be null.
     */
    private List<String> pictures;

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

    public String getReportFeedId() {
        return reportFeedId;
    }

    public void setReportFeedId(String reportFeedId) {
        this.reportFeedId = reportFeedId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }
}
