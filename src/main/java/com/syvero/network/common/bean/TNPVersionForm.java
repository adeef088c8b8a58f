/*
 * One nullable string with plain accessors; posted through ToonService with version unset, the
 * body is {}.
 */
package com.syvero.network.common.bean;

/**
 * Input of POST /user/router/domain: the version of the domain table the app holds.
 */
public class TNPVersionForm {

    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
