/*
 * Collects the values for registering an app on a card. It mirrors TNPGetListRegisterAppOutput's
 * fields, but holds all of them as text, including the type, state and scope codes, and adds
 * deleteUrl. Only the first five properties can be read back; the rest have setters alone, so
 * within this class they can be written but not read.
 */
package com.syvero.toon.router.provider.app;

import java.io.Serializable;

public class TNPRegisterAppInput implements Serializable {

    private String appId;
    private String feedId;
    private String companyId;
    /**
     * registerType, linkType, pubStatus and useScope are Strings here but ints in the output
     * class, so copying from one to the other needs a conversion, such as
     * String.valueOf(registerType).
     */
    private String registerType;
    private String linkType;
    private String pubStatus;
    /**
     * The af, ff, sf and console groups each take a title, an icon and a url, set one by one; any
     * left unset stay null.
     */
    private String afTitle;
    private String afIcon;
    private String afUrl;
    private String ffTitle;
    private String ffIcon;
    private String ffUrl;
    private String sfTitle;
    private String sfIcon;
    private String sfUrl;
    private String consoleTitle;
    private String consoleIcon;
    private String consoleUrl;
    private String updateUrl;
    private String useScope;
    /**
     * deleteUrl has no counterpart in TNPGetListRegisterAppOutput, so it cannot be copied from a
     * listed app.
     */
    private String deleteUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getRegisterType() {
        return registerType;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    /**
     * From here on only setters follow, so a value set cannot be read back through this class.
     */
    public void setPubStatus(String pubStatus) {
        this.pubStatus = pubStatus;
    }

    public void setAfTitle(String afTitle) {
        this.afTitle = afTitle;
    }

    public void setAfIcon(String afIcon) {
        this.afIcon = afIcon;
    }

    public void setAfUrl(String afUrl) {
        this.afUrl = afUrl;
    }

    public void setFfTitle(String ffTitle) {
        this.ffTitle = ffTitle;
    }

    public void setFfIcon(String ffIcon) {
        this.ffIcon = ffIcon;
    }

    public void setFfUrl(String ffUrl) {
        this.ffUrl = ffUrl;
    }

    public void setSfTitle(String sfTitle) {
        this.sfTitle = sfTitle;
    }

    public void setSfIcon(String sfIcon) {
        this.sfIcon = sfIcon;
    }

    public void setSfUrl(String sfUrl) {
        this.sfUrl = sfUrl;
    }

    public void setConsoleTitle(String consoleTitle) {
        this.consoleTitle = consoleTitle;
    }

    public void setConsoleIcon(String consoleIcon) {
        this.consoleIcon = consoleIcon;
    }

    public void setConsoleUrl(String consoleUrl) {
        this.consoleUrl = consoleUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setUseScope(String useScope) {
        this.useScope = useScope;
    }

    public void setDeleteUrl(String deleteUrl) {
        this.deleteUrl = deleteUrl;
    }
}
