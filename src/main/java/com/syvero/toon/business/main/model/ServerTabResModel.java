/*
 * Gson-mapped server description of custom bottom-tab resources: titles keyed by icon type, a
 * publish window given as start and end times, and the URL of an icon zip. mock builds a sample
 * whose window spans the moment it is created.
 */
package com.syvero.toon.business.main.model;

import com.google.gson.annotations.SerializedName;

public class ServerTabResModel {
    public static class KeyTitle {
        /**
         * Gson fills this from the JSON key iconType; the same keys select the tab texts and icon
         * files.
         */
        @SerializedName("iconType")
        public String key;
        public String title;

        public KeyTitle() {
        }

        public KeyTitle(String key, String title) {
            this.key = key;
            this.title = title;
        }
    }

    public long timestamp;

    @SerializedName("list")
    public KeyTitle[] titles;

    @SerializedName("publishEndTime")
    public long endTime;

    @SerializedName("publishStartTime")
    public long startTime;

    @SerializedName("resourceUrl")
    public String iconZipUrl;

    public static ServerTabResModel mock() {
        final ServerTabResModel tabRes = new ServerTabResModel();
        final long time = System.currentTimeMillis();
        tabRes.titles = new KeyTitle[] {
                new KeyTitle("m50", "通讯录哈"),
                new KeyTitle("m52", "食上哈"),
                new KeyTitle("m53", "我的哈"),
                new KeyTitle("m49", "通知哈"),
                new KeyTitle("m10001", "动态哈"),
        };
        tabRes.iconZipUrl = "http://www.google.com";
        // The window runs 1,000,000 ms (about 16.7 minutes) on each side of now, so the mock falls
        // inside its valid range when built.
        tabRes.startTime = time - 1000000;
        tabRes.endTime = time + 1000000;
        return tabRes;
    }
}
