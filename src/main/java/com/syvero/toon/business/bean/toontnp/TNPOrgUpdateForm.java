/*
 * Collects the edits of one company card for CompanyModel.updateOrgCard, which posts the whole
 * object as the request body. Only feedId can be read back; every other field has just a setter,
 * so a form is built by setting the changed fields and is then sent.
 */
package com.syvero.toon.business.bean.toontnp;

/**
 * The changes of a company card sent to the company service: only the fields set change.
 */
public class TNPOrgUpdateForm {

    /**
     * The one field with a getter; it names which card the other fields change.
     */
    private String feedId;
    private String logo;
    private String backgroundId;
    private String displayName;
    private String introduction;
    private String industry;
    private String locationDetail;
    private String adcode;
    private String lbsStatus;
    private String locationCoordinate;
    private String address;
    private String summary;
    /**
     * Boxed, so a form whose mode was never set holds null here rather than 0.
     */
    private Integer exchangeMode;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setBackgroundId(String backgroundId) {
        this.backgroundId = backgroundId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setLbsStatus(String lbsStatus) {
        this.lbsStatus = lbsStatus;
    }

    public void setLocationCoordinate(String locationCoordinate) {
        this.locationCoordinate = locationCoordinate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Takes a primitive int and boxes it, so once this is called the mode cannot be cleared back
     * to null through the setter.
     */
    public void setExchangeMode(int exchangeMode) {
        this.exchangeMode = exchangeMode;
    }
}
