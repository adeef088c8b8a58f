/*
 * Stores and reads messages for chat type 51 through the ChatMsgDBMgr singleton, using the table
 * name ChatBaseModel gives for a chat type. Most methods check their key argument and return null,
 * -1 or 0, or do nothing, when it is empty. deleteChatMessageByNoticeId, updateUnReadRebotMessages
 * and updateRebotMsg take the table from a passed chat type or from the message's own chat type
 * instead of 51.
 */
package com.syvero.toon.message.chat.model;

import android.text.TextUtils;

import com.syvero.toon.message.chat.contract.ChatRebotContract;
import com.syvero.toon.message.chat.dao.ChatMsgDBMgr;
import com.solvotec.im.process.chat.ChatMessageBean;

import java.util.List;

public class ChatRebotModel extends ChatBaseModel implements ChatRebotContract.Model {

    @Override
    public List<ChatMessageBean> getChatRebotMessages(String rebotFeedId, long baseSeqId, int pullNum) {
        List<ChatMessageBean> result = null;
        if(!TextUtils.isEmpty(rebotFeedId)){
            // A pullNum of zero or less becomes 15, so pullNum 0 reads up to 15 rows before
            // baseSeqId. myFeedId is passed as null.
            pullNum = pullNum > 0 ? pullNum : 15;
            result = ChatMsgDBMgr.getmInstance().getChatMsgList(rebotFeedId, null, baseSeqId, getTableNameByChatType(51), pullNum, 51);
        }
        return result;
    }

    @Override
    public int deleteChatMessageByNoticeId(long noticeId, int chatType, boolean unRead) {
        return ChatMsgDBMgr.getmInstance().deleteChatMessageByNoticeId(noticeId, getTableNameByChatType(chatType), unRead);
    }

    @Override
    public long addRebotMsg(ChatMessageBean rebotMsg) {
        long result = -1;
        // Returns -1 without writing when the message or its talker is missing. The relation
        // resource is stored first so the inserted row carries its id.
        if(null != rebotMsg && !TextUtils.isEmpty(rebotMsg.getTalker())){
            rebotMsg.setRelationSourcesId(addRelationResource(rebotMsg));
            result = ChatMsgDBMgr.getmInstance().addChatMessage(null, null, getTableNameByChatType(51), rebotMsg);
        }
        return result;
    }

    @Override
    public long addRebotChatMessageList(List<ChatMessageBean> chatMessages) {
        long res = 0;
        if(chatMessages != null && chatMessages.size() != 0){
            // Each message gets relation notice id -1 and its own resource id before the batch
            // insert. A null or empty list returns 0 and writes nothing.
            for (ChatMessageBean message : chatMessages) {
                message.setRelationNoticeId(-1);
                message.setRelationSourcesId(new ChatBaseModel().addRelationResource(message));
            }
            res = ChatMsgDBMgr.getmInstance().addChatMessageList(chatMessages, getTableNameByChatType(51));
        }
        return res;
    }

    @Override
    public void updateUnReadRebotMessages(String rebotFeedId, int chatType) {
        if(!TextUtils.isEmpty(rebotFeedId)){
            String tableName = getTableNameByChatType(chatType);
            if(!TextUtils.isEmpty(tableName)){
                // Passes an empty string where ChatSingleModel passes myFeedId.
                ChatMsgDBMgr.getmInstance().updateMsgRead(rebotFeedId, "", tableName);
            }
        }
    }

    @Override
    public void clearExpireMessages(List<String> msgIds) {
        if(null != msgIds && msgIds.size() != 0){
            // Sets operate status 2 on the given ids instead of deleting the rows.
            ChatMsgDBMgr.getmInstance().updateMessageOperateStatus(getTableNameByChatType(51), msgIds, 2);
        }
    }

    @Override
    public List<ChatMessageBean> getRebotMessagesByContentType( String feedId) {
        List<ChatMessageBean>  result = null;
        if (!TextUtils.isEmpty(feedId)) {
            // Null or empty feedId returns null; 6 and 51 are passed through as given.
            result = ChatMsgDBMgr.getmInstance().getChatNoticeMsgList(feedId,null,getTableNameByChatType(51), 6,51);
        }
        return result ;
    }

    @Override
    public String getLastMsgMyFeedId(String talker) {
        String result = null;
        if(!TextUtils.isEmpty(talker)){
            result = ChatMsgDBMgr.getmInstance().getMyFeedIdOfLastMsg(talker, getTableNameByChatType(51));
        }
        return result;
    }

    @Override
    public long updateRebotMsg(ChatMessageBean rebotMsg) {
        long result = -1;
        if(null != rebotMsg && !TextUtils.isEmpty(rebotMsg.getTalker())){
            // The table comes from the message's own chat type, not 51, so a message of another
            // type updates that type's table.
            result = ChatMsgDBMgr.getmInstance().updateChatMsgByNotice(getTableNameByChatType(rebotMsg.getChatType()), rebotMsg);
        }
        return result;
    }
}
