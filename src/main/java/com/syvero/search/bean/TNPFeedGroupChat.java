/*
 * Mutable bean describing a group chat by head image, group name and myFeedId; unlike the result
 * item classes it has no base type beyond Object.
 */
package com.syvero.search.bean;

public class TNPFeedGroupChat {
    private String groupHeadImage;

    public String getGroupHeadImage() {
        return groupHeadImage;
    }

    public void setGroupHeadImage(String groupHeadImage) {
        this.groupHeadImage = groupHeadImage;
    }

    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * All three fields start as null until their setters run.
     */
    private String myFeedId;

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

}
