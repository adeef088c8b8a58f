/*
 * Contract between the quick-login screen, which lists the admin accounts signed in before, and
 * its presenter. The presenter loads that list, checks a chosen admin before opening the manager
 * menu, deletes entries, and opens the sign-in and create-company screens.
 */
package com.syvero.toon.business.companymanage.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.app.OrgAdminEntity;

import java.util.List;

/**
 * The company admin accounts signed in before, to manage a company again with one tap.
 */
public interface QuickLoginContract {

    interface Presenter extends IBasePresenter {

        void loadLoginCompanyData();

        /**
         * Checks the admin's sign-in is still good, then opens the company's manager menu.
         */
        void onCheckAdminToken(int position);

        void openLoginCompanyView();

        void openCreateCompanyView();

        void saveQuickLoginEntityHistory();

        void deleteLoginedAdmin(int position);

        /**
         * The screen hands its activity results to the presenter through this method.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface View extends IBaseExtraView<Presenter> {

        void showData2View(List<OrgAdminEntity> data);

        void openFrontView();

        void showTextPromote(String promoteString);
    }
}
