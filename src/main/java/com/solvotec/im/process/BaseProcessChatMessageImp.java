/*
 * Subclasses implement processMessage and processMessageList, and the base supplies the steps they
 * share. These are ordering a batch by sequence id, building the conversation key, reading the
 * current digest through its own BusinessNoticeModel, and posting results to the listener handler
 * and the notification broadcast. The connect id, handler, chat type and operate type are
 * protected fields that must be set before processing. notifyUI posts with fixed what values,
 * either one bean or a copied list.
 */
package com.solvotec.im.process;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.message.utils.PushReceiver;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base of the processors that turn received messages of one session type into stored chat
 * messages: they save them, update the conversation list through {@link BusinessNoticeModel}, and
 * tell the UI through the listener handler (what {@link #WHAT_MESSAGE} with a ChatMessageBean,
 * {@link #WHAT_MESSAGES} with a list of them) and the notification through {@link PushReceiver}.
 */
public abstract class BaseProcessChatMessageImp {
    /**
     * Per instance, so log lines carry the concrete subclass name.
     */
    protected String TAG = getClass().getSimpleName();
    /** Handler message: obj is one ChatMessageBean. */
    public static final int WHAT_MESSAGE = 1;
    /** Handler message: obj is a List of ChatMessageBean. */
    public static final int WHAT_MESSAGES = 2;

    protected String mConnectId;
    protected Handler mListenerHandler;
    protected int mChatType;
    protected int mOperateType;
    /**
     * Starts in one-message mode until buildHandlerWhat changes it.
     */
    protected int mMsgWhat = WHAT_MESSAGE;
    protected BusinessNoticeModel mNoticeModel = new BusinessNoticeModel();
    /** Ids of the batch being processed that are already stored. */
    protected ArrayMap<String, String> mRepeatMsgIds;

    /**
     * @return whether the message is new and unread
     */
    public abstract boolean processMessage(MessageBean msgBean);

    public abstract boolean processMessageList(List<MessageBean> msgList);

    protected boolean saveMessage(ChatMessageBean bean) {
        // The base version stores nothing and returns false.
        return false;
    }

    protected long saveMessages(List<ChatMessageBean> beans) {
        // The base version stores nothing and returns 0.
        return 0;
    }

    /**
     * Orders a batch by sequence id, oldest first.
     */
    protected void sortMessages(List<MessageBean> msgList) {
        Collections.sort(msgList, new Comparator<MessageBean>() {
            @Override
            public int compare(MessageBean o1, MessageBean o2) {
                // Compares instead of subtracting, so sequence ids far apart cannot overflow into
                // the wrong sign; ids 5, 2, 9 sort to 2, 5, 9.
                return o1.getSeqId() < o2.getSeqId() ? -1 : (o1.getSeqId() == o2.getSeqId() ? 0 : 1);
            }
        });
    }

    /**
     * The key of a message's conversation for the version table: chat type (the operate type for
     * operations), talker and my card.
     */
    protected String getMessageKey(MessageBean bean, boolean isOperate) {
        // The operate type replaces the chat type only for operations and only when it is
        // positive; with chat type 1, talker t1 and no feed id the key is 1_t1_.
        int type = isOperate && mOperateType > 0 ? mOperateType : bean.getChatType();
        return type + "_" + bean.getTalker() + "_" + (bean.getMyFeedId() == null ? "" : bean.getMyFeedId());
    }

    /**
     * The digest the conversation has now, or null.
     */
    protected MessageDigestBean getConversationDigestBean(String talker, String myFeedId, int chatType) {
        // Delegates to this processor's own BusinessNoticeModel instance.
        return mNoticeModel.getDigestBean(talker, myFeedId, chatType);
    }

    /**
     * @param isList whether the UI gets a list (a batch) or one message
     */
    protected void buildHandlerWhat(boolean isList) {
        mMsgWhat = isList ? WHAT_MESSAGES : WHAT_MESSAGE;
    }

    protected void notifyUI(ChatMessageBean bean) {
        // Does nothing without a handler or bean, so a processor can run with no listener
        // attached.
        if (mListenerHandler == null || bean == null) {
            return;
        }
        Message message = mListenerHandler.obtainMessage(WHAT_MESSAGE, bean);
        mListenerHandler.sendMessage(message);
    }

    protected void notifyUI(List<ChatMessageBean> beans) {
        if (mListenerHandler == null || beans == null || beans.isEmpty()) {
            return;
        }
        // The list is copied so that later changes by the caller do not reach the handler's
        // thread.
        Message message = mListenerHandler.obtainMessage(WHAT_MESSAGES, new ArrayList<>(beans));
        mListenerHandler.sendMessage(message);
    }

    /**
     * Hands a message received from someone else to the PushReceiver, which decides whether it
     * shows a notification.
     */
    protected void notifyNotification(ChatMessageBean bean) {
        // Messages marked as sent by me (isMySend 1) never trigger a notification.
        if (bean == null || bean.getIsMySend() == 1) {
            return;
        }
        try {
            Context context = AppContextUtils.getAppContext();
            // The action is a resource format string filled with the package name, and setPackage
            // limits delivery to this app.
            Intent intent = new Intent(String.format(context.getString(R.string.im_push_msg_action),
                    context.getPackageName()));
            intent.setPackage(context.getPackageName());
            intent.putExtra(PushReceiver.PUSH_CHAT_MSG, bean);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "notify notification is failed");
        }
    }
}
