/*
 * Holds a collected forum post's title and body text for TNPUserNewCollection's forumContentBean;
 * both fields are null until set.
 */
package com.syvero.collections.bean;

/**
 * Data of the trends and collections screens.
 */
public class ForumContentBean {
    private String title;
    private String detailContent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }
}
