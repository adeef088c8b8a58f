/*
 * Pairs the View and Presenter of a contact list opened from the work bench. The Presenter loads
 * by keyword and handles taps in the plain list through its ContactFriendAdapter and in search
 * results through an untyped Object. The View shows feeds, search hits or an empty search state.
 */
package com.syvero.contact.contract;

import com.syvero.contact.adapter.ContactFriendAdapter;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

public interface ContactListFromWorkBenchContract {

    interface View extends IBaseExtraView<Presenter> {
        void showSearchEmptyView(boolean isVisible);

        void showDataView(List<TNPFeed> tnpFeeds);

        void showSearchListViewData(List<ContactFeed> friendList,String keyword);
    }

    interface Presenter extends IBasePresenter {

        void loadData(String keyword);
        void setSearchOnItemClick(Object data);

        void setOnItemClick(ContactFriendAdapter adapter, int position);

        void openAddContactActivity();

        void setAddTextChangedListener(String keyWord,String myFeedId);

        void setRefreshFrameReceiver();
    }
}
