/*
 * Search result item with one settable feed id beyond the inherited base fields.
 */
package com.syvero.search.bean;

public class SearchResultItemGroup extends SearchResultItemBaseType {

    private String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
