/*
 * Declares view, presenter and model for adding or editing one piece of common information. The
 * presenter takes the title, the content and the entry being edited. Through the model it either
 * creates an entry, getting the server output back, or edits the given one. The view shows toasts
 * and enables or disables the right-hand button.
 */
package com.syvero.user.setting.contract;

import com.syvero.toon.bean.TNPUserCommonInfo;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.user.common.tnp.TNPUserCreateCommonInfoInput;
import com.syvero.user.common.tnp.TNPUserCreateCommonInfoOutput;

import rx.Observable;

/**
 * MVP contract of adding or editing one piece of common information.
 */
public interface AddOrEditCommonInformationContract {

    interface View extends IBaseExtraView<Presenter> {

        void showToast(String text);

        void setRightBtnIsClick(boolean isClick);
    }

    interface Presenter extends IBasePresenter {

        /**
         * @param info the entry being edited, null to add a new one
         */
        void addCommonInformation(String title, String content, TNPUserCommonInfo info);
    }

    interface Model {

        Observable<TNPUserCreateCommonInfoOutput> addCommonInformation(TNPUserCreateCommonInfoInput input);

        /**
         * Emits a plain Object, so only completion or error carries meaning.
         */
        Observable<Object> editCommonInformation(TNPUserCommonInfo input);
    }
}
