/*
 * Declares the view and presenter of the common settings screen. The presenter owns the
 * notification switches (detail, sound, vibration), the version info and check, the protocol
 * pages, the black list and logout. It also builds the settings rows and gives the view its
 * adapter. The view shows those states, maps row taps to an id through onItemClick, and can block
 * clicks through setViewIsClick.
 */
package com.syvero.user.setting.contract;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;

import java.util.List;

/**
 * MVP contract of the common settings: notification switches, version check, protocols, black
 * list and logout.
 */
public interface CommonSettingContract {

    interface View extends IBaseView<Presenter> {

        void showOneButtonNoticeDialog(String title, String message);

        void showToast(String toast);

        void setBuildVersion(String version);

        void updateUnUpdateNew();

        void setNotifyMessageDetailStatus(boolean isSelected);

        void setVibrationStatus(boolean isSelected);

        void setSoundStatus(boolean isSelected);

        /**
         * Fully qualified because inside this contract the name View means the contract's own
         * interface.
         */
        void setSwitchIconStatus(android.view.View view);

        void setViewIsClick(boolean isClick);

        void showCommonSetting();

        /**
         * Raw RecyclerView.Adapter, so the view does not depend on the adapter's concrete type.
         */
        void setListAdapter(RecyclerView.Adapter adapter);

        /**
         * @param id -1 new functions, 1 version check, 2 user protocol, 3 black list, 4 service protocol
         */
        void onItemClick(int id);
    }

    interface Presenter extends IBasePresenter {

        void setView(View view);

        void setVersionInfo();

        void setSwitchData();

        void updateNotificationInfoSwitchStatus(boolean isSelected);

        void setAcceptNotifyMessageDetail(boolean isSelected);

        void setAcceptIsSound(boolean isSelected);

        void setVibrateSelected(boolean isSelected);

        void userQuit();

        /**
         * Returns the rows in the item type shown by CommonSettingItemAdapter.
         */
        List<TNPUserCommonSettingItem> getListData();

        void openNewFunctionIntroduction();

        void checkVersion();

        void openUserProtocolToon();

        void openServiceUserProtocolToon();

        /**
         * Takes an Activity and a feed id.
         */
        void openBackList(Activity activity, String feedId);
    }
}
