/*
 * Defines the view and presenter pair for the cooperative-company list. The presenter loads
 * entries for a card id and hands the view PublicNode-wrapped items, or asks it to show an empty
 * state.
 */
package com.syvero.companycontact.contract;

import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.bean.TNPCooperativeCardItem;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

public interface CompanyContactCooperativeListContract {

    interface View extends IBaseExtraView<Presenter> {

        void showDataView(List<PublicNode<TNPCooperativeCardItem>> dataList, boolean isAllColleague, String groupId);

        void closeLoadingDialog();

        void showEmptyData();

    }

    interface Presenter extends IBasePresenter {

        /**
         * Takes a card id, unlike the customer contract's loadData, whose parameter has the same
         * name.
         */
        void loadData(String cardId);

        void setAddTextChangedListener(String type);

    }
}
