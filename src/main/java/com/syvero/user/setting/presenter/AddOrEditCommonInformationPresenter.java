/*
 * Drives the screen for adding or editing one piece of the user's common information (a title plus
 * content). addCommonInformation checks the input and then picks one of two request paths: a
 * non-null entry means edit and a null entry means add. Both paths disable the right button, show
 * a loading dialog, send the request on an IO thread and handle the result on the main thread. On
 * success the screen finishes with RESULT_OK. On an RxError a toast shows and the button is
 * re-enabled. All request subscriptions collect in one CompositeSubscription, which
 * onDestroyPresenter cancels together with releasing the view.
 */
package com.syvero.user.setting.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.bean.TNPUserCommonInfo;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.StringMatchUtil;
import com.syvero.user.common.tnp.TNPUserCreateCommonInfoInput;
import com.syvero.user.common.tnp.TNPUserCreateCommonInfoOutput;
import com.syvero.user.setting.contract.AddOrEditCommonInformationContract;
import com.syvero.user.setting.model.SettingModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.user.R;

public class AddOrEditCommonInformationPresenter implements AddOrEditCommonInformationContract.Presenter {

    private AddOrEditCommonInformationContract.View mView;
    private AddOrEditCommonInformationContract.Model mModel;
    /**
     * Holds every request subscription so onDestroyPresenter can cancel all pending requests in
     * one call.
     */
    private CompositeSubscription mSubscription;

    public AddOrEditCommonInformationPresenter(AddOrEditCommonInformationContract.View view) {
        this.mView = view;
        this.mModel = new SettingModel();
        this.mSubscription = new CompositeSubscription();
    }

    /**
     * 添加常用信息
     *
     * @param title
     * @param content
     * @param info    TNPUserCommonInfo  如果是非null，表示编辑状态
     */
    @Override
    public void addCommonInformation(String title, String content, TNPUserCommonInfo info) {
        // The checks run in a fixed order: title, then content, then illegal words. The first
        // failure shows its toast and returns without sending a request, so an empty title with
        // empty content shows only the title-empty message.
        if (TextUtils.isEmpty(title)) {
            mView.showToast(mView.getContext().getString(R.string.common_inormation_title_empty));
            return;
        }

        if (TextUtils.isEmpty(content)) {
            mView.showToast(mView.getContext().getString(R.string.common_inormation_content_empty));
            return;
        }
        if (StringMatchUtil.isIllegalWord(title) || StringMatchUtil.isIllegalWord(content)) {
            mView.showToast(mView.getContext().getString(R.string.common_information_input_error));
            return;
        }
        // A non-null info chooses the edit path, which takes the entry id from info. A null info
        // creates a new entry.
        if (info != null) {
            updateInformation(title, content,info);
        } else {
            addInformation(title, content);
        }

    }

    /**
     * 编辑常用信息
     *
     * @param title
     * @param info
     */
    private void updateInformation(String title, String content, TNPUserCommonInfo info) {
        // The button stays disabled while the request is pending and is re-enabled in both the
        // success and error callbacks, so repeated taps cannot submit the same entry twice.
        mView.setRightBtnIsClick(false);
        mView.showLoadingDialog(true);
        // Builds a fresh object instead of modifying info. Only the id is copied from info; title
        // and content come from the new input and the user id from SharedPreferencesUtil.
        TNPUserCommonInfo commonInformation = new TNPUserCommonInfo();
        commonInformation.setCommonInformationId(info.getCommonInformationId());
        commonInformation.setSimpleName(title);
        commonInformation.setContent(content);
        commonInformation.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        commonInformation.setStatus("1");

        // The request runs on Schedulers.io() and the callbacks run on the Android main thread,
        // because they touch the dialog, the button and the Activity.
        Subscription subscription = mModel.editCommonInformation(commonInformation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only RxError is handled here: its errorCode is mapped through
                        // ErrorCodeUtil to a user-facing message for the toast.
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            // mView is null after onDestroyPresenter, so the callbacks check it
                            // before touching the screen.
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                mView.setRightBtnIsClick(true);
                                mView.showToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object data) {
                        // Closes the screen with RESULT_OK so the activity that opened it receives
                        // a success result. The cast requires the view's context to be an
                        // Activity.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.setRightBtnIsClick(true);
                            ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                            ((Activity) mView.getContext()).finish();
                        }
                    }
                });
        this.mSubscription.add(subscription);
    }

    /**
     * 添加常用信息
     *
     * @param title
     * @param content
     */
    private void addInformation(String title, String content) {
        mView.setRightBtnIsClick(false);
        mView.showLoadingDialog(true);
        // Unlike the edit path, the add input carries no entry id and no status, only the title,
        // content and user id.
        TNPUserCreateCommonInfoInput tnpUserCommonInformation = new TNPUserCreateCommonInfoInput();
        tnpUserCommonInformation.setSimpleName(title);
        tnpUserCommonInformation.setContent(content);
        tnpUserCommonInformation.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        Subscription subscription = mModel.addCommonInformation(tnpUserCommonInformation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserCreateCommonInfoOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                mView.setRightBtnIsClick(true);
                                mView.showToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserCreateCommonInfoOutput data) {
                        // Same success handling as the edit path: close the dialog, re-enable the
                        // button and finish with RESULT_OK.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.setRightBtnIsClick(true);
                            ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                            ((Activity) mView.getContext()).finish();
                        }
                    }
                });
        this.mSubscription.add(subscription);
    }

    /**
     * Must be called when the view goes away. Unsubscribing stops pending callbacks, and nulling
     * mView makes any late callback skip the UI work.
     */
    @Override
    public void onDestroyPresenter() {
        if (mView != null) {
            mView = null;
        }
        if (mModel != null) {
            mModel = null;
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
