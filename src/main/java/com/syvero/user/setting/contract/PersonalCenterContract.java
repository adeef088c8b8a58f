/*
 * Declares the view and presenter of the "me" tab. The presenter supplies the list rows and
 * resolves a tapped row from the AdapterView and position. It has one open method per entry
 * screen, plus logout. The view opens entries by icon resource, shows toasts and can block clicks
 * while something is in progress.
 */
package com.syvero.user.setting.contract;

import android.app.Activity;
import android.widget.AdapterView;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.user.setting.adapter.ComListItemAdapter;

import java.util.List;

/**
 * MVP contract of the "me" tab: a list of entries, each opening a screen, and logout.
 */
public interface PersonalCenterContract {

    interface View extends IBaseView<Presenter> {

        /**
         * Opens the entry whose icon is resId.
         */
        void onClickDrawable(int resId);

        void setViewIsClick(boolean isClick);

        void showToast(String msg);

        void showPersonalList();
    }

    interface Presenter extends IBasePresenter {

        void setView(View view);

        /**
         * Rows in the item type that ComListItemAdapter displays.
         */
        List<ComListItemAdapter.ListItem> getListData();

        /**
         * Given the AdapterView and the tapped position, so the presenter looks up the row itself.
         */
        void getItemView(AdapterView<?> parent, int position);

        void openPersonalWallet();

        void openPersonalCollection(Activity activity);

        void openPersonalQualifications();

        void openPersonalSkin();

        void openPersonalConsult();

        void openPersonalAddress();

        void openPersonalAccount();

        void openPersonalCommon();

        void openPersonalFeedback();

        void openPersonalCompanyManager();

        void openCreateCompanyCard();

        void openBeacon(Activity activity);

        void openDoorGuard(Activity activity);

        /**
         * Logout.
         */
        void userQyit();
    }
}
