/*
 * Data holder for a group system notice, with a getter and setter per field and no logic. Setters
 * keep the given array and lists by reference, so later changes by the caller show through the
 * getters, and the reverse is also true. Every reference starts null and catalogId starts at 0.
 */
package com.solvotec.im.process.notify;

import java.util.List;

/**
 * A group system notice (content type 7): its text in segments, the feeds it names and who may see it,
 * and the group it is about.
 */
public class MessageNotifyContentBean implements java.io.Serializable {
    private int catalogId;
    private String summary;
    private String text;
    /**
     * Null until set, so readers must check it before iterating.
     */
    private MessageNotifyAttributeBean[] attributedText;
    /**
     * There are four separate feed id lists. Nothing here keeps them disjoint or free of
     * duplicates.
     */
    private List<String> showFeedIdList;
    private List<String> feedIdList;
    private List<String> afeedIdList;
    private List<String> pfeedIdList;
    private String groupId;
    /**
     * Typed only as Object, so a reader must cast it and learns nothing of its shape from this
     * class.
     */
    private Object groupInfo;
    /**
     * A primitive, so a notice never given this flag reads false.
     */
    private boolean buildNotify;

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public MessageNotifyAttributeBean[] getAttributedText() {
        return attributedText;
    }

    public void setAttributedText(MessageNotifyAttributeBean[] attributedText) {
        this.attributedText = attributedText;
    }

    public List<String> getShowFeedIdList() {
        return showFeedIdList;
    }

    public void setShowFeedIdList(List<String> showFeedIdList) {
        this.showFeedIdList = showFeedIdList;
    }

    public List<String> getFeedIdList() {
        return feedIdList;
    }

    public void setFeedIdList(List<String> feedIdList) {
        this.feedIdList = feedIdList;
    }

    public List<String> getAfeedIdList() {
        return afeedIdList;
    }

    public void setAfeedIdList(List<String> afeedIdList) {
        this.afeedIdList = afeedIdList;
    }

    public List<String> getPfeedIdList() {
        return pfeedIdList;
    }

    public void setPfeedIdList(List<String> pfeedIdList) {
        this.pfeedIdList = pfeedIdList;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Object getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(Object groupInfo) {
        this.groupInfo = groupInfo;
    }

    public boolean isBuildNotify() {
        return buildNotify;
    }

    public void setBuildNotify(boolean buildNotify) {
        this.buildNotify = buildNotify;
    }

}
