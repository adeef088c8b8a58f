/*
 * One-field request body; AppProvider.getOAuthText fills its appId from OpenAppInfo.appId before
 * the detail lookup.
 */
package syvero.com.app.appManager.bean;

/**
 * Input of the app-detail requests (getAppDetailByAppId, getVisitDetailByAppId).
 */
public class TNPInfoByAppIdInput {

    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
