/*
 * Applies recall operations to stored chat messages. Each operate message marks its target message
 * with the operation's catalog id and rewrites the conversation digest to a recall notice. When
 * the target is not found locally, the operate message itself is stored instead. Single messages
 * go through processMessage and saveMessage; batches go through processMessageList and
 * saveMessages, which also skip operations already applied. For batch entries with an old seq id,
 * a per-conversation maximum seq id kept in VersionDBManager decides which range of offline
 * session messages is requested before the batch is saved.
 */
package com.solvotec.im.process.operate;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.db.model.VersionDBManager;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.process.BaseProcessChatMessageImp;
import com.solvotec.im.process.MessageBean;
import com.solvotec.im.process.MessageDigestBean;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.service.MessageManager;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on inherited state (mChatType, mNoticeModel, mConnectId, mOperateType) for the chat
 * table, the digest store and the offline request.
 */
@NBSInstrumented
abstract class BaseProcessOperateMsg extends BaseProcessChatMessageImp {
    /**
     * Suffix on the key from getMessageKey, so each conversation keeps its own highest requested
     * seq id as a separate VersionDBManager entry.
     */
    private static final String LOCAL_OPERATE_MAX_SEQ_ID = "local_operate_max_seq_id";
    @Override
    public boolean processMessage(MessageBean msgBean) {
        if (msgBean != null) {
            ChatMessageBean chatMessageBean = MsgUtils.buildChatBeanWithMessageBean(msgBean);
            //生成摘要
            MsgUtils.buildDigestBean(chatMessageBean, 0, getConversationDigestBean(chatMessageBean.getTalker(),
                    chatMessageBean.getMyFeedId(), chatMessageBean.getChatType()), null);
            buildHandlerWhat(false);

            // True only when the target row or its digest was not updated and the message is not
            // an offline backfill, so the operate record is inserted only in that case.
            boolean updateStatus = saveMessage(chatMessageBean);
            if (updateStatus && chatMessageBean.getOperateContentBean() != null) {
                new ChatModel().addChatOperateMessage(chatMessageBean.getOperateContentBean());
            }

            // Only live messages (old seq id zero or below) reach the UI; backfilled ones stay
            // silent.
            if (chatMessageBean.getOldSeqId() <= 0) {
                // 通知UI
                notifyUI(chatMessageBean);
            }
        }
        // Returns false whether or not a message was handled.
        return false;
    }

    @Override
    public boolean processMessageList(List<MessageBean> msgList) {
        if (msgList != null && msgList.size() > 0) {
            //将List的消息进行排序
            sortMessages(msgList);
            List<ChatMessageBean> messages = new ArrayList<>();
            int m = 0, msgSize = msgList.size();
            while (m < msgSize) {
                MessageBean chatMessage = msgList.get(m);
                if (chatMessage != null) {
                    //拉取本地记录的最大seqId之后的会话消息
                    if (chatMessage.getOldSeqId() > 0) {
                        String key = getMessageKey(chatMessage, true) + "_" + LOCAL_OPERATE_MAX_SEQ_ID;
                        String seqId = VersionDBManager.getInstance().getVersion(key);
                        long downStartSeqId = 0;
                        // A stored "0" falls back to the read seq id: for example, read seq id 30
                        // and seq id 35 give start 31 and count 35 - 31 + 1 = 5.
                        if(TextUtils.equals(seqId, "0")){
                            downStartSeqId = chatMessage.getReadSeqId()+1;
                        }else {
                            // Otherwise the request resumes after the recorded value: stored "40"
                            // with seq id 45 requests 41 to 45, count 5.
                            downStartSeqId = Long.valueOf(seqId)+1;
                        }
                        // Recording this seq id before the request makes the next gap message in
                        // the same conversation start after it, so ranges do not overlap.
                        VersionDBManager.getInstance().replace(key, String.valueOf(chatMessage.getSeqId()));
                        MessageManager.getInstance().getSessionOffMsg(mConnectId, chatMessage.getTalker(),
                                chatMessage.getMyFeedId(), chatMessage.getSeqId(), downStartSeqId,
                                chatMessage.getSeqId() - downStartSeqId + 1, mOperateType,
                                chatMessage.getPriority(), 0, MsgUtils.generateId());
                    }
                    // The message that triggered the fetch is still converted and saved with the
                    // rest; null conversions are dropped.
                    ChatMessageBean chatMessageBean = MsgUtils.buildChatBeanWithMessageBean(chatMessage);
                    if (chatMessageBean != null) {
                        messages.add(chatMessageBean);
                    }
                }
                m++;
            }
            buildHandlerWhat(true);
            saveMessages(messages);

        }
        return false;
    }

    @Override
    protected boolean saveMessage(ChatMessageBean messageBean) {
        // The -1 defaults only matter when the operate bean is present; with a null bean nothing
        // is written and false is returned.
        long updateIndex = -1;
        long updateDigest = -1;
        boolean needSaveOperate = false;
        if (messageBean != null && messageBean.getOperateContentBean() != null) {
            MessageOperateContentBean operateBean = messageBean.getOperateContentBean();

            updateIndex = new ChatBaseModel().updateMessageOperateStatus(mChatType, operateBean.getMsgId(),
                    operateBean.getCatalogId());

            MessageDigestBean digestBean = buildDigestBean(messageBean, operateBean);
            updateDigest = mNoticeModel.updateDigestByMsgId(operateBean.getMsgId(), -1,new Gson().toJson(digestBean));
            // 原消息未更新时需要保存操作消息
            needSaveOperate = (updateIndex <= 0 || updateDigest <= 0) && messageBean.getOldSeqId() <= 0;
        } else {
            IMLog.log_i(TAG, "operate bean is null or bean is null,return");
        }
        // A backfilled message (old seq id above zero) never asks for the operate record to be
        // saved, even when its target is missing.
        return needSaveOperate;
    }

    @Override
    protected long saveMessages(List<ChatMessageBean> messageBeans) {
        if (messageBeans == null || messageBeans.size() == 0){
            return 0;
        }
        List<MessageOperateContentBean> beans = new ArrayList<>();
        List<ChatMessageBean> chatMessageBeans = new ArrayList<>();
        int i = 0, size = messageBeans.size();
        ChatModel chatModel = new ChatModel();
        ChatBaseModel chatBaseModel = new ChatBaseModel();
        while (i < size) {
            ChatMessageBean messageBean = messageBeans.get(i);
            if (messageBean == null) {
                IMLog.log_i(TAG, "bean is null,continue");
                i++;
                continue;
            }
            //判断操作内容是否存在
            MessageOperateContentBean operateBean = messageBean.getOperateContentBean();
            if (operateBean == null) {
                IMLog.log_i(TAG, "operate bean is null,continue");
                i++;
                continue;
            }
            // Status 1 is set before the msgId and duplicate checks, so skipped beans still carry
            // it.
            operateBean.setStatus(1);
            //判断操作的消息内容Id是否为空
            String msgId = operateBean.getMsgId();
            if (TextUtils.isEmpty(msgId)) {
                IMLog.log_i(TAG, "operate msgId is null,continue");
                i++;
                continue;
            }
            //判断该操作是否已被执行
            if (chatBaseModel.getOperateStatusByMsgId(mChatType, msgId) == operateBean.getCatalogId()) {
                // A stored operate status equal to this catalog id means the operation was already
                // applied, so replaying a batch does not apply it twice.
                IMLog.log_i(TAG, "operate msgId has used:msgId=" + msgId + ",continue");
                i++;
                continue;
            }
            //修改聊天记录表的状态
            long updateIndex = chatBaseModel.updateMessageOperateStatus(mChatType, msgId, operateBean.getCatalogId());
            if (updateIndex <= 0) {
                //原消息未更新，保存操作消息
                IMLog.log_i(TAG, "not operate msg ,save to db ,msgId=" + msgId);
                //将数据加入到集合中，统一处理
                beans.add(operateBean);
                i++;
                continue;
            }
            // buildDigestBean already writes the digest by conversation. The branch below writes
            // it again by conversation when the digest has an @ type, and otherwise by target
            // msgId.
            MessageDigestBean digestBean = buildDigestBean(messageBean, operateBean);
            if (digestBean.getAtType() != 0){//判断当前会话是否已经被@到了
                //更新摘要
                mNoticeModel.updateDigest(messageBean.getTalker(),
                        messageBean.getMyFeedId(), messageBean.getChatType(), digestBean);
            } else {
                mNoticeModel.updateDigestByMsgId(operateBean.getMsgId(), -1,new Gson().toJson(digestBean));
            }
            // Only operations that updated a stored message are passed to notifyUI.
            chatMessageBeans.add(messageBean);
            i++;
        }
        if (beans.size() > 0){
            //将操作消息保存到数据库
            chatModel.addChatOperateMessageList(beans);
        }
        if (chatMessageBeans.size()>0){
            notifyUI(chatMessageBeans);
        }
        return 0;
    }

    //--------------------------------------摘要相关-----------------------------------

    /**
     * 构建消息摘要
     *
     * @param messageBean
     * @param operateBean
     */
    private MessageDigestBean buildDigestBean(ChatMessageBean messageBean, MessageOperateContentBean operateBean) {
        // Starts from the conversation's current digest; a new one with digest type 3 is used when
        // none exists.
        MessageDigestBean digestBean = mNoticeModel.getDigestBean(messageBean.getTalker(), messageBean.getMyFeedId(), messageBean.getChatType());
        if (digestBean == null) {
            digestBean = new MessageDigestBean();
            digestBean.setDigestType(3);
        }
        //当撤回的消息被@或者草稿，则需要把摘要对应的@消息，被撤销的消息清空
        String atMsgId = digestBean.getAtMsgId();
        if (!TextUtils.isEmpty(atMsgId)) {
            // Only when the recalled message is the one the digest's @ points at: digest type
            // becomes 1 if a draft is present, else 3, and the @ fields are cleared.
            if (TextUtils.equals(atMsgId, operateBean.getMsgId())) {
                //移除被@消息，@消息Id，@消息
                if (!TextUtils.isEmpty(digestBean.getDraftDigest())) {
                    digestBean.setDigestType(1);
                    digestBean.setDigestType(1);
                } else {
                    digestBean.setDigestType(3);
                    digestBean.setDigestType(3);
                }
                digestBean.clearAtMsg();
            }
        }
        String remark = "对方";
        //判断是否为自己
        if (messageBean.getIsMySend() == 1) {
            remark = "你";
        } else if (messageBean.getIsMySend() == 0) {
            remark = buildRemark(messageBean, operateBean);
        }
        if (!TextUtils.isEmpty(remark)) {
            // The label is also written back as the operator name, so a stored operate record
            // carries it.
            operateBean.setOperatorName(remark);
        }
        digestBean.setMsgDigest(remark + "撤回一条消息");
        // Writes immediately, so every call updates the conversation digest before the caller's
        // own update.
        mNoticeModel.updateDigest(messageBean.getTalker(),
                messageBean.getMyFeedId(), messageBean.getChatType(), digestBean);
        messageBean.setDigestBean(digestBean);
        return digestBean;
    }

    private String buildRemark(ChatMessageBean messageBean, MessageOperateContentBean operateBean) {
        String remark = null;
        if (messageBean != null && operateBean != null) {
            // A non-empty feed title seen from my feed id wins and replaces the operator name.
            // Otherwise the name already on the operate bean is returned. Returns null when either
            // argument is null.
            TNPFeed mTNPFeed = new BusinessNoticeModel().getFeedForRemark(messageBean.getMyFeedId(), operateBean.getOperatorFeedId());
            if (mTNPFeed != null && !TextUtils.isEmpty(mTNPFeed.getTitle())) {
                operateBean.setOperatorName(mTNPFeed.getTitle());
                remark = mTNPFeed.getTitle();
            } else {
                remark = operateBean.getOperatorName();
            }
        }
        return remark;
    }
}
