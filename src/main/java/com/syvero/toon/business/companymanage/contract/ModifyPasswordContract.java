/*
 * Connects the change-password screen to ModifyPasswordPresenter.
 */
package com.syvero.toon.business.companymanage.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

/**
 * Changing the company admin's password.
 */
public interface ModifyPasswordContract {

    interface Presenter extends IBasePresenter {

        void getIntentData(Intent intent);

        /**
         * @return whether the three can be sent; else the view is told why not
         */
        boolean checkPassword(String oldPassword, String newPassword, String confirmPassword);

        /**
         * Call this only after checkPassword has returned true, because ModifyPasswordPresenter's
         * implementation checks nothing itself.
         */
        void modifyPassword(String oldPassword, String newPassword);
    }

    interface View extends IBaseView<Presenter> {

        void showToast(String msg);

        void showDialog();

        void dismissDialog();

        String getTag();

        void finish();
    }
}
