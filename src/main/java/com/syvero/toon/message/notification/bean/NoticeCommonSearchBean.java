/*
 * A serializable search hit filled through setters; it carries the shown title and avatar together
 * with the ids that pick a chat or a notice session, and stores every value as given.
 */
package com.syvero.toon.message.notification.bean;

/**
 * A search hit among conversations and notice sessions: what to show and what to open.
 */
public class NoticeCommonSearchBean implements java.io.Serializable {
    private String title;
    /**
     * A second form of the title kept beside it; nothing here derives it from title, so the two
     * are set separately.
     */
    private String titlePinYin;
    private String avatarId;
    /**
     * chatId, chatType and myFeedId match the fields of the same names in
     * BusinessTotalNoticeViewBean, which pick a chat row; sessionId picks a notice session
     * instead.
     */
    private String chatId;
    private int chatType;
    private String myFeedId;
    private String sessionId;
    private long time;
    private String keyword;
    /**
     * searchType and curNum are plain ints that read 0 when never set; this code gives no value of
     * theirs a meaning.
     */
    private int searchType;
    private int curNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlePinYin() {
        return titlePinYin;
    }

    public void setTitlePinYin(String titlePinYin) {
        this.titlePinYin = titlePinYin;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getCurNum() {
        return curNum;
    }

    public void setCurNum(int curNum) {
        this.curNum = curNum;
    }

}
