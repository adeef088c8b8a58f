package com.syvero.content.util.sycloud.bean;

/**
 * Data of the trends and collections screens.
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
