/*
 * A plain pair of a feed id and a level. Both are strings that start null, so the level is kept as
 * text, not as a number.
 */
package com.syvero.forum.bean;

/**
 * 名片在小组内的等级
 */
public class CardLevelBean {
    private String feedId;
    private String level;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
