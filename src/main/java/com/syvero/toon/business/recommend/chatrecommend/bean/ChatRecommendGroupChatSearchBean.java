/*
 * Joins the two halves of a group-chat search result into one Serializable bean. body1, body2,
 * type and feedId carry the same fields as ChatRecommendSearchGroupInfoBean. The group-chat fields
 * match ChatRecommendFeedGroupChat under groupChat-prefixed names. Nothing here copies between
 * those beans; whoever builds this one fills both halves through the setters.
 */
package com.syvero.toon.business.recommend.chatrecommend.bean;

import java.io.Serializable;

/**
 * 搜到的群聊：命中的字段（body1/body2，type 为命中处）和本地群聊的名称、头像等。
 */
public class ChatRecommendGroupChatSearchBean implements Serializable {
    private String body1;
    private String body2;
    private String type;
    private String feedId;
    /**
     * Named groupChatId here but groupId in ChatRecommendFeedGroupChat. Copying by field name, as
     * Gson does, would not carry this value over; the same holds for groupChatName and
     * groupChatHeadImage.
     */
    private String groupChatId;
    private String groupChatName;
    private String groupChatHeadImage;
    private String creatorFeedId;
    /**
     * A primitive long, so it reads 0 when never set.
     */
    private long version;
    private String myFeedId;

    public String getBody1() {
        return body1;
    }

    public void setBody1(String body1) {
        this.body1 = body1;
    }

    public String getBody2() {
        return body2;
    }

    public void setBody2(String body2) {
        this.body2 = body2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }

    public String getGroupChatName() {
        return groupChatName;
    }

    public void setGroupChatName(String groupChatName) {
        this.groupChatName = groupChatName;
    }

    public String getGroupChatHeadImage() {
        return groupChatHeadImage;
    }

    public void setGroupChatHeadImage(String groupChatHeadImage) {
        this.groupChatHeadImage = groupChatHeadImage;
    }

    public String getCreatorFeedId() {
        return creatorFeedId;
    }

    public void setCreatorFeedId(String creatorFeedId) {
        this.creatorFeedId = creatorFeedId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }
}
