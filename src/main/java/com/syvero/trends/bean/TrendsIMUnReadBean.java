/*
 * Maps each string key to a list of strings. The map and its lists are returned as stored, so get
 * on a missing key returns null.
 */
package com.syvero.trends.bean;

import java.util.Map;

import java.util.List;

/**
 * Data of the trends and collections screens.
 */
public class TrendsIMUnReadBean {
    private Map<String, List<String>> map_feedId_TrendsId;

    public Map<String, List<String>> getMap_feedId_TrendsId() {
        return map_feedId_TrendsId;
    }

    public void setMap_feedId_TrendsId(Map<String, List<String>> map_feedId_TrendsId) {
        this.map_feedId_TrendsId = map_feedId_TrendsId;
    }
}
