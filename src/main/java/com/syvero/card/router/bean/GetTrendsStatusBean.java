/*
 * Holds a card's three trends switches as read by TrendsModuleRouter.getTrendsStatus.
 */
package com.syvero.card.router.bean;

import java.io.Serializable;

public class GetTrendsStatusBean implements Serializable {

    /**
     * The flags are Strings, not booleans, so a reader compares text, and an unset field stays
     * null rather than false.
     */
    private String notAllowStatus;
    private String cardNotRecommendStatus;
    private String groupNotRecommendStatus;

    public String getNotAllowStatus() {
        return notAllowStatus;
    }

    public void setNotAllowStatus(String notAllowStatus) {
        this.notAllowStatus = notAllowStatus;
    }

    public String getCardNotRecommendStatus() {
        return cardNotRecommendStatus;
    }

    public void setCardNotRecommendStatus(String cardNotRecommendStatus) {
        this.cardNotRecommendStatus = cardNotRecommendStatus;
    }

    public String getGroupNotRecommendStatus() {
        return groupNotRecommendStatus;
    }

    public void setGroupNotRecommendStatus(String groupNotRecommendStatus) {
        this.groupNotRecommendStatus = groupNotRecommendStatus;
    }
}
