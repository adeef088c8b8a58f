/*
 * Drives the scanner screen. Text that was decoded by the camera or picked from the gallery is
 * either returned to the calling activity or passed to the version-specific ScanResultUti,
 * depending on handleResult. Each button action first tells the view which source icon to
 * highlight through showImage, then opens the card QR screen, the gallery or the app QR code. The
 * flash toggle waits for one battery broadcast before switching. mView is shared by all callbacks
 * and is cleared in onDestroyPresenter, which also unregisters any pending battery receiver.
 */
package com.syvero.toon.business.qrcode.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.syvero.scan.R;
import com.syvero.toon.business.qrcode.contract.ScannerContract;
import com.syvero.toon.business.qrcode.mutual.ScanAssist;
import com.syvero.toon.business.qrcode.router.ScanRouter;
import com.syvero.toon.business.qrcode.utils.QRCodeShowUtils;
import com.syvero.toon.business.qrcode.utils.ScanResultUti;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.qrcode.Result;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.List;

public class ScannerPresenter implements ScannerContract.Presenter {

    /**
     * Remembered flash state, flipped only by an accepted battery broadcast.
     */
    private boolean isOpen = false;
    private ScannerContract.View mView;
    /**
     * Request code that routes the gallery result back into dealBackData.
     */
    private static final int SCAN_LOCAL_IMAGE = 100;
    private ScanResultUti mScanUtil;
    private BroadcastReceiver mBatteryLevelReceiver;
    /**
     * 0, the default, makes dealResult hand the text back through setResult; any other value
     * routes it to mScanUtil.
     */
    private int handleResult = 0;

    public ScannerPresenter(ScannerContract.View mView) {
        this.mView = mView;
        // Resolved once per presenter. When it is null, text that is not returned to the caller is
        // dropped.
        mScanUtil = (ScanResultUti) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(ScanResultUti.class);
    }

    @Override
    public void dealResult(Result rawResult) {
        // A null result or empty text counts as a failed decode: the camera is told the scan was
        // cancelled and an error dialog is shown.
        if (rawResult == null || TextUtils.isEmpty(rawResult.getText())) {
            if (mView != null) {
                mView.dealCamera(true);
                mView.showDialog("识别失败", mView.getContext().getString(R.string.ok));
            }
        } else {
            String temp = rawResult.getText();
            Activity activity = (Activity) mView.getContext();
            // Caller-return mode: the text goes back under the extra key scanResult with
            // RESULT_OK, and the scanner closes.
            if (handleResult == 0) {
                Intent intent = new Intent();
                intent.putExtra("scanResult", temp);
                activity.setResult(Activity.RESULT_OK, intent);
                ToonLog.log_i("#######111", temp + ":::" + handleResult);
                activity.finish();
            } else {
                if (mScanUtil != null) {
                    mScanUtil.dealScanResult(activity, temp);
                }
            }
        }
    }

    @Override
    public void setHandleResult(int handleResult) {
        this.handleResult = handleResult;
    }


    @Override
    public void openMyFeedList() {
        if (mView != null) {
            mView.showImage(true, false, false);
            TNLLogger.OptInfoSubmit(mView.getContext(), null,
                    "1",
                    "FX0003", null, null,
                    "4");
            ScanRouter scanRouter = new ScanRouter();
            List<TNPFeed> listCard = scanRouter.getListCard();
            // With no cards there is nothing to open, so the method stops after the view and log
            // updates.
            if (listCard.isEmpty()) {
                return;
            }
            ScanAssist assist = new ScanAssist();
            // Always opens the first card.
            assist.openQRCodeActivityForOther(mView.getContext(), listCard.get(0).getFeedId(), 0, true);
        }
    }

    @Override
    public void openLocalImage() {
        mView.showImage(false, false, true);
        ScanRouter scanRouter = new ScanRouter();
        // The picked image comes back through dealBackData under SCAN_LOCAL_IMAGE.
        scanRouter.openGalleryActivity((Activity) mView.getContext(), true, 1, null, SCAN_LOCAL_IMAGE);
    }

    @Override
    public void openAppQRCode() {
        mView.showImage(false, true, false);
        ScanAssist scanAssist = new ScanAssist();
        scanAssist.openAppQRCode((Activity) mView.getContext());
    }

    /**
     * Does not switch the flash directly. It registers a battery receiver and lets the next
     * battery broadcast decide; because ACTION_BATTERY_CHANGED is sticky, Android delivers the
     * current state soon after registration.
     */
    @Override
    public synchronized void openLight() {
        if (mView != null) {
            // Each call builds a new receiver and overwrites the field. The receiver unregisters
            // itself after its first broadcast, so it acts only once.
            mBatteryLevelReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // A missing level reads as -1 and so falls into the low-battery branch.
                    // Example: level 15 refuses the flash with a toast, and level 16 flips isOpen.
                    int level = intent.getIntExtra("level", -1);
                    if (level <= 15) {
                        ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.can_not_use_flash));
                        if (mBatteryLevelReceiver != null && mView != null) {
                            Activity activity = (Activity) mView.getContext();
                            activity.unregisterReceiver(mBatteryLevelReceiver);
                            mBatteryLevelReceiver = null;
                        }
                    } else {
                        // Each accepted broadcast flips the stored state, so two taps turn the
                        // light on and then off.
                        isOpen = !isOpen;
                        if (mView != null) {
                            mView.setOpenLight(isOpen);
                            if (mBatteryLevelReceiver != null) {
                                Activity activity = (Activity) mView.getContext();
                                activity.unregisterReceiver(mBatteryLevelReceiver);
                                mBatteryLevelReceiver = null;
                            }

                        }
                    }
                }
            };
            //注册受电量改变的广播
            IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Activity activity = (Activity) mView.getContext();
            // This registration is undone by the receiver itself or, if no broadcast arrived, by
            // onDestroyPresenter.
            activity.registerReceiver(mBatteryLevelReceiver, batteryLevelFilter);
        }
    }

    @Override
    public void dealBackData(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SCAN_LOCAL_IMAGE:
                    // Only an OK result that carries a non-null PHOTOS extra is processed; other
                    // request codes and results are ignored.
                    if (data != null && data.getSerializableExtra("PHOTOS") != null) {
                        ArrayList<String> imageUrlList = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
                        // Only the first selected path is decoded.
                        String imagePath = imageUrlList.get(0);
                        if (!TextUtils.isEmpty(imagePath)) {
                            // The image is loaded as a decodable bitmap and decoded to text, which
                            // goes to mScanUtil even when handleResult is 0.
                            Bitmap bitmap = new QRCodeShowUtils().getDecodeAbleBitmap(imagePath);
                            String text = new QRCodeShowUtils().decodeBitmap(bitmap);
                            if (mScanUtil != null) {
                                mScanUtil.dealScanResult((Activity) mView.getContext(), text);
                            }
                            // The bitmap is needed only for decoding, so it is recycled right
                            // after; the guard skips a null or already recycled bitmap.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Removes a receiver that never got its broadcast, so none stays registered against the
        // closing activity.
        if (mBatteryLevelReceiver != null && mView != null) {
            Activity activity = (Activity) mView.getContext();
            activity.unregisterReceiver(mBatteryLevelReceiver);
            mBatteryLevelReceiver = null;
        }
        // After this, the receiver and the null-checked methods no longer touch the view.
        mView = null;
    }
}
