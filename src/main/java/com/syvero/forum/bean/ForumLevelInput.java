/*
 * Carries the parameters of a level query as three strings, with no checks.
 */
package com.syvero.forum.bean;

/**
 * 小组等级查询的入参
 */
public class ForumLevelInput {
    /**
     * Held as one String despite the plural name; the class does not split or check it and passes
     * it on as set.
     */
    private String forumIds;
    private String msgId;
    private String userId;

    public String getForumIds() {
        return forumIds;
    }

    public void setForumIds(String forumIds) {
        this.forumIds = forumIds;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
