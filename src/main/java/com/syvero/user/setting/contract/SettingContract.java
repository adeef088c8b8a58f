/*
 * Declares the settings list screen. The presenter builds the rows and opens the screen behind
 * each one. The view only switches its clickability.
 */
package com.syvero.user.setting.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;

import java.util.List;

/**
 * MVP contract of the settings list (account, messages, common, feedback, about, logout).
 */
public interface SettingContract {

    interface View extends IBaseView<Presenter> {

        /**
         * False blocks taps on the list, for example while the presenter is leaving the screen.
         */
        void setViewIsClick(boolean isClick);
    }

    interface Presenter extends IBasePresenter {

        List<TNPUserCommonSettingItem> getListData();

        void openPersonalAccount();

        void openNewMessageSet();

        void openCommonSetting();

        void openPersonalFeedback();

        void openAboutToon();

        void userQuit();
    }
}
