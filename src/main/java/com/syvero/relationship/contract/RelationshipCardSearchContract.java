/*
 * Splits card search into a passive screen and a presenter. The screen forwards the typed key,
 * pulls and taps. The presenter answers through the View callbacks: it hides the keyboard, blocks
 * the search row while a request runs, then fills the list and toggles the empty view.
 */
package com.syvero.relationship.contract;

import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;

/**
 * MVP contract of searching cards (by name or card number) to add as friends.
 */
public interface RelationshipCardSearchContract {

    interface View extends IBaseView<Presenter> {

        void showOrHideSoft(boolean isShow);

        void setSearchKey(String key);

        void showListView();

        void showToast(String errorStr);

        /**
         * Blocks the "search for" row while a search runs.
         */
        void setCardViewIsClick(boolean canClick);

        void setListAdapter(ListAdapter adapter);

        void refreshListComplete();

        /**
         * Takes a View visibility constant. The presenter passes VISIBLE when the adapter has no
         * rows and GONE otherwise.
         */
        void setEmptyViewVisibility(int visibility);
    }

    interface Presenter extends IBasePresenter {

        /**
         * The first page of cards matching the key.
         */
        void searchCard(String key);

        /**
         * The next page of the same key.
         */
        void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView, String key);

        /**
         * Opens the tapped card.
         */
        void onSearchResultItem(AdapterView<?> parent, android.view.View view, int position, long id);
    }
}
