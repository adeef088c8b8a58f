/*
 * Serializable holder of the background setting for one chat: the chat's id and type, the viewing
 * user's card id, and the paths of the full picture and of its thumbnail. It only stores these
 * values; nothing here checks or loads the paths.
 */
package com.syvero.toon.message.chat.bean;

/**
 * The background picture of a chat (or of all chats when chatId is empty).
 */
public class ChatBackgroundBean implements java.io.Serializable {
    private String chatId;
    private int chatType;
    private String myFeedId;
    private String backGroundPath;
    /**
     * Path of the smaller picture, kept beside the full-size one.
     */
    private String backGroundThumbPath;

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

    public String getBackGroundPath() {
        return backGroundPath;
    }

    public void setBackGroundPath(String backGroundPath) {
        this.backGroundPath = backGroundPath;
    }

    public String getBackGroundThumbPath() {
        return backGroundThumbPath;
    }

    public void setBackGroundThumbPath(String backGroundThumbPath) {
        this.backGroundThumbPath = backGroundThumbPath;
    }

}
