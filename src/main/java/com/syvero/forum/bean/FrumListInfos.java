/*
 * Holds the forum id and name, identity, elite flag and read count of one list item, all as
 * strings.
 */
package com.syvero.forum.bean;

/**
 * 帖子列表项的 infos（JSON）：所在小组和身份
 */
public class FrumListInfos {
    private String forumId;
    private String forumName;
    private String identity;
    /**
     * isElite and readNum stay text. A numeric read count must be parsed by the caller, and
     * nothing here interprets isElite.
     */
    private String isElite;
    private String readNum;

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIsElite() {
        return isElite;
    }

    public void setIsElite(String isElite) {
        this.isElite = isElite;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }
}
