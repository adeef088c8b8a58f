/*
 * Plain mutable request with six String fields and no logic; every field starts null and nothing
 * is checked or filled in here.
 */
package com.syvero.content.bean;

/**
 * A request of the content service.
 */
public class PersonTrendsInput {
    private String endId;
    /**
     * Both paging bounds are optional strings, and leaving either null is not rejected here.
     */
    private String startId;
    private String line;
    /**
     * feedId and myFeedId are set independently and nothing here ties them together, so the same
     * id may fill both.
     */
    private String feedId;
    private String myFeedId;
    private String relationType;

    public String getEndId() {
        return endId;
    }

    public void setEndId(String endId) {
        this.endId = endId;
    }

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }
}
