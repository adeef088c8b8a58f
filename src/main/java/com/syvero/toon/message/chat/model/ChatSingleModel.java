/*
 * Reads and writes messages of chat type 52 in the table ChatBaseModel names for that type,
 * through the ChatMsgDBMgr singleton. Talker is turned into a chat id with MsgUtils.rebuildId
 * before queries. Saving a message stores its relation resource and full message before inserting
 * the row.
 */
package com.syvero.toon.message.chat.model;

import android.text.TextUtils;

import com.syvero.toon.message.chat.contract.ChatSingleContract;
import com.syvero.toon.message.chat.dao.ChatMsgDBMgr;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.utils.MsgUtils;

import java.util.List;

public class ChatSingleModel extends ChatBaseModel implements ChatSingleContract.ChatSingleModel {

    @Override
    public List<ChatMessageBean> getChatMsgList(String talker, String myFeedId, long baseSeqId, int pullNum) {
        List<ChatMessageBean> result = null;
        if(!TextUtils.isEmpty(talker) && !TextUtils.isEmpty(myFeedId)){
            // Needs both talker and myFeedId, or returns null. A pullNum of zero or less becomes
            // 15.
            pullNum = pullNum > 0 ? pullNum : 15;
            String chatId = MsgUtils.rebuildId(52, talker);
            result = ChatMsgDBMgr.getmInstance().getChatMsgList(chatId, myFeedId, baseSeqId, getTableNameByChatType(52), pullNum, 52);
        }
        return result;
    }

    @Override
    public List<ChatMessageBean> getChatMsgListBySeqId(String talker, String myFeedId, long seqId, int pullNum) {
        // Unlike getChatMsgList, nothing is checked here and pullNum is passed on unchanged.
        return ChatMsgDBMgr.getmInstance().getChatMsgListBySeqId(MsgUtils.rebuildId(52, talker), myFeedId, seqId, getTableNameByChatType(52), pullNum, 52);
    }

    @Override
    public long addChatMessageList(List<ChatMessageBean> chatMessages) {
        long res = 0;
        if(chatMessages != null && chatMessages.size() != 0){
            //存储消息
            for (ChatMessageBean message : chatMessages) {
                // Relation notice id -1 and the resource id are set before addFullMessages and the
                // batch insert, so both see them. A null or empty list returns 0.
                message.setRelationNoticeId(-1);
                message.setRelationSourcesId(addRelationResource(message));
            }
            addFullMessages(chatMessages);

            res = ChatMsgDBMgr.getmInstance().addChatMessageList(chatMessages, getTableNameByChatType(52));
        }
        return res;
    }

    @Override
    public long addChatMsg(ChatMessageBean chatMessage) {
        long result = 0;
        // Returns 0 for a null message, where ChatRebotModel.addRebotMsg returns -1.
        if(null != chatMessage){
            //存储关联资源
            chatMessage.setRelationSourcesId(addRelationResource(chatMessage));

            addFullMessage(chatMessage);

            //存储消息
            result = ChatMsgDBMgr.getmInstance().addChatMessage(null, null, getTableNameByChatType(52), chatMessage);
        }
        return result;
    }

    @Override
    public void updateUnReadSingleMessage(String myFeedId, String talker) {
        // Only talker is checked; myFeedId may be null or empty when it is passed to
        // updateMsgRead.
        if(!TextUtils.isEmpty(talker)){
            String tableName = getTableNameByChatType(52);
            if(!TextUtils.isEmpty(tableName)){
                ChatMsgDBMgr.getmInstance().updateMsgRead(talker, myFeedId, tableName);
            }
        }
    }

}
