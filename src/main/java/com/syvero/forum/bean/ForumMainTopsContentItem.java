/*
 * Holds a pinned post's content id and title as two plain strings, both null until set.
 */
package com.syvero.forum.bean;

/**
 * 小组首页的一条置顶帖
 */
public class ForumMainTopsContentItem {
    private String contentId;
    private String title;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
