package com.syvero.toon.common.base;

import android.content.Context;

/**
 * MVP 中 View 的基础接口
 *
 * @param <T> 对应的 Presenter
 */
public interface IBaseView<T> {

    /**
     * 绑定 Presenter
     */
    void setPresenter(T presenter);

    /**
     * 获取上下文
     */
    Context getContext();
}
