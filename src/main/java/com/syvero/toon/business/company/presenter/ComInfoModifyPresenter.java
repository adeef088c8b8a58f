/*
 * Drives the company-info edit screen. onIntentInit reads the company id from the COM_ID extra;
 * onCreatePresenter fetches the company and shows it; updateCompanyInfo checks the name, sends the
 * trimmed values and finishes with RESULT_OK. Both requests share one CompositeSubscription, and
 * callbacks skip the view after onDestroyPresenter nulls it.
 */
package com.syvero.toon.business.company.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.org.R;
import com.syvero.toon.business.bean.toontnp.CompanyOutput;
import com.syvero.toon.business.company.contract.ComInfoModifyContract;
import com.syvero.toon.business.company.model.CompanyModel;
import com.syvero.toon.business.company.util.CompanyUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Changes a company's name, address and phone (the "comId" extra): loads the company from the
 * company service and saves the new values; the name must be given.
 */
public class ComInfoModifyPresenter implements ComInfoModifyContract.Presenter {

    /**
     * Extra key the caller must use for the company id; onIntentInit reads it before
     * onCreatePresenter sends it.
     */
    public static final String COM_ID = "comId";

    private ComInfoModifyContract.View mView;
    private final CompanyModel mModel = new CompanyModel();
    private final CompositeSubscription mSubscription = new CompositeSubscription();
    private String mComId;

    public ComInfoModifyPresenter(ComInfoModifyContract.View view) {
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void onIntentInit(Intent intent) {
        mComId = intent.getStringExtra(COM_ID);
    }

    @Override
    public void onCreatePresenter() {
        // A null mComId, from a missing extra, is passed to getCompany as is.
        mSubscription.add(mModel.getCompany(mComId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CompanyOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        prompt(e);
                    }

                    @Override
                    public void onNext(CompanyOutput company) {
                        // A null company leaves the screen empty without an error.
                        if (mView != null && company != null) {
                            mView.showCompanyView(company);
                        }
                    }
                }));
    }

    /**
     * Error path for both requests: closes the loading dialog and shows the message CompanyUtil
     * derives from the throwable, unless the screen is gone.
     */
    private void prompt(Throwable e) {
        if (mView != null) {
            mView.dismissLoadingDialog();
            mView.showTextViewPrompt(CompanyUtil.errorMessage(e));
        }
    }

    @Override
    public void updateCompanyInfo(String name, String address, String telephone) {
        // A null or blank name, such as three spaces that trim to empty, shows the
        // company_name_empty prompt and sends nothing.
        if (TextUtils.isEmpty(name == null ? null : name.trim())) {
            mView.showTextViewPrompt(mView.getContext().getString(R.string.company_name_empty));
            return;
        }
        mView.showLoadingDialog(true);
        // The name is sent trimmed; a null address or phone goes as an empty string, so the
        // service never gets null for them.
        mSubscription.add(mModel.updateCompany(mComId, name.trim(), address == null ? "" : address.trim(),
                telephone == null ? "" : telephone.trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        prompt(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // On success the dialog closes and the screen finishes with RESULT_OK; on
                        // error prompt leaves the screen open with the entered values.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                            mView.finish();
                        }
                    }
                }));
    }

    @Override
    public void onResumePresenter() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribes pending requests and drops the view so late callbacks do nothing.
        mSubscription.clear();
        mView = null;
    }
}
