/*
 * Handles the forward screen. It lists recent conversations of chat types 52 and 53, searches
 * contacts and local groups by keyword, and opens the pickers for contacts, groups, cards and new
 * groups. A relay first shows a confirm dialog. On confirm it sends the message, optionally opens
 * that chat, and finishes with RESULT_OK. Results from the pickers are forwarded the same way, and
 * mActivity is cleared on destroy so late dialogs do nothing.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.syvero.db.dao.entity.RecentConversation;
import com.solbeto.router.Resolve;
import com.syvero.toon.message.chat.bean.SearchGroupInfoBean;
import com.syvero.toon.message.chat.contract.ChatRelayContract;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.message.chat.utils.dialog.ChatDialogImpl;
import com.syvero.toon.message.chat.view.ChatRelayActivity;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the relay (forward / share) page: the recent single and group chats to pick from,
 * a search over contacts and local groups, and the confirmed send of the message to the chosen
 * chat. The page passes (chat type, my card, talker, message, dialog title, open chat after send,
 * receivers) to onChatRelayMessage.
 */
public class ChatRelayPresenter implements ChatRelayContract.Presenter {

    private ChatRelayContract.View mView;
    /**
     * Taken from the view's context, which must be an Activity. It is null after
     * onDestroyPresenter.
     */
    private Activity mActivity;

    public ChatRelayPresenter(ChatRelayContract.View view) {
        mView = view;
        mActivity = (Activity) view.getContext();
    }

    @Override
    public void getRecentConversation(String myFeedId) {
        BusinessNoticeModel model = new BusinessNoticeModel();
        // Recent conversations of chat types 52 and 53 for my card.
        List<RecentConversation> list = model.getRConversationsByChatType(myFeedId, 52, 53);
        if (list != null) {
            for (RecentConversation conversation : list) {
                // Each row gets its name and avatar filled before display.
                model.fillNameAndAvatar(conversation);
            }
        }
        if (mView != null) {
            // A null list becomes an empty one, so the view always gets a list.
            mView.showChatRelayList(list == null ? new ArrayList<RecentConversation>() : list);
        }
    }

    @Override
    public void createChatGroup(String myFeedId) {
        // Opens the member chooser. The relay page stays open, and its result comes back through
        // onActivityResult.
        MessageModel.getInstance().openChatGroupCreateChooseMemberOrCardActivity(mActivity, myFeedId);
    }

    @Override
    public void onChatRelayMessage(final int chatType, final String myFeedId, final String talker,
                                   final ChatMessageBean chatMessageBean, String title, final boolean isOpenChat,
                                   String... receivers) {
        // With no talker, no message or a destroyed page, no dialog is shown.
        if (TextUtils.isEmpty(talker) || chatMessageBean == null || mActivity == null) {
            return;
        }
        // The receivers are handed to the dialog as given.
        new ChatModel().showSendMessageDialog(mActivity, title, chatType, myFeedId, talker, chatMessageBean,
                new ChatDialogImpl.ChatDialogListener() {
                    @Override
                    public void onConfirmListener() {
                        // The dialog can outlive the page, so confirm does nothing once mActivity
                        // is cleared.
                        if (mActivity == null) {
                            return;
                        }
                        // The order is: send, then open the chat if asked, then RESULT_OK and
                        // finish, so the caller learns the relay happened.
                        new ChatModel().sendMessage(chatType, myFeedId, talker, chatMessageBean);
                        if (isOpenChat) {
                            new ChatModel().openChatActivity(mActivity, chatType, myFeedId, talker, 0);
                        }
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }

                    @Override
                    public void onCancelListener() {
                    }
                }, receivers);
    }

    @Override
    public void showAvatar(String feedId, String category, ImageView imageView) {
        // No third value is passed to the avatar lookup.
        MessageModel.getInstance().showAvatar(feedId, category, null, imageView);
    }

    @Override
    public void obtainSearchResult(String keyword, String myFeedId) {
        // An empty keyword gives null contacts and no groups. The view is still called, so it can
        // clear old results.
        List<ContactFeed> contacts = TextUtils.isEmpty(keyword) ? null : MessageModel.getInstance().getContactByKeyWord(keyword);
        List<SearchGroupInfoBean> groups = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            // Local groups matching the keyword for my card. Each one's own card id is stored as
            // the bean's feedId.
            List<TNPFeedGroupChat> groupChats = new ChatGroupMemberModel().searchChatGroupFromDB(myFeedId, keyword);
            if (groupChats != null) {
                for (TNPFeedGroupChat groupChat : groupChats) {
                    SearchGroupInfoBean bean = new SearchGroupInfoBean();
                    bean.setGroupId(groupChat.getGroupId());
                    bean.setGroupName(groupChat.getGroupName());
                    bean.setGroupAvatar(groupChat.getGroupHeadImage());
                    bean.setFeedId(groupChat.getMyFeedId());
                    groups.add(bean);
                }
            }
        }
        if (mView != null) {
            mView.showSearchResult(keyword, contacts, groups);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK from a page started here is passed up with its data and closes the relay.
        // Other results are ignored.
        if (resultCode == Activity.RESULT_OK && mActivity != null) {
            mActivity.setResult(Activity.RESULT_OK, data);
            mActivity.finish();
        }
    }

    @Override
    public void initFeedPop(View relayInput, String feedId) {
        // Opens the card panel. The chosen card's id is shown as the card icon if the view is
        // still there.
        MessageModel.getInstance().openCardsListPanel(mActivity, relayInput, feedId, false, null, new Resolve<String>() {
            @Override
            public void call(String chosenFeedId) {
                if (mView != null) {
                    mView.showCardIcon(chosenFeedId);
                }
            }
        });
    }

    @Override
    public void chooseContact(String selfId, ChatMessageBean chatMessageBean, boolean isOpenChat, ChatRelayActivity.SendType type) {
        // Opens the address book with fixed arguments. The message, card and send type are not
        // passed on.
        MessageModel.getInstance().openAddressBookListActivity(mActivity, "", 0, 0, 1);
    }

    @Override
    public void chooseChatGroup(String myFeedId, ChatMessageBean chatMessageBean, boolean isOpenChat, ChatRelayActivity.SendType type) {
        // Opens the full group list for my card.
        new ChatModel().openTotalChatGroupActivity(mActivity, myFeedId);
    }

    @Override
    public void onGoMoreContactSearch(String keyword, ChatMessageBean chatMessageBean, List<ContactFeed> chooseFeed, boolean isOpenChat) {
        if (mView != null) {
            // The given contact list is shown as the result, with null groups.
            mView.showSearchResult(keyword, chooseFeed, null);
        }
    }

    @Override
    public void onGoMoreGroupSearch(String keyword, ChatMessageBean chatMessageBean, List<SearchGroupInfoBean> list, boolean isOpenChat) {
        if (mView != null) {
            // The given group list is shown as the result, with null contacts.
            mView.showSearchResult(keyword, null, list);
        }
    }

    @Override
    public TNPFeed getFeedByFeedId(String feedId) {
        return MessageModel.getInstance().getFeedByFeedId(feedId);
    }

    @Override
    public void onDestroyPresenter() {
        // After this, the confirm callback and onActivityResult skip their work.
        mView = null;
        mActivity = null;
    }
}
