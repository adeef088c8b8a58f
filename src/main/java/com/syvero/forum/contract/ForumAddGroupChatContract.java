/*
 * Declares the view, an empty model and the presenter for a screen that lists TNPFeedGroupChat
 * entries and can open group chat creation. The View's right-button switch pairs with
 * onRightButtonPressed on the Presenter.
 */
package com.syvero.forum.contract;

import android.content.Intent;

import com.syvero.forum.bean.TNPFeedGroupChat;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

public interface ForumAddGroupChatContract {

    interface View extends IBaseExtraView<Presenter> {

        void setRightBtnEnable(boolean isShow);

        void hideMyGroupText();

        /**
         * 显示数据
         */
        void showData(List<TNPFeedGroupChat> recommendData);
    }

    /**
     * Declares no methods, so this contract gives no typed entry point for data access.
     */
    interface Model {

    }

    interface Presenter extends IBasePresenter {

        void loadData();

        /**
         * This limit check can be queried before openCreateGroupChat; the limit itself is not
         * fixed by this interface.
         */
        boolean isGroupChatMax();

        void openCreateGroupChat();

        void onRightButtonPressed();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
