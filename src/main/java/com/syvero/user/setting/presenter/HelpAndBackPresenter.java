/*
 * Fetches the FAQ list through SettingModel on an io thread and hands it to the view on the main
 * thread. It also shows a thanks toast when the feedback screen returns successfully. The view
 * reference is the only shared state, and onDestroyPresenter clears it so that late responses are
 * dropped.
 */
package com.syvero.user.setting.presenter;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.user.setting.bean.SysFaqAppPojo;
import com.syvero.user.setting.config.SettingConfigs;
import com.syvero.user.setting.contract.HelpAndBackContract;
import com.syvero.user.setting.model.SettingModel;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import syvero.com.user.R;

/**
 * Presenter of help and feedback: loads the frequently asked questions, thanks the user once a
 * feedback was sent.
 */
public class HelpAndBackPresenter implements HelpAndBackContract.Presenter {

    private HelpAndBackContract.View mView;
    private final SettingModel mModel = new SettingModel();

    public HelpAndBackPresenter(HelpAndBackContract.View view) {
        mView = view;
    }

    @Override
    public void loadData() {
        mModel.getListFaq()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SysFaqAppPojo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SysFaqAppPojo> list) {
                        // The request may finish after onDestroyPresenter has cleared mView, and
                        // the result is then discarded. Errors reach the empty onError and leave
                        // the view as it was.
                        if (mView != null) {
                            mView.showData(list);
                        }
                    }
                });
    }

    @Override
    public void dealBackData(int requestCode, int resultCode, Intent data) {
        // Both parts must match: a cancelled feedback screen, or a result for any other request
        // code, shows nothing.
        if (requestCode == SettingConfigs.REQEESET_CODE_FEED_BACK && resultCode == Activity.RESULT_OK) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.feedback_thanks));
        }
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
