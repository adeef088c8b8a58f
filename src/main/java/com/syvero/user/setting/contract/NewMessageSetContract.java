/*
 * Declares the view and presenter of the new-message notification switches. The presenter stores
 * and restores the detail, sound and vibration switches. The view shows each switch state, the
 * switch icon and toasts.
 */
package com.syvero.user.setting.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

/**
 * MVP contract of the new-message notification switches.
 */
public interface NewMessageSetContract {

    interface View extends IBaseView<Presenter> {

        void setNotifyMessageDetailStatus(boolean isSelected);

        void setVibrationStatus(boolean isSelected);

        void setSoundStatus(boolean isSelected);

        /**
         * Fully qualified, since inside this contract View means the contract's own interface; the
         * same applies to the presenter's parameter below.
         */
        void setSwitchIconStatus(android.view.View view);

        void showToast(String toast);
    }

    interface Presenter extends IBasePresenter {

        /**
         * Stores the "show message details" switch on the server, then shows it on the view.
         */
        void updateNotificationInfoSwitchStatus(android.view.View view, boolean isSelected);

        void setAcceptIsSound(boolean isSelected);

        void setVibrateSelected(boolean isSelected);

        void setSwitchData();
    }
}
