/*
 * Read-only holder with getters only, so it is filled from an answer; version, title and content
 * are all text.
 */
package com.syvero.user.common.tnp;

/**
 * The new functions of one version, as the about page lists them.
 */
public class TnpUserGetFunDescInput {
    private String version;
    private String title;
    private String content;

    public String getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
