/*
 * Activities built on this own one presenter from bindPresenter, supply their content through
 * getView, and destroy that presenter when the activity ends.
 */
package com.syvero.search.mvp.view.impl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.search.mvp.presenter.impl.BasePresenter;
import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;

/**
 * 搜索页面的基类：先由 {@link #bindPresenter()} 建好 Presenter，再按带标题栏页面的顺序创建标题栏和
 * {@link #getView()} 给出的内容（布局放进 {@link #container}）。
 *
 * @param <P> 本页面的 Presenter
 */
public abstract class BaseActivity<P extends BasePresenter> extends BaseTitleActivity {

    /**
     * 内容区，getView 中布局的父 View
     */
    protected ViewGroup container;
    private P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that getPresenter already returns it in any callback
        // reached from there.
        mPresenter = bindPresenter();
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建本页面的 Presenter，在页面创建之前调用
     */
    public abstract P bindPresenter();

    /**
     * 页面内容
     */
    public abstract View getView();

    @Override
    public View onCreateContentView() {
        // container must be found before getView runs, so that getView can use it as the parent
        // for its layout.
        container = (ViewGroup) findViewById(R.id.fl_base_title_content);
        return getView();
    }

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * 标题栏返回键的处理；子类调用 super 后再做自己的事
     */
    public void onBackaPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a bindPresenter that returned null.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
