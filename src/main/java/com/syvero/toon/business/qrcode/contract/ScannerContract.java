/*
 * Pairs the scanner screen's view and presenter. The view forwards decoded results, button taps
 * and activity results to the presenter. The presenter answers with dialogs, the flash state, a
 * highlighted source icon and whether the camera scan was cancelled.
 */
package com.syvero.toon.business.qrcode.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.core.qrcode.Result;

public interface ScannerContract {

    interface Presenter extends IBasePresenter {
        void dealResult(Result result);

        void openMyFeedList();

        void openLocalImage();

        void openAppQRCode();

        void openLight();

        void dealBackData(int requestCode, int resultCode, Intent data);

        /**
         * In ScannerPresenter, 0 returns scanned text to the calling activity and any other value
         * handles it in the app, so it must be set before dealResult.
         */
        void setHandleResult(int handleResult);
    }

    interface View extends IBaseView {
        void showDialog(String dialogContent, String positiveStr);

        void setOpenLight(boolean isOpen);

        void showImage(boolean isMyFeed, boolean isAppCode, boolean isLocalImage);

        void dealCamera(boolean isCanceled);
    }
}
