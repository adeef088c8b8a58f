/*
 * Shows one conversation's message list inside ChatActivity and carries traffic both ways between
 * the IM connection and the presenter. When the activity is created it reads my card, the talker
 * and the chat type from the host, lets the subclass build its presenter, hooks up the scroll
 * listener, registers with MsgServiceManager and only then loads the first messages. Incoming
 * batches and send results are routed to the presenter, which answers through the
 * ChatBaseContract.View methods below. Nearly all of those hand the work to the ChatMessageHelper
 * made in setPresenter, so setPresenter must have run before any of them is called.
 */
package com.syvero.toon.message.chat.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvero.toon.message.chat.contract.ChatBaseContract;
import com.syvero.toon.message.chat.customviews.ChatRecyclerView;
import com.syvero.toon.message.chat.customviews.UnreadMsgCountPromptView;
import com.syvero.toon.message.chat.interfaces.ChatRecyclerScrollListener;
import com.syvero.toon.message.chat.interfaces.InnerChatPresenter;
import com.syvero.toon.message.chat.utils.ChatMessageHelper;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;

import java.util.List;

/**
 * Base of the chat fragments (single, group, assistant, group notice) that ChatActivity hosts: the
 * message list and what the presenters ask of it. New messages and send results of the IM
 * connection reach the presenter through {@link MsgServiceManager}.
 */
public abstract class ChatBaseFragment extends Fragment implements ChatBaseContract.View,
        MsgServiceManager.OnMessageListener {
    /**
     * The host activity, cast in onActivityCreated; it is null before then, so the methods that
     * call into it need the fragment attached and created.
     */
    protected ChatActivity mContext;
    /**
     * My card and the chat partner are first copied from the host and can later be replaced by
     * setChatIds.
     */
    protected String myFeedId;
    protected String talker;
    protected int chatType;
    protected View mChatEmptyView;
    protected ChatRecyclerView mChatListView;
    /**
     * Assigned only in setPresenter; every list operation below goes through it and would fail on
     * null before then.
     */
    protected ChatMessageHelper mChatMessageHelper;
    private UnreadMsgCountPromptView mNewMessageCountView;
    /**
     * The number shown in the prompt; it starts again from zero each time the prompt is shown
     * after being hidden.
     */
    private int mNewMessageCount;
    /**
     * Set by setPresenter; the IM and scroll callbacks check it for null and do nothing until it
     * exists.
     */
    private ChatBaseContract.Presenter mBasePresenter;

    /**
     * Makes the presenter for the chat of these cards.
     */
    protected abstract void initChatInfo(String myFeedId, String talker);

    /**
     * Loads the messages to show first.
     */
    protected abstract void initChatData();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain chat_list_view, chat_empty_view and chat_new_message_count with
        // the view types cast below, or the casts fail.
        View view = inflater.inflate(R.layout.fragment_chat_base, container, false);
        mChatListView = (ChatRecyclerView) view.findViewById(R.id.chat_list_view);
        mChatEmptyView = view.findViewById(R.id.chat_empty_view);
        mNewMessageCountView = (UnreadMsgCountPromptView) view.findViewById(R.id.chat_new_message_count);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host is not a ChatActivity, since the ids and the panel
        // calls all come from it.
        mContext = (ChatActivity) getActivity();
        myFeedId = mContext.getMyFeedId();
        talker = mContext.getTalker();
        chatType = mContext.getChatType();
        // The ids are read first so the subclass builds its presenter for the right chat; the IM
        // listener is registered once the presenter can exist, and initChatData runs last.
        initChatInfo(myFeedId, talker);
        initListener();
        // Registered here and removed in onDestroyView, so only a fragment with a live view
        // receives messages.
        MsgServiceManager.getInstance().addMessageListener(this);
        initChatData();
    }

    /**
     * Asks for older messages when the list is scrolled to its top.
     */
    public void initListener() {
        // The listener is built around the list's own layout manager, so the list must use a
        // LinearLayoutManager or the cast fails.
        mChatListView.setScrollListener(new ChatRecyclerScrollListener(
                (LinearLayoutManager) mChatListView.getLayoutManager()) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a drag closes the host's panel; the settling and idle states
                // leave it as it is.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mContext.hidePanel();
                }
            }

            @Override
            protected void onLoadPullDown(int totalItemCount) {
                if (mBasePresenter != null) {
                    // The helper's first sequence id is passed as the starting point of the
                    // request, together with the chat type read from the host.
                    mBasePresenter.getPullDownChatMessages(mChatMessageHelper.getFirstSeqId(), chatType);
                }
            }

            @Override
            protected void onLoadPullUp() {
                // The last row is in view, so the new messages have been seen.
                mNewMessageCountView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setPresenter(ChatBaseContract.Presenter presenter) {
        mBasePresenter = presenter;
        // The helper is bound to the list view from onCreateView, so the presenter must be set
        // after the view exists; a second call replaces the helper and everything it held.
        mChatMessageHelper = new ChatMessageHelper(getActivity(), presenter, mChatListView);
        // A presenter that also implements InnerChatPresenter is handed to the host too, but only
        // while the host is a ChatActivity.
        if (presenter instanceof InnerChatPresenter && getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).setInnerPresenter((InnerChatPresenter) presenter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the presenter the chat has left the foreground; before a presenter is set nothing
        // happens.
        if (mBasePresenter != null) {
            mBasePresenter.setOnPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so no IM callback lands on a fragment whose views are being
        // torn down.
        MsgServiceManager.getInstance().removeMessageListener(this);
        super.onDestroyView();
    }

    // ------------------------------------------------------------------ the IM connection

    @Override
    public void onReceiveMessages(List<ChatMessageBean> messages) {
        // Null or empty batches are dropped, as is everything that arrives before a presenter is
        // set.
        if (mBasePresenter == null || messages == null || messages.isEmpty()) {
            return;
        }
        // A batch of one takes the single-message path; a batch of three, for example, goes to
        // receiveChatMessages in one call.
        if (messages.size() == 1) {
            mBasePresenter.receiveChatMessage(messages.get(0));
        } else {
            mBasePresenter.receiveChatMessages(messages);
        }
    }

    @Override
    public void onSendResult(String msgId, int chatType, int sendStatus, long seqId, int code) {
        if (mBasePresenter == null) {
            return;
        }
        // Only status 1 counts as success and carries the seqId; every other status is reported as
        // a failure together with its code.
        if (sendStatus == 1) {
            mBasePresenter.changeChatMessageSuccess(msgId, chatType, seqId);
        } else {
            mBasePresenter.changeChatMessageFail(msgId, chatType, sendStatus, code);
        }
    }

    /**
     * A message of this chat arrived and was added to the list.
     */
    public void onRecMessage(ChatMessageBean message) {
        // receiveChatMessage below also ends here, so a subclass that overrides this method sees
        // both paths.
        mChatMessageHelper.receiveChatMessage(message);
    }

    // ------------------------------------------------------------------ the view of the presenters

    @Override
    public void setChatIds(String feedId, String chatId) {
        // Keeps the fragment and the host in step, so later reads of either see the new ids.
        myFeedId = feedId;
        talker = chatId;
        mContext.setIds(feedId, chatId);
    }

    @Override
    public void setChatViewHeader(String talker, String title, String avatarId) {
    }

    @Override
    public void setChatViewHeadTitle(String title) {
        // Without a header on the host the title is dropped.
        if (mContext.getHeader() != null) {
            mContext.getHeader().setTitle(title);
        }
    }

    @Override
    public void setChatBackground(String backgroundPath) {
        // The background stays unchanged for an empty path, a detached view, or a file that
        // Drawable.createFromPath cannot decode, since it returns null then.
        if (!TextUtils.isEmpty(backgroundPath) && getView() != null) {
            android.graphics.drawable.Drawable background = android.graphics.drawable.Drawable.createFromPath(backgroundPath);
            if (background != null) {
                getView().setBackground(background);
            }
        }
    }

    @Override
    public void clearChatMessages() {
        mChatMessageHelper.clearChatMessages();
    }

    @Override
    public void showMessages(List<ChatMessageBean> messages) {
        mChatMessageHelper.initMessages(messages);
        // The list is told it has data only for a non-null, non-empty list; the helper gets the
        // call either way.
        mChatListView.setHasData(messages != null && !messages.isEmpty());
    }

    @Override
    public void receiveChatMessage(ChatMessageBean chatMessageBean) {
        onRecMessage(chatMessageBean);
    }

    @Override
    public void receiveChatMessages(List<ChatMessageBean> messages) {
        mChatMessageHelper.receiveChatMessages(messages);
    }

    @Override
    public void addChatMessage(ChatMessageBean chatMessageBean) {
        mChatMessageHelper.sendChatMessage(chatMessageBean);
    }

    @Override
    public void addChatMessages(List<ChatMessageBean> chatMessageBeans) {
        mChatMessageHelper.sendChatMessages(chatMessageBeans);
    }

    @Override
    public void addChatMessages(int position, List<ChatMessageBean> chatMessageBeans) {
        mChatMessageHelper.addChatMessages(position, chatMessageBeans);
    }

    @Override
    public long getLocationSeqId() {
        // The seq id comes from the host activity, not from the list.
        return mContext.getLocationSeqId();
    }

    @Override
    public void addPreMsgId(String msgId, int seqId, int num) {
        mChatMessageHelper.addPreMsgId(msgId, seqId, num);
    }

    @Override
    public void showDialog(boolean isShow) {
        mContext.showLoadingDialog(isShow);
    }

    @Override
    public void cancelDialog() {
        mContext.dismissLoadingDialog();
    }

    @Override
    public void listViewToBottom() {
        mChatMessageHelper.listViewToBottom();
    }

    @Override
    public void getVoiceMessageMsgId(String operateMsgId) {
    }

    @Override
    public void updateChatMessage(ChatMessageBean messageBean) {
        mChatMessageHelper.updateChatMessage(messageBean);
    }

    @Override
    public void deleteChatMessage(ChatMessageBean message) {
        mChatMessageHelper.deleteMessage(message);
    }

    @Override
    public void scrollUnReadMessages(List<ChatMessageBean> unReadMessageBeans) {
        mChatMessageHelper.scrollUnReadMessages(unReadMessageBeans);
    }

    @Override
    public void cancelVoicePlay() {
        mChatMessageHelper.cancelPlayVoice();
    }

    @Override
    public void deleteEmptyVoice() {
        mChatMessageHelper.deleteEmptyVoice();
    }

    @Override
    public void changeChatMessageStatus(ChatMessageBean message, int sendStatus) {
        // A null message is ignored instead of reaching the helper.
        if (message != null) {
            mChatMessageHelper.updateChatMessageStatus(message, sendStatus);
        }
    }

    @Override
    public void updateView() {
        mChatMessageHelper.updateListView();
    }

    @Override
    public void hideControl() {
        mContext.disableControlBar();
    }

    @Override
    public void stopVoicePlay() {
        // Does the same as cancelVoicePlay; both stop playback through the helper.
        mChatMessageHelper.cancelPlayVoice();
    }

    @Override
    public int getCurrentLastPosition() {
        return mChatMessageHelper.getCurrentLastPosition();
    }

    @Override
    public void showOperateMessageDialog() {
        // Only a short toast of chat_operate_fail is shown; no dialog is built.
        Toast.makeText(mContext, R.string.chat_operate_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateOperateMessage(String msgId, int operateStatus) {
        mChatMessageHelper.updateOperateMessage(msgId, operateStatus);
    }

    @Override
    public void updateOperateMessage(List<String> msgIds, int operateStatus) {
        mChatMessageHelper.updateOperateMessages(msgIds, operateStatus);
    }

    @Override
    public void setControlBarText(String message) {
        mContext.setControlBarText(message);
    }

    @Override
    public void setListViewMode(boolean isMode) {
        mChatMessageHelper.setListViewMode(isMode);
    }

    @Override
    public void removeMessages(List<ChatMessageBean> messages) {
        mChatMessageHelper.removeMessages(messages);
    }

    @Override
    public void showNewMessageCount() {
        // The count restarts when the prompt is hidden, which happens once the last row scrolls
        // into view: hidden after showing 3, the next call shows 1, while a visible prompt at 2
        // moves to 3.
        if (mNewMessageCountView.getVisibility() != View.VISIBLE) {
            mNewMessageCount = 0;
        }
        mNewMessageCountView.setMsgCount(++mNewMessageCount);
        mNewMessageCountView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPullDownMessages(List<ChatMessageBean> messages, int showMode) {
        mChatMessageHelper.pullDownMessages(messages, showMode);
    }

    @Override
    public void showLocationMessages(List<ChatMessageBean> messages, long changeSeqId) {
        mChatMessageHelper.initLocationMessages(messages, changeSeqId);
    }

    @Override
    public void setOfflineView(int count) {
        mChatMessageHelper.setOfflineCount(count);
    }
}
