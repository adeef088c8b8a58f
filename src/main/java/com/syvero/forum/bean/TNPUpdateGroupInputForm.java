/*
 * Request holder that names the group by feedId and a card by cardFeedId, followed by three
 * settings: enrollType, groupLogo and groupBlackImg. Every field is a String that defaults to
 * null, so a freshly built form carries no setting until the caller fills one in.
 */
package com.syvero.forum.bean;

/**
 * Input of changing a forum's settings; fields left null stay as they are.
 */
public class TNPUpdateGroupInputForm {

    private String feedId;
    private String cardFeedId;
    private String enrollType;
    private String groupLogo;
    private String groupBlackImg;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getCardFeedId() {
        return cardFeedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public String getEnrollType() {
        return enrollType;
    }

    public void setEnrollType(String enrollType) {
        this.enrollType = enrollType;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }

    public String getGroupBlackImg() {
        return groupBlackImg;
    }

    public void setGroupBlackImg(String groupBlackImg) {
        this.groupBlackImg = groupBlackImg;
    }
}
