/*
 * The view and presenter pair for the address book page. The presenter is first given chatType,
 * talker and myFeedId through init. It then loads data, reacts to search text and item taps, and
 * calls the view to show the full list, search results or an empty state.
 */
package com.syvero.toon.business.recommend.chatrecommend.contract;

import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

/**
 * 通信录界面
 */
public interface ChatRecommendAddressBookContract {
    public interface View extends IBaseExtraView<Presenter> {
        void showAllData(List<AddressBookBean> bean);

        /**
         * The flag string passed to setAddTextChangedListener has a matching parameter here, so a
         * search result can carry the flag back.
         */
        void showSearchDataView(List<AddressBookBean> beans, String flag);

        void showEmptyView(boolean isShow);

        void resetView();
    }

    public interface Presenter extends IBasePresenter {

        void setAddTextChangedListener(String tag, String flag);

        void loadData(String res);


        void finishPage(String flag);

        /**
         * 接收页面数据
         * @param chatType
         * @param talker
         * @param myFeedId
         */
        void init(int chatType, String talker, String myFeedId);


        /**
         * Unlike the other pages, this receives the tapped AddressBookBean directly together with
         * its position, not the adapter.
         */
        void setOnItemClick(AddressBookBean bean, int position);

    }
}
