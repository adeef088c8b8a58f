/*
 * Splits a chat's file list into View and Presenter: setChatInfo names the chat, loadData fills
 * the list, and taps go through handleOnItemClick. Selection travels to the View as an int array
 * paired with the file list index for index, so the two keep the same length.
 */
package com.syvero.toon.message.chat.contract;

import android.content.Context;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageFileBean;

import java.util.List;

/**
 * Contract of the page listing the files sent in a chat, with selection and deletion.
 * The index arrays hold one entry a file: 1 when it is selected, 0 when not.
 */
public interface ChatResourcesContract {

    interface View extends IBaseView<Presenter> {

        Context getContext();

        void openFilePreview(ChatMessageBean msgBean);

        void openVideoPreview(ChatMessageBean msgBean);

        /**
         * Gets the mode, the selection array and the list together so all three stay in step.
         */
        void refreshView(boolean isSelected, int[] indexArray, List<MessageFileBean> dataList);

        void showDeletePop();

        void changePageSelectedStatus(boolean isSelected, int[] indexArray, List<MessageFileBean> list);

        /**
         * Receives only the array, for changes that leave the list as it is.
         */
        void updateSelectedIndex(int[] indexArray);

        void showToast(int resourceId);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * Comes before loadData, which takes no chat of its own; chatType is an int whose values
         * are not defined here.
         */
        void setChatInfo(String chatId, String myFeedId, int chatType);

        void loadData();

        /**
         * Enters or leaves selection mode.
         */
        void changeSelectedStatus();

        /**
         * @return true in selection mode with at least one file selected
         */
        boolean isCanDelete();

        /**
         * Selects or unselects the file at position in selection mode, else opens it.
         */
        void handleOnItemClick(int position);

        /**
         * Takes no arguments, so it works from the selection the Presenter holds.
         */
        void deleteFiles();
    }
}
