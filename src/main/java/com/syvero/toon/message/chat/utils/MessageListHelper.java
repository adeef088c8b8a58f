/*
 * Keeps the chat message list that backs a RecyclerView adapter, and after each change calls the
 * adapter notify method that fits it, so the view's positions follow the list. Send statuses
 * recorded by addPreMsgId wait in a map until the next bulk append, which applies and clears them.
 * Messages are found by a linear scan on msgId, and updates act only on the first match. Scrolling
 * goes through the RecyclerView and its LinearLayoutManager.
 */
package com.syvero.toon.message.chat.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.syvero.toon.message.chat.customviews.ChatRecyclerView;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.notice.NoticeMessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListHelper {

    private RecyclerView mMessageListView;
    private List<ChatMessageBean> mMessages;
    /**
     * Pending send status by message id, filled only for message box -2 and read once by
     * PreHandleData.
     */
    private Map<String, Integer> msgIds;
    private ChatRecyclerView.MessageAdapter mMessageListAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * The list view's layout manager must be a LinearLayoutManager, or the cast below throws.
     */
    public MessageListHelper(RecyclerView messageListView, ChatRecyclerView.MessageAdapter adapter) {
        mMessages = new ArrayList<>();
        if (messageListView == null || adapter == null) {
            throw new RuntimeException("MessageListView or adapter cannot be null");
        }

        mMessageListView = messageListView;
        mMessageListAdapter = adapter;
        mLayoutManager = (LinearLayoutManager) messageListView.getLayoutManager();
        msgIds = new HashMap<>();
    }

    /**
     * startIndex must be a valid index; with [text, 7, 7] and start 2 the text at 0 is returned,
     * and if every message is type 7 the result is null.
     */
    private ChatMessageBean getLastMsgNoContainNotification(int startIndex) {
        // 跳过类型为7的通知消息，向前查找
        while (mMessages.get(startIndex) != null && mMessages.get(startIndex).getMsgType() == 7) {
            startIndex--;
            if (startIndex < 0) {
                return null;
            }
        }
        return mMessages.get(startIndex);
    }

    public List<ChatMessageBean> getListData() {
        return mMessages;
    }

    ChatMessageBean getChatMessageByPosition(int position) {
        // Only the upper bound is checked, so position must not be negative.
        if (mMessages != null && mMessages.size() > 0 && mMessages.size() > position) {
            return mMessages.get(position);
        }
        return null;
    }

    private void PreHandleData(List<ChatMessageBean> msgs) {
        // The map is cleared after one batch even for ids that were not in it, so a status
        // recorded for a later message is lost.
        if (msgIds != null && msgIds.size() > 0) {
            for (ChatMessageBean message : msgs) {
                if (msgIds.containsKey(message.getMsgId()))
                    message.setSendStatus(msgIds.get(message.getMsgId()));

            }
            msgIds.clear();
        }
    }

    void addMessages(List<ChatMessageBean> message) {
        PreHandleData(message);
        mMessages.addAll(message);
        // The start is computed after addAll; with 10 messages and 5 appended, items 10 to 14 are
        // reported.
        mMessageListAdapter.notifyItemRangeInserted(mMessages.size() - message.size(), message.size());
    }

    void addMessages(int position, List<ChatMessageBean> message) {
        // Unlike the append overload, this insert does not apply pending send statuses.
        mMessages.addAll(position, message);
        mMessageListAdapter.notifyItemRangeInserted(position, message.size());
    }

    void addMessage(ChatMessageBean message) {
        NoticeMessageBean newNoticeBean = null;
        if (message.getNoticeContentBean() instanceof NoticeMessageBean) {
            newNoticeBean = (NoticeMessageBean)message.getNoticeContentBean();
        }
        // A notice whose bizNo matches an existing notice replaces the first match in place, so
        // repeated notices for one business number take a single row.
        if (newNoticeBean != null) {
            int size = mMessages.size();
            NoticeMessageBean oldNotice;
            for (int i = 0; i < size; i++) {
                // Notice content that is not a NoticeMessageBean is treated as null.
                oldNotice = mMessages.get(i).getNoticeContentBean() instanceof NoticeMessageBean
                        ? (NoticeMessageBean) mMessages.get(i).getNoticeContentBean() : null;
                if (oldNotice != null && TextUtils.equals(oldNotice.getBizNo(), newNoticeBean.getBizNo())) {
                    mMessages.set(i, message);
                    mMessageListAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }

        mMessages.add(message);
        mMessageListAdapter.notifyItemInserted(mMessages.size() - 1);
    }

    void addPreMsgId(String msgId, int status, int messageBoxId) {
        // Statuses for any other message box are ignored.
        if (msgIds != null && messageBoxId == -2)
            msgIds.put(msgId, status);
    }

    ChatMessageBean getFirstMessage() {
        if (mMessages != null && mMessages.size() > 0) {
            return mMessages.get(0);
        }
        return null;
    }

    ChatMessageBean getNotNoticeLastMessage() {
        if (mMessages != null && mMessages.size() > 0) {
            // Returns null when every message is a type-7 notification.
            return getLastMsgNoContainNotification(mMessages.size() - 1);
        }
        return null;
    }

    public ChatMessageBean getLastMessage() {
        if (mMessages != null && mMessages.size() > 0) {
            return mMessages.get(mMessages.size() - 1);
        }
        return null;
    }

    ChatMessageBean getMessageByMsgId(String msgId) {
        if (!TextUtils.isEmpty(msgId)) {
            for (int i = 0; i < mMessages.size(); i++) {
                ChatMessageBean message = mMessages.get(i);
                if (TextUtils.equals(message.getMsgId(), msgId))
                    return message;
            }
            return null;
        }
        return null;
    }

    void deleteMessage(ChatMessageBean message) {
        // Removes the first element equal to message; the whole list is then redrawn.
        if (mMessages.remove(message)) {
            mMessageListAdapter.notifyDataSetChanged();
        }
    }

    void deleteLoadingMsg() {
        // Drops a type -30001 entry only when it sits at the head of the list.
        if (mMessages != null && mMessages.size() > 0 && mMessages.get(0).getMsgType() == -30001) {
            mMessages.remove(0);
            mMessageListAdapter.notifyDataSetChanged();
        }
    }

    void clearMessages() {
        mMessages.clear();
        mMessageListAdapter.notifyDataSetChanged();
    }

    public void removeMessages(List<ChatMessageBean> list) {
        if (mMessages.removeAll(list)) {
            mMessageListAdapter.notifyDataSetChanged();
        }
    }

    void updateMsg(String messageId, int sendStatus, long relationSourceId) {
        if (!TextUtils.isEmpty(messageId)) {
            for (int i = 0; i < mMessages.size(); i++) {
                ChatMessageBean message = mMessages.get(i);
                if (TextUtils.equals(message.getMsgId(), messageId)) {
                    message.setRelationSourcesId(relationSourceId);
                    message.setSendStatus(sendStatus);
                    mMessages.set(i, message);
                    notifyAdapterItem(i);
                    return;
                }
            }
        }
    }

    void addMsgAboveTop(List<ChatMessageBean> siftMessages) {
        if (siftMessages != null && siftMessages.size() > 0) {
            // A type -30001 entry at the head is swapped out for the new page, and since positions
            // shift the whole list is redrawn; otherwise only the inserted range is reported.
            if (mMessages.size() > 0 && mMessages.get(0).getMsgType() == -30001) {
                mMessages.remove(0);
                mMessages.addAll(0, siftMessages);
                mMessageListAdapter.notifyDataSetChanged();
            } else {
                mMessages.addAll(0, siftMessages);
                mMessageListAdapter.notifyItemRangeInserted(0, siftMessages.size());
            }
        }
    }

    void updateCertainMsg(ChatMessageBean message) {
        if (message.getMsgId() != null) {
            for (int i = 0; i < mMessages.size(); i++) {
                if (TextUtils.equals(mMessages.get(i).getMsgId(), message.getMsgId())) {
                    // The new content is copied into the existing bean, so outside references to
                    // it see the update.
                    mMessages.get(i).setChatMessageBean(message);
                    notifyAdapterItem(i);
                    return;
                }
            }
        }
    }

    /**
     * This parameter shadows the pending-status field; each id updates only its first matching
     * message.
     */
    void updateOperateMsgs(List<String> msgIds, int operateStatus) {
        if (msgIds != null && msgIds.size() != 0) {
            for (String msgId : msgIds) {
                if (!TextUtils.isEmpty(msgId)) {
                    for (int i = 0; i < mMessages.size(); i++) {
                        if (TextUtils.equals(mMessages.get(i).getMsgId(), msgId)) {
                            mMessages.get(i).setOperateStatus(operateStatus);
                            notifyAdapterItem(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    void cancelVoicePlay() {
        boolean isHasVoice = false;
        for (ChatMessageBean chatMessageBean : mMessages) {
            // Voice messages in status 1 move to status 3; the adapter is refreshed only if at
            // least one changed.
            if (chatMessageBean.getMsgType() == 2 && chatMessageBean.getVoiceBean() != null
                    && chatMessageBean.getVoiceBean().getStatus() != null && chatMessageBean.getVoiceBean().getStatus() == 1) {
                chatMessageBean.getVoiceBean().setStatus(3);
                isHasVoice = true;
            }
        }
        if (isHasVoice)
            mMessageListAdapter.notifyDataSetChanged();
    }

    void deleteEmptyVoice() {
        for (ChatMessageBean bean : mMessages) {
            // Removes only the first voice message with status 2; breaking right after the removal
            // avoids ConcurrentModificationException. Messages without a voice bean are skipped.
            if (bean.getMsgType() == 2 && bean.getVoiceBean() != null && bean.getVoiceBean().getStatus() != null && bean.getVoiceBean().getStatus() == 2) {
                // Only safe because of the break that follows.
                mMessages.remove(bean);
                break;
            }
        }
        // Refreshes the adapter even when no voice message was removed.
        mMessageListAdapter.notifyDataSetChanged();
    }

    ChatMessageBean getNoticeMsg(NoticeMessageBean msgCenterBean) {
        ChatMessageBean bean = null;
        if (msgCenterBean != null) {
            for (int i = 0; i < mMessages.size(); i++) {
                bean = mMessages.get(i);
                // Since && binds tighter than ||, a null element ends the scan and null is
                // returned; otherwise a match needs type 6 and the same msgId.
                if (bean == null || bean.getMsgType() == 6 && TextUtils.equals(bean.getMsgId(), msgCenterBean.getMsgId()))
                    return bean;
            }
            return null;
        }
        return null;
    }

    /**
     * Finds the message after messageId and scans forward for the first voice message in status 0;
     * for ids [a, b] with b a status-0 voice, asking after a returns b.
     */
    ChatMessageBean getNextVoiceBean(String messageId) {
        int nextPosition = -1;
        ChatMessageBean mBean;
        if(!TextUtils.isEmpty(messageId)) {
            int position = -1;
            for (int i = 0; i < mMessages.size(); i++) {
                if (TextUtils.equals(mMessages.get(i).getMsgId(), messageId)) {
                    position = i + 1;
                    break;
                }
            }

            // position stays -1 when the id is missing and equals the size when it is the last
            // message; in both cases there is nothing after it to search.
            if (position > 0 && position < mMessages.size()) {
                for (int i = position; i < mMessages.size(); i++) {
                    mBean = mMessages.get(i);
                    // A null element stops the search instead of being skipped.
                    if (mBean == null) {
                        return null;
                    }

                    if (mBean.getMsgType() == 2 && mBean.getVoiceBean() != null && mBean.getVoiceBean().getStatus() != null && mBean.getVoiceBean().getStatus() == 0) {
                        nextPosition = i;
                        break;
                    }
                }
            }

            if (nextPosition > -1) {
                return mMessages.get(nextPosition);
            }
        }
        return null;
    }

    public void setSelection(int index) {
        if (index < 0) {
            index = 0;
        }
        // Jumps without animation; the index is not checked against the list size, only clamped at
        // zero.
        mMessageListView.scrollToPosition(index);
    }

    public void scrollSelection(int index) {
        if (index < 0) {
            index = 0;
        }
        mMessageListView.smoothScrollToPosition(index);
    }

    public void scrollSelection(int index, int offset) {
        if (index < 0) {
            index = 0;
        }
        // offset is measured in pixels from the start of the list view.
        mLayoutManager.scrollToPositionWithOffset(index, offset);
    }


    public int getCount() {
        return mMessages != null ? mMessages.size() : 0;
    }

    void notifyAdapter() {
        mMessageListAdapter.notifyDataSetChanged();
    }

    void notifyAdapterItem(int position) {
        mMessageListAdapter.notifyItemChanged(position);
    }

    public int getFirstVisiblePosition() {
        // The LinearLayoutManager returns RecyclerView.NO_POSITION (-1) when no item is visible.
        return mLayoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return mLayoutManager.findLastVisibleItemPosition();
    }
}
