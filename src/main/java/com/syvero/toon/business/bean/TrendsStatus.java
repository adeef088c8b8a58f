/*
 * Exposes three trends switches as strings through getters only. With no setters or constructor,
 * each stays null unless filled from outside the class, so readers must handle null as well as "1"
 * and "0".
 */
package com.syvero.toon.business.bean;

/**
 * A card's trends switches ("1" on, "0" off): strangers may not see its trends, it is not
 * recommended to friends, nor to groups.
 */
public class TrendsStatus {

    private String notAllowStatus;
    private String cardNotRecommendStatus;
    private String groupNotRecommendStatus;

    public String getNotAllowStatus() {
        return notAllowStatus;
    }

    public String getCardNotRecommendStatus() {
        return cardNotRecommendStatus;
    }

    public String getGroupNotRecommendStatus() {
        return groupNotRecommendStatus;
    }
}
