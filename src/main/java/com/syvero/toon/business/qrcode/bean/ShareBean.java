/*
 * Carries the share panel's content from the QR code presenters to ScanRouter, which copies the
 * list into the share module's own bean before it opens the panel.
 */
package com.syvero.toon.business.qrcode.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * What the share panel offers: one entry a channel (its content by key), and where the share
 * comes from.
 */
public class ShareBean implements Serializable {

    private int shareSource;

    /**
     * Each map is one channel; QRCodePresenter fills it with shareChannel, shareContentTitle and
     * shareContentUrl, one map for each of five channels.
     */
    private ArrayList<Map<String, Object>> list;

    public int getShareSource() {
        return shareSource;
    }

    public void setShareSource(int shareSource) {
        this.shareSource = shareSource;
    }

    public ArrayList<Map<String, Object>> getList() {
        return list;
    }

    public void setList(ArrayList<Map<String, Object>> list) {
        this.list = list;
    }
}
