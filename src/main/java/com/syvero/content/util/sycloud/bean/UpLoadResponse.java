/*
 * Carries one upload's outcome as SYCloudUtil.toResponse builds it. code is "" on success or the
 * meta code as text. pubUrl is the answer's url whenever present, even on failure. filePath is the
 * local path that was sent.
 */
package com.syvero.content.util.sycloud.bean;

/**
 * The cloud's answer to an upload: code ("" on success), the public url and the local file.
 */
public class UpLoadResponse {
    private String code;
    private String pubUrl;
    private String filePath;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPubUrl() {
        return pubUrl;
    }

    public void setPubUrl(String pubUrl) {
        this.pubUrl = pubUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
