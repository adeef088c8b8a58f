/*
 * Declares what the friend remark screen and its presenter offer each other: the presenter's
 * saveRemark takes my card, the friend's card and the text, and the view has showRemarkSaved to
 * end with the saved remark and showToast to show a message.
 */
package com.syvero.contact.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

/**
 * Contract between the friend remark screen and its presenter.
 */
public interface FriendRemarkContract {

    interface View extends IBaseExtraView<Presenter> {

        /**
         * The remark was saved: the screen ends with it.
         */
        void showRemarkSaved(String remark);

        void showToast(String text);
    }

    interface Presenter extends IBasePresenter {

        /**
         * Gives my card's friend the remark, on the contact service and on this device.
         */
        void saveRemark(String myFeedId, String friendFeedId, String remark);
    }
}
