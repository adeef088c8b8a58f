package com.syvero.toon.router.provider.app;

import java.io.Serializable;
import java.util.HashMap;

public class OpenAppInfo implements Serializable {

    public String feedId;
    public String beVisitFeedId;
    public String appId;
    public String companyId;
    public String url;
    public String aspect;
    public String title;
    public boolean isShowTitle;
    public int requestCode;
    public int visitType;
    public int registerType;
    private HashMap<String, Object> customMapping = new HashMap<>();

    public OpenAppInfo() {
    }

    /**
     * @param feedId        the visiting card's feed id
     * @param beVisitFeedId the visited feed id
     * @param appId         the app id
     * @param companyId     the company id
     * @param url           the page to open
     * @param aspect        the channel
     * @param title         the title shown
     * @param isShowTitle   whether the title bar is shown
     * @param requestCode   0 opens the page without waiting for a result
     */
    public OpenAppInfo(String feedId, String beVisitFeedId, String appId, String companyId, String url,
                       String aspect, String title, boolean isShowTitle, int requestCode) {
        this.feedId = feedId;
        this.beVisitFeedId = beVisitFeedId;
        this.appId = appId;
        this.companyId = companyId;
        this.url = url;
        this.aspect = aspect;
        this.title = title;
        this.isShowTitle = isShowTitle;
        this.requestCode = requestCode;
    }

    public HashMap<String, Object> getCustomMapping() {
        return customMapping;
    }

    public void setCustomMapping(HashMap<String, Object> customMapping) {
        this.customMapping = customMapping;
    }
}
