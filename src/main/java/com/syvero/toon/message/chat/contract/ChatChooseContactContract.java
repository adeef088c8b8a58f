/*
 * Declares the presenter and view for choosing a contact to send a chat message to. The presenter
 * loads contacts for one of the user's feeds, splits them into sections, filters them by a search
 * key and sends the message. The view shows the list, a section index, search results, an avatar
 * and a loading dialog.
 */
package com.syvero.toon.message.chat.contract;

import android.widget.ImageView;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.process.chat.ChatMessageBean;

import java.util.List;

public interface ChatChooseContactContract {

    interface Presenter extends IBasePresenter<View> {
        void getContactByMyFeedId(String myFeedId);

        void setListSection(List<ContactFeed> data, String feedId);

        void obtainSearchResult(List<ContactFeed> datas, String key);

        void initFeedPop(android.view.View v, String myFeedId);

        void showAvatar(String feedId, String avatarId, ImageView viewById);

        TNPFeed getFeedByFeedId(String feedId);

        /**
         * The message, the chosen contact and the sender's feed id all arrive together, so the
         * send does not depend on what earlier calls loaded.
         */
        void onChatSendMessage(ChatMessageBean bean, ContactFeed contactFeed, String myFeedId, boolean removeMemo);
    }

    interface View extends IBaseView<Presenter> {
        void setListSection(int section);

        void showContactFeeds(List<ContactFeed> data);

        void showSearchResult(String key, List<ContactFeed> data);

        void showCardIcon(String avatarId);

        void showChooseContactLoadingDialog(String message);

        void cancelChooseContactLoadingDialog();
    }
}
