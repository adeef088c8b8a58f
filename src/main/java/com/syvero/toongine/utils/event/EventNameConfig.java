/*
 * Holds string constants that name events for network status changes, image load progress and
 * completion, and page pull-down refresh and pull-up load-more.
 */
package com.syvero.toongine.utils.event;

/**
 * Every member is a public static final String set from a literal, so each is a compile-time
 * constant copied into the code that uses it.
 */
public class EventNameConfig {

    //网络变化
    public static final String EVENT_NET_ONNETWORKSTATUSCHANGE =
            "event_net_onNetworkStatusChange";

    // 图片加载进度
    public static final String EVENT_NET_ONLOADPROGRESS = "event_net_onDownloadProgressListener";

    //图片加载完成
    public static final String EVENT_NET_ONLOADFINISH = "event_net_onDownloadCompleteListener";

    //页面下拉刷新
    public static final String EVENT_PAGE_ONREFRESHN = "event_page_onRefreshListener";

    //页面上拉加载
    public static final String EVENT_PAGE_ONLOADMORE = "event_page_onLoadMoreListener";
}
