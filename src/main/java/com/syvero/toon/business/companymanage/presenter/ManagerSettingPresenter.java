/*
 * Runs the company admin's menu. The constructor registers the presenter with the view, and
 * getIntentData must run before any other call because the getter and the openers read mAdmin. The
 * three openers start their screens for a result with distinct request codes. Only a successful
 * manager change is acted on: ManagerChangePresenter sets RESULT_OK, and this presenter then
 * finishes the menu.
 */
package com.syvero.toon.business.companymanage.presenter;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.business.company.presenter.ComInfoModifyPresenter;
import com.syvero.toon.business.company.view.ComInfoModifyActivity;
import com.syvero.toon.business.companymanage.contract.ManagerSettingContract;
import com.syvero.toon.business.companymanage.util.CompanyManageUtil;
import com.syvero.toon.business.companymanage.view.ManagerChangeActivity;
import com.syvero.toon.business.companymanage.view.ModifyPasswordActivity;
import com.syvero.toon.router.provider.app.OrgAdminEntity;

/**
 * The company admin's menu (the admin given as the screen's extra): its screens get the admin
 * too; once the manager role was handed over the menu closes.
 */
public class ManagerSettingPresenter implements ManagerSettingContract.Presenter {

    /**
     * These request codes are distinct, so onActivityResult can tell which sub-screen answered.
     */
    static final int REQUEST_CHANGE_MANAGER = 501;
    static final int REQUEST_MODIFY_PASSWORD = 502;
    static final int REQUEST_MODIFY_COMPANY = 503;

    private ManagerSettingContract.View mView;
    private OrgAdminEntity mAdmin;

    public ManagerSettingPresenter(ManagerSettingContract.View view) {
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void getIntentData(Intent intent) {
        Object admin = intent.getSerializableExtra(CompanyManageUtil.ADMIN_ENTITY);
        mAdmin = admin instanceof OrgAdminEntity ? (OrgAdminEntity) admin : new OrgAdminEntity();
    }

    @Override
    public String getAccount() {
        return mAdmin.getAccount();
    }

    @Override
    public void openChangeAccountActivity(Activity activity) {
        Intent intent = new Intent(activity, ManagerChangeActivity.class);
        // The whole admin entity is passed on under ADMIN_ENTITY, the key that the manager-change
        // and password presenters read in getIntentData.
        intent.putExtra(CompanyManageUtil.ADMIN_ENTITY, mAdmin);
        activity.startActivityForResult(intent, REQUEST_CHANGE_MANAGER);
    }

    @Override
    public void openModifyPasswordActivity(Activity activity) {
        Intent intent = new Intent(activity, ModifyPasswordActivity.class);
        intent.putExtra(CompanyManageUtil.ADMIN_ENTITY, mAdmin);
        activity.startActivityForResult(intent, REQUEST_MODIFY_PASSWORD);
    }

    @Override
    public void openModifyCompanyInfoView(Activity activity) {
        Intent intent = new Intent(activity, ComInfoModifyActivity.class);
        // The company-info screen gets only the company id, under ComInfoModifyPresenter.COM_ID,
        // not the admin entity.
        intent.putExtra(ComInfoModifyPresenter.COM_ID, mAdmin.getComId());
        activity.startActivityForResult(intent, REQUEST_MODIFY_COMPANY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the password and company screens, cancellations, and results arriving after
        // onDestroyPresenter all fall through with no effect.
        if (requestCode == REQUEST_CHANGE_MANAGER && resultCode == Activity.RESULT_OK && mView != null) {
            mView.finish();
        }
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
