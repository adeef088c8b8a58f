package com.syvero.toon.common.base;

/**
 * 带加载框的 View 接口
 *
 * @param <T> 对应的 Presenter
 */
public interface IBaseExtraView<T> extends IBaseView<T> {

    /**
     * 显示加载框
     *
     * @param cancelable 是否可取消
     */
    void showLoadingDialog(boolean cancelable);

    /**
     * 关闭加载框
     */
    void dismissLoadingDialog();
}
