/*
 * Specializes the base chat contract for group chats. The model adds single and batch message
 * inserts, seqId-anchored page reads and an unread-count update keyed by group feed id. The
 * presenter adds group info, member count, message loading and background lookup, and the view
 * adds nothing beyond ChatBaseContract.View.
 */
package com.syvero.toon.message.chat.contract;

import com.solvotec.im.process.chat.ChatMessageBean;

import java.util.List;

public interface ChatGroupContract {

    interface GroupChatModel extends ChatBaseContract.Model {

        long addChatMsg(ChatMessageBean reMsg);

        /**
         * This and the next method share the same parameters; only the BySeqId name marks which
         * one pages by seqId.
         */
        List<ChatMessageBean> getChatMsgList(String groupFeedId, String chatId, long seqId, int pageSize);

        List<ChatMessageBean> getChatMsgListBySeqId(String groupFeedId, String chatId, long seqId, int pageSize);

        long addChatMessageList(List<ChatMessageBean> chatList);

        void updateUnReadGroupMessage(String groupFeedId, int unReadCount);

    }

    interface GroupChatPresenter extends ChatBaseContract.Presenter {

        //更新群信息
        void updateGroupInfo(String groupFeedId, String GroupChatId);

        //得到群成员数
        long getCurMemberNum(String groupChatId);

        void getGroupChatMessages(String groupFeedId, long seqId);

        /**
         * 获取本地群组背景
         */
        void getGroupChatBackground(String groupFeedId);
    }

    interface GroupChatView extends ChatBaseContract.View {

    }
}
