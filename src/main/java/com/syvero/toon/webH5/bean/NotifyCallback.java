/*
 * Only type has a setter; the other fields are filled by Gson through reflection and read through
 * the getters. Gson matches field names exactly, so renaming any field stops it from being filled.
 */
package com.syvero.toon.webH5.bean;

/**
 * A notice that the home page's JavaScript sends through {@link WebToonNotify}: its type picks the
 * action, the other fields are the action's arguments (Gson fills them by these names).
 */
public class NotifyCallback {

    private String type;

    private String url;

    private String feedid;

    private String forumId;

    private String contentId;

    private String groupId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getFeedid() {
        return feedid;
    }

    public String getForumId() {
        return forumId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getGroupId() {
        return groupId;
    }
}
