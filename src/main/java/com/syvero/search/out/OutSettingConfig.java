/*
 * Holds, in static fields shared by the whole process, the callbacks that give notice data and
 * handle item clicks on the trends home, app, place, card, group and notice home lists. Each
 * getter returns its field as it is.
 */
package com.syvero.search.out;

/**
 * 外部（其他模块）给搜索设置的回调；搜索打开时复制到 {@link OutSetting}
 */
public class OutSettingConfig {

    /**
     * Static, so every caller reads the same value. A field never assigned reads as null, so a
     * caller must check before invoking it.
     */
    private static OutSetting.GetNoticeData noticeData;
    private static OutSetting.ItemClick trendsHomeItemClick;
    private static OutSetting.ItemClick appItemClick;
    private static OutSetting.ItemClick placeItemClick;
    private static OutSetting.ItemClick cardItemClick;
    private static OutSetting.ItemClick groupItemClick;
    private static OutSetting.ItemClick noticeHomeItemClick;

    public static OutSetting.GetNoticeData getNoticeData() {
        return noticeData;
    }

    public static OutSetting.ItemClick getTrendsHomeItemClick() {
        return trendsHomeItemClick;
    }

    public static OutSetting.ItemClick getAppItemClick() {
        return appItemClick;
    }

    public static OutSetting.ItemClick getPlaceItemClick() {
        return placeItemClick;
    }

    public static OutSetting.ItemClick getCardItemClick() {
        return cardItemClick;
    }

    public static OutSetting.ItemClick getGroupItemClick() {
        return groupItemClick;
    }

    public static OutSetting.ItemClick getNoticeHomeItemClick() {
        return noticeHomeItemClick;
    }
}
