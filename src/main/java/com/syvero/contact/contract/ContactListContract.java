/*
 * Pairs a contact list View and Presenter in which most calls carry an int type that selects which
 * list is loaded, shown or described, often with the user's own feed id. The Presenter loads and
 * searches contacts, deletes recent contacts, opens search, label and add screens, and tracks a
 * selected item. The View shows the list, search hits, empty states and toasts.
 */
package com.syvero.contact.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

public interface ContactListContract {

    interface View extends IBaseView<Presenter> {

        void closeLoadingDialog();

        void showEmptyData(int type, boolean isVisible);

        void setListViewData(List<TNPFeed> tnpFeedList);

        void showSearchResultView(List<ContactFeed> rowDatas, String keyWord);

        void showToast(String text);

        void closeActivity(Object object);
    }

    interface Presenter extends IBasePresenter {

        void loadData(int type, String myFeedId);

        void openListSearchActivity(String groupId, int type);

        void openManagerLabel(String groupId);

        void DelRecentContact(TNPFeed recentContactFeed, int position, String myFeedId);

        void searchData(String keyWord);

        void setRefreshFrameReceiver();

        void handleActivityResult(int requestCode, int resultCode, Intent data);

        void updateSelectedContact();

        void setSelectedListItem(TNPFeed tnpFeed);

        void setContactSavePhone(Object data, int position, android.view.View view);
        /**
         * Builds the footer text from the loaded list and the same type value used for loading.
         */
        String getFooterViewText(List<TNPFeed> list,int type);

        void savePhone();

        void openAddContactActivity();
    }
}
