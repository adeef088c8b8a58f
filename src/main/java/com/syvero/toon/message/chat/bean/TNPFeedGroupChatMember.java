/*
 * Describes one member of a group chat as plain fields: which card and user, which group, how the
 * member is named and shown, and when and at which version the record was made. status is a String
 * rather than a boolean, so the two states are text compared with equals and any other text is
 * kept as is. timestamp and version are long and default to 0 when unset.
 */
package com.syvero.toon.message.chat.bean;

/**
 * A member of a group chat: the card, its user, name (and pinyin), avatar, remark and status ("1" in,
 * "0" left).
 */
public class TNPFeedGroupChatMember implements java.io.Serializable {
    private String feedId;
    private String userId;
    private String groupId;
    private String nickname;
    /**
     * Stored apart from nickname; nothing here recomputes it when the nickname changes.
     */
    private String nicknamePinYin;
    /**
     * headImage and avatarId are two independent fields; this class does not tie one to the other.
     */
    private String headImage;
    private String avatarId;
    private String remark;
    /**
     * Null when never set, which is neither of the two documented states.
     */
    private String status;
    private String title;
    /**
     * Defaults to 0 when unset; its unit is not fixed by this class.
     */
    private long timestamp;
    /**
     * A long here, while TNPGroupChatFeedMemberList keeps its version as a String, so moving a
     * value between them needs a parse or a format.
     */
    private long version;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNicknamePinYin() {
        return nicknamePinYin;
    }

    public void setNicknamePinYin(String nicknamePinYin) {
        this.nicknamePinYin = nicknamePinYin;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

}
