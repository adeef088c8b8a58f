/*
 * Declares the presenter, an empty model and the view for a "my card" screen. The presenter loads
 * card and app-plugin data, and the view renders it as card, company or staff view beans.
 */
package com.syvero.toon.business.frame.contract;

import android.content.Intent;
import android.widget.AdapterView;

import com.syvero.toon.business.frame.bean.CardSFViewBean;
import com.syvero.toon.business.frame.bean.CompanySFViewBean;
import com.syvero.toon.business.frame.bean.StaffSFViewBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

public interface FrameMyCardContract {
    interface Presenter extends IBasePresenter{
        void getAppPluginData(String feedId,String myFeedId,String pageFlag,String items);
        void getAppRecommendList(String feedId,String id,String prevTime,String items,int num,List<Object> listObjects);
        void loadData(String pageFlag,String feedId,String pageable);
        void updateCardData(String feedId,String myFeeId);
        void clearData();
        void openCardCompile();
        void openQRCode();
        void openImageSetting(int code);
        void openCardBrief(String feedID);
        void openCardSetting(String feedID);
        /**
         * Takes the same three arguments as an activity's onActivityResult, so the hosting screen
         * can forward its results here.
         */
        void setActivityForResult(int requestCode, int resultCode, Intent data);
    }
    interface Model{

    }
    interface View extends IBaseExtraView<Presenter>{
        void showCardViewData(CardSFViewBean viewData);
        void showCompanyData(CompanySFViewBean viewData);
        void showStaffViewData(StaffSFViewBean viewData);
        /**
         * The presenter passes the click listener along with the list, so item clicks are handled
         * by code the presenter supplies.
         */
        void showAppPluginData(List<?> viewData, AdapterView.OnItemClickListener onItemClickListener);
    }
}
