/*
 * Write-only request body, built by AppProvider.getOAuthText only after the app's details have
 * come back.
 */
package syvero.com.app.appManager.bean;

/**
 * Input of the personal OAuth authorization (/user/oauth/authorize).
 */
public class TNPOauthAuthorizeInput {

    /**
     * getOAuthText sets all eight fields: the stored user token, platform "android", the SDK level
     * as text (API 28 gives "28"), the redirect, scope and response type from the details, feedId
     * from the open info, and clientId from the app id.
     */
    private String user_token;
    private String platform;
    private String platformVersion;
    private String redirectUri;
    private String scope;
    private String feedId;
    private String responseType;
    private String clientId;

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
