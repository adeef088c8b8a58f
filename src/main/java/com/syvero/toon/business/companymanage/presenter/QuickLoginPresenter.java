/*
 * Keeps a per-user list of company admin sign-ins in shared preferences as Gson JSON and drives
 * the quick-login screen from it. loadLoginCompanyData fills mAdmins from the device and shows it,
 * and the view's positions then index that list for onCheckAdminToken and deleteLoginedAdmin. A
 * check runs on the io scheduler and answers on the main thread. On success the entry moves to the
 * front and ManagerSettingActivity opens; on a type 1 error the entry is removed and the list
 * saved. onDestroyPresenter cancels pending checks and drops the view, which every callback tests
 * first.
 */
package com.syvero.toon.business.companymanage.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvotec.logger.log.ToonLog;
import com.syvero.org.R;
import com.syvero.toon.business.company.model.CompanyModel;
import com.syvero.toon.business.company.util.CompanyUtil;
import com.syvero.toon.business.companymanage.contract.QuickLoginContract;
import com.syvero.toon.business.companymanage.util.CompanyManageUtil;
import com.syvero.toon.business.companymanage.view.ManagerSettingActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.app.OrgAdminEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The company admin accounts this user signed in with before (kept on the device, the last one
 * first): one is checked with the company service, then its manager menu opens; a sign-in that no
 * longer holds is taken off the list.
 */
public class QuickLoginPresenter implements QuickLoginContract.Presenter {

    /**
     * Name of the preferences file; each user's list is one JSON string in it, stored under key().
     */
    private static final String PREFERENCES = "company_quick_login";

    private QuickLoginContract.View mView;
    private final CompanyModel mModel = new CompanyModel();
    private final CompositeSubscription mSubscription = new CompositeSubscription();
    private List<OrgAdminEntity> mAdmins = new ArrayList<>();

    public QuickLoginPresenter(QuickLoginContract.View view) {
        mView = view;
        view.setPresenter(this);
    }

    /**
     * One entry per signed-in user, so switching users reads a different list; user id "42" gives
     * the key admins_42.
     */
    private static String key() {
        return "admins_" + SharedPreferencesUtil.getInstance().getUserId();
    }

    /**
     * The context comes from the view, so this needs mView to be set.
     */
    private SharedPreferences preferences() {
        return mView.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public void loadLoginCompanyData() {
        // A missing entry parses as "[]", an empty list; the fallback below covers a stored JSON
        // null, for which Gson returns null.
        List<OrgAdminEntity> saved = new Gson().fromJson(preferences().getString(key(), "[]"),
                new TypeToken<List<OrgAdminEntity>>() {
                }.getType());
        // Replaces the list outright, so positions the view sends later refer to this new list.
        mAdmins = saved == null ? new ArrayList<OrgAdminEntity>() : saved;
        mView.showData2View(mAdmins);
    }

    @Override
    public void onCheckAdminToken(int position) {
        // An out-of-range position is ignored before any dialog is shown.
        if (position < 0 || position >= mAdmins.size()) {
            return;
        }
        // The entry itself is held, not its position, because the list may be reordered or
        // shortened before the answer arrives.
        final OrgAdminEntity admin = mAdmins.get(position);
        mView.showLoadingDialog(true);
        mSubscription.add(mModel.checkAdminToken(admin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrgAdminEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is null once onDestroyPresenter has run.
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Only the service's answer (type 1) says the sign-in no longer holds; a
                        // failed request keeps it on the list.
                        if (!(e instanceof RxError) || ((RxError) e).type != 1) {
                            mView.showTextPromote(CompanyUtil.errorMessage(e));
                            return;
                        }
                        // Removed by object, so this still works if the entry has moved; the list
                        // is then written back and redrawn.
                        mAdmins.remove(admin);
                        saveQuickLoginEntityHistory();
                        mView.showData2View(mAdmins);
                        mView.showTextPromote(mView.getContext().getString(R.string.company_admin_login_invalid));
                    }

                    @Override
                    public void onNext(OrgAdminEntity now) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // A null answer keeps the stored name and account.
                        if (now != null) {
                            admin.setComName(now.getComName());
                            admin.setAccount(now.getAccount());
                        }
                        // Moving the entry to index 0 keeps the last one used first; this order
                        // lives in mAdmins and reaches the device only on a later save.
                        mAdmins.remove(admin);
                        mAdmins.add(0, admin);
                        mView.showData2View(mAdmins);
                        Intent intent = new Intent(mView.getContext(), ManagerSettingActivity.class);
                        // The manager screen gets the updated entry under ADMIN_ENTITY.
                        intent.putExtra(CompanyManageUtil.ADMIN_ENTITY, admin);
                        mView.getContext().startActivity(intent);
                    }
                }));
    }

    /**
     * Signing in as a company's admin is not a screen of this build: only logged.
     */
    @Override
    public void openLoginCompanyView() {
        ToonLog.log_e(QuickLoginPresenter.class.getSimpleName(), "no company sign-in screen in this build");
    }

    /**
     * Creating a company is not a screen of this build: only logged.
     */
    @Override
    public void openCreateCompanyView() {
        ToonLog.log_e(QuickLoginPresenter.class.getSimpleName(), "no company creation screen in this build");
    }

    @Override
    public void saveQuickLoginEntityHistory() {
        // preferences() needs the view's context, so nothing is written after destroy.
        if (mView == null) {
            return;
        }
        // Writes the whole list as JSON; apply() stores it without blocking the caller.
        preferences().edit().putString(key(), new Gson().toJson(mAdmins)).apply();
    }

    @Override
    public void deleteLoginedAdmin(int position) {
        if (position < 0 || position >= mAdmins.size()) {
            return;
        }
        // Removed by index, then saved and redrawn, so the device and the screen hold the same
        // list.
        mAdmins.remove(position);
        saveQuickLoginEntityHistory();
        mView.showData2View(mAdmins);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the codes, the list is read again from the device, replacing any in-memory
        // changes that were not saved.
        loadLoginCompanyData();
    }

    @Override
    public void onDestroyPresenter() {
        // clear() unsubscribes pending checks but leaves the subscription usable; the null view is
        // what the callbacks' guards test.
        mSubscription.clear();
        mView = null;
    }
}
