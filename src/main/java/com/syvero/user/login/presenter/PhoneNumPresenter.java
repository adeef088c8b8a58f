/*
 * Checks a phone number, asks the server whether it is registered, and routes by the reply. A
 * blocked account gets a notice with the service number, and an account in state "1" with a
 * password opens the password login. Any other reply opens the code login. The reply is stored
 * through LoginUtils, with the area code, before routing. Each request's Subscription joins a
 * CompositeSubscription that onDestroyPresenter unsubscribes, and every callback checks mView for
 * null because destroy clears it.
 */
package com.syvero.user.login.presenter;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.FileUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.skin.SkinResourcesManager;
import com.syvero.toon.common.utils.skin.SkinResouresLoad;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserCheckRegisterBeforeLoginOutput;
import com.syvero.user.common.util.VersionUpdateUtils;
import com.syvero.user.login.config.LoginConfigs;
import com.syvero.user.login.contract.PhoneNumContract;
import com.syvero.user.login.model.LoginModel;
import com.syvero.user.login.mutual.OpenLoginAssist;
import com.syvero.user.login.util.LoginUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.user.R;

/**
 * First step of the older login: the phone number. A registered number with a password goes on to
 * the password screen, any other number to the code screen.
 */
public class PhoneNumPresenter implements PhoneNumContract.Presenter {

    /**
     * Cleared in onDestroyPresenter; every async callback checks it for null before touching the
     * screen.
     */
    protected PhoneNumContract.View mView;
    private PhoneNumContract.Model mModel;
    protected LoginUtils loginUtils;
    protected OpenLoginAssist openLoginAssistant;
    protected CompositeSubscription mSubscription;

    public PhoneNumPresenter(IBaseView view) {
        mView = (PhoneNumContract.View) view;
        mModel = new LoginModel();
        // LoginUtils and OpenLoginAssist are looked up through
        // SpecialStartActivitiesUtil.getCurrentVersionObj instead of being constructed here, so
        // whatever object that lookup returns is what runs.
        loginUtils = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginUtils.class);
        openLoginAssistant = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(OpenLoginAssist.class);
        mSubscription = new CompositeSubscription();
    }

    @Override
    public String getTeleCode(String netTeleCode) {
        // Delegates the choice of area code to LoginUtils.selectTeleCode, passing the code the
        // network supplied.
        return loginUtils.selectTeleCode(netTeleCode);
    }

    /**
     * An 11-digit number is needed, except for the app's own numbers (area "0000").
     */
    @Override
    public void checkPhoneNum(String teleCode, String phoneNum) {
        // An empty number always fails. Only for area "0086" must the number also pass
        // LoginUtils.isMobile, so other areas send any non-empty text to the server; for example
        // area "0044" with "123" passes this check.
        if (TextUtils.isEmpty(phoneNum) || ("0086".equals(teleCode) && !LoginUtils.isMobile(phoneNum))) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                    mView.getContext().getString(R.string.user_input_correct_phone));
            return;
        }
        checkPhone(teleCode, phoneNum);
    }

    @Override
    public void checkPhone(final String teleCode, String phoneNum) {
        // The loading dialog stays up until onNext or onError dismisses it; onCompleted does
        // nothing.
        mView.showLoadingDialog(true);
        TNPUserCheckRegisterBeforeLoginInput input = new TNPUserCheckRegisterBeforeLoginInput();
        input.setMobile(phoneNum);
        input.setTeleCode(teleCode);
        // The device id goes along as uuid, together with the number and area code.
        input.setUuid(SharedPreferencesUtil.getInstance().getDeviceId());
        // The network call runs on an IO thread and the callbacks run on the Android main thread,
        // which lets them touch the view.
        Subscription subscription = mModel.checkPhone(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserCheckRegisterBeforeLoginOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Only an RxError gets a message, looked up from its error code; any other
                        // throwable just closes the dialog.
                        if (e instanceof RxError) {
                            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                    ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(TNPUserCheckRegisterBeforeLoginOutput output) {
                        if (mView == null || output == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // The reply is stored with the area code before any branch runs, so a
                        // blocked account's data is saved too.
                        loginUtils.putUserData(output, teleCode);
                        // accountState "2" shows the account notice, formatted with
                        // LoginConfigs.SERVICE_PHONE_NUMBER, and stays on this screen. State "1"
                        // with isSetPassword opens the password login. Everything else, for
                        // example state "1" without a password, opens the code screen with "1".
                        if ("2".equals(output.getAccountState())) {
                            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                    String.format(mView.getContext().getString(R.string.account_exception1), LoginConfigs.SERVICE_PHONE_NUMBER));
                        } else if ("1".equals(output.getAccountState()) && output.isSetPassword()) {
                            openLoginAssistant.openVerifyPasswordLogin((Activity) mView.getContext());
                        } else {
                            openLoginAssistant.openVerifyCode((Activity) mView.getContext(), "1");
                        }
                    }
                });
        // Kept so that onDestroyPresenter can cancel a request still in flight.
        mSubscription.add(subscription);
    }

    @Override
    public void openSelectCountry() {
        // Opens the area picker with "0" and request code 1; this presenter does not handle the
        // result.
        openLoginAssistant.openSelectCountry((Activity) mView.getContext(), "0", 1);
    }

    @Override
    public void checkVersion() {
        new VersionUpdateUtils().checkVersion((Activity) mView.getContext());
    }

    /**
     * Same clean-up as the login screen: skins in memory, and the old theme folder once.
     */
    @Override
    public void deleteThemeFileIfNeed() {
        // Both skin caches are cleared on every call. The skin folder under external storage is
        // deleted only while isDeleteOldTheme is set, and the flag is then cleared so the deletion
        // happens once.
        SkinResourcesManager.clean();
        SkinResouresLoad.clean();
        if (SharedPreferencesUtil.getInstance().isDeleteOldTheme()) {
            FileUtils.deleteAllFiles(Environment.getExternalStorageDirectory().getPath() + "/toon/skin");
            SharedPreferencesUtil.getInstance().setDeleteOldTheme(false);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // The null guard makes a repeated call harmless.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        // Clearing mView is what lets the callbacks' null checks ignore replies that arrive late.
        mView = null;
    }
}
