/*
 * Process-wide singleton holding the search settings and click callbacks supplied from outside;
 * callers reach it through getInstance and fill it with setters. Only getInstance is synchronized;
 * the setters simply overwrite, so the last value set wins.
 */
package com.syvero.search.out;

/**
 * 本次搜索所用的外部设置：服务窗搜索的单聊/群聊类型、服务窗数据的回调、各类结果的点击处理（每次打开搜索时从
 * {@link OutSettingConfig} 复制）
 */
public class OutSetting {

    /**
     * 一类结果被点击时，由外部处理
     */
    public interface ItemClick {
        /**
         * Receives the current activity and the clicked item as an Object; the implementer must
         * cast it to the type it expects.
         */
        void onItemClick(android.app.Activity activity, Object item);
    }

    /**
     * 服务窗消息搜索的数据来源
     */
    public interface GetNoticeData {
        /**
         * chatSingleType is passed through from the setting; the returned Object is untyped.
         */
        Object getNoticeData(String searchKey, int chatSingleType);
    }

    private static OutSetting instance;

    /**
     * Defaults to 0, and every callback is null until set.
     */
    private int chatSingleType;
    private GetNoticeData getNoticeData;
    private ItemClick trendsHomeItemClick;
    private ItemClick appItemClick;
    private ItemClick placeItemClick;
    private ItemClick cardItemClick;
    private ItemClick groupItemClick;
    private ItemClick noticeItemClick;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized OutSetting getInstance() {
        if (instance == null) {
            instance = new OutSetting();
        }
        return instance;
    }

    public int getChatSingleType() {
        return chatSingleType;
    }

    public void setChatSingleType(int chatSingleType) {
        this.chatSingleType = chatSingleType;
    }

    public GetNoticeData getGetNoticeData() {
        return getNoticeData;
    }

    public void setGetNoticeData(GetNoticeData getNoticeData) {
        this.getNoticeData = getNoticeData;
    }

    public void setTrendsHomeItemClick(ItemClick trendsHomeItemClick) {
        this.trendsHomeItemClick = trendsHomeItemClick;
    }

    public void setAppItemClick(ItemClick appItemClick) {
        this.appItemClick = appItemClick;
    }

    public void setPlaceItemClick(ItemClick placeItemClick) {
        this.placeItemClick = placeItemClick;
    }

    public void setCardItemClick(ItemClick cardItemClick) {
        this.cardItemClick = cardItemClick;
    }

    public void setGroupItemClick(ItemClick groupItemClick) {
        this.groupItemClick = groupItemClick;
    }

    public void setNoticeItemClick(ItemClick noticeItemClick) {
        this.noticeItemClick = noticeItemClick;
    }
}
