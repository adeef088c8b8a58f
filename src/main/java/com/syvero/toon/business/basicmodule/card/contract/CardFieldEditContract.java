/*
 * Declares the presenter and view roles for editing a single card field: loadData fills the value
 * and hint, and saveData writes an edited value back.
 */
package com.syvero.toon.business.basicmodule.card.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

public interface CardFieldEditContract {

    /**
     * saveData takes position as a string but index as an int, so the two are not interchangeable.
     */
    interface Presenter extends IBasePresenter {


        //显示页面信息
        void loadData(String feedId, String sceneId);

        //保存信息
        void saveData(String uri, String position, String value, int index);

    }

    interface View extends IBaseView<Presenter> {

        //显示页面信息
        void showFieldValue(String value);

        //显示提示
        void showFieldHint(String hint);

        //显示Toast
        void showToast(String error);
    }
}
