/*
 * Holds one announcement's text and its creation time, with the time kept as an unparsed string.
 */
package com.syvero.forum.bean;

/**
 * 小组公告
 */
public class ForumAnnouncementBean {
    private String content;
    private String createTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
