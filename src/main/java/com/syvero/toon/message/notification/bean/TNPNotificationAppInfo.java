/*
 * A serializable record of one notice-sending app, set and read through plain accessors with no
 * checks.
 */
package com.syvero.toon.message.notification.bean;

/**
 * An app that sends notices: id, title (and pinyin), small icon, button number, whether it chats, and
 * whether it was removed.
 */
public class TNPNotificationAppInfo implements java.io.Serializable {
    private String appId;
    private String appTitle;
    /**
     * Stored apart from appTitle; setting one does not change the other.
     */
    private String appTitlePinyin;
    private String appLittleIcon;
    /**
     * btnNumber and chatFlag are boxed Integers and stay null when never set; unboxing such a null
     * into an int throws NullPointerException.
     */
    private Integer btnNumber;
    private Integer chatFlag;
    /**
     * A plain int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int isDelete;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getAppTitlePinyin() {
        return appTitlePinyin;
    }

    public void setAppTitlePinyin(String appTitlePinyin) {
        this.appTitlePinyin = appTitlePinyin;
    }

    public String getAppLittleIcon() {
        return appLittleIcon;
    }

    public void setAppLittleIcon(String appLittleIcon) {
        this.appLittleIcon = appLittleIcon;
    }

    public Integer getBtnNumber() {
        return btnNumber;
    }

    public void setBtnNumber(Integer btnNumber) {
        this.btnNumber = btnNumber;
    }

    public Integer getChatFlag() {
        return chatFlag;
    }

    public void setChatFlag(Integer chatFlag) {
        this.chatFlag = chatFlag;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

}
