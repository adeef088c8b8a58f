/*
 * Builds the assistant's chat on the shared chat contract: its Presenter and View extend
 * ChatBaseContract's, adding the assistant's info, clearing all messages, a bottom menu and
 * toasts. The Model does the message store work: paging messages, adding, updating and deleting
 * them, marking unread ones and clearing expired ones.
 */
package com.syvero.toon.message.chat.contract;

import com.solvotec.im.process.chat.ChatMessageBean;

import java.util.List;

/**
 * The assistant's chat (session type 51): its messages and the notices merged into them.
 */
public interface ChatRebotContract {

    interface Model {
        /**
         * Returns a List, with baseSeqId and pullNum bounding which messages are read.
         */
        List<ChatMessageBean> getChatRebotMessages(String rebotFeedId, long baseSeqId, int pullNum);

        /**
         * Deletes by a long notice id and returns an int.
         */
        int deleteChatMessageByNoticeId(long noticeId, int chatType, boolean unRead);

        long addRebotMsg(ChatMessageBean rebotMsg);

        long addRebotChatMessageList(List<ChatMessageBean> chatMessages);

        void updateUnReadRebotMessages(String rebotFeedId, int chatType);

        /**
         * Takes message ids as strings, while deletion by notice uses a long noticeId.
         */
        void clearExpireMessages(List<String> msgIds);

        List<ChatMessageBean> getRebotMessagesByContentType(String feedId);

        String getLastMsgMyFeedId(String talker);

        long updateRebotMsg(ChatMessageBean rebotMsg);
    }

    interface ChatRebotPresenter extends ChatBaseContract.Presenter {
        /** Shows the assistant's name and messages. */
        void updateRebotInfo(String myFeedId, String talker);

        /** Removes every message of the assistant's chat. */
        void clearTotalMessages();
    }

    interface ChatRebotView extends ChatBaseContract.View {
        void showBottomMenuPop(List<String> handleStatus);

        /**
         * Takes a string resource id, not text.
         */
        void showToast(int strId);
    }
}
