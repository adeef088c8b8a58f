/*
 * Drives a forward-to-group page. It loads my group chats and local search results from
 * ChatGroupMemberModel into the view and opens a card picker. After a confirmed send dialog, it
 * sends the message to the chosen group as chat type 53, optionally opens that chat, and closes
 * the activity with RESULT_OK. The view and activity are held until onDestroyPresenter nulls them,
 * and callbacks check them first.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solbeto.router.Resolve;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.syvero.toon.message.chat.bean.SearchGroupInfoBean;
import com.syvero.toon.message.chat.contract.ChatChooseGroupContract;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.message.chat.utils.dialog.ChatDialogImpl;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the page choosing a group chat to send (forward) a message to: my group chats
 * from the local database, a search over them, and the confirmed send.
 */
public class ChatChooseGroupPresenter implements ChatChooseGroupContract.Presenter {

    /**
     * Passed as the chat type to the send dialog, the send itself and the chat opening, so all
     * three address the same group conversation.
     */
    private static final int CHAT_TYPE_GROUP = 53;

    private ChatChooseGroupContract.View mView;
    private Activity mActivity;
    private final ChatGroupMemberModel mModel = new ChatGroupMemberModel();

    public ChatChooseGroupPresenter(ChatChooseGroupContract.View view) {
        mView = view;
        // The activity is taken once, when the view is a Fragment. A non-Fragment view or an
        // unattached fragment leaves it null, and sending then does nothing.
        mActivity = view instanceof Fragment ? ((Fragment) view).getActivity() : null;
    }

    @Override
    public void getGroupChatsByMyFeedId(String myFeedId) {
        List<TNPFeedGroupChat> groups = mModel.getChatGroupByFeedIdFromDB(myFeedId, 1);
        if (mView != null) {
            // A null list from the database is shown as an empty one.
            mView.showChatGroups(groups == null ? new ArrayList<TNPFeedGroupChat>() : groups);
        }
    }

    @Override
    public void obtainSearchResult(String key, String myFeedId) {
        List<SearchGroupInfoBean> result = new ArrayList<>();
        // An empty key skips the database and shows an empty result, but still passes the key to
        // the view.
        List<TNPFeedGroupChat> groups = TextUtils.isEmpty(key) ? null : mModel.searchChatGroupFromDB(myFeedId, key);
        if (groups != null) {
            for (TNPFeedGroupChat group : groups) {
                SearchGroupInfoBean bean = new SearchGroupInfoBean();
                bean.setGroupId(group.getGroupId());
                bean.setGroupName(group.getGroupName());
                bean.setGroupAvatar(group.getGroupHeadImage());
                // The bean keeps my card for that group, so the result records which of my
                // identities belongs to the group.
                bean.setFeedId(group.getMyFeedId());
                result.add(bean);
            }
        }
        if (mView != null) {
            mView.showSearchResult(key, result);
        }
    }

    @Override
    public void initFeedPop(View v, String myFeedId) {
        // The picker's choice only updates the card icon; the group list is not reloaded here.
        MessageModel.getInstance().openCardsListPanel(mActivity, v, myFeedId, false, null, new Resolve<String>() {
            @Override
            public void call(String chosenFeedId) {
                if (mView != null) {
                    mView.showCardIcon(chosenFeedId);
                }
            }
        });
    }

    @Override
    public void showAvatar(String feedId, String avatarId, ImageView imageView) {
        MessageModel.getInstance().showAvatar(feedId, null, avatarId, imageView);
    }

    @Override
    public TNPFeed getFeedByFeedId(String feedId) {
        return MessageModel.getInstance().getFeedByFeedId(feedId);
    }

    /**
     * The page passes the message, the group, the dialog's title and whether to open the group's
     * chat after sending.
     */
    @Override
    public void onChatSendMessage(final ChatMessageBean bean, final TNPFeedGroupChat group, String title, final boolean isOpenChat) {
        if (bean == null || group == null || mActivity == null) {
            return;
        }
        // Sending waits for the dialog's confirm callback, and cancel does nothing.
        new ChatModel().showSendMessageDialog(mActivity, title, CHAT_TYPE_GROUP, group.getMyFeedId(), group.getGroupId(), bean,
                new ChatDialogImpl.ChatDialogListener() {
                    @Override
                    public void onConfirmListener() {
                        // The presenter may have been destroyed while the dialog was open, which
                        // would have nulled mActivity.
                        if (mActivity == null) {
                            return;
                        }
                        new ChatModel().sendMessage(CHAT_TYPE_GROUP, group.getMyFeedId(), group.getGroupId(), bean);
                        // The chat is opened from this activity before the page finishes.
                        if (isOpenChat) {
                            new ChatModel().openChatActivity(mActivity, CHAT_TYPE_GROUP, group.getMyFeedId(), group.getGroupId(), 0);
                        }
                        // RESULT_OK tells the caller the send was confirmed, and then the page
                        // closes.
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }

                    @Override
                    public void onCancelListener() {
                    }
                });
    }

    @Override
    public void onDestroyPresenter() {
        // Clearing both references makes late callbacks see null and skip their work.
        mView = null;
        mActivity = null;
    }
}
