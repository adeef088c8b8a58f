/*
 * Defines the image setting screen. The presenter takes a SettingImageBean in dealData and starts
 * the gallery or the camera. It receives the picked image through dealBackData with the activity
 * result's arguments, then updates the view with setTitle and showUrl; dealBackButton handles
 * leaving the screen.
 */
package com.syvero.toon.business.basicmodule.card.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.router.provider.card.SettingImageBean;

/**
 * Contract of the screen that sets a card's avatar (type 0) or background (type 1).
 */
public interface SettingImageContract {

    interface View extends IBaseView {

        void setTitle(int titleId);

        //显示图片
        void showUrl(int type, String url);
    }

    interface Presenter extends IBasePresenter {

        void dealData(SettingImageBean bean);

        void openGallery();

        void openCamera();

        void dealBackData(int requestCode, int resultCode, Intent data);

        void dealBackButton();
    }
}
