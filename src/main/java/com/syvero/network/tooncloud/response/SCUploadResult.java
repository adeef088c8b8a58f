/*
 * Holds what Gson reads from the JSON built by SysCloudManager.toUploadResult: code and message
 * come from the envelope's meta, the rest from its data. Code 0 means the file was stored, and
 * Gson fills the private fields directly, without setters.
 */
package com.syvero.network.tooncloud.response;

/**
 * Answer of a file upload to the cloud: code 0 and the stored file's id, size and download URL,
 * or the failure code and message.
 */
public class SCUploadResult {

    private int code;

    private String message;

    private String fileId;

    private long size;

    private String url;

    private String pubUrl;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFileId() {
        return fileId;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getPubUrl() {
        return pubUrl;
    }
}
