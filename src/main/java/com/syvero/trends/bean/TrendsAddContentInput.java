/*
 * Gathers the fields of one content request: a ContentBean list, several id strings, a
 * permissionType with its feedIdList, an editMode, a syncToken, a location and an int flag. Every
 * value is stored as given, and no field is computed from another here.
 */
package com.syvero.trends.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A request of the content service.
 */
public class TrendsAddContentInput {
    private List<ContentBean> detailContent;
    private String feedId;
    /**
     * permissionType and editMode are boxed Integers that read null when unset, while
     * isTrendsSynchronized is an int that reads 0.
     */
    private Integer permissionType;
    private Integer editMode;
    private String syncToken;
    /**
     * location is a plain String, unlike the TrendsLocation object that RichEditContentBean holds.
     */
    private String location;
    private int isTrendsSynchronized;
    private String groupFeedId;
    private String classifyId;
    private String topicId;

    public List<ContentBean> getDetailContent() {
        return detailContent;
    }

    /**
     * detailContent is held by reference, so later edits to the caller's list change this request
     * too.
     */
    public void setDetailContent(List<ContentBean> detailContent) {
        this.detailContent = detailContent;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public Integer getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(Integer permissionType) {
        this.permissionType = permissionType;
    }

    public Integer getEditMode() {
        return editMode;
    }

    public void setEditMode(Integer editMode) {
        this.editMode = editMode;
    }

    public String getSyncToken() {
        return syncToken;
    }

    public void setSyncToken(String syncToken) {
        this.syncToken = syncToken;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getIsTrendsSynchronized() {
        return isTrendsSynchronized;
    }

    public void setIsTrendsSynchronized(int isTrendsSynchronized) {
        this.isTrendsSynchronized = isTrendsSynchronized;
    }

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * 可见 (或不可见) 的名片, 部分可见时
     */
    private ArrayList<String> feedIdList;

    /**
     * feedIdList is typed as ArrayList rather than List, so a caller must pass an ArrayList; the
     * reference is kept without a copy.
     */
    public ArrayList<String> getFeedIdList() {
        return feedIdList;
    }

    public void setFeedIdList(ArrayList<String> feedIdList) {
        this.feedIdList = feedIdList;
    }
}
