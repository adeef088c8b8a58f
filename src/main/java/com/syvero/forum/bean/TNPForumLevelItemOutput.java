/*
 * Response item that pairs a forumId with level and exp. All three are kept as strings, so callers
 * must parse level and exp before doing any arithmetic or numeric comparison.
 */
package com.syvero.forum.bean;

/**
 * 一个小组的等级
 */
public class TNPForumLevelItemOutput {
    private String forumId;
    private String level;
    private String exp;

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }
}
