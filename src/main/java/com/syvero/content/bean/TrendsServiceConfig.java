/*
 * Holds four content-service settings as plain mutable values that are only set and read through
 * the accessors; nothing here checks or converts them, so the two values kept as strings and the
 * two kept as ints carry whatever the caller stored.
 */
package com.syvero.content.bean;

/**
 * 内容服务的配置: 员工名片精简, 员工名片样式, 推送动态的等待时间, 是否支持草稿
 */
public class TrendsServiceConfig {
    private String staffCardCutDown;
    private String staffCssEnable;
    /**
     * An int field, so it reads 0 until setPushMsgHaltTime runs, and draftSupport below does the
     * same.
     */
    private int pushMsgHaltTime;
    private int draftSupport;

    public String getStaffCardCutDown() {
        return staffCardCutDown;
    }

    public void setStaffCardCutDown(String staffCardCutDown) {
        this.staffCardCutDown = staffCardCutDown;
    }

    public String getStaffCssEnable() {
        return staffCssEnable;
    }

    public void setStaffCssEnable(String staffCssEnable) {
        this.staffCssEnable = staffCssEnable;
    }

    public int getPushMsgHaltTime() {
        return pushMsgHaltTime;
    }

    public void setPushMsgHaltTime(int pushMsgHaltTime) {
        this.pushMsgHaltTime = pushMsgHaltTime;
    }

    public int getDraftSupport() {
        return draftSupport;
    }

    public void setDraftSupport(int draftSupport) {
        this.draftSupport = draftSupport;
    }
}
