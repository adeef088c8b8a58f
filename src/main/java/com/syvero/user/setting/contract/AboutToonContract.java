/*
 * Declares the view and presenter of the about page. The presenter builds the settings rows, opens
 * the new-functions list and the two protocol pages, and supplies the version. The view receives
 * row taps and the build version string.
 */
package com.syvero.user.setting.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;

import java.util.List;

/**
 * MVP contract of the about page: version, new functions and protocols.
 */
public interface AboutToonContract {

    interface View extends IBaseView<Presenter> {

        void onItemClick(TNPUserCommonSettingItem item);

        void setBuildVersion(String buildVersion);
    }

    interface Presenter extends IBasePresenter {

        /**
         * Returns the rows in the item type that CommonSettingItemAdapter displays.
         */
        List<TNPUserCommonSettingItem> getListData();

        void openNewFunctionIntroduction();

        void openUserProtocolToon();

        void openServiceUserProtocolToon();

        void setVersionInfo();
    }
}
