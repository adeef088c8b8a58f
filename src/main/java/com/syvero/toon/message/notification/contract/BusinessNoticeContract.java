/*
 * Pairs the conversation list's Presenter and View: the Presenter loads and opens rows, the View
 * receives the whole list at once.
 */
package com.syvero.toon.message.notification.contract;

import android.app.Activity;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.message.notification.bean.BusinessTotalNoticeViewBean;

import java.util.List;

/**
 * The conversation list (the notices and chats tab).
 */
public interface BusinessNoticeContract {

    interface Presenter extends IBasePresenter<View> {
        /** Loads the list again (also on new messages). */
        void loadConversations();

        /** Opens the chat or notice session of a row. */
        void openConversation(Activity activity, BusinessTotalNoticeViewBean row);
    }

    interface View extends IBaseView<Presenter> {
        /**
         * Gets every row in one call together with the total unread count as a long.
         */
        void showConversations(List<BusinessTotalNoticeViewBean> rows, long unReadCount);
    }
}
