/*
 * Declares two pairs of roles behind the QR code screens: QRCodeView and QRCodePresenter serve the
 * hosting screen, while View and Presenter serve one card's page. The page's presenter reaches the
 * host only by casting the page's context to QRCodeView in openSaveView. The hosting activity must
 * therefore implement QRCodeView, or the save popup silently never shows.
 */
package com.syvero.toon.business.qrcode.contract;

import android.content.Intent;
import android.graphics.Bitmap;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

/**
 * Contract of the QR code screen: the screen picks the page by card type (QRCodeView,
 * QRCodePresenter); a page shows one card's or group's QR code (View, Presenter).
 */
public interface QRCodeContract {

    interface View extends IBaseView<Presenter> {

        void setTitle(String title);

        void setSubTitle(String subTitle);

        //群成员数
        void setCount(String count);

        //二维码内容
        void setQRCodeImage(String picFileId);

        void setGroupNoOrCardNo(String strNo);

        void setAvatarId(String feedId, String cardType, String avatarId);

        void setPosition(String position);

        //是否可以切换名片
        void isShowChangeCard(boolean haveMoreCard);

        //是否显示扫一扫
        void showScan(int mSource);
    }

    interface Presenter extends IBasePresenter {

        void getData(String feedId, String cardFeedId);

        void openChangeCard(String feedId);

        void openSaveView();

        void dealShare(android.view.View view, String feedId, String cardFeedId);

        /**
         * Takes the arguments of an activity result and hands them to the router only when the
         * page's context is an Activity.
         */
        void dealBackData(int requestCode, int resultCode, Intent data);
    }

    interface QRCodeView extends IBaseView<Presenter> {

        void showPopupWindow();

        void showNoDataView(int drawableId, String text, int width, int height);
    }

    interface QRCodePresenter extends IBasePresenter {

        void shareQRCode(String recFeedId, String fromFeedId);

        void screenShots(Bitmap bitmap);

        void judgeView(String feedId);

        void onRightBtnClick();
    }
}
