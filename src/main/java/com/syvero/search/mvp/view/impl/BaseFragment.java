/*
 * Fragments built on this get a presenter at view creation and destroy it with the view, so the
 * presenter's life follows the view rather than the fragment.
 */
package com.syvero.search.mvp.view.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.search.mvp.presenter.impl.BasePresenter;

/**
 * 搜索结果分页的基类：创建时由 {@link #bindPresenter()} 建好 Presenter，内容由 {@link #createView} 给出
 *
 * @param <P> 本页的 Presenter
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    private P mPresenter;

    /**
     * 创建本页的 Presenter
     */
    public abstract P bindPresenter();

    /**
     * 本页的内容
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new presenter is made each time the view is created, for example on return from the
        // back stack; getPresenter is null before the first call.
        mPresenter = bindPresenter();
        return createView(inflater, container);
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
