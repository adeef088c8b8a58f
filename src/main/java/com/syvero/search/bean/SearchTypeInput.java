/*
 * Read-only holder for the scene, feed ids and user id, fixed in the constructor and never
 * changed, since there are no setters.
 */
package com.syvero.search.bean;

/**
 * 取搜索类别（/app/getSearchType、/aggregation/getSearchType）的参数
 */
public class SearchTypeInput {

    private String scene;
    private String feedIds;
    private String userId;

    /**
     * Values are stored as given, so null or empty strings pass through unchanged.
     */
    public SearchTypeInput(String scene, String feedIds, String userId) {
        this.scene = scene;
        this.feedIds = feedIds;
        this.userId = userId;
    }

    public String getScene() {
        return scene;
    }

    public String getFeedIds() {
        return feedIds;
    }

    public String getUserId() {
        return userId;
    }
}
