/*
 * Lets an invite screen keep the ticks in the presenter: the view reports ticks made in the list
 * or in the search results, and the presenter counts them and updates the view through
 * setInviteNum and setContactInviteStatus. The last step opens one SMS to every ticked number.
 */
package com.syvero.addressBook.contract;

import com.syvero.addressBook.bean.AddressBookExtendBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

/**
 * MVP contract of inviting phone contacts who have not signed up, several at once by one SMS.
 */
public interface AddressBookInviteContract {

    interface View extends IBaseExtraView<Presenter> {

        void showAddressBookData(List<AddressBookExtendBean> contents);

        /**
         * @param len how many are ticked
         */
        void setInviteNum(int len);

        void showSearchResultView(List<AddressBookExtendBean> beanList, String searchKey);

        /**
         * A contact ticked or unticked from the search results; position is its row in the list.
         */
        void setContactInviteStatus(AddressBookExtendBean bean, int position);

        String getSearchString();

        void showToast(String toast);
    }

    interface Presenter extends IBasePresenter {

        void loadInviteData();

        void searchData(String key);

        /**
         * @return how many are ticked
         */
        int getBatchInvite();

        /**
         * The contact was ticked or unticked in the list.
         */
        void setBatchInvite(AddressBookExtendBean bean);

        void clearBatchInvite();

        /**
         * Opens one SMS to all ticked contacts.
         */
        void getBatchInvitationInfo();

        /**
         * Ticks or unticks the contact picked from the search results.
         */
        void setIinvietContactStatus(AddressBookExtendBean bean);
    }
}
