/*
 * Local data of one group chat with getters and setters only, and no checks. Implementing
 * Serializable lets it be put in a Bundle or Intent extra. The group's id is named groupId here,
 * while ChatRecommendGroupChatSearchBean calls it groupChatId.
 */
package com.syvero.toon.business.recommend.chatrecommend.bean;

import java.io.Serializable;

/**
 * 我所在的一个群聊（消息模块的群资料）。
 */
public class ChatRecommendFeedGroupChat implements Serializable {
    private String groupId;
    private String groupName;
    private String groupHeadImage;
    /**
     * creatorFeedId and myFeedId are separate fields, so they can hold different feed ids.
     */
    private String creatorFeedId;
    private String myFeedId;
    /**
     * A primitive long, so it reads 0 when never set.
     */
    private long version;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupHeadImage() {
        return groupHeadImage;
    }

    public void setGroupHeadImage(String groupHeadImage) {
        this.groupHeadImage = groupHeadImage;
    }

    public String getCreatorFeedId() {
        return creatorFeedId;
    }

    public void setCreatorFeedId(String creatorFeedId) {
        this.creatorFeedId = creatorFeedId;
    }

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
