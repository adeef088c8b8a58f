/*
 * Ties the custom field screen together. The presenter fills the view through the show methods and
 * turns the commit button on or off through updateCommitStatus. On commit or delete it calls the
 * model, which returns Observables: create yields the new field id, while update and delete yield
 * only an Object, so the caller learns only success or failure. Deleting goes through
 * showDeleteDialog before the dialog's callback reaches the presenter.
 */
package com.syvero.toon.business.basicmodule.card.contract;

import com.syvero.toon.business.basicmodule.card.bean.net.TNPCreateCustomFieldResult;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCustomFieldInput;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.card.TNPCustomFieldListBean;

import rx.Observable;

/**
 * Contract for adding, editing or deleting one custom name/value field of a card.
 */
public interface CardCustomFieldContract {

    interface Presenter extends IBasePresenter {

        //显示页面信息
        void getShowData(String feedId, TNPCustomFieldListBean customFieldBean);

        //提交数据
        void commitData(String fieldName, String fieldValue);

        //删除字段
        void deleteCustomField();

        //确认删除
        void onDialogCancelClick();
    }

    /**
     * The view is typed by this contract's Presenter through IBaseExtraView.
     */
    interface View extends IBaseExtraView<Presenter> {

        void showToast(String toast);

        //提交按钮是否可用
        void updateCommitStatus(boolean isCanCommit);

        void showDeleteButton(boolean isShow);

        void showFieldName(String fieldName);

        void showFieldValue(String fieldValue);

        void showDeleteDialog();
    }

    /**
     * Every call builds its request from TNPCustomFieldInput and returns an rx Observable that the
     * presenter subscribes to for the result or the error.
     */
    interface Model {

        //添加自定义字段
        Observable<TNPCreateCustomFieldResult> createCustomField(TNPCustomFieldInput input);

        //编辑自定义字段
        Observable<Object> updateCustomField(TNPCustomFieldInput input);

        //删除自定义字段
        Observable<Object> deleteCustomField(TNPCustomFieldInput input);
    }
}
