/*
 * Holds two ids that can only be read; no code in this class assigns them, so both stay null
 * unless filled from outside it, such as by deserialization.
 */
package com.syvero.toon.router.provider.app;

import java.io.Serializable;

/**
 * The answer to adding a registered app: the app and the card it was added to.
 */
public class TNPAddRegisterAppOutput implements Serializable {

    private String appId;

    private String feedId;

    public String getAppId() {
        return appId;
    }

    public String getFeedId() {
        return feedId;
    }
}
