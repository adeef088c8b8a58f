/*
 * Presenters built on this keep the context, the view and a lazily made model, and gather Rx
 * subscriptions that onDestroy cancels together.
 */
package com.syvero.search.mvp.presenter.impl;

import android.content.Context;

import com.syvero.search.mvp.model.impl.BaseModel;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 搜索的 Presenter 基类：持有页面（由 context 而来）和 {@link #bindModel()} 创建的 Model
 *
 * @param <V> 页面
 * @param <M> 数据
 */
public abstract class BasePresenter<V, M extends BaseModel> {

    private Context mContext;
    private V mView;
    private M mModel;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * @param context 页面（Activity），也是本 Presenter 的 View
     */
    @SuppressWarnings("unchecked")
    public BasePresenter(Context context) {
        // The cast to V is unchecked and erased, so a context that is not a V fails only where
        // getView's result is used as V.
        this(context, (V) context);
    }

    /**
     * @param view 页面（如 Fragment）
     */
    public BasePresenter(Context context, V view) {
        mContext = context;
        mView = view;
    }

    /**
     * 创建本 Presenter 的 Model，首次 getModel 时调用
     */
    public abstract M bindModel();

    public Context getContext() {
        return mContext;
    }

    public V getView() {
        return mView;
    }

    public M getModel() {
        // bindModel runs on first access only while it returns non-null; a null result makes every
        // later call try again.
        if (mModel == null) {
            mModel = bindModel();
        }
        return mModel;
    }

    /**
     * 页面存在期间的请求，页面销毁时取消
     */
    public void addObserver(Subscription subscription) {
        // Null subscriptions are skipped.
        if (subscription != null) {
            mSubscriptions.add(subscription);
        }
    }

    /**
     * 页面销毁时调用：取消未完成的请求
     */
    public void onDestroy() {
        // clear unsubscribes everything held yet leaves the composite usable, so addObserver still
        // works after onDestroy.
        mSubscriptions.clear();
    }
}
