/*
 * Wraps one string of extra content with a getter and setter.
 */
package com.syvero.forum.bean;

/**
 * 帖子的扩展信息
 */
public class ExtInfo {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
