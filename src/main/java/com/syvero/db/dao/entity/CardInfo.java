/*
 * Carries the data of one card as eight independent strings, each read and written through a plain
 * getter and setter pair with no parsing, checking or defaulting, so a new instance returns null
 * from every getter until that field is set. Implementing Serializable lets a whole instance go
 * through Java object serialization, and since every field is a String, nothing else has to be
 * serializable.
 */
package com.syvero.db.dao.entity;

import java.io.Serializable;

/**
 * No field depends on another: setting one never changes or clears the rest, and each getter
 * returns exactly the string last set.
 */
public class CardInfo implements Serializable {

    private String feedId;
    private String cardResult;
    private String staffEntity;
    private String orgEntity;
    private String toonAppList;
    private String registeredApps;
    private String trendsStatus;
    private String cardLevel;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getCardResult() {
        return cardResult;
    }

    public void setCardResult(String cardResult) {
        this.cardResult = cardResult;
    }

    public String getStaffEntity() {
        return staffEntity;
    }

    public void setStaffEntity(String staffEntity) {
        this.staffEntity = staffEntity;
    }

    public String getOrgEntity() {
        return orgEntity;
    }

    public void setOrgEntity(String orgEntity) {
        this.orgEntity = orgEntity;
    }

    public String getToonAppList() {
        return toonAppList;
    }

    public void setToonAppList(String toonAppList) {
        this.toonAppList = toonAppList;
    }

    public String getRegisteredApps() {
        return registeredApps;
    }

    public void setRegisteredApps(String registeredApps) {
        this.registeredApps = registeredApps;
    }

    public String getTrendsStatus() {
        return trendsStatus;
    }

    public void setTrendsStatus(String trendsStatus) {
        this.trendsStatus = trendsStatus;
    }

    public String getCardLevel() {
        return cardLevel;
    }

    public void setCardLevel(String cardLevel) {
        this.cardLevel = cardLevel;
    }
}
