/*
 * Splits the group QR page into View, Presenter and Model. The Presenter reads the group from the
 * Model for setChatGroupInfo and hands a drawn code to setChatGroupQrCode as a Drawable. Saving
 * takes an Android view to capture, so the saved picture shows whatever that view lays out at the
 * time.
 */
package com.syvero.toon.message.chat.contract;

import android.graphics.drawable.Drawable;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.solvotec.im.process.chat.TNPFeedGroupChat;

/**
 * Contract of the group chat's QR code page.
 */
public interface ChatGroupQrCodeContract {

    interface View extends IBaseView<Presenter> {

        void setChatGroupInfo(TNPFeedGroupChat tnpFeedGroupChat);

        /**
         * Gets a ready Drawable, so the View only displays it.
         */
        void setChatGroupQrCode(Drawable drawable);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * Shows the group's name and head from the local database.
         */
        void getChatGroupInfo(String groupId);

        /**
         * Draws the QR code that lets others join groupId, invited by myFeedId.
         */
        void createChatGroupQrCode(String myFeedId, String groupId);

        /**
         * Saves what container shows (head, name and code) as a picture to the phone.
         */
        void saveChatGroupQrCode(android.view.View container);
    }

    interface Model {

        /**
         * Returns the group directly, with no callback or Observable.
         */
        TNPFeedGroupChat getChatGroupInfo(String groupId);
    }
}
