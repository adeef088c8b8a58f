/*
 * Lets the admin menu screen hand its actions to ManagerSettingPresenter, which opens the
 * sub-screens for a result.
 */
package com.syvero.toon.business.companymanage.contract;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

/**
 * The company admin's menu: hand over the manager role, change the password, change the
 * company's info.
 */
public interface ManagerSettingContract {

    interface Presenter extends IBasePresenter {

        void getIntentData(Intent intent);

        String getAccount();

        void openChangeAccountActivity(Activity activity);

        void openModifyPasswordActivity(Activity activity);

        void openModifyCompanyInfoView(Activity activity);

        /**
         * The screen must forward its own onActivityResult here. A successful manager change is
         * what makes the presenter call View.finish.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface View extends IBaseView<Presenter> {

        void finish();
    }
}
