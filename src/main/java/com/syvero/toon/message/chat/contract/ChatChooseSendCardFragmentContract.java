/*
 * Splits the card picker into a View and a Presenter. The Presenter loads cards for a source and
 * hands them to the View's setListAdapter, and it turns taps, item choices and results of started
 * activities into actions. The View only shows lists and a load dialog and forwards head and
 * filter taps. loadListData takes the first visible row and its offset so the list can be put back
 * where it was after a reload.
 */
package com.syvero.toon.message.chat.contract;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

/**
 * Contract of the list of cards to send in a chat: friends, services, groups, colleagues, or all
 * of them (source 8), chosen in the list or found by the search.
 */
public interface ChatChooseSendCardFragmentContract {

    interface View extends IBaseView<Presenter> {

        /**
         * cancelable tells whether the user may dismiss the dialog; dismissLoadDialog closes what
         * this opens.
         */
        void showLoadDialog(boolean cancelable);

        void dismissLoadDialog();

        /**
         * @param source 1 friends (or all), 2 services, 3 groups, 4 colleagues
         */
        void setListAdapter(List<TNPFeed> list, int source);

        /**
         * The "all cards" or a card's avatar in the head was tapped.
         */
        void changeHeadIcon(android.view.View view);

        /**
         * The filter button was tapped.
         */
        void doFilter(android.view.View view);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * @param source    1 friends, 2 services, 3 groups, 4 colleagues, 8 all of them
         * @param feedId    my card
         * @param itemIndex the first row shown before the reload
         * @param itemTop   that row's offset
         */
        void loadListData(int source, String feedId, int itemIndex, int itemTop);

        /**
         * Returns a TNPFeed for an id; what an unknown id yields is left to the implementation.
         */
        TNPFeed getFeedByFeedId(String feedId);

        /**
         * Takes the current source along with the tapped view, so one handler can serve every
         * list, and an Activity for the handler to use.
         */
        void onClick(android.view.View view, int source, Activity activity);

        /**
         * bean is typed Object, so an implementation has to check its runtime type before using
         * it.
         */
        void clickItem(Activity activity, Object bean);

        /**
         * Takes the same three values Activity.onActivityResult receives, plus the Activity
         * itself.
         */
        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }
}
