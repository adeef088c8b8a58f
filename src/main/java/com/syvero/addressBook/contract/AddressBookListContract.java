/*
 * Connects the address book list screen with its presenter: the presenter loads the device
 * contacts, checks which numbers have signed up and hands back lists for the view to show. A
 * separate search results view is attached through setSearchFragment and receives the search hits.
 * When the look-up fails, the view receives the numbers that were being checked.
 */
package com.syvero.addressBook.contract;

import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

import java.util.List;

/**
 * MVP contract of the phone address book list: the device's contacts by sign-up state, search,
 * SMS invitation and card exchange.
 */
public interface AddressBookListContract {

    interface View extends IBaseView<Presenter> {

        /**
         * @param data the contacts, new sign-ups first; null clears the list
         */
        void showListViewData(List<AddressBookBean> data);

        /**
         * The device has no contacts.
         */
        void showNoDataDialog();

        /**
         * The look-up of the numbers failed; offers to try again.
         */
        void showSyncDialog(List<String> phoneList);

        void showToast(String text);

        /**
         * @return the text of the search box
         */
        String getSearchString();

        /**
         * @param hidden true hides the search results
         */
        void changeFragmentHidden(boolean hidden);
    }

    interface Presenter extends IBasePresenter {

        void openDetailPage(AddressBookBean bean);

        void loadData(String selectIndex);

        void syncAddressBook();

        void deleteItem(AddressBookBean bean);

        void checkPhoneStatus(boolean isFirst, List<String> phoneList);

        void sendSMS(AddressBookBean bean);

        /**
         * The new sign-ups shown are read.
         */
        void setContactReaded();

        void searchData(String key);

        List<AddressBookBean> getSearchList();

        /**
         * The presenter sends search results to this view; changeFragmentHidden on the list view
         * shows or hides it.
         */
        void setSearchFragment(AddressBookListSearchContract.View fragment);

        int getNoInstallListNum();
    }
}
