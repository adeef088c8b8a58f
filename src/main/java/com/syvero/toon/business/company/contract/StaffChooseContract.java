/*
 * Lets a user tick staff in a list: the view shows StaffInfoBean rows, each tick or untick reaches
 * the presenter by feed id, and updateSelectedStaff2Net hands on the chosen set.
 */
package com.syvero.toon.business.company.contract;

import com.syvero.toon.business.bean.StaffInfoBean;
import com.syvero.toon.business.company.contract.mvpextension.BaseComPresenter;
import com.syvero.toon.common.base.IBaseExtraView;

import java.util.List;

/**
 * Choosing staff of a company.
 */
public interface StaffChooseContract {

    interface Presenter extends BaseComPresenter {

        void updateSelectedStaff(String feedId, boolean isChecked);

        /**
         * Hands the staff chosen on.
         */
        void updateSelectedStaff2Net();
    }

    interface View extends IBaseExtraView<Presenter> {

        void setData(List<StaffInfoBean> staffInfoBeans);

        void showTextViewPrompt(String text);
    }
}
