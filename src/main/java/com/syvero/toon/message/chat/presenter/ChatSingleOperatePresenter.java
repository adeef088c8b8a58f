/*
 * Backs the one-to-one chat settings page, with every lookup and launch using chat type 52.
 * Do-not-disturb and pinning are read from and written to the local conversation through
 * BusinessNoticeModel. Pinning changes only the STATUS_TOP bit of the session status and creates
 * the conversation row if none exists. Clearing messages sets a flag that setResultDataBack
 * returns to the chat page when this page closes. Other actions only open pages with the ids
 * given.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.toon.message.chat.contract.ChatSingleOperateContract;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.message.chat.view.ChatDBDataActivity;
import com.syvero.toon.message.chat.view.ChatSetBackgroundFragment;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.db.dao.entity.RecentConversation;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;

/**
 * Presenter of the one-to-one chat settings page (chat type 52). Do-not-disturb and pinning are
 * kept on the local conversation row; pinning is also sent to the server as the group page does.
 */
public class ChatSingleOperatePresenter implements ChatSingleOperateContract.Presenter {

    /**
     * The chat type used for every lookup, write and page launch here.
     */
    private static final int CHAT_TYPE = 52;

    private ChatSingleOperateContract.View mView;
    private Activity mContext;
    /**
     * Set by a successful clear and returned by setResultDataBack.
     */
    private boolean mIsCleanSuc = false;

    public ChatSingleOperatePresenter(ChatSingleOperateContract.View view) {
        mView = view;
        // The view's context must be an Activity, since it is used for results and finishing.
        mContext = (Activity) view.getContext();
    }

    @Override
    public void getTNPFeedInfo(String ownerFeedId, String currentChatId) {
        // The other party is looked up by currentChatId, and the header is set only when the feed
        // is found.
        TNPFeed feed = TextUtils.isEmpty(currentChatId) ? null : MessageModel.getInstance().getFeedByFeedId(currentChatId);
        if (mView != null && feed != null) {
            mView.setChatOperateHeadInfo(feed);
        }
    }

    @Override
    public void setDisturbStatus(String ownerFeedId, String currentChatId, boolean checked) {
        // An empty chat id shows a failure toast and puts the switch back to its previous state.
        if (TextUtils.isEmpty(currentChatId)) {
            mView.showToast(0, "设置失败");
            mView.setChatCheckStatus(!checked);
            return;
        }
        // Stored as 1 for on and 0 for off, keyed by the chat id and my card.
        new BusinessNoticeModel().updateChatInterrupt(currentChatId, ownerFeedId, checked ? 1 : 0);
    }

    @Override
    public void checkoutDisturbStatus(String currentChatId, String ownerFeedId) {
        // The page passes its own card first and the other party second.
        RecentConversation conversation = new BusinessNoticeModel().getRecentConversationByChatId(ownerFeedId, currentChatId, CHAT_TYPE);
        // On only when the row exists and its interrupt value is exactly 1. A missing row or null
        // value reads as off.
        mView.setChatCheckStatus(conversation != null && conversation.getInterrupt() != null && conversation.getInterrupt() == 1);
    }

    @Override
    public void setTopChat(final String ownerFeedId, final String currentChatId, final boolean isChatTop) {
        if (TextUtils.isEmpty(currentChatId)) {
            return;
        }
        BusinessNoticeModel model = new BusinessNoticeModel();
        // The operate time is kept in seconds.
        long operateTime = System.currentTimeMillis() / 1000L;
        int sessionStatus = model.getSessionStatusById(currentChatId, ownerFeedId, CHAT_TYPE);
        // Only the STATUS_TOP bit changes, and any other bits read back are kept as they were.
        sessionStatus = isChatTop ? sessionStatus | BusinessNoticeModel.STATUS_TOP : sessionStatus & ~BusinessNoticeModel.STATUS_TOP;
        // An existing row is updated. Otherwise a new row is added with the status, so a chat can
        // be pinned before it has a conversation row.
        if (model.isExistConversation(currentChatId, ownerFeedId, CHAT_TYPE)) {
            model.updateSessionStatus(currentChatId, ownerFeedId, CHAT_TYPE, sessionStatus, operateTime);
        } else {
            model.addConversationBySessionStatus(currentChatId, ownerFeedId, CHAT_TYPE, sessionStatus, operateTime);
        }
    }

    @Override
    public void checkoutChatTopStatus(String ownerFeedId, String currentChatId) {
        int sessionStatus = new BusinessNoticeModel().getSessionStatusById(currentChatId, ownerFeedId, CHAT_TYPE);
        // The chat counts as pinned whenever the STATUS_TOP bit is set, whatever the other bits
        // are.
        mView.setChatTopStatus((sessionStatus & BusinessNoticeModel.STATUS_TOP) == BusinessNoticeModel.STATUS_TOP);
    }

    @Override
    public void onSetChatBackground(String currentInfo, String ownerFeedId) {
        Bundle bundle = new Bundle();
        // The second argument goes out as talker and the first as myFeedId.
        bundle.putString("talker", ownerFeedId);
        bundle.putString("myFeedId", currentInfo);
        bundle.putInt("chatType", CHAT_TYPE);
        MessageModel.getInstance().openSingleFragment(mContext, "", bundle, ChatSetBackgroundFragment.class);
    }

    @Override
    public void openChatDBDataActivity(String ownerId, String currentFeedId) {
        Intent intent = new Intent(mContext, ChatDBDataActivity.class);
        // The first argument is sent as myFeedId and the second as talker.
        intent.putExtra("myFeedId", ownerId);
        intent.putExtra("talker", currentFeedId);
        intent.putExtra("chatType", CHAT_TYPE);
        mContext.startActivity(intent);
    }

    @Override
    public void setResultDataBack() {
        Intent intent = new Intent();
        // Tells the chat page whether messages were cleared while this page was open. isFinishChat
        // is always false here.
        intent.putExtra("isCleanSuc", mIsCleanSuc);
        intent.putExtra("isFinishChat", false);
        mContext.setResult(Activity.RESULT_OK, intent);
        mContext.finish();
    }

    @Override
    public void onClearSingleChatMessages(String ownerFeedId, String currentFeedId) {
        if (TextUtils.isEmpty(currentFeedId)) {
            mView.showToast(0, "清除失败");
            return;
        }
        // The clear runs, then the flag is set, then a success toast (type 1) appears. The
        // empty-id branch uses type 0.
        new ChatBaseModel().clearChatMessage(currentFeedId, ownerFeedId, CHAT_TYPE);
        mIsCleanSuc = true;
        mView.showToast(1, "清除完毕");
    }

    @Override
    public void onGoGroupFrame(String feedId, String currentChatId) {
        MessageModel.getInstance().openFrameActivity(mContext, feedId, currentChatId, "");
    }

    @Override
    public void openChatFiles(String chatId, String feedId) {
        new ChatModel().openChatFilesActivity(mContext, chatId, feedId, CHAT_TYPE);
    }

    @Override
    public void onBeginGroupChat(String feedId, String currentFeedId) {
        ArrayList<String> feedIds = new ArrayList<>();
        // The current other party is passed in the list for the chooser. The numeric arguments are
        // passed as they stand.
        feedIds.add(currentFeedId);
        MessageModel.getInstance().openContactChoosePeopleActivity(mContext, 3, feedId, feedIds, null, currentFeedId, 5, -1);
    }

    @Override
    public void reportClickListener(String chatId, String chatType, String feedId) {
        // The page passes its own card, the other party, then the report type.
        MessageModel.getInstance().openReportActivity(mContext, chatId, chatType, feedId, null);
    }

    @Override
    public void onDestroyPresenter() {
        // Only the view is dropped. mContext stays set.
        mView = null;
    }
}
