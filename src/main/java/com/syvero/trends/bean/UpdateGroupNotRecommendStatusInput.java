/*
 * Carries a feed id and a status string as the request of the home page model's
 * updateGroupNotRecommendStatus call; both fields stay null until set, and nothing here checks
 * their values.
 */
package com.syvero.trends.bean;

/**
 * A request of the content service.
 */
public class UpdateGroupNotRecommendStatusInput {
    private String feedId;
    private String groupNotRecommendStatus;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getGroupNotRecommendStatus() {
        return groupNotRecommendStatus;
    }

    public void setGroupNotRecommendStatus(String groupNotRecommendStatus) {
        this.groupNotRecommendStatus = groupNotRecommendStatus;
    }
}
