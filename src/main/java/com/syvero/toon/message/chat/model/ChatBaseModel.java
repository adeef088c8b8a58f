/*
 * Routes chat-message storage through a chat-type code that getTableNameByChatType turns into one
 * of three message tables: group (50, 53, -1), robot (51) or single (52). Message rows go through
 * the ChatMsgDBMgr singleton. Image, voice, video and file attachments go through
 * RelationResourceDBMgr, and notices go through ChatNoticeMsgDBMgr. Plain-text messages (msgType
 * 1) are also mirrored into a full-text search table through FullTextSearchModel. Deletes combine
 * these stores: attachment, notice, message row, conversation refresh, then search entry. The
 * class holds no fields; most methods return null, 0 or -1 without touching a store when input is
 * empty or the chat type maps to no table.
 */
package com.syvero.toon.message.chat.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.syvero.db.dao.entity.MessageFileInfoDao;
import com.syvero.db.dao.entity.MessageVideoInfoDao;
import com.syvero.db.utils.DBUtils;
import com.syvero.toon.bean.FullTextSearchMessageBean;
import com.syvero.toon.message.chat.contract.ChatBaseContract;
import com.syvero.toon.message.chat.dao.ChatMsgDBMgr;
import com.syvero.toon.message.chat.dao.RelationResourceDBMgr;
import com.syvero.toon.message.notification.dao.ChatNoticeMsgDBMgr;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageFileBean;
import com.solvotec.im.process.chat.MessageImageBean;
import com.solvotec.im.process.chat.MessageVideoBean;
import com.solvotec.im.process.chat.MessageVoiceBean;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.service.MessageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共基类Model
 */
public class ChatBaseModel implements ChatBaseContract.Model {

    /**
     * 全文搜索
     *
     * @param chatType    聊天类型
     * @param contentType 内容类型
     * @return 搜索到的消息集合
     */
    @Override
    public List<FullTextSearchMessageBean> getFullTextSearchMessage(int chatType, int contentType) {
        // Returns null rather than an empty list when the chat type maps to no table; otherwise it
        // returns whatever ChatMsgDBMgr returns for that table and content type.
        List<FullTextSearchMessageBean> msgList = null;
        String tableName = getTableNameByChatType(chatType);
        if (!TextUtils.isEmpty(tableName))
            msgList = ChatMsgDBMgr.getmInstance().getFullTextSearchMessage(tableName, contentType);
        return msgList;
    }

    /**
     * 设置拉取消息时的mode
     * seqId不大于本地最小seqId时返回3，否则返回2；talker无效时返回-1
     *
     * @param chatType 会话类型
     * @param talker   对方聊天id
     * @param myFeedId 接收者feedId
     * @param seqId    当前最小的seqId
     * @param msgId    当前最小的seqId所对应的msgId
     * @param pageSize
     * @return
     */
    @Override
    public int getPullMsgMode(int chatType, String talker, String myFeedId, long seqId, String msgId, int pageSize) {
        // Compares the caller's smallest seqId with the smallest one stored locally. For example,
        // with a stored minimum of 100, a seqId of 99 gives 3 and a seqId of 101 gives 2. If the
        // chat type maps to no table, getFirstSeqId yields 0, so any positive seqId gives 2.
        int mode = 2;
        if (!TextUtils.isEmpty(talker) && !TextUtils.equals("-1", talker)) {
            long minSeqId = getFirstSeqId(talker, myFeedId, chatType);
            if (seqId < minSeqId) {
                mode = 3;
            } else if (seqId == minSeqId) {
                // On a seqId tie, the msgIds decide. A non-empty msgId that differs from the
                // stored first msgId gives 2. An empty msgId, or one equal to the stored first
                // msgId, gives 3.
                if (!TextUtils.isEmpty(msgId) && !TextUtils.equals(msgId, getFirstMsgId(talker, myFeedId, chatType))) {
                    mode = 2;
                } else {
                    mode = 3;
                }
            } else {
                mode = 2;
            }
        } else {
            // A talker of "-1" is treated like an empty one, and neither seqId lookup runs.
            mode = -1;
        }
        return mode;
    }

    /**
     * 获取数据库中已经存在的消息的msgId
     *
     * @param chatType
     * @param msgIds   消息id集合     以$分割
     * @return
     */
    @Override
    public ArrayMap<String, String> getRepeatMsgIds(int chatType, String msgIds) {
        // The msgIds string goes to ChatMsgDBMgr unsplit. The result is null, not an empty map,
        // for empty input or an unknown chat type.
        ArrayMap<String, String> map = null;
        if (TextUtils.isEmpty(msgIds)) {
            return map;
        }
        String tableName = getTableNameByChatType(chatType);
        if (TextUtils.isEmpty(tableName)) {
            return map;
        }
        map = ChatMsgDBMgr.getmInstance().getRepeatMsgIds(tableName, msgIds);

        return map;
    }

    /**
     * 根据消息Id获取对应的SeqId
     *
     * @param chatType
     * @param msgId    需要比较的msgId
     * @return
     */
    @Override
    public long getSeqIdByMsgId(int chatType, String msgId) {
        // -1 marks "no lookup done", both for an empty msgId and for an unknown chat type.
        long seqId = -1l;
        if (TextUtils.isEmpty(msgId)) {
            return seqId;
        }
        String tableName = getTableNameByChatType(chatType);
        if (TextUtils.isEmpty(tableName)) {
            return seqId;
        }
        seqId = ChatMsgDBMgr.getmInstance().getSeqIdByMsgId(tableName, msgId);
        return seqId;
    }


    /**
     * 获取当前最大的seqId
     *
     * @param talker
     * @param myFeedId
     * @param chatType
     * @return
     */
    @Override
    public long getMaxSeqId(String talker, String myFeedId, int chatType) {
        // Returns 0 without querying when the talker is empty or the chat type maps to no table.
        long maxSeqId = 0L;
        if (TextUtils.isEmpty(talker)) {
            return maxSeqId;
        }
        // 仅单聊(52)使用myFeedId
        myFeedId = chatType == 52 ? myFeedId : null;
        String tableName = getTableNameByChatType(chatType);
        if (TextUtils.isEmpty(tableName)) {
            return maxSeqId;
        }
        // The talker is passed through MsgUtils.rebuildId with the chat type before the query. The
        // same happens in the other per-conversation lookups below.
        maxSeqId = ChatMsgDBMgr.getmInstance().getMaxSeqId(MsgUtils.rebuildId(chatType, talker),
                myFeedId, tableName);
        return maxSeqId;
    }

    /**
     * 获取当前最小的SeqId
     *
     * @param talker
     * @param myFeedId
     * @param chatType
     * @return
     */
    @Override
    public long getFirstSeqId(String talker, String myFeedId, int chatType) {
        // Same guards and talker rebuilding as getMaxSeqId, returning 0 early. getPullMsgMode
        // relies on this value as the local lower bound.
        long minSeqId = 0L;
        if (TextUtils.isEmpty(talker)) {
            return minSeqId;
        }
        myFeedId = chatType == 52 ? myFeedId : null;
        String tableName = getTableNameByChatType(chatType);
        if (TextUtils.isEmpty(tableName)) {
            return minSeqId;
        }
        minSeqId = ChatMsgDBMgr.getmInstance().getFirstSeqId(MsgUtils.rebuildId(chatType, talker),
                myFeedId, tableName);
        return minSeqId;
    }

    /**
     * 获取当前最小的SeqId的MsgId
     *
     * @param talker
     * @param myFeedId
     * @param chatType
     * @return
     */
    @Override
    public String getFirstMsgId(String talker, String myFeedId, int chatType) {
        // Returns null for an empty talker or an unknown chat type. getPullMsgMode then treats a
        // non-empty msgId as differing from it.
        String minMsgId = null;
        if (TextUtils.isEmpty(talker)) {
            return minMsgId;
        }
        myFeedId = chatType == 52 ? myFeedId : null;
        String tableName = getTableNameByChatType(chatType);
        if (TextUtils.isEmpty(tableName)) {
            return minMsgId;
        }
        minMsgId = ChatMsgDBMgr.getmInstance().getFirstMsgId(MsgUtils.rebuildId(chatType, talker),
                myFeedId, tableName);
        return minMsgId;
    }

    /**
     * 获取数据库最新一条消息记录
     *
     * @param talker
     * @param myFeedId
     * @param chatType
     * @return
     */
    @Override
    public ChatMessageBean getLastMsg(final String talker, String myFeedId, int chatType) {
        // getLastMsg and getLastMsgBySeqId share identical guards and arguments. They differ only
        // in which ChatMsgDBMgr query they call, and both also pass chatType through.
        ChatMessageBean msgBean = null;
        if (TextUtils.isEmpty(talker)) {
            return msgBean;
        }
        myFeedId = chatType == 52 ? myFeedId : null;
        String tableName = getTableNameByChatType(chatType);
        if (TextUtils.isEmpty(tableName)) {
            return msgBean;
        }
        msgBean = ChatMsgDBMgr.getmInstance().getLastMsg(MsgUtils.rebuildId(chatType, talker), myFeedId, tableName, chatType);
        return msgBean;
    }

    /**
     * 查询消息体中最大seqId的消息实体类
     *
     * @param talker
     * @param myFeedId
     * @param chatType
     * @return
     */
    @Override
    public ChatMessageBean getLastMsgBySeqId(String talker, String myFeedId, int chatType) {
        ChatMessageBean msgBean = null;
        if (TextUtils.isEmpty(talker)) {
            return msgBean;
        }
        myFeedId = chatType == 52 ? myFeedId : null;
        String tableName = getTableNameByChatType(chatType);
        if (TextUtils.isEmpty(tableName)) {
            return msgBean;
        }
        msgBean = ChatMsgDBMgr.getmInstance().getLastMsgBySeqId(MsgUtils.rebuildId(chatType, talker), myFeedId, tableName, chatType);
        return msgBean;
    }

    /**
     * 根据消息Id数组获取消息集合
     *
     * @param chatType
     * @param msgIds   消息ID数组
     * @return
     */
    @Override
    public List<ChatMessageBean> getChatMsgByIds(int chatType, String... msgIds) {
        // The varargs ids are joined into one string by DBUtils.buildStringWithStrArray before the
        // query. Null or zero ids return null.
        List<ChatMessageBean> chatMsgBeens = null;
        if (null == msgIds || msgIds.length <= 0) {
            return chatMsgBeens;
        }
        String tableName = getTableNameByChatType(chatType);
        if (TextUtils.isEmpty(tableName)) {
            return chatMsgBeens;
        }
        chatMsgBeens = ChatMsgDBMgr.getmInstance().getChatMsgByIds(DBUtils.buildStringWithStrArray(msgIds), tableName, chatType);
        return chatMsgBeens;

    }

    /**
     * 由实体类删除消息，此处会删除相关联的消息
     *
     * @param msgBean
     * @param chatType
     */
    @Override
    public void deleteChatMessageById(final ChatMessageBean msgBean, int chatType) {
        // A missing bean or an empty msgId makes the whole delete a no-op. None of the side stores
        // are touched.
        if (null == msgBean || TextUtils.isEmpty(msgBean.getMsgId())) {
            return;
        }
        // Attachment and notice rows are removed using the ids carried on the bean. These two
        // steps run even when the chat type maps to no table.
        deleteRelationResource(msgBean);
        deleteRelationNotice(msgBean);
        String tableName = getTableNameByChatType(chatType);
        if (!TextUtils.isEmpty(tableName))
            ChatMsgDBMgr.getmInstance().updateMessageOperateStatus(tableName, msgBean.getMsgId(), 2);
        BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();
        // The conversation key uses the bean's own myFeedId only for single chat (52) and "-1" for
        // every other type.
        businessNoticeModel.updateConversation(MsgUtils.rebuildId(chatType, msgBean.getTalker()),
                chatType == 52 ? msgBean.getMyFeedId() : "-1", chatType);
        // The search-index entry is removed last, keyed only by msgId.
        deleteFullMessage(msgBean.getMsgId());
    }

    /**
     * 从数据库删除该消息记录（根据消息Id）
     *
     * @param msgBean
     * @param chatType
     */
    @Override
    public void deleteChatMessageByIdFromDB(final ChatMessageBean msgBean, int chatType) {
        // Same sequence as deleteChatMessageById, except the message row is physically deleted
        // instead of status-marked.
        if (null == msgBean || TextUtils.isEmpty(msgBean.getMsgId())) {
            return;
        }
        deleteRelationResource(msgBean);
        deleteRelationNotice(msgBean);
        String tableName = getTableNameByChatType(chatType);
        if (!TextUtils.isEmpty(tableName))
            ChatMsgDBMgr.getmInstance().deleteChatMessageByIdFromDB(msgBean.getMsgId(), tableName);
        BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();
        businessNoticeModel.updateConversation(MsgUtils.rebuildId(chatType, msgBean.getTalker()),
                chatType == 52 ? msgBean.getMyFeedId() : "-1", chatType);
        deleteFullMessage(msgBean.getMsgId());
    }

    /**
     * 清除该会话以及其关联消息和图片等
     *
     * @param myFeedId
     * @param chatType
     */
    private void clearChatMessageByMyFeedId(String myFeedId, int chatType) {
        // Reached only from clearChatMessage when the talker is empty. It clears everything stored
        // for myFeedId in the chat type's table.
        if (TextUtils.isEmpty(myFeedId)) {
            return;
        }
        // A null belongTo is passed, so each attachment removal receives
        // MsgUtils.rebuildId(chatType, null) as its key.
        clearRelationResource(null, myFeedId, chatType);
        String tableName = getTableNameByChatType(chatType);
        // Unlike the public methods, the table name is not checked for emptiness before this call.
        ChatMsgDBMgr.getmInstance().clearChatMessageByMyFeedId(myFeedId, tableName);
    }

    /**
     * 清空聊天消息
     *
     * @param talker
     * @param myFeedId
     * @param chatType 会话类型
     */
    @Override
    public int clearChatMessage(String talker, String myFeedId, int chatType) {
        // The search index is cleared before the talker check, so it runs on both paths. The type
        // code is "2" for chat type 53 and "1" otherwise, matching addFullMessage and
        // addFullMessages.
        deleteFullMessageBySession(chatType == 53 ? "2" : "1",
                MsgUtils.rebuildId(chatType, talker), myFeedId);
        if (TextUtils.isEmpty(talker)) {
            // The by-myFeedId path returns 0 regardless of how many rows were removed.
            clearChatMessageByMyFeedId(myFeedId, chatType);
            return 0;
        }
        // Attachments and notices are cleared before the message rows for this conversation.
        clearRelationResource(talker, myFeedId, chatType);
        clearRelationNotice(talker, myFeedId, chatType);
        String tableName = getTableNameByChatType(chatType);
        int result = 0;
        if (!TextUtils.isEmpty(tableName)) {
            if (TextUtils.isEmpty(talker)) {
                result = ChatMsgDBMgr.getmInstance().clearChatMessageByMyFeedId(myFeedId, tableName);
            } else {
                // The returned count comes from ChatMsgDBMgr; it stays 0 when the chat type maps
                // to no table.
                result = ChatMsgDBMgr.getmInstance().clearChatMessageByTalker(MsgUtils.rebuildId(chatType, talker), myFeedId, tableName);
            }
        }
        BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();
        // Here myFeedId is passed unchanged, not replaced with "-1" for non-single chats as in the
        // delete methods.
        businessNoticeModel.updateConversation(MsgUtils.rebuildId(chatType, talker), myFeedId, chatType);
        return result;
    }

    /**
     * 更新消息记录发送状态
     *
     * @param talker
     * @param myFeedId
     * @param chatType
     * @param sendStatus
     * @return
     */
    @Override
    public long updateChatMessageSendStatus(String talker, String myFeedId, int chatType, int sendStatus) {
        // Both ids must be non-empty even though myFeedId is then dropped for every chat type
        // other than 52. Returns 0 when either is missing or the type is unknown.
        if (TextUtils.isEmpty(talker) || TextUtils.isEmpty(myFeedId)) {
            return 0l;
        }
        myFeedId = chatType == 52 ? myFeedId : null;
        String tableName = getTableNameByChatType(chatType);
        long count = 0;
        if (!TextUtils.isEmpty(tableName)) {
            count = ChatMsgDBMgr.getmInstance().updateChatMessage(MsgUtils.rebuildId(chatType, talker), myFeedId, sendStatus, tableName);
        }
        return count;
    }

    /**
     * 已读消息时，更新没有读取到的消息
     *
     * @param talker
     * @param myFeedId
     * @param chatType
     */

    @Override
    public void updateMsgRead(String talker, String myFeedId, int chatType) {
        if (TextUtils.isEmpty(talker)) {
            return;
        }
        myFeedId = chatType == 52 ? myFeedId : null;
        String tableName = getTableNameByChatType(chatType);
        if (!TextUtils.isEmpty(tableName)) {
            // Marks the conversation's messages read; myFeedId narrows the match only in single
            // chat.
            ChatMsgDBMgr.getmInstance().updateMsgRead(MsgUtils.rebuildId(chatType, talker), myFeedId, tableName);
        }
    }

    /**
     * 根据msgId修改消息发送状态
     *
     * @param msgId
     * @param status
     * @param chatType
     */
    @Override
    public long updateMessageSendStatusByMsgId(String msgId, int status, int chatType) {
        // Three outcomes: -1 for an empty msgId, 0 for an unknown chat type, otherwise the
        // ChatMsgDBMgr result.
        if (TextUtils.isEmpty(msgId)) {
            return -1;
        }
        String tableName = getTableNameByChatType(chatType);
        if (!TextUtils.isEmpty(tableName)) {
            return ChatMsgDBMgr.getmInstance().updateMessageStatus(tableName, msgId, status);
        }
        return 0;
    }

    /**
     * 根据msgId修改消息内容
     *
     * @param msgId
     * @param content  消息内容
     * @param chatType
     */
    @Override
    public long updateMessageContentByMsgId(String msgId, String content, int chatType) {
        // An empty content is rejected with -1, the same as an empty msgId; 0 means the chat type
        // had no table.
        if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(content)) {
            return -1;
        }
        String tableName = getTableNameByChatType(chatType);
        long count = 0;
        if (!TextUtils.isEmpty(tableName)) {
            count = ChatMsgDBMgr.getmInstance().updateMessageContent(tableName, msgId, content);
        }
        return count;
    }

    /**
     * 根据msgId修改seqId
     *
     * @param msgId
     * @param seqId
     * @param chatType
     */
    @Override
    public long updateMessageSeqIdByMsgId(String msgId, long seqId, int chatType) {
        // -1 for an empty msgId, 0 for an unknown chat type, otherwise the update count from
        // ChatMsgDBMgr.
        if (TextUtils.isEmpty(msgId)) {
            return -1;
        }
        String tableName = getTableNameByChatType(chatType);
        long count = 0;
        if (!TextUtils.isEmpty(tableName)) {
            count = ChatMsgDBMgr.getmInstance().updateMessageSeqId(tableName, msgId, seqId);
        }
        return count;
    }

    /**
     * 获取群聊、单聊、机器人消息中指定发送状态的消息msgId
     *
     * @param sendStatus 消息状态
     * @return
     */
    @Override
    public List<String> getMsgMsgIdBySendStatus(int sendStatus) {
        // Queries the group table (via -1, which also holds types 50 and 53), then single, then
        // robot. Results are appended in that order, and null results are skipped. The method
        // never returns null: with no matches it returns an empty list.
        List<String> result = new ArrayList<>();
        List<String> groupResult;
        List<String> singleResult;
        List<String> rebotResult;
        groupResult = ChatMsgDBMgr.getmInstance().getMsgMsgIdBySendStatus(getTableNameByChatType(-1), sendStatus);
        singleResult = ChatMsgDBMgr.getmInstance().getMsgMsgIdBySendStatus(getTableNameByChatType(52), sendStatus);
        rebotResult = ChatMsgDBMgr.getmInstance().getMsgMsgIdBySendStatus(getTableNameByChatType(51), sendStatus);
        if (groupResult != null)
            result.addAll(groupResult);
        if (singleResult != null)
            result.addAll(singleResult);
        if (rebotResult != null)
            result.addAll(rebotResult);
        return result;
    }

    /**
     * 更新群聊、单聊、机器人消息表中发送中消息的状态
     */
    @Override
    public void updateSendingMsgSendStatus() {
        // Applies ChatMsgDBMgr.updateMsgStatus to each of the three tables, in the same group,
        // single, robot order.
        ChatMsgDBMgr.getmInstance().updateMsgStatus(getTableNameByChatType(-1));
        ChatMsgDBMgr.getmInstance().updateMsgStatus(getTableNameByChatType(52));
        ChatMsgDBMgr.getmInstance().updateMsgStatus(getTableNameByChatType(51));
    }

    /**
     * 清空与会话相关联的消息
     *
     * @param belongTo
     * @param myFeedId
     * @param chatType
     */
    @Override
    public void clearRelationResource(String belongTo, String myFeedId, int chatType) {
        // Removes images, videos, voices and files in that order; each step repeats the myFeedId
        // narrowing for single chat.
        removeImgMessageByBelongTo(belongTo, myFeedId, chatType);
        removeVideoMessageByBelongTo(belongTo, myFeedId, chatType);
        removeVoiceMessageByBelongTo(belongTo, myFeedId, chatType);
        removeFileMessageByBelongTo(belongTo, myFeedId, chatType);
    }

    /**
     * 清空与会话相关联的新消息
     *
     * @param talker
     * @param myFeedId
     * @param chatType
     */
    @Override
    public void clearRelationNotice(String talker, String myFeedId, int chatType) {
        // Only the talker is used as the session id; myFeedId and chatType do not affect which
        // notices are deleted.
        ChatNoticeMsgDBMgr.getInstance().deleteMsgBySessionId(talker);
    }

    @Override
    public void removeVoiceMessageByBelongTo(String belongTo, String myFeedId, int chatType) {
        // myFeedId is kept only for single chat (52), and belongTo is rebuilt with the chat type.
        // The three sibling removers below follow the same rule.
        myFeedId = chatType == 52 ? myFeedId : null;
        RelationResourceDBMgr.getmInstance().removeVoiceMessageByBelongTo(MsgUtils.rebuildId(chatType, belongTo), myFeedId);
    }

    @Override
    public void removeVideoMessageByBelongTo(String belongTo, String myFeedId, int chatType) {
        myFeedId = chatType == 52 ? myFeedId : null;
        RelationResourceDBMgr.getmInstance().removeVideoMessageByBelongTo(MsgUtils.rebuildId(chatType, belongTo),
                myFeedId);
    }

    @Override
    public void removeImgMessageByBelongTo(String belongTo, String myFeedId, int chatType) {
        myFeedId = chatType == 52 ? myFeedId : null;
        RelationResourceDBMgr.getmInstance().removeImgMessageByBelongTo(MsgUtils.rebuildId(chatType, belongTo), myFeedId);
    }

    @Override
    public void removeFileMessageByBelongTo(String belongTo, String myFeedId, int chatType) {
        myFeedId = chatType == 52 ? myFeedId : null;
        RelationResourceDBMgr.getmInstance().removeFileMessageByBelongTo(MsgUtils.rebuildId(chatType, belongTo), myFeedId);

    }

    /**
     * 添加与消息相关联的任何消息
     *
     * @param msgBean
     */
    @Override
    public long addRelationResource(final ChatMessageBean msgBean) {
        // Stores the message's attachment according to msgType and returns the new row id, or -1
        // for a null bean, a missing attachment or an unhandled msgType.
        long id = -1l;
        if (null == msgBean) {
            return id;
        }
        switch (msgBean.getMsgType()) {
            case 3:
            case 5:
            case 12:
                // Types 3, 5 and 12 all store an image, keyed by talker and myFeedId. Voice and
                // video below are keyed by talker only.
                id = addImgMessage(msgBean.getImageBean(), msgBean.getTalker(), msgBean.getMyFeedId());
                if (msgBean.getImageBean() != null) {
                    // The generated id is written back onto the attachment bean only when that
                    // bean exists. This lets later updates address the same row.
                    msgBean.getImageBean().setImgId(id);
                }
                break;
            case 2:
                id = addVoiceMessage(msgBean.getVoiceBean(), msgBean.getTalker());
                if (msgBean.getVoiceBean() != null) {
                    msgBean.getVoiceBean().setVoiceId(id);
                }
                break;
            case 10:
                id = addVideoMessage(msgBean.getVideoBean(), msgBean.getTalker());
                if (msgBean.getVideoBean() != null) {
                    msgBean.getVideoBean().setVideoId(id);
                }
                break;
            case 14:
                id = addFileMessage(msgBean.getFileBean(), msgBean.getTalker(), msgBean.getMyFeedId());
                if (msgBean.getFileBean() != null) {
                    msgBean.getFileBean().setId(id);
                }
                break;
        }

        // Any msgType not listed leaves id at -1.
        return id;
    }

    /**
     * 添加图片相关消息
     *
     * @param imgMessageInfo
     */
    @Override
    public long addImgMessage(final MessageImageBean imgMessageInfo, String belongTo, String myFeedId) {
        if (null == imgMessageInfo) {
            return -1;
        }
        // The caller's bean is modified in place with its owner ids before insertion.
        imgMessageInfo.setBelongTo(belongTo);
        imgMessageInfo.setFeedId(myFeedId);
        return RelationResourceDBMgr.getmInstance().addImgMessage(imgMessageInfo);
    }

    /**
     * 添加语音相关的消息
     *
     * @param voiceMessageInfo
     */
    @Override
    public long addVoiceMessage(final MessageVoiceBean voiceMessageInfo, String belongTo) {
        if (null == voiceMessageInfo) {
            return -1;
        }
        // Only belongTo is set for voice; no feed id is recorded.
        voiceMessageInfo.setBelongTo(belongTo);
        return RelationResourceDBMgr.getmInstance().addVoiceMessage(voiceMessageInfo);
    }

    /**
     * 添加视频相关的消息
     *
     * @param videoMessageInfo
     */
    @Override
    public long addVideoMessage(final MessageVideoBean videoMessageInfo, String belongTo) {
        if (null == videoMessageInfo) {
            return -1;
        }
        // As with voice, only belongTo is set before the video insert.
        videoMessageInfo.setBelongTo(belongTo);
        return RelationResourceDBMgr.getmInstance().addMessageVideoInfo(videoMessageInfo);
    }

    /**
     * 添加文件相关的消息
     *
     * @param fileMessageInfo
     */
    @Override
    public long addFileMessage(final MessageFileBean fileMessageInfo, String belongTo, String feedId) {
        if (null == fileMessageInfo) {
            return -1;
        }
        // The file bean receives both belongTo and a feed id, as images do.
        fileMessageInfo.setBelongTo(belongTo);
        fileMessageInfo.setFeedId(feedId);
        return RelationResourceDBMgr.getmInstance().addMessageFileInfo(fileMessageInfo);
    }

    /**
     * 根据所属传递id查询所有图片信息
     *
     * @param talker
     * @param myFeedId
     * @return
     */
    @Override
    public List<MessageImageBean> getImgInfoByBelongTo(String talker, String myFeedId) {
        // The talker is rebuilt with a fixed chat type of 0, and myFeedId is passed unchanged. An
        // empty talker or "-1" returns null.
        List<MessageImageBean> messages = null;
        if (!TextUtils.isEmpty(talker) && !TextUtils.equals("-1", talker))
            messages = RelationResourceDBMgr.getmInstance().getImgInfoByBelongTo(MsgUtils.rebuildId(0, talker), myFeedId);
        return messages;
    }

    /**
     * 根据图片Id获取图片信息实体类
     *
     * @param resourceId
     * @return
     */
    @Override
    public MessageImageBean getImgInfoById(long resourceId) {
        MessageImageBean img = null;
        // -1 is the same "no attachment" sentinel that the add methods return.
        if (resourceId != -1)
            img = RelationResourceDBMgr.getmInstance().getImgInfoById(resourceId);
        return img;
    }

    /**
     * 更新图片信息
     *
     * @param imgMessageInfo
     */
    @Override
    public long updateImgMessage(final MessageImageBean imgMessageInfo) {
        // -1 is returned for a null bean; otherwise the count comes from RelationResourceDBMgr.
        long result = -1L;
        if (null != imgMessageInfo)
            result = RelationResourceDBMgr.getmInstance().updateImgMessage(imgMessageInfo);
        return result;
    }

    /**
     * 更新语音信息
     *
     * @param messageVoiceInfo
     */
    @Override
    public long updateVoiceMessage(final MessageVoiceBean messageVoiceInfo) {
        long result = -1L;
        if (null != messageVoiceInfo) {
            result = RelationResourceDBMgr.getmInstance().updateVoiceMessage(messageVoiceInfo);
        }
        return result;
    }

    /**
     * 更新语音信息状态
     *
     * @return
     */
    @Override
    public long updateVoiceMessageStatus(int status, long voiceId) {
        long result = -1L;
        // Both arguments use -1 as "unset"; if either is -1, no update runs and -1 is returned.
        if (status != -1 && voiceId != -1) {
            result = RelationResourceDBMgr.getmInstance().updateVoiceMessageStatus(status, voiceId);
        }
        return result;
    }

    /**
     * 更新视频信息
     *
     * @param videoMessageInfo
     */
    @Override
    public long updateVideoMessage(final MessageVideoBean videoMessageInfo) {
        long result = -1L;
        if (null != videoMessageInfo) {
            result = RelationResourceDBMgr.getmInstance().updateVideoMessage(videoMessageInfo);
        }
        return result;
    }

    /**
     * 更新文件信息
     *
     * @param fileMessageInfo
     */
    @Override
    public long updateFileMessage(final MessageFileBean fileMessageInfo) {
        long result = -1L;
        if (null != fileMessageInfo) {
            result = RelationResourceDBMgr.getmInstance().updateFileMessage(fileMessageInfo);
        }
        return result;
    }

    @Override
    public long updateFileStatusDownloadingToFail() {
        // Delegates with no guards; the result comes straight from RelationResourceDBMgr.
        return RelationResourceDBMgr.getmInstance().updateFileStatusDownloadingToFail();
    }

    /**
     * 根据ImgId删除指定图片信息
     *
     * @param imgId
     */
    @Override
    public void removeImgMessageByImgId(long imgId) {
        // -1 is skipped because it is the id the add methods report when nothing was stored. The
        // video, voice and file removers below apply the same check.
        if (imgId != -1)
            RelationResourceDBMgr.getmInstance().removeImgMessageByImgId(imgId);
    }

    /**
     * 根据VideoId删除指定视频信息
     *
     * @param videoId
     */
    @Override
    public void removeVideoMessageByVideoId(long videoId) {
        if (videoId != -1)
            RelationResourceDBMgr.getmInstance().removeVideoMessageByVideoId(videoId);
    }

    /**
     * 根据VoiceId删除指定音频信息
     *
     * @param voiceId
     */

    @Override
    public void removeVoiceMessageByVoiceId(long voiceId) {
        if (voiceId != -1)
            RelationResourceDBMgr.getmInstance().removeVoiceMessageByVoiceId(voiceId);
    }

    /**
     * 根据fileId删除指定文件信息
     *
     * @param fileId
     */

    @Override
    public void removeFileMessageByFileId(long fileId) {
        if (fileId != -1)
            RelationResourceDBMgr.getmInstance().removeFileMessageByFileId(fileId);
    }

    /**
     * 删除关联的消息信息
     *
     * @param msgBean
     */
    @Override
    public void deleteRelationResource(final ChatMessageBean msgBean) {
        // A relation id of -1 means no attachment row is linked to the message.
        if (null == msgBean || msgBean.getRelationSourcesId() == -1)
            return;

        // This msgType-to-table mapping must stay identical to addRelationResource, or attachments
        // would be looked up in the wrong table.
        switch (msgBean.getMsgType()) {
            //这几种类型均存为图片信息，删除逻辑相同
            case 5:
            case 12:
            case 3:
                removeImgMessageByImgId(msgBean.getRelationSourcesId());
                break;
            //音频消息删除
            case 2:
                removeVoiceMessageByVoiceId(msgBean.getRelationSourcesId());
                break;
            case 10:
                removeVideoMessageByVideoId(msgBean.getRelationSourcesId());
                break;
            case 14:
                removeFileMessageByFileId(msgBean.getRelationSourcesId());
                break;
        }
    }

    /**
     * 删除关联的新消息
     *
     * @param msgBean
     */
    @Override
    public void deleteRelationNotice(final ChatMessageBean msgBean) {
        if (null == msgBean)
            return;
        // Only positive notice ids are deleted, so both 0 and -1 count as "no notice".
        if (msgBean.getRelationNoticeId() > 0)
            ChatNoticeMsgDBMgr.getInstance().deleteChatMessageByNoticeId(msgBean.getRelationNoticeId());
    }


    @Override
    public String getTableNameByChatType(int chatType) {
        // Types 50, 53 and -1 share the group table. Any code not listed yields null, which most
        // callers treat as "do nothing".
        String tableName = null;
        switch (chatType) {
            case 50:
            case 53:
            case -1:
                tableName = "chat_group_message";
                break;
            //机器人消息
            case 51:
                tableName = "chat_rebot_message";
                break;
            //单聊消息
            case 52:
                tableName = "chat_single_message";
                break;
        }
        return tableName;
    }

    /** 更新消息操作状态
     * @param chatType
     * @param msgId
     * @param operateStatus
     * @return
     */
    @Override
    public long updateMessageOperateStatus(int chatType, String msgId, int operateStatus) {
        long result = 0;
        if (!TextUtils.isEmpty(msgId)) {
            String tableName = getTableNameByChatType(chatType);
            // Status 1 also drops the message from the search index before the status update.
            if (operateStatus == 1) {
                deleteFullMessage(msgId);
            }
            // The table name is not checked here, so an unknown chat type reaches ChatMsgDBMgr as
            // null.
            result = ChatMsgDBMgr.getmInstance().updateMessageOperateStatus(tableName, msgId, operateStatus);
        }
        return result;
    }

    /** 根据消息Id获取聊天消息的操作状态
     * @param chatType
     * @param msgId
     * @return
     */
    @Override
    public int getOperateStatusByMsgId(int chatType, String msgId) {
        // -1 is returned for an empty msgId; otherwise the stored status is read from the chat
        // type's table.
        int operateStatus = -1;
        if (TextUtils.isEmpty(msgId)) {
            return operateStatus;
        }
        return ChatMsgDBMgr.getmInstance().getOperateStatusByMsgId(getTableNameByChatType(chatType), msgId);
    }

    /** 多选后，更新选中的消息操作状态
     * @param chatType
     * @param msgIds
     * @param operateStatus
     */
    @Override
    public void updateMessageOperateStatus(int chatType, List<String> msgIds, int operateStatus) {
        // A null or empty id list skips the update entirely.
        if (msgIds != null && msgIds.size() > 0) {
            ChatMsgDBMgr.getmInstance().updateMessageOperateStatus(getTableNameByChatType(chatType), msgIds, operateStatus);
        }
    }

    /** 根据消息Id获取消息实体类
     * @param msgId
     * @param chatType
     * @return
     */
    @Override
    public ChatMessageBean getChatMsgByMsgId(String msgId, int chatType) {
        // No guards: the msgId and the table name, possibly null, go straight to ChatMsgDBMgr.
        return ChatMsgDBMgr.getmInstance().getChatMsgByMsgId(msgId, getTableNameByChatType(chatType), chatType);
    }

    /** 根据已读状态，更新指定会话消息为已读
     * @param talker 聊天Id
     * @param myFeedId
     * @param chatType 聊天类型
     * @param readStatus 已读状态
     */
    @Override
    public void updateMsgReadByReadStatus(String talker, String myFeedId, int chatType, int readStatus) {
        if (TextUtils.isEmpty(talker)) {
            return;
        }
        // A second instance is created only to look up the table name. The talker is passed
        // without MsgUtils.rebuildId, and myFeedId is not narrowed by chat type, unlike
        // updateMsgRead.
        ChatBaseModel model = new ChatBaseModel();
        String tableName = model.getTableNameByChatType(chatType);
        ChatMsgDBMgr.getmInstance().updateMsgReadByReadStatus(talker, myFeedId, tableName, readStatus);

    }

    /**
     * 添加该条文本消息到全文搜索表中
     *
     * @param msgBean
     */
    @Override
    public long addFullMessage(final ChatMessageBean msgBean) {
        // Only text messages (msgType 1) are indexed; anything else returns -1.
        if (null == msgBean || msgBean.getMsgType() != 1) {
            return -1;
        }
        // The seqId is stored as a string; for example, seqId 42 becomes "42". The session type is
        // "2" for chat type 53 and "1" otherwise.
        long id = new FullTextSearchModel().insertOrReplaceMessage(msgBean.getMsgId(), msgBean.getSeqId() + ""
                , msgBean.getTalker(), msgBean.getMyFeedId(), 53 == msgBean.getChatType() ? "2" : "1"
                , msgBean.getContent());
        return id;
    }

    /**
     * 添加多条消息到消息搜索表中
     *
     * @param msgBeanList
     */
    @Override
    public long addFullMessages(final List<ChatMessageBean> msgBeanList) {
        long id = -1;
        // A null or empty list returns -1 without creating a FullTextSearchModel.
        if (null == msgBeanList || msgBeanList.size() == 0) {
            return id;
        }
        List<FullTextSearchMessageBean> searchMessageBeen = new ArrayList<>();
        for (ChatMessageBean msgBean : msgBeanList) {
            // Non-text messages are skipped, so a list with no text messages indexes nothing.
            if (msgBean.getMsgType() != 1)
                continue;
            FullTextSearchMessageBean searchMessageBean = new FullTextSearchMessageBean();
            searchMessageBean.setMyFeedId(msgBean.getMyFeedId());
            searchMessageBean.setTalkerFeedId(msgBean.getTalker());
            searchMessageBean.setMsgId(msgBean.getMsgId());
            searchMessageBean.setSeqId(msgBean.getSeqId());
            searchMessageBean.setType(53 == msgBean.getChatType() ? "2" : "1");
            searchMessageBean.setBody(msgBean.getContent());
            searchMessageBeen.add(searchMessageBean);
        }
        // -1 is returned when the filter left nothing to insert.
        if (searchMessageBeen.size() == 0) {
            return id;
        }
        id = new FullTextSearchModel().insertOrReplaceMessageList(searchMessageBeen);
        return id;
    }

    /**
     * 根据消息ID删除这条消息
     *
     * @param msgId
     * @return
     */
    @Override
    public long deleteFullMessage(String msgId) {
        // An empty msgId returns -1 without touching the search table.
        if (TextUtils.isEmpty(msgId)) {
            return -1;
        }
        return new FullTextSearchModel().deleteMessage(msgId);
    }

    /**
     * 根据会话类型、聊天id和我自己的id删除搜索表中的消息
     *
     * @param type     本地聊天类型
     * @param talker   聊天id
     * @param myFeedId 我自己的id
     * @return
     */
    @Override
    public long deleteFullMessageBySession(String type, String talker, String myFeedId) {
        // No guards: all three values go straight to FullTextSearchModel.
        return new FullTextSearchModel().deleteMessageBySession(type, talker, myFeedId);
    }

    /**
     * 上传已点击和已读消息
     *
     * @param packageName 包名
     * @param talker      发送者Id
     * @param myFeedId    接收者ID
     * @param chatType    聊天类型
     */
    @Override
    public void syncSessionStatus(String packageName, String talker, String myFeedId, int chatType) {
        // feedId stays null for chat types 53 and 51 and takes myFeedId for all others.
        String feedId = null;
        //类型53和机器人会话(51)不使用feedId
        if (chatType == 53 || chatType == 51) {
            feedId = null;
        } else {
            feedId = myFeedId;
        }
        //最大的seqId
        long seqId = getMaxSeqId(MsgUtils.rebuildChatId(talker), feedId, chatType);

        MessageManager.getInstance().syncSessionStatus(packageName, seqId, MsgUtils.rebuildChatId(talker), feedId, chatType);
    }

    /**
     * 根据url及type获取文件的本地地址
     *
     * @param msgType
     * @param url
     * @return
     */
    @Override
    public String getLocalPathByUrl(int msgType, String url) {
        // Returns null for an empty url without a query.
        String result = null;
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        String tableName = "";
        String localPath = "";
        String infoUrl = "";
        @SuppressWarnings("rawtypes")
        Class table = null;
        // Only video (10) and file (14) are mapped. For any other msgType the empty table and
        // column names and the null class are passed to the query unchanged.
        switch (msgType) {
            case 10:
                tableName = "message_videoinfo";
                localPath = MessageVideoInfoDao.Properties.VideoLocalPath.columnName;
                infoUrl = MessageVideoInfoDao.Properties.VideoUrl.columnName;
                table = MessageVideoInfoDao.class;
                break;
            case 14:
                tableName = "message_fileinfo";
                localPath = MessageFileInfoDao.Properties.LocalPath.columnName;
                infoUrl = MessageFileInfoDao.Properties.Url.columnName;
                table = MessageFileInfoDao.class;
                break;
        }
        // Looks up the row whose url column matches and returns the value from its local-path
        // column.
        result = RelationResourceDBMgr.getmInstance().getLocalPathByUrl(url, tableName, table, infoUrl, localPath);
        return result;
    }
}
