/*
 * Extends the shared chat contracts for one-to-one chats with message paging, background loading,
 * contact marking, a panel avatar and broadcast receiver setup. The Model adds message reads by
 * sequence id and single or batch inserts.
 */
package com.syvero.toon.message.chat.contract;

import com.solvotec.im.process.chat.ChatMessageBean;

import java.util.List;

/**
 * 单聊接口
 */
public interface ChatSingleContract {

    interface ChatSinglePresenter extends ChatBaseContract.Presenter {

        /**
         * seqId gives the paging position for the messages to load.
         */
        void getSingleChatMessages(String chatId, String currentChatId, long seqId);

        void getSingleChatBackground(final String chatId, final String currentChatId);

        void markContact(String key, String feedId);

        void setPanelAvatar(String cardId);

        /**
         * Declared as a pair with unRegisterReceiverOperate; each registration should be matched
         * by one unregistration.
         */
        void registerReceiverOperate();

        void unRegisterReceiverOperate();

    }


    interface ChatSingleView extends ChatBaseContract.View {

        void setPanelAvatar(String coverUrl);

    }


    interface ChatSingleModel extends ChatBaseContract.Model {

        /**
         * Both readers take the same arguments; only the name of the second shows it is keyed by
         * seqId.
         */
        List<ChatMessageBean> getChatMsgList(String chatId, String currentChatId, long seqId, int type);

        List<ChatMessageBean> getChatMsgListBySeqId(String chatId, String currentChatId, long seqId, int type);

        long addChatMsg(ChatMessageBean chatMessageBean);

        void updateUnReadSingleMessage(final String feedId, String currentChatId);

        /**
         * Batch form of addChatMsg; both return a long.
         */
        long addChatMessageList(List<ChatMessageBean> chatMessageBeanList);
    }
}
