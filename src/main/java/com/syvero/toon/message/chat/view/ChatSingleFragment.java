/*
 * Runs the one-to-one chat screen on top of ChatBaseFragment and forwards its setup and message
 * loading to a ChatSinglePresenter. initChatInfo creates the presenter, so it must run before
 * initChatData and clearChatMessages use it. onDestroyView unregisters the presenter's receivers,
 * destroys the presenter and drops it. The header title falls back to a fixed label when none is
 * given.
 */
package com.syvero.toon.message.chat.view;

import android.text.TextUtils;
import android.view.View;

import com.syvero.toon.message.chat.contract.ChatSingleContract;
import com.syvero.toon.message.chat.presenter.ChatSinglePresenter;
import com.syvero.toon.message.moudle.MessageModel;

public class ChatSingleFragment extends ChatBaseFragment implements ChatSingleContract.ChatSingleView {

    private ChatSingleContract.ChatSinglePresenter mChatSinglePresenter;

    @Override
    protected void initChatInfo(String myFeedId, String talker) {
        mChatSinglePresenter = new ChatSinglePresenter(this);
        // 52: single chat session type
        mChatSinglePresenter.setChatInfo(myFeedId, talker, 52);
        mChatSinglePresenter.setPanelAvatar(myFeedId);
        mChatSinglePresenter.markContact(myFeedId, talker);
        mChatSinglePresenter.registerReceiverOperate();
        mChatSinglePresenter.getSingleChatBackground(talker, myFeedId);
    }

    @Override
    protected void initChatData() {
        // Loads messages for this talker and feed, anchored at the sequence id that
        // getLocationSeqId returns.
        mChatSinglePresenter.getSingleChatMessages(talker, myFeedId, getLocationSeqId());
    }

    @Override
    public void clearChatMessages() {
        super.clearChatMessages();
        // The base class clears the list first. The reload then passes 0L instead of the location
        // sequence id.
        mChatSinglePresenter.getSingleChatMessages(talker, myFeedId, 0L);
    }

    @Override
    public void onDestroyView() {
        // The null check and the reset to null let a repeated destroy pass harmlessly. Receivers
        // are unregistered before the presenter is destroyed.
        if(mChatSinglePresenter != null) {
            mChatSinglePresenter.unRegisterReceiverOperate();
            mChatSinglePresenter.onDestroyPresenter();
            mChatSinglePresenter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setChatViewHeader(String talker, String headerTitle, String avatarId) {
        super.setChatViewHeader(talker, headerTitle, avatarId);
        // An empty or null title is replaced by the fixed text "单聊", which means single chat.
        setChatViewHeadTitle(TextUtils.isEmpty(headerTitle) ? "单聊" : headerTitle);
    }

    @Override
    public void setPanelAvatar(String avatarId) {
        // The panel avatar is drawn for myFeedId, using that feed's card type, not the talker's.
        if (mContext.getPanelAvatar() != null) {
            mContext.getPanelAvatar().setVisibility(View.VISIBLE);
            MessageModel.getInstance().showAvatar(myFeedId, MessageModel.getInstance().getCardType(myFeedId, ""),
                    avatarId, mContext.getPanelAvatar());
        }
    }

    @Override
    public void setChatViewHeadTitle(String title) {
        // Long titles are cut with an ellipsis at the end instead of wrapping.
        if(mContext.getHeader() != null && mContext.getHeader().getTitleView() != null){
            mContext.getHeader().getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        }
        super.setChatViewHeadTitle(title);
    }
}
