/*
 * Splits a chat's file page into a View, which holds the tab fragments and the chosen files, and a
 * Presenter that acts on them. deleteChatFile takes no arguments, so it relies on state set
 * earlier, such as setInfo's values and the View's chosen files.
 */
package com.syvero.toon.message.chat.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.solvotec.im.process.chat.MessageFileBean;

import java.util.List;

/**
 * Contract of the page of a chat's files on three tabs (documents, videos, other files), whose
 * chosen files can be deleted or collected.
 */
public interface ChatFileResourcesContract {

    interface View extends IBaseView<Presenter> {

        void initFragments();

        /**
         * @return the files chosen on the tabs, null before the first choice
         */
        List<MessageFileBean> getChooseFiles();
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * chatType is an int whose values are not defined in this contract.
         */
        void setInfo(String talker, String myFeedId, int chatType);

        /**
         * Adds the files to the user's collection.
         */
        void collectChatFiles(List<MessageFileBean> files);

        /**
         * Deletes the chosen files from the chat's files; the tabs load again.
         */
        void deleteChatFile();
    }
}
