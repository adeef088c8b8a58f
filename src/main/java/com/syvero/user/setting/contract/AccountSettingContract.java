/*
 * Declares the view and presenter of the account and security screen. The presenter answers the
 * view's direct queries (phone, tele code, e-mail, and whether a login password or security
 * questions exist) and opens the screens that change them. The view shows the phone, the e-mail
 * state and the protection switch background, plus toasts and one-button dialogs.
 */
package com.syvero.user.setting.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

/**
 * MVP contract of account and security: bound phone, e-mail, security questions, password and the
 * login protection switch.
 */
public interface AccountSettingContract {

    interface View extends IBaseView<Presenter> {

        void showToast(String text);

        void showPhone(String phone);

        void showOneButtonNoticeDialog(String title, String message);

        void updateEmail(boolean isHasEmail);

        void updateSwitchBg(boolean isSwitchStatus);
    }

    interface Presenter extends IBasePresenter {

        String getEmail();

        void getEmailStatus();

        boolean getLoginPwd();

        String getPhone();

        boolean getSafeQuestion();

        String getTeleCode();

        void openChangePassword();

        void openChangePhoneNum();

        void openSetBirthday();

        void openSetEmail();

        void showSwitchStatus();

        void updateImage();
    }
}
