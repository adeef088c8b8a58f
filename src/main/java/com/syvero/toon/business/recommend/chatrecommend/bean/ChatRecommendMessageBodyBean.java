/*
 * Holder of a recommendation message's fields, with no logic or checks. Every field is a String,
 * recId and type included, so any parsing is left to the caller. Unlike the search beans, it is
 * not Serializable.
 */
package com.syvero.toon.business.recommend.chatrecommend.bean;

/**
 * 推荐消息（msgType 21）的内容：被推荐者的 id、类别、标题、描述、昵称、头像和打开它的 toon 链接。
 */
public class ChatRecommendMessageBodyBean  {
    private String recId;
    private String type;
    private String title;
    private String desc;
    private String nick;
    /**
     * Despite its name, this is the avatar, going by the order of fields in the class comment.
     * toonProtocolUrl is the link that opens the recommended item.
     */
    private String url;
    private String toonProtocolUrl;

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToonProtocolUrl() {
        return toonProtocolUrl;
    }

    public void setToonProtocolUrl(String toonProtocolUrl) {
        this.toonProtocolUrl = toonProtocolUrl;
    }
}
