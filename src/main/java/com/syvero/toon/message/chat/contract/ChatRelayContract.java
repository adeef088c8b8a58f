/*
 * Declares the view, presenter and model roles for forwarding a chat message to a person or group.
 * The Model supplies recent conversations, which the View lists. The Presenter handles search,
 * contact and group choice and creating a group, then sends through onChatRelayMessage. Send
 * confirmation goes through View.showSendMsgDialog with a send type and file-type strings.
 */
package com.syvero.toon.message.chat.contract;

import android.content.Intent;
import android.widget.ImageView;

import com.syvero.db.dao.entity.RecentConversation;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.message.chat.bean.SearchGroupInfoBean;
import com.syvero.toon.message.chat.view.ChatRelayActivity;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.process.chat.ChatMessageBean;

import java.util.List;

public interface ChatRelayContract {

    interface View extends IBaseView<Presenter> {
        /**
         * 显示最近联系人列表
         */
        void showChatRelayList(List<RecentConversation> chatRelayList);

        /**
         * 显示创建群聊的对话框
         */
        void showCreateDialog(String contactIds);

        /**
         * 显示关闭创建群聊的对话框
         */
        void cancelCreateDialog();

        /**
         * 显示名片类型的图片ICON
         */
        void showCardIcon(String category);

        /**
         * 立即调起发送信息对话框
         * @param sendType 单个人 -> chatter, 群 ->chatGroup
         * @param fileType 发图片 -> image, 发文本-> otherStrings, 转发 ->TNPChatType
         */
        void showSendMsgDialog(int sendType, String content, String toChatId, String... fileType);

        /**
         * Contact hits and group hits come as two separate lists, shown together under one
         * keyword.
         */
        void showSearchResult(String keyword, List<ContactFeed> chooseFeed, List<SearchGroupInfoBean> list);
    }


    interface Presenter extends IBasePresenter<View> {
        void getRecentConversation(String chatId);

        void createChatGroup(String name);

        /**
         * fileType is String varargs, so callers may add type strings after the fixed arguments;
         * isTransmitSuccess is carried through unchanged with the message.
         */
        void onChatRelayMessage(int sendType, String content, String chatId, ChatMessageBean chatMessageBean, String feedId, boolean isTransmitSuccess, String... fileType);

        void showAvatar(String feedId, String category, ImageView imageView);

        void obtainSearchResult(String feedId, String keyword);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void initFeedPop(android.view.View relayInput, String feedId);

        /**
         * ChatRelayActivity.SendType picks how the chosen target is sent to.
         */
        void chooseContact(String selfId, ChatMessageBean chatMessageBean, boolean isTransmitSuccess, ChatRelayActivity.SendType type);

        void chooseChatGroup(String desFeedId, ChatMessageBean desChatMessageBean, boolean isTransmitSuccess, ChatRelayActivity.SendType type);

        void onGoMoreContactSearch(String desFeedId, ChatMessageBean desChatMessageBean, List<ContactFeed> chooseFeed, boolean isTransmitSuccess);

        /**
         * The group hits already found are handed in, so the next screen can show them without
         * searching again.
         */
        void onGoMoreGroupSearch(String desFeedId, ChatMessageBean desChatMessageBean, List<SearchGroupInfoBean> list, boolean isTransmitSuccess);

        TNPFeed getFeedByFeedId(String feedId);
    }

    /**
     * Only recent conversations come from the Model; search and sending stay with the Presenter.
     */
    interface Model {
        List<RecentConversation> getRecentConversation(String chatId);
    }
}
