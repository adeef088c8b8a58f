/*
 * Write-only request body with the same shape as the personal one, but it carries an admin token
 * in place of a user token.
 */
package syvero.com.app.appManager.bean;

/**
 * Input of the organisation OAuth authorization (org/oauth/authorize).
 */
public class TNPOrgOauthAuthorizeInput {

    /**
     * No getters exist, so the values can be reached only through the object's fields.
     */
    private String adminToken;
    private String platform;
    private String platformVersion;
    private String redirectUri;
    private String scope;
    /**
     * state takes the place that feedId has in the personal input; every field stays null until
     * its setter runs.
     */
    private String state;
    private String responseType;
    private String clientId;

    public void setAdminToken(String adminToken) {
        this.adminToken = adminToken;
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

    public void setState(String state) {
        this.state = state;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
