/*
 * A search result item for an app, adding only an app id to the base type's fields.
 */
package com.syvero.search.bean;

public class SearchResultItemApp extends SearchResultItemBaseType {

    private String appid;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
