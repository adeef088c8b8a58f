/*
 * Read-only pair of an app id and its start page; it is Serializable, so it can travel in an
 * Intent or a Bundle.
 */
package syvero.com.app.appManager.bean;

import java.io.Serializable;

/**
 * How a remote app is visited (getVisitDetailByAppId): the page it starts at.
 */
public class TNPOpenAppInfoByIdOutput implements Serializable {

    private String appId;

    private String startUrl;

    public String getAppId() {
        return appId;
    }

    public String getStartUrl() {
        return startUrl;
    }
}
