/*
 * Drives the manager-change screen. getIntentData must run first: it reads the admin from the
 * intent or uses an empty entity, so mAdmin is never null afterwards. finishChangeManager checks
 * the typed account, then calls CompanyModel.changeCompanyAdmin off the main thread and reports on
 * the main thread. Success sets RESULT_OK on the activity, which ManagerSettingPresenter reads to
 * close the menu. onDestroyPresenter cancels the pending call and drops the view.
 */
package com.syvero.toon.business.companymanage.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.org.R;
import com.syvero.toon.business.company.model.CompanyModel;
import com.syvero.toon.business.company.util.CompanyUtil;
import com.syvero.toon.business.companymanage.contract.ManagerChangeContract;
import com.syvero.toon.business.companymanage.util.CompanyManageUtil;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.router.provider.app.OrgAdminEntity;
import com.syvero.user.login.view.SelectCountryActivity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Hands the company's manager role (the admin given as the screen's extra) to another account of
 * this app, by area code and number.
 */
public class ManagerChangePresenter implements ManagerChangeContract.Presenter {

    /** the area code picker's request; it answers 100 */
    static final int REQUEST_PHONE_CODE = 404;

    private ManagerChangeContract.View mView;
    private OrgAdminEntity mAdmin;
    private final CompanyModel mModel = new CompanyModel();
    /**
     * Holds every request started here, so onDestroyPresenter can cancel them together.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    public ManagerChangePresenter(ManagerChangeContract.View view) {
        mView = view;
    }

    @Override
    public void getIntentData(Intent intent) {
        Object admin = intent.getSerializableExtra(CompanyManageUtil.ADMIN_ENTITY);
        mAdmin = admin instanceof OrgAdminEntity ? (OrgAdminEntity) admin : new OrgAdminEntity();
    }

    @Override
    public void loadData() {
        mView.setOldAccount(mAdmin.getAccount());
    }

    @Override
    public void finishChangeManager(String account) {
        // Example: an empty account, or the admin's own account, stops here with a toast and no
        // request is sent.
        if (TextUtils.isEmpty(account)) {
            mView.showToast(mView.getContext().getString(R.string.company_change_manager_account_empty));
            return;
        }
        if (TextUtils.equals(account, mAdmin.getAccount())) {
            mView.showToast(mView.getContext().getString(R.string.company_change_manager_same_account));
            return;
        }
        mView.showDialog();
        // The area code is read from the view when the request is sent, so a code picked through
        // openSelectPhoneCodeView counts only once the view returns it from getPhoneCode.
        mSubscription.add(mModel.changeCompanyAdmin(mAdmin, mView.getPhoneCode(), account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is null once onDestroyPresenter has run. This check keeps a
                        // late answer from touching a closed screen.
                        if (mView == null) {
                            return;
                        }
                        mView.dismissDialog();
                        // Only CompanyModel.CODE_NOT_USER gets the dedicated dialog. Every other
                        // error shows the text chosen by CompanyUtil.errorMessage.
                        if (e instanceof RxError && ((RxError) e).errorCode == CompanyModel.CODE_NOT_USER) {
                            mView.showNotToonUserDialog();
                        } else {
                            mView.showErrorDialog(CompanyUtil.errorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView == null) {
                            return;
                        }
                        // The result is set before the accept dialog, so the calling screen gets
                        // RESULT_OK when this one finishes. getContext must return an Activity for
                        // the cast below.
                        mView.dismissDialog();
                        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                        mView.showAcceptDialog();
                    }
                }));
    }

    @Override
    public void openSelectPhoneCodeView() {
        Activity activity = (Activity) mView.getContext();
        // The picker answers to the activity's onActivityResult, not to this presenter, which has
        // no such method.
        activity.startActivityForResult(new Intent(activity, SelectCountryActivity.class), REQUEST_PHONE_CODE);
    }

    @Override
    public void onDestroyPresenter() {
        mSubscription.clear();
        mView = null;
    }
}
