/*
 * The view asks the presenter to search one list of my card. The matches come back together with
 * the text that was searched. The presenter also opens a tapped contact, shows the long-press
 * menu, saves to the phone, and takes the activity results the screen forwards to it.
 */
package com.syvero.contact.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

/**
 * MVP contract of searching one contact list (friends, services or recent contacts).
 */
public interface ContactListSearchContract {

    interface View extends IBaseView<Presenter> {

        /**
         * The contacts matching the text typed.
         */
        void showSearchListViewData(List<TNPFeed> feedDataList, String inputText);
    }

    interface Presenter extends IBasePresenter {

        /**
         * Searches the list of the type (1 friends, 2 services, 11 recent) of my card.
         *
         * @param isResume whether the screen came back (the last key is searched again)
         */
        void loadData(int type, String myFeedId, String key, boolean isResume);

        /**
         * Opens the tapped contact.
         */
        void openFeed(TNPFeed feed);

        /**
         * The save-to-phone / edit menu of the contact.
         */
        void longPressItem(TNPFeed feed, Object data, android.view.View view);

        /**
         * Saves the contact chosen through the long-press menu to the phone.
         */
        void savePhone();

        /**
         * The screen's activity results are handed to the presenter here.
         */
        void handleActivityResult(int requestCode, int resultCode, Intent data);
    }
}
