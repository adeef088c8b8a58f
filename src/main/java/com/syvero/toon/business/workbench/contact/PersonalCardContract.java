/*
 * Pairs the personal card page's view with its presenter. Besides the fields that the company and
 * staff pages also show, the view shows sex and age and a watermark. The presenter adds calls to
 * change the card's head image and background, open image settings and edit the card.
 */
package com.syvero.toon.business.workbench.contact;

import android.content.Intent;
import android.widget.AdapterView;

import com.syvero.toon.business.workbench.adapter.MyFrameAppPluginAdapter;
import com.syvero.toon.business.workbench.bean.WorkBenchIntentBean;
import com.syvero.toon.business.workbench.interfaces.WorkbenchDismissCallBack;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

/**
 * Contract of the workbench page of my personal card.
 */
public interface PersonalCardContract {

    interface View extends BasePageContract.View {

        void showAvatar(String feedId, String avatarId);

        void showTitle(String title);

        void showSubtitle(String subtitle);

        void showCardNo(String cardNo);

        void showCardSexAge(String sexAge);

        void showBackground(String bg);

        void showWatermark(String url);

        void setAnimationStatus();

        void showAppPluginData(List<?> plugins, AdapterView.OnItemClickListener listener);

        void finishPage();
    }

    interface Presenter extends IBasePresenter {

        void updateCardData(String feedId, WorkbenchDismissCallBack isRef, boolean isUpdateSmallImageView);

        MyFrameAppPluginAdapter showAppPluginData(List<?> plugins, boolean isChange);

        /**
         * Takes the pair of feed ids that names the card page to reload.
         */
        void refresh(WorkBenchIntentBean intentBean);

        void setActivityForResult(int requestCode, int resultCode, Intent data);

        void openCardSetting(int index);

        void updateCardHeadInfo(String url);

        void updateCardBackgroundInfo(String url);

        void openCardBrief();

        void openQRCode();

        void openImageSetting(int type);

        void openCardCompile();

        void clearData();
    }
}
