/*
 * Serializable wrapper of a list of raw maps. CommonSharePanel.dealData reads each map by key and
 * casts the values, so the keys and value types must match what it expects.
 */
package com.syvero.toon.third.share.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What the share panel offers: one map a channel (shareChannel, shareUI*, shareContent*,
 * shareOperator*, uiPositionType).
 */
public class ShareBean implements Serializable {

    private List<Map<String, Object>> list;

    public List<Map<String, Object>> getList() {
        return list;
    }

    public void setList(List<Map<String, Object>> list) {
        this.list = list;
    }
}
