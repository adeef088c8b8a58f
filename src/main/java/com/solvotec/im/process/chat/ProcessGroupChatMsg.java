/*
 * Lazily created singleton that supplies the group-chat storage hooks of BaseProcessChatMsg. Each
 * message, whether alone or in a batch, is sorted first. Type 7 goes to the notice processor's
 * singleton, and any other message is kept only if isMember finds a feed id of mine for the group.
 * isMember writes that id into the bean, so every stored message carries it. ChatGroupModel
 * performs the actual insert.
 */
package com.solvotec.im.process.chat;

import android.os.Handler;

import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.model.ChatGroupModel;
import com.solvotec.im.process.notify.ProcessIMNoticeChatMsg;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton processor for group chats, session type 53 and operate type 63. Group system notices
 * (type 7) go to the notice processor; a chat message is stored only when the group is known and
 * I am a member of it.
 */
public class ProcessGroupChatMsg extends BaseProcessChatMsg {

    private static ProcessGroupChatMsg inStance;

    private ProcessGroupChatMsg(Handler listenerHandler) {
        super();
        this.mConnectId = AppContextUtils.getAppContext().getPackageName();
        this.mListenerHandler = listenerHandler;
        this.mChatType = 53;
        this.mOperateType = 63;
    }

    /**
     * Only the handler from the first call is used. Later calls return the existing instance and
     * ignore their argument.
     */
    public static ProcessGroupChatMsg getInStance(Handler listenerHandler) {
        if (inStance == null) {
            synchronized (ProcessGroupChatMsg.class) {
                if (inStance == null) {
                    inStance = new ProcessGroupChatMsg(listenerHandler);
                }
            }
        }
        return inStance;
    }

    @Override
    protected boolean saveMessage(ChatMessageBean bean) {
        if (bean == null) {
            return false;
        }
        if (bean.getMsgType() == 7) {
            ProcessIMNoticeChatMsg.getInStance(mListenerHandler).processIMChatMessageBean(bean, true, true);
            // Returns false after routing, so the notice is not reported as a stored chat message.
            return false;
        }
        if (!isMember(bean)) {
            IMLog.log_i(TAG, "not a member of group " + bean.getTalker() + ", message dropped");
            return false;
        }
        return new ChatGroupModel().addChatMsg(bean) > 0;
    }

    @Override
    protected long saveMessages(List<ChatMessageBean> beans) {
        List<ChatMessageBean> list = new ArrayList<>();
        for (ChatMessageBean bean : beans) {
            if (bean.getMsgType() == 7) {
                // In a batch both flags are false, unlike the true, true passed for a single
                // message.
                ProcessIMNoticeChatMsg.getInStance(mListenerHandler).processIMChatMessageBean(bean, false, false);
            } else if (isMember(bean)) {
                list.add(bean);
            }
        }
        // An empty filtered list returns 0 without touching the model, so a batch made only of
        // notices or non-member messages stores nothing.
        return list.isEmpty() ? 0 : new ChatGroupModel().addChatMessageList(list);
    }

    private boolean isMember(ChatMessageBean bean) {
        String groupId = MsgUtils.rebuildChatId(bean.getTalker());
        ChatGroupMemberModel memberModel = new ChatGroupMemberModel();
        String myFeedId = memberModel.getMyFeedIdByChatId(groupId);
        if (bean.getIsMySend() == 1) {
            myFeedId = bean.getFeedId();
        }
        if (myFeedId == null || "-1".equals(myFeedId)) {
            return false;
        }
        bean.setMyFeedId(myFeedId);
        return memberModel.isChatGroupMember(myFeedId, groupId);
    }
}
