/*
 * Event object carrying only the contentId string, which is null until setContentId is called.
 */
package com.syvero.forum.content.bean;

/**
 * 帖子被删除的事件
 */
public class EventForumContentDelete {
    private String contentId;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
