/*
 * Declares view, presenter and model of the common information list. The presenter loads entries
 * through the model and gives them to the view's showCommonInformation. It also gives the view its
 * adapter through setListAdapter. Deleting starts with deleteCommonInformationDialog and continues
 * in deleteCommonInfo. Add and edit open separate screens.
 */
package com.syvero.user.setting.contract;

import android.support.v7.widget.RecyclerView;

import com.syvero.toon.bean.TNPUserCommonInfo;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.user.common.tnp.TNPUserDeleteCommonInfoInput;
import com.syvero.user.common.tnp.TNPUserGetListCommonInfoInput;
import com.syvero.user.common.tnp.TNPUserGetListCommonInfoOutput;

import java.util.List;

import rx.Observable;

/**
 * MVP contract of the common information list (edit, delete, or pick one for a chat).
 */
public interface CommonInformationContract {

    interface View extends IBaseExtraView<Presenter> {

        void showToast(String text);

        void updateRightBtn();

        /**
         * @param isDelete the list changed by a delete (leaves edit mode)
         */
        void showCommonInformation(List<TNPUserCommonInfo> info, boolean isDelete);

        /**
         * Typed as a raw RecyclerView.Adapter, so the view needs no knowledge of the concrete
         * adapter class.
         */
        void setListAdapter(RecyclerView.Adapter adapter);

        void showAddButton(boolean isShow);

        /**
         * Shown when the list has nothing to display.
         */
        void showImageEmpty();
    }

    interface Presenter extends IBasePresenter {

        void deleteCommonInformationDialog(TNPUserCommonInfo commonInfo);

        void getListCommonInfo();

        void openEditInformation(TNPUserCommonInfo info);

        void deleteCommonInfo(TNPUserCommonInfo bean);

        void openAddInformation();
    }

    interface Model {

        Observable<TNPUserGetListCommonInfoOutput> getListCommonInfo(TNPUserGetListCommonInfoInput input);

        /**
         * Emits a plain Object; success or error is the only result.
         */
        Observable<Object> deleteCommonInfo(TNPUserDeleteCommonInfoInput input);
    }
}
