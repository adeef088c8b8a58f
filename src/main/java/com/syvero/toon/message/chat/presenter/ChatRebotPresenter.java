/*
 * Drives the chat screen for talker type 51, on top of ChatBasePresenter. Opening the chat stores
 * the chat info, shows the newest PAGE messages, and clears unread state. Pulling down loads
 * another PAGE from a seqId. Incoming messages pass to the view only when they belong to the open
 * talker and chat type 51. Base-class actions that make no sense here are left as no-ops.
 */
package com.syvero.toon.message.chat.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.message.chat.contract.ChatRebotContract;
import com.syvero.toon.message.chat.model.ChatRebotModel;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.process.chat.ChatMessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The assistant's chat: its messages (newest 15, older ones on pull), the messages that arrive, and
 * clearing them.
 */
public class ChatRebotPresenter extends ChatBasePresenter implements ChatRebotContract.ChatRebotPresenter {
    /**
     * Page size for both the first load and each pull-down.
     */
    private static final int PAGE = 15;
    private final ChatRebotContract.ChatRebotView mView;
    private final ChatRebotModel mModel = new ChatRebotModel();

    public ChatRebotPresenter(ChatRebotContract.ChatRebotView view) {
        mView = view;
        mView.setPresenter(this);
        // Hands the same view to the base presenter.
        setChatBaseView(mView);
    }

    @Override
    public void updateRebotInfo(String myFeedId, String talker) {
        // Must run first, because clearTotalMessages and both receive filters read mTalker and
        // mMyFeedId.
        setChatInfo(myFeedId, talker, 51);
        // The first page is fetched from seqId 0.
        mView.showMessages(mModel.getChatRebotMessages(talker, 0, PAGE));
        // After showing, the unread messages are marked in the model and the notice unread count
        // is cleared, so opening the chat resets its badge.
        mModel.updateUnReadRebotMessages(talker, 51);
        new BusinessNoticeModel().clearUnReadMessageCount(talker, myFeedId, 51);
    }

    @Override
    public void clearTotalMessages() {
        // Stored messages for this talker and card are cleared before the view empties its list.
        mModel.clearChatMessage(mTalker, mMyFeedId, 51);
        mView.clearChatMessages();
    }

    @Override
    public void getPullDownChatMessages(long seqId, int offset) {
        List<ChatMessageBean> older = mModel.getChatRebotMessages(mTalker, seqId, PAGE);
        // A null result becomes an empty list, so the view always gets a list. offset is passed
        // through unchanged.
        mView.showPullDownMessages(older == null ? new ArrayList<ChatMessageBean>() : older, offset);
    }

    @Override
    public void receiveChatMessage(ChatMessageBean message) {
        // Messages for other talkers or other chat types are dropped.
        if (message != null && TextUtils.equals(message.getTalker(), mTalker) && message.getChatType() == 51) {
            mView.receiveChatMessage(message);
        }
    }

    @Override
    public void receiveChatMessages(List<ChatMessageBean> messages) {
        List<ChatMessageBean> mine = new ArrayList<>();
        for (ChatMessageBean message : messages) {
            // The batch is filtered the same way, and the view is not called when nothing matches.
            if (TextUtils.equals(message.getTalker(), mTalker) && message.getChatType() == 51) {
                mine.add(message);
            }
        }
        if (!mine.isEmpty()) {
            mView.receiveChatMessages(mine);
        }
    }

    /**
     * Head long-click, the normal icon and @-member choice do nothing in this chat, and the @ map
     * is always a new empty map.
     */
    @Override
    protected void getFeedByMessageHeadLongClick(TNPFeed feed) {
    }

    @Override
    public void onNormalIconClick() {
    }

    @Override
    public void onChatAtMember() {
    }

    @Override
    public Map<String, TNPFeed> setChatAtMembers() {
        return new HashMap<>();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
