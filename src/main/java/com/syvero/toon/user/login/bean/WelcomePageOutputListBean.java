/*
 * Holds the welcome-page list that WelcomeModel parses from the server reply with Gson, so the
 * field names must match the JSON keys. WelcomePresenter stamps it, stores it in shared
 * preferences and reads it back later to choose a page and to fetch or delete pictures.
 */
package com.syvero.toon.user.login.bean;

import java.util.List;

/**
 * Welcome pages as the server sends them: each page names the app, card and sub page it shows,
 * its picture and the time window in which it is shown. timestamp is the time the app loaded the
 * list.
 */
public class WelcomePageOutputListBean {
    /**
     * WelcomePresenter sets this on every successful load, overwriting anything the reply held;
     * loadData skips reloading while now minus this is under one day.
     */
    private long timestamp;
    private List<WelcomePage> list;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<WelcomePage> getList() {
        return list;
    }

    public void setList(List<WelcomePage> list) {
        this.list = list;
    }

    /**
     * appId, feedId and subId together name the page's picture file
     * (WelcomePresenter.getPageFile), so two pages with equal ids share one file.
     */
    public static class WelcomePage {
        private String appId;
        private String feedId;
        private String subId;
        /**
         * A download address handed to UpDownManager; an empty value means no picture is fetched,
         * so the page can never be shown.
         */
        private String picture;
        /**
         * Start and end are epoch milliseconds compared with System.currentTimeMillis; a page is
         * shown while start <= now <= end, and its picture is deleted once end has passed.
         */
        private long startTime;
        private long endTime;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public String getSubId() {
            return subId;
        }

        public void setSubId(String subId) {
            this.subId = subId;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
