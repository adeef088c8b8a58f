/*
 * Read-only holder of one app's details, as returned by the detail lookup and used by
 * AppProvider.getOAuthText.
 */
package syvero.com.app.appManager.bean;

/**
 * The details of an app to add (getAppDetailByAppId): its OAuth settings and the titles, icons and
 * pages it shows in each place (af/ff/sf: the card frames, console).
 */
public class TNPAddInfoByIdOutput {

    private String appId;
    private String pubStatus;
    /**
     * AppProvider.getOAuthText copies redirectUri, scope and responseType unchanged into
     * TNPOauthAuthorizeInput; it does not use this appId and takes info.appId as the clientId
     * instead.
     */
    private String redirectUri;
    private String scope;
    private String responseType;
    private String startUrl;
    private String updateUrl;
    private String deleteUrl;
    /**
     * Each title and icon pair belongs to one display place; no getter checks or defaults its
     * value, so an unset one returns null.
     */
    private String afTitle;
    private String afIcon;
    private String ffTitle;
    private String ffIcon;
    private String sfTitle;
    private String sfIcon;
    private String consoleTitle;
    private String consoleIcon;

    /**
     * Only getters exist, and nothing in the class assigns the fields.
     */
    public String getAppId() {
        return appId;
    }

    public String getPubStatus() {
        return pubStatus;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getScope() {
        return scope;
    }

    public String getResponseType() {
        return responseType;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public String getAfTitle() {
        return afTitle;
    }

    public String getAfIcon() {
        return afIcon;
    }

    public String getFfTitle() {
        return ffTitle;
    }

    public String getFfIcon() {
        return ffIcon;
    }

    public String getSfTitle() {
        return sfTitle;
    }

    public String getSfIcon() {
        return sfIcon;
    }

    public String getConsoleTitle() {
        return consoleTitle;
    }

    public String getConsoleIcon() {
        return consoleIcon;
    }
}
