/*
 * Data holder describing one group chat: its id, its display name, a head image string and
 * currNum, a long counter. All members are plain accessors with no validation. currNum reads 0
 * when never set, while the strings read null.
 */
package com.syvero.forum.bean;

/**
 * 小组的群聊
 */
public class TNPFeedGroupChat {
    private String groupId;
    private String groupName;
    private String groupHeadImage;
    private long currNum;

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

    public long getCurrNum() {
        return currNum;
    }

    public void setCurrNum(long currNum) {
        this.currNum = currNum;
    }
}
