/*
 * Pairs a colleague list View with its Presenter. The Presenter loads colleagues by group ids,
 * handles search text, registers a refresh receiver, handles activity results and saves phone
 * numbers. The View shows the results as Node items, along with empty and loading states.
 */
package com.syvero.contact.contract;

import android.content.Intent;

import com.syvero.contact.bean.Node;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

public interface ContactListColleagueContract {

    interface View extends IBaseView<Presenter> {

        void closeLoadingDialog();

        void showDataView(List<Node> list, boolean isRefresh, String myFeedId);

        void onItemLongClick(TNPFeed staffFeed, int position,android.view.View view);

        void showEmptyData();

        void showEmptyView(boolean isVisible);
    }

    interface Presenter extends IBasePresenter {

        void loadData(String groupIds);

        void setAddTextChangedListener(String groupIds, String myFeedId);

        void setRefreshFrameReceiver();

        void handleActivityResult(int requestCode, int resultCode, Intent data);
        void savePhone();

        /**
         * Takes the item as an untyped Object together with its position and the pressed view.
         */
        void setStaffSavePhone(Object data, int position, android.view.View view);
    }
}
