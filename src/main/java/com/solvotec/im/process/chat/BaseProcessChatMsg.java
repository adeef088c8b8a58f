package com.solvotec.im.process.chat;

import android.text.TextUtils;

import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.solvotec.im.process.BaseProcessChatMessageImp;
import com.solvotec.im.process.MessageBean;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the chat processors (single, group, assistant): a received message becomes a chat bean
 * with its digest, is stored unless it is already there, raises the unread count of its
 * conversation when someone else sent it, and goes to the UI and the notification.
 */
public abstract class BaseProcessChatMsg extends BaseProcessChatMessageImp {

    protected BaseProcessChatMsg() {
    }

    @Override
    public boolean processMessage(MessageBean msgBean) {
        if (msgBean == null) {
            return false;
        }
        ChatMessageBean bean = MsgUtils.buildChatBeanWithMessageBean(msgBean);
        if (bean == null || msgIsExist(bean.getMsgId())) {
            IMLog.log_i(TAG, "message is null or repeat");
            return false;
        }
        MsgUtils.buildDigestBean(bean, 0, getConversationDigestBean(bean.getTalker(), bean.getMyFeedId(),
                bean.getChatType()), null);
        buildHandlerWhat(false);
        boolean saved = saveMessage(bean);
        if (saved) {
            updateConversation(bean, bean.getIsMySend() == 1 ? 0 : 1);
            downloadResource(bean);
            notifyUI(bean);
            notifyNotification(bean);
        }
        return saved && bean.getIsMySend() != 1;
    }

    @Override
    public boolean processMessageList(List<MessageBean> msgList) {
        if (msgList == null || msgList.isEmpty()) {
            return false;
        }
        sortMessages(msgList);
        StringBuilder ids = new StringBuilder();
        for (MessageBean msg : msgList) {
            if (msg != null && !TextUtils.isEmpty(msg.getMsgId())) {
                ids.append(ids.length() == 0 ? "'" : ",'").append(msg.getMsgId()).append("'");
            }
        }
        mRepeatMsgIds = new ChatBaseModel().getRepeatMsgIds(mChatType, ids.toString());
        List<ChatMessageBean> beans = new ArrayList<>();
        for (MessageBean msg : msgList) {
            ChatMessageBean bean = MsgUtils.buildChatBeanWithMessageBean(msg);
            if (bean != null && (mRepeatMsgIds == null || !mRepeatMsgIds.containsKey(bean.getMsgId()))) {
                beans.add(bean);
            }
        }
        if (beans.isEmpty()) {
            return false;
        }
        buildHandlerWhat(true);
        long saved = saveMessages(beans);
        int unread = 0;
        for (ChatMessageBean bean : beans) {
            if (bean.getIsMySend() != 1) {
                unread++;
            }
        }
        ChatMessageBean last = beans.get(beans.size() - 1);
        MsgUtils.buildDigestBean(last, 0, getConversationDigestBean(last.getTalker(), last.getMyFeedId(),
                last.getChatType()), null);
        if (saved > 0) {
            updateConversation(last, unread);
            for (ChatMessageBean bean : beans) {
                downloadResource(bean);
            }
            notifyUI(beans);
        }
        mRepeatMsgIds = null;
        return saved > 0 && unread > 0;
    }

    /**
     * Puts the message at the top of the conversation list.
     *
     * @param unread how many of the messages are unread
     */
    protected void updateConversation(ChatMessageBean bean, int unread) {
        mNoticeModel.addOrUpdateConversation(bean);
        if (unread > 0) {
            mNoticeModel.updateUnReadMessageCount(bean.getTalker(), bean.getMyFeedId(), unread, bean.getChatType());
        }
    }

    /**
     * Whether a message with this id is stored already.
     */
    protected boolean msgIsExist(String msgId) {
        return !TextUtils.isEmpty(msgId) && new ChatBaseModel().getChatMsgByMsgId(msgId, mChatType) != null;
    }

    /**
     * Fetches what the message needs to show at once (a voice, a picture...); nothing by default.
     */
    protected void downloadResource(ChatMessageBean bean) {
    }
}
