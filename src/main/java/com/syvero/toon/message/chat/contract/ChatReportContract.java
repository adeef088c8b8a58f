/*
 * Declares the view and presenter roles for choosing chat messages to report. The Presenter loads
 * messages and the chat background, with pull-down loading of older pages keyed by a sequence id.
 * It tracks which messages are checked and can switch the list mode. The View shows messages,
 * header title and toasts, and refreshes its adapter when the selection changes.
 */
package com.syvero.toon.message.chat.contract;

import android.widget.CheckBox;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.solvotec.im.process.chat.ChatMessageBean;

import java.util.List;

public interface ChatReportContract {

    interface View extends IBaseView<Presenter> {

        void showChatMessages(List<ChatMessageBean> chatMsgList);

        /**
         * seqId comes back with the page, so the view knows where the list now starts.
         */
        void showPullDownMessages(List<ChatMessageBean> chatMsgList, int seqId);

        void setChatBackground(String backgroundUrl);

        void showChooseToast(String msg);

        void showHeaderTitle(String title);

        void setChatListMode(boolean isOpenListMode);

        void refreshAdapter();
    }


    interface Presenter extends IBasePresenter<View> {

        /**
         * Receives the CheckBox itself along with the message and its new checked state.
         */
        void chooseChatMessage(CheckBox checkBox, ChatMessageBean chatMessageBean, boolean b);

        void reportFinish(int chatType, String chatId);

        void initHeader(String from, int type);

        void getChatMessages(String chatId, String currentChatId, int type);

        /**
         * seqId is a long here but an int in showPullDownMessages.
         */
        void getPullDownChatMessages(String chatId, String currentChatId, int type,
                                     long seqId, int chatType);

        void getChatBackground(String chatId, String currentChatId, int type);

        boolean changeListMode(ChatMessageBean chatMessageBean);
    }
}
