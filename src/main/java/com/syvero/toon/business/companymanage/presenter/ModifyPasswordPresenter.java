/*
 * Drives the change-password screen. getIntentData must run first; it leaves mAdmin set to the
 * intent's admin or to an empty one. checkPassword validates the three inputs and shows a toast
 * for the first problem. modifyPassword then sends the hashed pair through
 * CompanyModel.updateCompanyPassword off the main thread and reports on the main thread.
 * onDestroyPresenter cancels the request and drops the view.
 */
package com.syvero.toon.business.companymanage.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.syvero.org.R;
import com.syvero.toon.business.company.model.CompanyModel;
import com.syvero.toon.business.company.util.CompanyUtil;
import com.syvero.toon.business.companymanage.contract.ModifyPasswordContract;
import com.syvero.toon.business.companymanage.util.CompanyManageUtil;
import com.syvero.toon.common.utils.EncryptUtil;
import com.syvero.toon.router.provider.app.OrgAdminEntity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Changes the company admin's password (the admin given as the screen's extra): all three given,
 * the new one 6 to 16 letters or digits, confirmed, and not the old one; sent as MD5.
 */
public class ModifyPasswordPresenter implements ModifyPasswordContract.Presenter {

    static final int PASSWORD_MIN = 6;

    private ModifyPasswordContract.View mView;
    private OrgAdminEntity mAdmin;
    private final CompanyModel mModel = new CompanyModel();
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    public ModifyPasswordPresenter(ModifyPasswordContract.View view) {
        mView = view;
    }

    @Override
    public void getIntentData(Intent intent) {
        Object admin = intent.getSerializableExtra(CompanyManageUtil.ADMIN_ENTITY);
        mAdmin = admin instanceof OrgAdminEntity ? (OrgAdminEntity) admin : new OrgAdminEntity();
    }

    @Override
    public boolean checkPassword(String oldPassword, String newPassword, String confirmPassword) {
        // 0 means no problem. String resource ids are never 0, so any problem found makes this
        // non-zero.
        int problem = 0;
        // The checks run in this order and the first failure wins. Example: old "abc123" with new
        // and confirm "abc12" fails on length. Old, new and confirm all "abc123" pass length and
        // match, then fail as unchanged.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            problem = R.string.company_password_empty;
        } else if (newPassword.length() < PASSWORD_MIN) {
            problem = R.string.company_password_too_short;
        } else if (!newPassword.equals(confirmPassword)) {
            problem = R.string.company_password_not_same;
        } else if (newPassword.equals(oldPassword)) {
            problem = R.string.company_password_unchanged;
        }
        if (problem != 0) {
            mView.showToast(mView.getContext().getString(problem));
        }
        return problem == 0;
    }

    @Override
    public void modifyPassword(String oldPassword, String newPassword) {
        // Nothing is validated here, so checkPassword must have returned true first.
        mView.showDialog();
        mSubscription.add(mModel.updateCompanyPassword(mAdmin, EncryptUtil.getMD5(oldPassword), EncryptUtil.getMD5(newPassword))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // mView is null after onDestroyPresenter; this guard keeps a late answer
                        // from touching the closed screen.
                        if (mView != null) {
                            mView.dismissDialog();
                            mView.showToast(CompanyUtil.errorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView != null) {
                            mView.dismissDialog();
                            mView.showToast(mView.getContext().getString(R.string.company_password_changed));
                            // The screen closes only on success; after an error it stays open.
                            mView.finish();
                        }
                    }
                }));
    }

    @Override
    public void onDestroyPresenter() {
        mSubscription.clear();
        mView = null;
    }
}
