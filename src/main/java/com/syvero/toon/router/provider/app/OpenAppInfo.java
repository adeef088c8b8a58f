/*
 * Carries what is needed to open an app page for a card: the visiting and visited feeds, the app
 * and how to open it, title settings, a request code and free-form extras. Its public fields can
 * be set directly or through the two constructors. The longer constructor chains to the shorter
 * one and then adds visitType and registerType, which otherwise stay 0.
 */
package com.syvero.toon.router.provider.app;

import java.io.Serializable;
import java.util.HashMap;

public class OpenAppInfo implements Serializable {

    public String feedId;
    public String beVisitFeedId;
    /**
     * appId, companyId and aspect are set by no constructor, only by direct assignment.
     */
    public String appId;
    public String companyId;
    public String url;
    public String aspect;
    public String openType;
    public String appNamespace;
    public TNPGetListRegisterAppOutput registerApp;
    public String title;
    public boolean isShowTitle;
    public int requestCode;
    public int visitType;
    public int registerType;
    /**
     * This initializer runs under every constructor, including the empty one, so getCustomMapping
     * returns an empty map rather than null until a null is set. Because the class is
     * Serializable, the values put in must be serializable as well.
     */
    private HashMap<String, Object> customMapping = new HashMap<>();

    public OpenAppInfo() {
    }

    /**
     * @param feedId        the visiting card's feed id
     * @param beVisitFeedId the visited feed id
     * @param openType      how the app is opened
     * @param appNamespace  the app's namespace
     * @param url           the page to open
     * @param registerApp   the registered app opened, if any
     * @param title         the title shown
     * @param isShowTitle   whether the title bar is shown
     * @param requestCode   0 opens the page without waiting for a result
     */
    public OpenAppInfo(String feedId, String beVisitFeedId, String openType, String appNamespace, String url,
                       TNPGetListRegisterAppOutput registerApp, String title, boolean isShowTitle, int requestCode) {
        this.feedId = feedId;
        this.beVisitFeedId = beVisitFeedId;
        this.openType = openType;
        this.appNamespace = appNamespace;
        this.url = url;
        this.registerApp = registerApp;
        this.title = title;
        this.isShowTitle = isShowTitle;
        this.requestCode = requestCode;
    }

    /**
     * As {@link #OpenAppInfo(String, String, String, String, String, TNPGetListRegisterAppOutput, String,
     * boolean, int)}, with the visit type and register type of a registered app.
     */
    public OpenAppInfo(String feedId, String beVisitFeedId, String openType, String appNamespace, String url,
                       TNPGetListRegisterAppOutput registerApp, String title, int visitType, int registerType,
                       boolean isShowTitle, int requestCode) {
        this(feedId, beVisitFeedId, openType, appNamespace, url, registerApp, title, isShowTitle, requestCode);
        this.visitType = visitType;
        this.registerType = registerType;
    }

    public HashMap<String, Object> getCustomMapping() {
        return customMapping;
    }

    public void setCustomMapping(HashMap<String, Object> customMapping) {
        // Stores the map it is given, not a copy, so later changes made by the caller show
        // through.
        this.customMapping = customMapping;
    }
}
