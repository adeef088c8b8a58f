/*
 * Callbacks a presenter uses to drive a search page's loading states, data refresh and failure
 * display.
 */
package com.syvero.search.mvp.view;

/**
 * 搜索页面的 View：加载框、刷新与失败回调
 */
public interface IView {

    void onShowLoading(int loadingState);

    void showLoadingDialog(boolean cancelable);

    void dismissLoadingDialog();

    void onRefreshDatas();

    /**
     * @param failTag 0 无网络，其他为无结果
     * @param mess    提示信息
     */
    void onFail(int failTag, String mess);
}
