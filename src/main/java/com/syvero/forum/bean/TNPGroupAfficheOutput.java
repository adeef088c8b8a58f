/*
 * Response holder with the announcement text and its updateTime, both plain strings. updateTime is
 * not parsed here, so its format is whatever was set.
 */
package com.syvero.forum.bean;

/**
 * 小组公告
 */
public class TNPGroupAfficheOutput {
    private String content;
    private String updateTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
