/*
 * Declares the presenter and view of a detail screen. The presenter opens a map and loads more
 * information from an untyped Object. The view shows the address, description, interests, custom
 * fields and vCard data.
 */
package com.syvero.toon.business.frame.contract;

import com.syvero.toon.business.frame.bean.TNPGetVCardInfo;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.card.CustomFieldBean;

import java.util.List;

public interface FrameDetailContract {
    /**
     * Unlike the other frame presenters, this one extends only IBasePresenter and not
     * FrameBaseContract.Presenter.
     */
    interface Presenter extends IBasePresenter {

        /**
         * 打开地图详情
         */
        void openMapDetail();


        /**
         * 更多资料
         */
        void loadMoreInfoData(Object obj);
    }

    interface View extends IBaseExtraView<Presenter> {

        void showAddress(String addressName);

        void showCompanyInfo(List<CustomFieldBean> listCompanyAllCards, List<CustomFieldBean> listCompanyCards);

        void showDescription(String feedId, String description);

        void showInfo(String feedId, List<CustomFieldBean> listCardAttr);

        void showInterest(String interestLabel);

        void showSelfDescription(String description);

        void showDefInfo(String myFeedId, TNPGetVCardInfo vCardInfo);

    }
}
