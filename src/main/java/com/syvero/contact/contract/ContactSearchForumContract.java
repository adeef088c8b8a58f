/*
 * The view asks for the forums of a card. loadData fetches them on the first load and then
 * searches the ones loaded before. Results come back through showSearchListViewData, and openFeed
 * ends the screen with the chosen forum.
 */
package com.syvero.contact.contract;

import com.syvero.contact.bean.MyForumBean;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

import java.util.List;

/**
 * Contract between the search for a forum of my card (to pick one) and its presenter.
 */
public interface ContactSearchForumContract {

    interface View extends IBaseView<Presenter> {

        /**
         * The forums whose name holds the key; both null when there is nothing to search.
         */
        void showSearchListViewData(List<MyForumBean> dataList, String searchKey);
    }

    interface Presenter extends IBasePresenter {

        /**
         * Loads the forums of the card (first load) or searches the forums loaded before.
         */
        void loadData(int type, String feedId, String searchKey, boolean isFirstLoad);

        /**
         * Keeps the forums of dataList whose name matches filter and sends them to the view.
         */
        void loadSearchData(String filter, String feedId, List<MyForumBean> dataList);

        /**
         * Picks the forum: the screen ends with it (a TNPFeed under CommonConfig.CONTACT_FEED).
         */
        void openFeed(MyForumBean data);
    }
}
