/*
 * Pairs the customer search view with its presenter in the same way as the partner search: the
 * presenter takes a staff card id, each search key and the picked customer, and the view shows the
 * matched nodes with the key or an empty state.
 */
package com.syvero.companycontact.contract;

import android.view.View;

import com.syvero.companycontact.bean.CustomerEntity;
import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.bean.TNPCustomerCardItem;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

import java.util.List;

/**
 * Contract between the customer search screen and its presenter.
 */
public interface CompanyContactCustomerSearchContract {

    interface View extends IBaseView<Presenter> {

        void showDataView(List<PublicNode<TNPCustomerCardItem>> dataList, String searchKey);

        void showEmptyView();

        /**
         * The clicked view is typed by its full platform name because, inside this interface, View
         * names the contract's own nested interface.
         */
        void onItemClick(CustomerEntity cardItem, int position, android.view.View view);
    }

    interface Presenter extends IBasePresenter {

        void loadData(String feedId);

        void setAddTextChangedListener(String searchKey);

        void setSelectedListItem(TNPCustomerCardItem child);
    }
}
