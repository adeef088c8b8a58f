/*
 * Builds the QR code that encodes the download address, and saves the screen's picture when the
 * user shares. The view passed in supplies the Context for the toast. getQRCode and dealShare
 * share no state and can be called in any order.
 */
package com.syvero.toon.business.qrcode.presenter;

import android.graphics.Bitmap;
import android.view.View;

import com.syvero.scan.R;
import com.syvero.toon.business.qrcode.utils.QRCodeShowUtils;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.utils.ToastUtil;

/**
 * The QR code to download this app: the download address drawn as a QR code. Sharing saves the
 * screen's picture (this build's variant, SSAppQRCodePresenter, shares it to five channels).
 */
public class AppQRCodePresenter {

    /** where this app is downloaded */
    public static final String DOWNLOAD_URL = "https://download.example/app/";

    private final IBaseView mBaseView;

    public AppQRCodePresenter(IBaseView view) {
        mBaseView = view;
    }

    public Bitmap getQRCode() {
        // Builds a new 400-pixel bitmap on each call; it is null if encoding fails.
        return new QRCodeShowUtils().generateBitmap(DOWNLOAD_URL);
    }

    public void dealShare(View view) {
        if (mBaseView == null) {
            return;
        }
        // The fixed name means each save replaces the last picture. A null path means the view has
        // no size yet, the folder could not be made, or writing failed.
        String path = new QRCodeShowUtils().saveScreenShotBitmap(view, "screenshotapp");
        ToastUtil.showTextViewPrompt(mBaseView.getContext().getString(
                path == null ? R.string.app_qrcode_save_failed : R.string.app_qrcode_saved));
    }
}
