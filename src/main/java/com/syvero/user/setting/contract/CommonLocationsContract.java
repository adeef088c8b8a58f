/*
 * Declares the view and presenter of the common positions list. The presenter loads the positions
 * and hands the view its adapter. It asks for confirmation before deleting, and opens screens to
 * add, edit, send a position or send the area around it. The view shows the list, or an empty
 * image or no-data view, and updates its right-hand and add buttons.
 */
package com.syvero.user.setting.contract;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.syvero.toon.bean.TNPUserCommonPosition;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

/**
 * MVP contract of the common positions list (edit, delete, or send one).
 */
public interface CommonLocationsContract {

    interface View extends IBaseExtraView<Presenter> {

        void showToast(String msg);

        void updateRightBtn();

        /**
         * isDelete tells whether the new list comes from a delete.
         */
        void showCommonPosition(List<TNPUserCommonPosition> info, boolean isDelete);

        void showAddButton(boolean isShow);

        void showEmptyImage();

        void setNoDataView();

        /**
         * Typed as a raw RecyclerView.Adapter, so the view stays independent of the concrete
         * adapter.
         */
        void setListAdapter(RecyclerView.Adapter adapter);
    }

    interface Presenter extends IBasePresenter {

        void deleteCommonPositionDialog(TNPUserCommonPosition position);

        void getCommonPosition();

        /**
         * Opens adding (id null) or editing a position; the result comes back under requestCode.
         */
        void openAddPosition(Activity activity, String title, String leftText, String name, String detail,
                             String commonLocationId, int requestCode);

        void openSendCommonPosition(TNPUserCommonPosition position);

        void openSendVicinityActivity(TNPUserCommonPosition position);
    }
}
