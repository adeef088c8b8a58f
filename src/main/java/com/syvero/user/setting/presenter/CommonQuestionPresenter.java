/*
 * Shows one question taken from the intent and stores the user's verdict on the server. loadData
 * must run first, because updateResolveStatus does nothing until it has set the question.
 */
package com.syvero.user.setting.presenter;

import android.content.Intent;

import com.syvero.user.setting.bean.SysFaqAppPojo;
import com.syvero.user.setting.contract.CommonQuestionContract;
import com.syvero.user.setting.model.SettingModel;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of one frequently asked question (extra "bean") and the user's verdict on it, which is
 * stored on the server.
 */
public class CommonQuestionPresenter implements CommonQuestionContract.Presenter {

    private CommonQuestionContract.View mView;
    private SysFaqAppPojo mBean;
    private final SettingModel mModel = new SettingModel();

    public CommonQuestionPresenter(CommonQuestionContract.View view) {
        mView = view;
    }

    @Override
    public void loadData(Intent intent) {
        // A null intent or a missing extra leaves mBean null. The view then stays empty and later
        // verdicts are ignored.
        mBean = intent == null ? null : (SysFaqAppPojo) intent.getSerializableExtra("bean");
        if (mBean != null) {
            mView.showData(mBean.getTitle(), mBean.getContent());
            mView.showResolvedIcon(mBean.getResolveStatus());
        }
    }

    @Override
    public void updateResolveStatus(final int status) {
        if (mBean == null) {
            return;
        }
        // The reply may arrive after onDestroyPresenter, which is why onNext checks mView.
        mModel.updateFaqStatus(mBean.getFaqId(), status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView != null) {
                            // The icon changes only after the server accepts the status, so on
                            // failure it keeps its old state.
                            mView.showResolvedIcon(status);
                        }
                    }
                });
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
