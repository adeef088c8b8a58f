/*
 * Declares the contract for a newer card-creation screen tied to a scene. The presenter loads
 * scene data, checks or stores the entered card fields, handles image results and sends sensor
 * data. The View changes icons, the avatar, button state and dialogs.
 */
package com.syvero.toon.business.basicmodule.card.contract;

import android.content.Context;
import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.ui.view.ShapeImageView;

import java.util.List;

public interface NewCreateCardContract {

    interface Presenter extends IBasePresenter {

        void getSceneDataFromNet(String mSceneFeedId, String mSceneId);

        /**
         * checkCard and setCardDataToDB take the same six strings in the same order, ending with
         * the scene id.
         */
        void checkCard(String phone, String name, String subtitle, String resume, String srcImgPath, String mSceneId);

        void onActivityResult(String path, int requestCode, int resultCode, Intent pic);

        void setCardDataToDB(String phone, String name, String subtitle, String resume, String srcImgPath, String mSceneId);

        void sendSensorData();
    }

    interface View extends IBaseExtraView {

        /**
         * getContext is declared again here so it is part of this View's own contract.
         */
        @Override
        Context getContext();

        void onSceneIdError();

        /**
         * setIcons takes the resource id strings together with the index to mark as selected, and
         * getSelectedIndex reads the current choice back.
         */
        void setIcons(List<String> resourceIds, int selectedIndex);

        int getSelectedIndex();

        void changeButtonText(String content);

        /**
         * setAvatar is handed the ShapeImageView to draw into, rather than picking a fixed view.
         */
        void setAvatar(String avatar, ShapeImageView imageView);

        void setSceneId(String mSceneFeeId);

        void onBackPressed();

        void showSceneIdNotExistDialog(String title, String content);

        void showOneButtonNoticeDialog(String title, String content);

        void showPopWindowChangeIcon();

        void setButtonEnable();

    }

}
