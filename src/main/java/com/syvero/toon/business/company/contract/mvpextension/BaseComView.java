/*
 * Gives each company screen a fixed start-up order and forwards the activity's life to its
 * presenter, so a screen only supplies its layout, views, presenter and listeners.
 */
package com.syvero.toon.business.company.contract.mvpextension;

import android.content.Intent;
import android.view.View;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.utils.ToastUtil;

/**
 * The company screens' base: a title bar over the screen's layout. In order it finds the views,
 * makes the presenter (which hands itself back through setPresenter), gives it the intent, sets
 * the adapters and listeners, then lets the presenter start; each resume, answer and the end of
 * the screen go on to the presenter.
 */
public abstract class BaseComView<P extends BaseComPresenter> extends BaseTitleActivity {

    protected P presenter;

    /**
     * Must leave presenter assigned; while it is null, every forward to the presenter below is
     * skipped.
     */
    protected abstract void initPresenter();

    protected abstract void initListener();

    protected abstract void initView();

    protected abstract int getLayoutId();

    protected void initAdapter() {
    }

    @Override
    public View onCreateContentView() {
        return View.inflate(this, getLayoutId(), null);
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Views are found before the presenter is made, so the presenter can already reach them
        // when it is created.
        initView();
        initPresenter();
        if (presenter != null) {
            presenter.onIntentInit(getIntent());
        }
        // Adapters and listeners are set after onIntentInit and before onCreatePresenter, so they
        // exist by the time the presenter starts.
        initAdapter();
        initListener();
        if (presenter != null) {
            presenter.onCreatePresenter();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResumePresenter();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroyPresenter();
        }
    }

    public P getPresenter() {
        return presenter;
    }

    public void showTextViewPrompt(String text) {
        ToastUtil.showTextViewPrompt(text);
    }

    /**
     * Uses the simple class name as the tag, so two screens of the same class share one tag.
     */
    public String getTag() {
        return getClass().getSimpleName();
    }
}
