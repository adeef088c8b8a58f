/*
 * Pairs the partner search view with its presenter: the presenter takes a staff card id, each
 * search key and the picked partner, and the view shows either the matched partner nodes together
 * with the key or an empty state.
 */
package com.syvero.companycontact.contract;

import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.bean.TNPCooperativeCardItem;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

import java.util.List;

/**
 * Contract between the partner search and its presenter.
 */
public interface CompanyContactCooperativeSearchContract {

    interface View extends IBaseView<Presenter> {

        void showDataView(List<PublicNode<TNPCooperativeCardItem>> dataList, String searchKey);

        void showEmptyView();
    }

    interface Presenter extends IBasePresenter {

        void loadData(String feedId);

        void setAddTextChangedListener(String searchKey);

        void setSelectedListItem(TNPCooperativeCardItem item);
    }
}
