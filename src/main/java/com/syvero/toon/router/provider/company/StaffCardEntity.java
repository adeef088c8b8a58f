/*
 * Carries a staff card within a company: identity (feedId, comId, cardNo), name, avatar and
 * backgroundId, department, personal details, two tag lists and a list of custom fields. Every
 * accessor passes its field through unchanged with no checks, defaults or copies. Both tag lists
 * use the TagInfo type, so the same TagInfo instance can sit in both, and the lists are told apart
 * only by the property that holds them.
 */
package com.syvero.toon.router.provider.company;

import com.syvero.toon.router.provider.card.CustomFieldBean;

import java.io.Serializable;
import java.util.List;

public class StaffCardEntity implements Serializable {

    private String feedId;
    private String comId;
    private String name;
    private String avatar;
    private String backgroundId;
    private String cardNo;
    private String department;
    /**
     * Integer, as in OrgCardEntity: an unset value reads as null, and unboxing it into an int
     * throws NullPointerException.
     */
    private Integer exchangeMode;
    private Integer useStatus;
    private String summary;
    private String bloodType;
    private String hometown;
    /**
     * Each entry is a TagInfo id and name pair. Nothing here checks that a tag id appears only
     * once, so duplicates pass through as given.
     */
    private List<TagInfo> interestList;
    private List<TagInfo> introductionTagList;
    private List<CustomFieldBean> fieldList;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(String backgroundId) {
        this.backgroundId = backgroundId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public Integer getExchangeMode() {
        return exchangeMode;
    }

    public void setExchangeMode(Integer exchangeMode) {
        this.exchangeMode = exchangeMode;
    }

    public Integer getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(Integer useStatus) {
        this.useStatus = useStatus;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public List<TagInfo> getInterestList() {
        return interestList;
    }

    /**
     * Stores the caller's list itself, and getInterestList later returns that same object, so
     * changes made by either side are seen by both.
     */
    public void setInterestList(List<TagInfo> interestList) {
        this.interestList = interestList;
    }

    public List<TagInfo> getIntroductionTagList() {
        return introductionTagList;
    }

    public void setIntroductionTagList(List<TagInfo> introductionTagList) {
        this.introductionTagList = introductionTagList;
    }

    public List<CustomFieldBean> getFieldList() {
        return fieldList;
    }

    /**
     * The custom field list follows the same rule and is kept by reference.
     */
    public void setFieldList(List<CustomFieldBean> fieldList) {
        this.fieldList = fieldList;
    }
}
