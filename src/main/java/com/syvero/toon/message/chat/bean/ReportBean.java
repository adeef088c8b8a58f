/*
 * Bundles a card id, a group id and type, and a list of report words into one serializable value;
 * nothing here checks that any of them is set.
 */
package com.syvero.toon.message.chat.bean;

import java.util.List;

/**
 * A report of a chat: the card or group reported and the chosen messages.
 */
public class ReportBean implements java.io.Serializable {
    private String feedId;
    private String groupId;
    /**
     * Kept as a String rather than a number or enum, so any text is accepted as is.
     */
    private String groupType;
    /**
     * Stored by reference and not copied, so later changes to the caller's list show here; it is
     * null, not empty, until set.
     */
    private List<ChatReportWord> words;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public List<ChatReportWord> getWords() {
        return words;
    }

    public void setWords(List<ChatReportWord> words) {
        this.words = words;
    }

}
