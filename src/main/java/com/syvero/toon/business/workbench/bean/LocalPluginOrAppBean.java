/*
 * Plain serialisable holder for one app entry that a card page shows from the app itself;
 * MyFrameAppPluginAdapter reads its icon and title. Being Serializable, it can travel in an Intent
 * or Bundle.
 */
package com.syvero.toon.business.workbench.bean;

import java.io.Serializable;

/**
 * An app entry of a card page that the app itself provides (trends, friends, groups, events ...): its id, icon, title and, for a page, its namespace and uri.
 */
public class LocalPluginOrAppBean implements Serializable {

    private long appId;

    /**
     * A drawable resource id, passed straight to ImageView.setImageResource by the adapter, not a
     * URL.
     */
    private int icon;

    private String title;

    private String namespace;

    private String uri;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
