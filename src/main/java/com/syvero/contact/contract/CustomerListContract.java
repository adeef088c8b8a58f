/*
 * The view asks the presenter to load the customers of a card and passes each search key on. The
 * presenter answers with the tree, an empty page, and the end of the loading dialog.
 */
package com.syvero.contact.contract;

import com.syvero.contact.bean.PublicNode;
import com.syvero.contact.bean.TNPCustomerCardItem;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

/**
 * Contract between a customer list and its presenter.
 */
public interface CustomerListContract {

    interface View extends IBaseExtraView<Presenter> {

        /**
         * The customer tree; in a search (isSearch) with the key searched.
         */
        void showDataView(List<PublicNode<TNPCustomerCardItem>> dataList, boolean isSearch, String searchKey);

        /**
         * Ends the loading dialog shown while loadData runs.
         */
        void closeLoadingDialog();

        /**
         * Shown instead of the tree when there is nothing to list.
         */
        void showEmptyData();
    }

    interface Presenter extends IBasePresenter {

        void loadData(String feedId);

        /**
         * Called with each new search key, an empty one included.
         */
        void setAddTextChangedListener(String searchKey);
    }
}
