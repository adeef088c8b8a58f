/*
 * Pairs a version string with the app list as one serializable value.
 */
package com.syvero.toon.message.notification.bean;

import java.util.List;

/**
 * The apps that send notices and the version of that list.
 */
public class TNPNotificationAppList implements java.io.Serializable {
    private String version;
    /**
     * Null until set; the list is held as passed, not copied.
     */
    private List<TNPNotificationAppInfo> noticeInfos;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<TNPNotificationAppInfo> getNoticeInfos() {
        return noticeInfos;
    }

    public void setNoticeInfos(List<TNPNotificationAppInfo> noticeInfos) {
        this.noticeInfos = noticeInfos;
    }

}
