/*
 * Pairs the manager-change screen with ManagerChangePresenter. The screen supplies the account
 * typed and the area code picked. The presenter reports back through toasts, a progress dialog and
 * one of three outcome dialogs.
 */
package com.syvero.toon.business.companymanage.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

/**
 * Handing a company's manager role to another account.
 */
public interface ManagerChangeContract {

    interface Presenter extends IBasePresenter {

        void getIntentData(Intent intent);

        void loadData();

        void finishChangeManager(String account);

        void openSelectPhoneCodeView();
    }

    /**
     * View extends the raw IBaseView. ManagerChangePresenter receives it in its constructor and
     * never goes through setPresenter.
     */
    @SuppressWarnings("rawtypes")
    interface View extends IBaseView {

        void showToast(String msg);

        void showDialog();

        void dismissDialog();

        /**
         * The account is no user of this app.
         */
        void showNotToonUserDialog();

        void showErrorDialog(String msg);

        /**
         * The role was handed over.
         */
        void showAcceptDialog();

        void setOldAccount(String account);

        String getTag();

        /**
         * @return the area code chosen, as the server takes it ("0086")
         */
        String getPhoneCode();
    }
}
