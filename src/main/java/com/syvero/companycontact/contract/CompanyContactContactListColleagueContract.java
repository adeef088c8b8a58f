/*
 * Defines the view and presenter pair for the colleague contact list. The presenter loads nodes
 * for a card id and pushes them to the view through showDataView or the empty-state methods, then
 * closes the loading dialog. Long-press events and search text travel from the view back to the
 * presenter.
 */
package com.syvero.companycontact.contract;

import android.content.Intent;

import com.syvero.companycontact.bean.Node;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

public interface CompanyContactContactListColleagueContract {
    interface View extends IBaseExtraView<Presenter> {
        void showEmptyData();

        void showEmptyView(boolean b);

        void showDataView(List<Node> dataList, boolean isAllColleague, String groupId);

        void closeLoadingDialog();

        void onItemLongClick(TNPFeed tnpFeed, int position, android.view.View itemView);

        String getSearchText();
    }

    interface Presenter extends IBasePresenter {
        void loadData(String cardId);

        void handleActivityResult(int requestCode, int resultCode, Intent data);

        void savePhone();

        void setAddTextChangedListener(String type, String cardId);

        /**
         * data is an untyped Object, so each implementation must cast it to the type it expects.
         */
        void setStaffSavePhone(Object data, int mode, android.view.View itemView);

        void setRefreshFrameReceiver();
    }
}
