/*
 * Adds only returnTag to OpenAppInfo, so an instance can go wherever an OpenAppInfo is expected,
 * such as the engine's open routes.
 */
package com.syvero.toongine.adapter.bean;

import com.syvero.toon.router.provider.app.OpenAppInfo;

/**
 * Open information of an app reopened by the engine itself (share back, scan back): the tag the
 * app asked to get back.
 */
public class OpenAppInfoToongine extends OpenAppInfo {

    private String returnTag;

    public String getReturnTag() {
        return returnTag;
    }

    public void setReturnTag(String returnTag) {
        this.returnTag = returnTag;
    }
}
