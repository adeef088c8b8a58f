/*
 * Splits removing members into View and Presenter. The Presenter loads members for showMembers,
 * filters a given list for showSearchResult, maps an index letter to a section for setListSection,
 * and deletes chosen members. Shown lists hold ContactFeed while refresh and removal take TNPFeed,
 * so both types meet in this contract.
 */
package com.syvero.toon.message.chat.contract;

import android.content.Context;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

/**
 * Contract of the page that removes members from a group chat.
 */
public interface ChatRemoveGroupMemberContract {

    interface View extends IBaseView<Presenter> {

        void showMembers(List<ContactFeed> list);

        void showGetMemberLoadingDialog(String content);

        void cancelGetMemberLoadingDialog();

        /**
         * Gets the search text with the hits so the View can show both.
         */
        void showSearchResult(String search, List<ContactFeed> searchFeeds);

        /**
         * Scrolls the list to the section (position) of an index letter.
         */
        void setListSection(int section);

        Context getContext();
    }

    interface Presenter extends IBasePresenter<View> {

        void getGroupMembers(String myFeedId, String groupId);

        void onRefresh(List<TNPFeed> members, String myFeedId);

        void deleteMembers(String myFeedId, String groupId, List<TNPFeed> members);

        /**
         * Works on the list passed in rather than a stored one.
         */
        void setListSection(List<ContactFeed> memberList, String letter);

        /**
         * Filters the members passed in, so the caller decides which list is searched.
         */
        void obtainSearchResult(List<ContactFeed> members, String search);
    }
}
