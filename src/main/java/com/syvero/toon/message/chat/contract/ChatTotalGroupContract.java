/*
 * Splits the group list into View and Presenter. The Presenter loads a card's groups for
 * showTotalData and filters them for showSearchData, wrapping hits as SearchGroupInfoBean. Leaving
 * a group goes through removeAndQuitChatGroup with the loading methods shown meanwhile, and
 * initRxBus subscribes to events so the list can reload.
 */
package com.syvero.toon.message.chat.contract;

import android.content.Context;

import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.message.chat.bean.SearchGroupInfoBean;

import java.util.List;

/**
 * Contract of the page listing all my group chats, with a search over them.
 */
public interface ChatTotalGroupContract {

    interface View extends IBaseView<Presenter> {

        Context getContext();

        void showTotalData(List<TNPFeedGroupChat> groupChats);

        /**
         * @param datas  the groups found, or null for none or an empty search
         * @param search the searched text, or null when the search was cleared
         */
        void showSearchData(List<SearchGroupInfoBean> datas, String search);

        void showLoading(String message);

        void cancelLoading();
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * Shows the groups of feedId (empty keeps the current card).
         */
        void setFeedId(String feedId);

        /**
         * Reloads the list when a chat screen reports that its group was quit.
         */
        void initRxBus();

        /**
         * Takes the chat and the card that leaves it.
         */
        void removeAndQuitChatGroup(String chatId, String feedId);

        /**
         * Each call replaces the previous search; the answer comes through showSearchData.
         */
        void updateSearchData(String search);
    }
}
