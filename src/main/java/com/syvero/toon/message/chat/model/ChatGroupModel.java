/*
 * Reads and stores group chat messages through the shared message database manager, mostly against
 * the table chosen for chat type 53. Before a write, each message gets a relation source id from
 * the base class's addRelationResource and is passed to addFullMessage or addFullMessages, and
 * only then is the row inserted. Read methods rebuild the raw group id with type 53 before
 * querying.
 */
package com.syvero.toon.message.chat.model;

import android.text.TextUtils;

import com.syvero.toon.message.chat.contract.ChatGroupContract;
import com.syvero.toon.message.chat.dao.ChatMsgDBMgr;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.utils.MsgUtils;

import java.util.List;

/**
 * [群聊Model]
 */
public class ChatGroupModel extends ChatBaseModel implements
        ChatGroupContract.GroupChatModel {

    @Override
    public List<ChatMessageBean> getChatMsgList(String groupId, String myFeedId,
                                                long startId,
                                                int number) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        // A count of 0 or less falls back to a page of 15 messages.
        int totalNumber = (number <= 0) ? 15 : number;
        String talker = MsgUtils.rebuildId(53, groupId);
        List<ChatMessageBean> lstChatMsg = ChatMsgDBMgr.getmInstance()
                .getChatMsgList(talker, null, startId, getTableNameByChatType(53),
                        totalNumber, 53);
        return lstChatMsg;
    }

    @Override
    public List<ChatMessageBean> getChatMsgListBySeqId(String talker, String myFeedId, long startId, int number) {
        // number is passed through as given, with no default.
        List<ChatMessageBean> lstChatMsg = ChatMsgDBMgr.getmInstance()
                .getChatMsgListBySeqId(MsgUtils.rebuildId(53, talker), null, startId, getTableNameByChatType(53), number, 53);
        return lstChatMsg;
    }

    @Override
    public long addChatMessageList(List<ChatMessageBean> lstChatMsg) {
        long id = 0;
        // Null or empty input writes nothing and returns 0.
        if (lstChatMsg == null || lstChatMsg.size() == 0) {
            return id;
        }
        //add  relation
        for (ChatMessageBean chatMessageBean : lstChatMsg) {
            // Every message in the batch gets notice relation -1 and its own source relation
            // before the bulk insert.
            chatMessageBean.setRelationNoticeId(-1L);
            chatMessageBean.setRelationSourcesId(addRelationResource(chatMessageBean));
        }
        addFullMessages(lstChatMsg);
        // Returns whatever id the bulk insert reports.
        id = ChatMsgDBMgr.getmInstance()
                .addChatMessageList(lstChatMsg, getTableNameByChatType(53));
        return id;
    }

    @Override
    public long addChatMsg(ChatMessageBean chatMessageBean) {
        // -1 means nothing was written because the bean or its talker was missing.
        long id = -1;
        if (chatMessageBean != null && !TextUtils.isEmpty(chatMessageBean.getTalker())) {
            String talker = chatMessageBean.getTalker();
            // The talker is rebuilt with the bean's own chat type and written back into the bean,
            // so the caller sees the changed id; the row still goes to the type-53 table.
            talker = MsgUtils.rebuildId(chatMessageBean.getChatType(), talker);
            chatMessageBean.setTalker(talker);
            //add  relation
            chatMessageBean.setRelationSourcesId(addRelationResource(chatMessageBean));
            addFullMessage(chatMessageBean);
            id = ChatMsgDBMgr.getmInstance()
                    .addChatMessage(null, null, getTableNameByChatType(53), chatMessageBean);
        }
        return id;
    }

    @Override
    public void updateUnReadGroupMessage(String talker, int chatType) {
        if (!TextUtils.isEmpty(talker)) {
            String tName = getTableNameByChatType(chatType);
            // The update is skipped when the chat type maps to no table.
            if (!TextUtils.isEmpty(tName)) {
                ChatMsgDBMgr.getmInstance().updateMsgRead(talker, "", tName);
            }
        }
    }

}
