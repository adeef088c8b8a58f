/*
 * Describes one app registered on a card: its ids, namespace, type and state codes, three
 * title/icon/url groups under the sf, af and ff prefixes, and a console group. Every property has
 * a getter and a setter except actionType, which has only a getter. The numeric codes are ints
 * here, while TNPRegisterAppInput carries the same names as text, so moving a value between the
 * two needs a conversion. OpenAppInfo holds an instance of this class, and
 * TNPGetRegisteredAppsOutput extends it without changes.
 */
package com.syvero.toon.router.provider.app;

import java.io.Serializable;

public class TNPGetListRegisterAppOutput implements Serializable {

    /**
     * A primitive long, so an absent id reads as 0 and cannot be told apart from a real 0; other
     * classes here hold app ids as String or Long.
     */
    private long appId;
    private String appRegisterId;
    private String feedId;
    private String companyId;
    private String appNamespace;
    /**
     * registerType and visitType match the int parameters of the same names in OpenAppInfo's
     * longer constructor.
     */
    private int registerType;
    private int visitType;
    private int linkType;
    private String updateUrl;
    /**
     * useScope and pubStatus are int codes whose meaning this class does not define; 0 is also
     * their value when unset.
     */
    private int useScope;
    private int pubStatus;
    /**
     * Each prefix (sf, af, ff, and console below) has its own title, icon and url, each with its
     * own setter, so a group can be left partly filled.
     */
    private String sfTitle;
    private String sfIcon;
    private String sfUrl;
    private String afTitle;
    private String afIcon;
    private String afUrl;
    private String ffTitle;
    private String ffIcon;
    private String ffUrl;
    private String consoleTitle;
    private String consoleIcon;
    private String consoleUrl;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppRegisterId() {
        return appRegisterId;
    }

    public void setAppRegisterId(String appRegisterId) {
        this.appRegisterId = appRegisterId;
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

    public String getAppNamespace() {
        return appNamespace;
    }

    public void setAppNamespace(String appNamespace) {
        this.appNamespace = appNamespace;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public int getVisitType() {
        return visitType;
    }

    public void setVisitType(int visitType) {
        this.visitType = visitType;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public int getUseScope() {
        return useScope;
    }

    public void setUseScope(int useScope) {
        this.useScope = useScope;
    }

    public int getPubStatus() {
        return pubStatus;
    }

    public void setPubStatus(int pubStatus) {
        this.pubStatus = pubStatus;
    }

    public String getSfTitle() {
        return sfTitle;
    }

    public void setSfTitle(String sfTitle) {
        this.sfTitle = sfTitle;
    }

    public String getSfIcon() {
        return sfIcon;
    }

    public void setSfIcon(String sfIcon) {
        this.sfIcon = sfIcon;
    }

    public String getSfUrl() {
        return sfUrl;
    }

    public void setSfUrl(String sfUrl) {
        this.sfUrl = sfUrl;
    }

    public String getAfTitle() {
        return afTitle;
    }

    public void setAfTitle(String afTitle) {
        this.afTitle = afTitle;
    }

    public String getAfIcon() {
        return afIcon;
    }

    public void setAfIcon(String afIcon) {
        this.afIcon = afIcon;
    }

    public String getAfUrl() {
        return afUrl;
    }

    public void setAfUrl(String afUrl) {
        this.afUrl = afUrl;
    }

    public String getFfTitle() {
        return ffTitle;
    }

    public void setFfTitle(String ffTitle) {
        this.ffTitle = ffTitle;
    }

    public String getFfIcon() {
        return ffIcon;
    }

    public void setFfIcon(String ffIcon) {
        this.ffIcon = ffIcon;
    }

    public String getFfUrl() {
        return ffUrl;
    }

    public void setFfUrl(String ffUrl) {
        this.ffUrl = ffUrl;
    }

    public String getConsoleTitle() {
        return consoleTitle;
    }

    public void setConsoleTitle(String consoleTitle) {
        this.consoleTitle = consoleTitle;
    }

    public String getConsoleIcon() {
        return consoleIcon;
    }

    public void setConsoleIcon(String consoleIcon) {
        this.consoleIcon = consoleIcon;
    }

    public String getConsoleUrl() {
        return consoleUrl;
    }

    public void setConsoleUrl(String consoleUrl) {
        this.consoleUrl = consoleUrl;
    }

    /**
     * How the app opens from the chat input panel (1000: inside the chat).
     */
    private int actionType;

    /**
     * With no setter, actionType keeps 0 unless it is filled from outside the class, such as by
     * deserialization.
     */
    public int getActionType() {
        return actionType;
    }
}
