/*
 * Pairs the black list screen with its presenter. The view takes a list, an empty-state call and
 * toasts; the presenter loads by card id and handles taps by adapter and position.
 * UserBlackListPresenter calls showBackList and then setNoContent with the same list, and calls
 * setNoContent(null) when loading fails.
 */
package com.syvero.toon.black.contract;

import com.syvero.toon.bean.TNPFeedRelation;
import com.syvero.toon.black.adapter.BlackListAdapter;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

import java.util.List;

/**
 * MVP contract of the black list of a card (or of all the user's cards).
 */
public interface UserBlackListContract {

    interface View extends IBaseView<Presenter> {

        void showBackList(List<TNPFeedRelation> list);

        /**
         * Shows the empty notice when the list is empty.
         */
        void setNoContent(List<TNPFeedRelation> list);

        void showToast(String message);
    }

    interface Presenter extends IBasePresenter {

        /**
         * feedId is the card whose black list is fetched, and it is reused to reload the list
         * after a removal.
         */
        void loadBackList(String feedId);

        /**
         * position indexes the adapter's current list, not the list from the last load.
         */
        void onItemClick(BlackListAdapter adapter, int position);

        /**
         * Offers to take the card at the position off the black list.
         */
        void onItemLongClick(BlackListAdapter adapter, int position, String feedId);
    }
}
