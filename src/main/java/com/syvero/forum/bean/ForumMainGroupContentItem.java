/*
 * Holds one chat entry of a forum home screen. A static helper pulls the groupChatId value out of
 * a URL string.
 */
package com.syvero.forum.bean;

/**
 * 小组首页的一个群聊
 */
public class ForumMainGroupContentItem {
    private String groupId;
    private String name;
    private String icon;
    private String mems;
    private String url;
    /**
     * A primitive long, so it reads 0 when unset.
     */
    private long appId;
    private String groupChatId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMems() {
        return mems;
    }

    public void setMems(String mems) {
        this.mems = mems;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    /**
     * 群聊的 id
     */
    public String getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }

    /**
     * 群聊 url 中的群聊 id（参数 groupChatId），没有时为空
     */
    public static String getGroupChatId(String url) {
        // A null url gives the empty string, the same result as a url with no match, so callers
        // cannot tell the two cases apart.
        if (url == null) {
            return "";
        }
        // Matches groupChatId, then an optional quote or %22, then =, : or %3A, then an optional
        // quote, and captures the run of word characters and hyphens after it. Only the first
        // match is used. For example, "a?groupChatId=abc-12&x=1" gives "abc-12", and
        // "groupChatId":"x9" gives "x9".
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("groupChatId(?:%22|\")?(?:=|%3A|:)(?:%22|\")?([\\w-]+)").matcher(url);
        return m.find() ? m.group(1) : "";
    }
}
