/*
 * Backs the common settings screen. setView must run before any other call, since nearly every
 * method reads mView. Device-only switches write straight to SharedPreferencesUtil. The
 * message-detail switch also goes to the server, and on failure its stored value and view are
 * flipped back. Requests run on the io scheduler, answer on the main thread and are cancelled
 * together in onDestroyPresenter.
 */
package com.syvero.user.setting.presenter;

import android.app.Activity;
import android.content.Intent;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.black.view.UserBlackListActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;
import com.syvero.user.common.util.VersionUpdateUtils;
import com.syvero.user.login.mutual.OpenLoginAssist;
import com.syvero.user.setting.contract.CommonSettingContract;
import com.syvero.user.setting.model.SettingModel;
import com.syvero.user.setting.mutual.OpenSettingAssist;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.user.R;

/**
 * Presenter of the common settings: the notification switches (message details kept on the
 * server, sound and vibration on the device), the rows (-1 new functions, 1 version check,
 * 2 user protocol, 3 black list) and logout.
 */
public class CommonSettingPresenter implements CommonSettingContract.Presenter {

    protected CommonSettingContract.View mView;
    private final SettingModel mModel = new SettingModel();
    private final OpenSettingAssist openSettingAssist = new OpenSettingAssist();
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    @Override
    public void setView(CommonSettingContract.View view) {
        mView = view;
    }

    private Activity activity() {
        // The view's context must be an Activity for the screens started from here.
        return (Activity) mView.getContext();
    }

    @Override
    public void setVersionInfo() {
        mView.setBuildVersion("V" + SysUtils.getVersion(mView.getContext()));
    }

    @Override
    public void setSwitchData() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        // All three switches show what is stored on the device. The server's value for message
        // details is not fetched here.
        mView.setNotifyMessageDetailStatus(sp.getAcceptNotifyMessageDetail());
        mView.setSoundStatus(sp.isMessageNotice());
        mView.setVibrationStatus(sp.isMessageNoticeVibrate());
    }

    /**
     * Stores the switch on the server; when that fails the switch goes back and the error shows.
     */
    @Override
    public void updateNotificationInfoSwitchStatus(final boolean isSelected) {
        // onNext does nothing, because the view already shows isSelected; only a failure changes
        // it.
        Subscription subscription = mModel.updateNotificationSwitchStatus(isSelected)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) {
                            return;
                        }
                        // Both the stored value and the view go to the opposite of isSelected. For
                        // example, turning details on (true) and then failing leaves them off
                        // (false).
                        SharedPreferencesUtil.getInstance().setAcceptNotifyMessageDetail(!isSelected);
                        mView.setNotifyMessageDetailStatus(!isSelected);
                        // A failure that is not an RxError, such as a lost connection, rolls back
                        // without a message.
                        if (e instanceof RxError) {
                            mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void setAcceptNotifyMessageDetail(boolean isSelected) {
        // Device only; updateNotificationInfoSwitchStatus carries the value to the server.
        SharedPreferencesUtil.getInstance().setAcceptNotifyMessageDetail(isSelected);
    }

    @Override
    public void setAcceptIsSound(boolean isSelected) {
        SharedPreferencesUtil.getInstance().setMessageNotice(isSelected);
    }

    @Override
    public void setVibrateSelected(boolean isSelected) {
        SharedPreferencesUtil.getInstance().setMessageNoticeVibrate(isSelected);
    }

    @Override
    public void userQuit() {
        // Clicks are turned off first so further taps do nothing while the login screen opens.
        mView.setViewIsClick(false);
        // Only opens the login screen with empty arguments; this method clears no stored data.
        new OpenLoginAssist().openLoginActivity(activity(), null, null, null, 0, null);
    }

    @Override
    public List<TNPUserCommonSettingItem> getListData() {
        List<TNPUserCommonSettingItem> list = new ArrayList<>();
        // Labels are read from the view's context on every call, so the list is built anew each
        // time rather than cached.
        list.add(new TNPUserCommonSettingItem(-1, mView.getContext().getString(R.string.version_introduce)));
        list.add(new TNPUserCommonSettingItem(1, mView.getContext().getString(R.string.user_version_update)));
        list.add(new TNPUserCommonSettingItem(2, mView.getContext().getString(R.string.user_agreement)));
        list.add(new TNPUserCommonSettingItem(3, mView.getContext().getString(R.string.common_setting_blacklist)));
        return list;
    }

    @Override
    public void openNewFunctionIntroduction() {
        openSettingAssist.openNewFunctionIntroduction(activity());
    }

    @Override
    public void checkVersion() {
        new VersionUpdateUtils().checkVersion(activity());
    }

    @Override
    public void openUserProtocolToon() {
        openSettingAssist.openUserAgreement(activity());
    }

    @Override
    public void openServiceUserProtocolToon() {
        openSettingAssist.openUserAgreement(activity());
    }

    /**
     * @param feedId the card whose black list opens ("-1" all of the user's cards)
     */
    @Override
    public void openBackList(Activity activity, String feedId) {
        // Starts from the activity passed in, not from the view's context.
        Intent intent = new Intent(activity, UserBlackListActivity.class);
        intent.putExtra("feedId", feedId);
        activity.startActivity(intent);
    }

    @Override
    public void onDestroyPresenter() {
        // Cancels a pending switch update so its rollback cannot reach a destroyed view.
        mSubscription.unsubscribe();
        mView = null;
    }
}
