/*
 * Holds the content service's upload-token answer, filled by Gson from the data JSON: the cloud's
 * base address in scloudUrl and the upload token in stoken.
 */
package com.syvero.content.util.sycloud.bean;

/**
 * An answer of the content service.
 */
public class SCloudTokenOutput {
    private String scloudUrl;
    private String stoken;

    public String getScloudUrl() {
        return scloudUrl;
    }

    public void setScloudUrl(String scloudUrl) {
        this.scloudUrl = scloudUrl;
    }

    public String getStoken() {
        return stoken;
    }

    public void setStoken(String stoken) {
        this.stoken = stoken;
    }
}
