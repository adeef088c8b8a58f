/*
 * Pairs the staff card page's view with its presenter. The shape matches the company card
 * contract: contact fields are passed as maps keyed by numeric field id, like the one
 * StaffCardBean.getOtherLink builds, and the grid adapter is built through showAppPluginData.
 */
package com.syvero.toon.business.workbench.contact;

import android.content.Intent;
import android.widget.AdapterView;

import com.syvero.toon.business.workbench.adapter.MyFrameAppPluginAdapter;
import com.syvero.toon.business.workbench.bean.WorkBenchIntentBean;
import com.syvero.toon.business.workbench.interfaces.WorkbenchDismissCallBack;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.HashMap;
import java.util.List;

/**
 * Contract of the workbench page of my staff card.
 */
public interface StaffCardContract {

    interface View extends BasePageContract.View {

        void showAvatar(String feedId, String imgPath);

        void showTitle(String title);

        void showSubtitle(String subtitle);

        void showCardNo(String cardNo);

        void showCardPhone(HashMap<Integer, String> phone);

        void showCardEmail(HashMap<Integer, String> email);

        void showBackground(String background);

        void setAnimationStatus();

        /**
         * The listener receives taps on the entries of data.
         */
        void showAppPluginData(List<?> data, AdapterView.OnItemClickListener listener);

        void finishPage();
    }

    interface Presenter extends IBasePresenter {

        void updateCardData(String feedId, WorkbenchDismissCallBack isRef, boolean isUpdateSmallImageView);

        MyFrameAppPluginAdapter showAppPluginData(List<?> plugins, boolean isChange);

        void refresh(WorkBenchIntentBean intentBean);

        void setActivityForResult(int requestCode, int resultCode, Intent data);

        void openCardSetting(int openType);

        void openCardBrief();

        void openQRCode();

        void clearData();
    }
}
