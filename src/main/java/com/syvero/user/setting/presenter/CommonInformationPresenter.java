/*
 * Presents the list of the user's common information entries and handles deleting them and opening
 * the add or edit screen. getListCommonInfo loads the list on an IO thread and keeps it in
 * infoList. A confirmed delete removes the entry on the server, then removes it from that cached
 * list and redraws, without loading the list again. Requests are collected in a
 * CompositeSubscription, which onDestroyPresenter cancels while releasing the view, the assist
 * object and the list.
 */
package com.syvero.user.setting.presenter;

import android.app.Activity;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.bean.TNPUserCommonInfo;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.common.tnp.TNPUserDeleteCommonInfoInput;
import com.syvero.user.common.tnp.TNPUserGetListCommonInfoInput;
import com.syvero.user.common.tnp.TNPUserGetListCommonInfoOutput;
import com.syvero.user.setting.contract.CommonInformationContract;
import com.syvero.user.setting.model.SettingModel;
import com.syvero.user.setting.mutual.OpenSettingAssist;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.user.R;

public class CommonInformationPresenter implements CommonInformationContract.Presenter {

    private CommonInformationContract.View mView;
    private CommonInformationContract.Model mModel;
    private OpenSettingAssist openSettingAssistant; // 直接跳转类
    private CompositeSubscription mSubscription;
    /**
     * The last loaded list. deleteCommonInfo edits it in place, so the view is redrawn from this
     * same list.
     */
    private List<TNPUserCommonInfo> infoList;

    public CommonInformationPresenter(CommonInformationContract.View view) {
        this.mView = view;
        this.mModel = new SettingModel();
        this.openSettingAssistant = new OpenSettingAssist();
        this.mSubscription = new CompositeSubscription();
    }

    @Override
    public void deleteCommonInformationDialog(final TNPUserCommonInfo commonInfo) {
        // Shows a two-button confirm dialog with cancel and delete labels. The Resolve callback
        // receives the chosen button, and only a result of 1 starts the delete.
        DialogUtilRouter dialogUtil = new DialogUtilRouter();
        dialogUtil.showDialogTwoBtn(mView.getContext(), mView.getContext().getString(R.string.prompt), mView
                .getContext().getString(R.string.delete_common_information), mView.getContext()
                .getString(R.string.cancel), mView.getContext().getString(R.string.delete))
                .call(new Resolve<Integer>() {
                    @Override
                    public void call(Integer result) {
                        if (result == 1) {
                            deleteCommonInfo(commonInfo);
                        }
                    }
                });
    }

    @Override
    public void getListCommonInfo() {
        mView.showLoadingDialog(true);

        TNPUserGetListCommonInfoInput input = new TNPUserGetListCommonInfoInput();
        String userId = SharedPreferencesUtil.getInstance().getUserId();
        // The user id comes from SharedPreferencesUtil, and edit time is sent as the fixed string
        // "0".
        input.setUserId(userId);
        input.setEditTime("0");

        Subscription subscription = mModel.getListCommonInfo(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserGetListCommonInfoOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                // Only errorCode -1 switches the view to the empty image. Other
                                // RxErrors just close the loading dialog and show no message.
                                if (rxError.errorCode == -1){
                                    mView.showImageEmpty();
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserGetListCommonInfoOutput data) {
                        if (mView != null && data != null) {
                            // A null or empty list is replaced by a new ArrayList, so after a load
                            // with non-null data infoList is never null and later removals work on
                            // it.
                            if (data.getListObj() == null || data.getListObj().isEmpty()) {
                                infoList = new ArrayList<>();
                            } else {
                                infoList = data.getListObj();
                            }
                            // The second argument is true after a full load and false after a
                            // delete redraw.
                            mView.showCommonInformation(infoList, true);
                            mView.dismissLoadingDialog();
                        }
                    }
                });

        this.mSubscription.add(subscription);
    }

    @Override
    public void openEditInformation(TNPUserCommonInfo info) {
        // Passes the chosen entry for editing, while openAddInformation passes null.
        openSettingAssistant.openAddOrEditInformation((Activity) mView.getContext(), info);
    }

    @Override
    public void deleteCommonInfo(final TNPUserCommonInfo bean) {
        TNPUserDeleteCommonInfoInput input = new TNPUserDeleteCommonInfoInput();
        // The delete request carries only the entry id and the current user id.
        input.setCommonInformationId(bean.getCommonInformationId());
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());

        Subscription subscription = mModel.deleteCommonInfo(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            if (mView != null) {
                                mView.showToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object data) {
                        if (mView != null) {
                            // List.remove matches by equals, so bean must equal an element of the
                            // loaded list, for example the same instance the view received. If
                            // nothing matches, the list is unchanged but is still redrawn.
                            infoList.remove(bean);
                            mView.showCommonInformation(infoList, false);
                        }
                    }
                });
        this.mSubscription.add(subscription);
    }

    @Override
    public void openAddInformation() {
        openSettingAssistant.openAddOrEditInformation((Activity) mView.getContext(), null);
    }

    /**
     * Clears the list, the assist object and the view, then cancels pending requests so no
     * callback reaches a destroyed view.
     */
    @Override
    public void onDestroyPresenter() {
        if (infoList != null)
            infoList = null;
        if (openSettingAssistant != null)
            openSettingAssistant = null;
        if (mView != null)
            mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

}
