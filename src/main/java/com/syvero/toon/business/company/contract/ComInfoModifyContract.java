/*
 * Connects the company edit screen: the presenter takes the three edited strings in
 * updateCompanyInfo, while the view shows the loaded CompanyOutput, shows a prompt text and
 * finishes when told.
 */
package com.syvero.toon.business.company.contract;

import com.syvero.toon.business.bean.toontnp.CompanyOutput;
import com.syvero.toon.business.company.contract.mvpextension.BaseComPresenter;
import com.syvero.toon.common.base.IBaseExtraView;

/**
 * Changing a company's name, address and phone (by its admin).
 */
public interface ComInfoModifyContract {

    interface Presenter extends BaseComPresenter {

        void updateCompanyInfo(String name, String address, String telephone);
    }

    interface View extends IBaseExtraView<Presenter> {

        void showCompanyView(CompanyOutput companyInfo);

        void showTextViewPrompt(String text);

        void finish();
    }
}
