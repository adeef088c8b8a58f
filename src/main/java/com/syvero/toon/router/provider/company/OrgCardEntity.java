/*
 * Carries an organisation card: identity (feedId, comId, cardNo), display data (displayName, logo,
 * backgroundId), descriptive text (introduction, industry, summary), location text and a list of
 * custom fields. Every accessor passes its field straight through with no checks, defaults or
 * copies. exchangeMode and useStatus are Integer, as in StaffCardEntity and TNPFeed, so an unset
 * value is null rather than 0, and unboxing that null into an int throws NullPointerException.
 */
package com.syvero.toon.router.provider.company;

import com.syvero.toon.router.provider.card.CustomFieldBean;

import java.io.Serializable;
import java.util.List;

public class OrgCardEntity implements Serializable {

    private String feedId;
    private String comId;
    private String displayName;
    private String logo;
    private String backgroundId;
    private String cardNo;
    private Integer exchangeMode;
    private Integer useStatus;
    private String introduction;
    private String industry;
    private String locationDetail;
    private String address;
    private String summary;
    /**
     * Holds whatever list the setter received. It is null until set, and callers have to handle
     * both null and an empty list, which stay distinct.
     */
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns the stored list itself, so a caller's additions or removals change this entity.
     */
    public List<CustomFieldBean> getFieldList() {
        return fieldList;
    }

    /**
     * Keeps the reference rather than a copy, so later changes to the passed list show up through
     * getFieldList.
     */
    public void setFieldList(List<CustomFieldBean> fieldList) {
        this.fieldList = fieldList;
    }
}
