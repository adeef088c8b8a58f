package com.syvero.toon.common.base;

/**
 * MVP 中 Presenter 的基础接口
 *
 * @param <V> 对应的 View
 */
public interface IBasePresenter<V> {

    /**
     * 页面销毁时释放 Presenter 持有的资源
     */
    void onDestroyPresenter();
}
