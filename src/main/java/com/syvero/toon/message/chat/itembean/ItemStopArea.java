/*
 * Serializable data holder for one entry of a stop area, with no logic beyond field access. It
 * carries display data (icon and web URLs, an app id, a from/to pair, an unread count kept as
 * text), a kind code drawn from the TYPE_ constants, a float-window size code drawn from the
 * FLOAT_WINDOW_SIZE_ constants, an expiry value, and an attached notice message. Every field is
 * set either through the all-arguments constructor or through the setters.
 */
package com.syvero.toon.message.chat.itembean;

import com.solvotec.im.process.notice.NoticeMessageBean;

import java.io.Serializable;

public class ItemStopArea implements Serializable {
    /**
     * Kind codes meant for the type field; nothing in this class checks that type holds one of
     * them.
     */
    public static final int TYPE_APP = 1;
    public static final int TYPE_PLUGIN = 2;
    public static final int TYPE_HOTSPOT = 3;
    /**
     * Size codes for floatWindowSize, matching the field's own note: -2 for full screen and -1 for
     * half screen.
     */
    public static final int FLOAT_WINDOW_SIZE_FULL = -2;
    public static final int FLOAT_WINDOW_SIZE_HALF = -1;
    /**
     * Held as a String rather than an int, so callers must parse it before doing arithmetic and
     * must handle null or non-numeric text.
     */
    private String pluginUnReadNum;//消息小助手未读消息数

    private String iconUrl;

    private String webUrl;

    private String appId;

    private String from;

    private String to;

    private int type;
    /**
     * -2:浮窗全屏
     * -1:浮窗半屏
     */
    private int floatWindowSize;

    private long expireTime;

    /**
     * Must itself be serializable, or serializing this object fails at run time.
     */
    private NoticeMessageBean msgApp;

    public ItemStopArea() {
    }

    /**
     * Arguments are assigned in declaration order. type and floatWindowSize are adjacent ints, so
     * swapping them still compiles.
     */
    public ItemStopArea(String pluginUnReadNum, String iconUrl, String webUrl, String appId, String from, String to, int type, int floatWindowSize, long expireTime, NoticeMessageBean msgApp) {
        this.pluginUnReadNum = pluginUnReadNum;
        this.iconUrl = iconUrl;
        this.webUrl = webUrl;
        this.appId = appId;
        this.from = from;
        this.to = to;
        this.type = type;
        this.floatWindowSize = floatWindowSize;
        this.expireTime = expireTime;
        this.msgApp = msgApp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPluginUnReadNum() {
        return pluginUnReadNum;
    }

    public void setPluginUnReadNum(String pluginUnReadNum) {
        this.pluginUnReadNum = pluginUnReadNum;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public NoticeMessageBean getMsgApp() {
        return msgApp;
    }

    public void setMsgApp(NoticeMessageBean msgApp) {
        this.msgApp = msgApp;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getFloatWindowSize() {
        return floatWindowSize;
    }

    public void setFloatWindowSize(int floatWindowSize) {
        this.floatWindowSize = floatWindowSize;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
