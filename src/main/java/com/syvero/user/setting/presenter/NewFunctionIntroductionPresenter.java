/*
 * Loads the list of new-function descriptions through SettingModel off the main thread and passes
 * it to the view once it arrives. mView is the only state, and clearing it in onDestroyPresenter
 * makes a late response do nothing. A failed load shows nothing at all.
 */
package com.syvero.user.setting.presenter;

import com.syvero.user.common.tnp.TnpUserGetFunDescInput;
import com.syvero.user.setting.contract.NewFunctionIntroductionContract;
import com.syvero.user.setting.model.SettingModel;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of the new functions: loads them from the server.
 */
public class NewFunctionIntroductionPresenter implements NewFunctionIntroductionContract.Presenter {

    private NewFunctionIntroductionContract.View mView;
    private final SettingModel mModel = new SettingModel();

    public NewFunctionIntroductionPresenter(NewFunctionIntroductionContract.View view) {
        mView = view;
    }

    @Override
    public void loadData() {
        // Network work runs on an io thread, and observeOn moves onNext to the main thread so that
        // showData can touch views.
        mModel.getListFunDesc()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TnpUserGetFunDescInput>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<TnpUserGetFunDescInput> list) {
                        // A response that arrives after onDestroyPresenter finds mView null and is
                        // dropped instead of reaching a destroyed screen.
                        if (mView != null) {
                            mView.showData(list);
                        }
                    }
                });
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
