/*
 * Defines the view and presenter pair for the customer list. It works the same way as the
 * cooperative contract, but carries TNPCustomerCardItem entries instead.
 */
package com.syvero.companycontact.contract;

import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.bean.TNPCustomerCardItem;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

public interface CompanyContactCustomerListContract {
    interface View extends IBaseExtraView<Presenter> {

        void showDataView(List<PublicNode<TNPCustomerCardItem>> dataList, boolean isAllColleague, String groupId);

        void closeLoadingDialog();

        void showEmptyData();
    }

    interface Presenter extends IBasePresenter {

        void loadData(String cardId);

        /**
         * The argument is the search text itself, while the cooperative presenter's method of the
         * same name takes a type string.
         */
        void setAddTextChangedListener(String searchText);
    }
}
