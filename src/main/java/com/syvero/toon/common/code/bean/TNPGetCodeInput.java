/*
 * Serializable request bean for the code-generation call. The constructor presets the app id, auth
 * app id, app type "app" and sign type "md5". plainText and authSign stay null until the caller
 * sets them; GetToonCodeModel fills plainText first and then signs the other fields.
 */
package com.syvero.toon.common.code.bean;

import java.io.Serializable;

public class TNPGetCodeInput implements Serializable{
    //应用ID
    private String appId;
    //请求认证的应用ID
    private String authAppId;
    //请求认证的应用类型
    private String authAppType;
    //认证加密算法
    private String authSignType;
    //认证签名串
    private String authSign;
    //TNP协议数据封装整体JSON串
    private String plainText;


    /**
     * appId and authAppId start with the same literal; setters can change either one
     * independently.
     */
    public TNPGetCodeInput() {
        this.appId = "682";
        this.authAppId = "682";
        this.authAppType = "app";
        this.authSignType = "md5";
    }

    public String getAuthAppId() {
        return authAppId;
    }

    public void setAuthAppId(String authAppId) {
        this.authAppId = authAppId;
    }

    public String getAuthAppType() {
        return authAppType;
    }

    public void setAuthAppType(String authAppType) {
        this.authAppType = authAppType;
    }

    public String getAuthSignType() {
        return authSignType;
    }

    public void setAuthSignType(String authSignType) {
        this.authSignType = authSignType;
    }

    public String getAuthSign() {
        return authSign;
    }

    public void setAuthSign(String authSign) {
        this.authSign = authSign;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPlainText() {
        return plainText;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }
}
