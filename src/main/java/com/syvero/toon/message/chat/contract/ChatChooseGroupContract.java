/*
 * Declares the presenter and view for choosing a group chat, in the same pairing as the contact
 * chooser. Groups are loaded per feed id, searched by key and feed id, and a message is sent to
 * the chosen TNPFeedGroupChat. The full list arrives as TNPFeedGroupChat items but search results
 * arrive as SearchGroupInfoBean, so the view handles two item types.
 */
package com.syvero.toon.message.chat.contract;

import android.widget.ImageView;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.message.chat.bean.SearchGroupInfoBean;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.TNPFeedGroupChat;

import java.util.List;

public interface ChatChooseGroupContract {
    interface Presenter extends IBasePresenter<View> {
        void getGroupChatsByMyFeedId(String myFeedId);

        /**
         * Unlike the contact chooser, search here takes a key and feed id rather than an already
         * loaded list, so the presenter has to find the data itself.
         */
        void obtainSearchResult(String key, String myFeedId);

        void initFeedPop(android.view.View v, String myFeedId);

        void showAvatar(String feedId, String avatarId, ImageView viewById);

        TNPFeed getFeedByFeedId(String feedId);

        void onChatSendMessage(ChatMessageBean bean, TNPFeedGroupChat tnpFeedGroupChat, String myFeedId, boolean removeMemo);
    }

    interface View extends IBaseView<Presenter> {
        void showChatGroups(List<TNPFeedGroupChat> data);

        void showSearchResult(String key, List<SearchGroupInfoBean> data);

        void showCardIcon(String avatarId);

        void showChooseGroupLoadingDialog(String message);

        void cancelChooseGroupLoadingDialog();
    }
}
