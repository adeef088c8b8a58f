/*
 * One call that hands the results, and the key that found them, to the search results view.
 */
package com.syvero.addressBook.contract;

import com.syvero.toon.bean.AddressBookBean;

import java.util.List;

/**
 * The search results of the address book list.
 */
public interface AddressBookListSearchContract {

    interface View {

        void showListView(List<AddressBookBean> data, String searchKey);
    }
}
