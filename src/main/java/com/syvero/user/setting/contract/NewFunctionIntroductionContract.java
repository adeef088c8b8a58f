/*
 * Declares the view and presenter of the new-functions list. The presenter's loadData produces
 * version entries, which the view displays through showData.
 */
package com.syvero.user.setting.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.user.common.tnp.TnpUserGetFunDescInput;

import java.util.List;

/**
 * MVP contract of the list of new functions by version.
 */
public interface NewFunctionIntroductionContract {

    interface View extends IBaseView<Presenter> {

        void showData(List<TnpUserGetFunDescInput> data);
    }

    interface Presenter extends IBasePresenter {

        void loadData();
    }
}
