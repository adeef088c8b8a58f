/*
 * Holds the list of per-channel share maps exactly as passed to setList. It is null until set, so
 * callers must check before iterating.
 */
package com.syvero.relationship.bean;

import java.util.List;
import java.util.Map;

/**
 * What an invitation shares: one map a channel (shareChannel, shareContentTitle,
 * shareContentDescribe, shareContentImageUrl, shareContentUrl).
 */
public class ShareBean {

    private List<Map<String, String>> list;

    public List<Map<String, String>> getList() {
        return list;
    }

    public void setList(List<Map<String, String>> list) {
        this.list = list;
    }
}
