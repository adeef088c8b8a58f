/*
 * Carries one frequently asked question: its id, title, answer and resolve status. It has only
 * getters. Being Serializable, it can be put into an Intent or a Bundle as an extra.
 */
package com.syvero.user.setting.bean;

import java.io.Serializable;

/**
 * One frequently asked question with its answer, and the user's verdict on it (0 none,
 * 1 unresolved, 2 resolved).
 */
public class SysFaqAppPojo implements Serializable {
    private String faqId;
    private String title;
    private String content;
    private int resolveStatus;

    public String getFaqId() {
        return faqId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getResolveStatus() {
        return resolveStatus;
    }
}
