/*
 * Holds the kept copy of the tab resources in public fields. copyIfNeed replaces all of it from a
 * ServerTabResModel only when the timestamp changes, turning the server's list of key and title
 * pairs into a map. getIconNames gives the file names of the normal and selected icon for each
 * tab.
 */
package com.syvero.toon.business.main.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The bottom tab resources kept on the device (shared preferences "custom_tab_res"): the server's
 * titles by tab key, the icon zip address and the window in which they are shown.
 */
public class LocalTabResModel {
    public long timestamp;
    public Map<String, String> titles = new HashMap<>();
    public String iconZipUrl;
    public long startTime;
    public long endTime;

    /**
     * Takes over the server's resources when their timestamp differs from the kept one; returns
     * whether anything was taken.
     */
    public boolean copyIfNeed(ServerTabResModel serverRes) {
        // Equal timestamps count as unchanged even if other fields differ, and a null server
        // answer keeps the local copy.
        if (serverRes == null || serverRes.timestamp == timestamp) {
            return false;
        }
        timestamp = serverRes.timestamp;
        // A fresh map, so titles for keys the server no longer sends do not linger; if a key
        // appears twice, the later title wins.
        titles = new HashMap<>();
        if (serverRes.titles != null) {
            for (ServerTabResModel.KeyTitle keyTitle : serverRes.titles) {
                titles.put(keyTitle.key, keyTitle.title);
            }
        }
        iconZipUrl = serverRes.iconZipUrl;
        startTime = serverRes.startTime;
        endTime = serverRes.endTime;
        return true;
    }

    /**
     * Fills out with the icon file names, normal then selected for each tab: m49_1.png,
     * m49_2.png, m50_1.png, ...; as many as out holds.
     */
    public void getIconNames(String[] out) {
        String[] keys = {"m49", "m50", "m52", "m10001", "m53"};
        // For example, with out of length 10, i=0 gives m49_1.png, i=1 gives m49_2.png, and i=9
        // gives m53_2.png; with length 12, the loop stops at 10 and leaves out[10] and out[11]
        // untouched.
        for (int i = 0; i < out.length && i / 2 < keys.length; i++) {
            out[i] = keys[i / 2] + "_" + (i % 2 + 1) + ".png";
        }
    }
}
