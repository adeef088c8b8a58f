/*
 * Request body for collecting any kind of item: objectType picks the kind and objectId names the
 * item. content carries the item's body as JSON text, the same form TNPUserNewCollection.content
 * holds. All seven fields are Strings and null until set.
 */
package com.syvero.collections.bean;

/**
 * Collects an item by its type and id: its body (JSON text), the card it came from (feedId), the
 * card that collected it (fromFeedId) and an optional link.
 */
public class TNPUserNewAddCollectionInput {
    private String userId;
    private String objectId;
    private String objectType;
    /**
     * The caller serializes the body before setting it; this class never parses it.
     */
    private String content;
    private String feedId;
    private String url;
    /**
     * feedId and fromFeedId name two different cards, so swapping them records the wrong source.
     */
    private String fromFeedId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFromFeedId() {
        return fromFeedId;
    }

    public void setFromFeedId(String fromFeedId) {
        this.fromFeedId = fromFeedId;
    }
}
