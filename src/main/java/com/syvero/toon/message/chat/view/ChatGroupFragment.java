/*
 * Plugs group-chat behaviour into ChatBaseFragment. initChatInfo creates a ChatGroupPresenter,
 * loads group info and hides the panel avatar. Clearing messages re-requests them from the
 * presenter. The header title is the group name, truncated, plus the member count.
 */
package com.syvero.toon.message.chat.view;

import android.text.TextUtils;
import android.view.View;

import com.syvero.toon.message.chat.contract.ChatGroupContract;
import com.syvero.toon.message.chat.presenter.ChatGroupPresenter;

public class ChatGroupFragment extends ChatBaseFragment implements ChatGroupContract.GroupChatView {

    private ChatGroupContract.GroupChatPresenter mChatGroupPresenter;

    @Override
    protected void initChatInfo(String myFeedId, String talker) {
        // Other methods dereference this presenter, so they rely on initChatInfo having run first.
        this.mChatGroupPresenter = new ChatGroupPresenter(this);
        this.mChatGroupPresenter.updateGroupInfo(myFeedId, talker);
        if (mContext.getPanelAvatar() != null) {
            mContext.getPanelAvatar().setVisibility(View.GONE);
        }
    }

    @Override
    protected void initChatData() {
    }

    @Override
    public void clearChatMessages() {
        super.clearChatMessages();
        // After the base class clears the list, messages for this talker are requested again
        // starting from 0.
        mChatGroupPresenter.getGroupChatMessages(talker, 0);
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before base teardown runs.
        if (this.mChatGroupPresenter != null) {
            this.mChatGroupPresenter.onDestroyPresenter();
            this.mChatGroupPresenter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setChatViewHeadTitle(String headTitle) {

        if (TextUtils.isEmpty(headTitle)) headTitle = "群聊";
        long count = mChatGroupPresenter.getCurMemberNum(talker);
        StringBuilder title = new StringBuilder();
        // Example: a 19-character name becomes its first 8 characters plus "...", then "(12)" when
        // the group has 12 members. Ellipsizing is turned off then so the count stays visible.
        // With 0 members there is no suffix and the end of the title is ellipsized instead.
        title.append(headTitle.length() > 8 ? headTitle.subSequence(0, 8) : headTitle);
        title.append(headTitle.length() > 8 ? "..." : "");
        if (count > 0) {
            title.append("(").append(count).append(")");
            mContext.getHeader().getTitleView().setEllipsize(null);
        } else {
            mContext.getHeader().getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        }
        mContext.getHeader().setTitle(title.toString());
    }

    @Override
    public void setChatViewHeader(String talker, String headTitle, String avatarId) {
        super.setChatViewHeader(talker, headTitle, avatarId);
        setChatViewHeadTitle(headTitle);
    }
}
