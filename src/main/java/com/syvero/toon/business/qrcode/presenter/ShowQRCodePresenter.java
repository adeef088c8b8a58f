/*
 * Backs the QR-code display screen. judgeView picks a fragment by the feed's card type, builds a
 * QRCodePresenter for it and swaps it into the main container, or shows an empty view when no feed
 * id is given. screenShots writes the given bitmap as a JPEG into the camera cache directory,
 * shows a success toast and asks the media scanner to index the file. The view reference is used
 * by every method and is cleared in onDestroyPresenter, so no method may be called after that.
 */
package com.syvero.toon.business.qrcode.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvero.scan.R;
import com.syvero.toon.business.qrcode.contract.QRCodeContract;
import com.syvero.toon.business.qrcode.router.FeedModuleRouter;
import com.syvero.toon.business.qrcode.view.CardQRCodeFragment;
import com.syvero.toon.business.qrcode.view.GroupQRCodeFragment;
import com.syvero.toon.business.qrcode.view.OrgQRCodeFragment;
import com.syvero.toon.business.qrcode.view.StaffQRCodeFragment;
import com.syvero.toon.common.utils.FileUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.configs.CommonFilePathConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShowQRCodePresenter implements QRCodeContract.QRCodePresenter {
    private QRCodeContract.QRCodeView mQRCodeView;
    /**
     * Passed unchanged to each QRCodePresenter that judgeView creates.
     */
    private int source = 0;
    protected static final String TAG = "ShowQRCodePresenter";

    public ShowQRCodePresenter(QRCodeContract.QRCodeView qrCodeView, boolean isGroup, int source) {
        mQRCodeView = qrCodeView;
        this.source = source;
    }


    @Override
    public void shareQRCode(String recFeedId, String fromFeedId) {

    }


    @Override
    public void screenShots(Bitmap bitmap) {
        saveImageToGallery(bitmap);
    }

    @Override
    public void judgeView(String feedId) {
        if (feedId != null) {
            FragmentManager fragmentManager = ((FragmentActivity) mQRCodeView.getContext()).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Card type codes map to fragments as follows: 1 card, 5 group, 2 org and 3 staff. The
            // type is looked up again for each branch tested.
            if (TextUtils.equals(new FeedModuleRouter().getCardType(feedId, null), "1")) {
                CardQRCodeFragment cardQRCodeFragment = new CardQRCodeFragment();
                // The presenter is built with its fragment and is not kept here.
                new QRCodePresenter(cardQRCodeFragment,source);
                fragmentTransaction.replace(R.id.fr_qrcode_main, cardQRCodeFragment);
            } else if (TextUtils.equals(new FeedModuleRouter().getCardType(feedId, null), "5")) {
                GroupQRCodeFragment groupQRCodeFragment = new GroupQRCodeFragment();
                new QRCodePresenter(groupQRCodeFragment,source);
                fragmentTransaction.replace(R.id.fr_qrcode_main, groupQRCodeFragment);
            } else if (TextUtils.equals(new FeedModuleRouter().getCardType(feedId, null), "2")) {
                OrgQRCodeFragment orgQRCodeFragment = new OrgQRCodeFragment();
                new QRCodePresenter(orgQRCodeFragment,source);
                fragmentTransaction.replace(R.id.fr_qrcode_main, orgQRCodeFragment);
            } else if (TextUtils.equals(new FeedModuleRouter().getCardType(feedId, null), "3")) {
                StaffQRCodeFragment staffQRCodeFragment = new StaffQRCodeFragment();
                new QRCodePresenter(staffQRCodeFragment,source);
                fragmentTransaction.replace(R.id.fr_qrcode_main, staffQRCodeFragment);
            }
            // Committed even when no type matched; the transaction is then empty and the container
            // keeps its current content.
            fragmentTransaction.commit();
        } else {
            mQRCodeView.showNoDataView(R.drawable.icon_empty_non_net, "common_000_023", 192, 165);
        }
    }


    private static final String DIR_APP_CACHE_CAMERA = CommonFilePathConfig.DIR_APP_CACHE_CAMERA;

    private void saveImageToGallery(Bitmap bmp) {

        // 首先保存图片
        File appDir = new File(DIR_APP_CACHE_CAMERA);
        // The cache directory is created before the SD-card check, and mkdir creates only the last
        // level of the path.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        if (!FileUtils.checkSDCard()) {
            Toast.makeText(mQRCodeView.getContext(),
                    mQRCodeView.getContext().getString(R.string.qrcode_no_sdcard_space), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Millisecond timestamp names keep successive saves in separate files.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 gives the least-compressed JPEG. A false return is turned into an
            // IOException below so it takes the same failure path.
            boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            if (!written) {
                throw new IOException("Bitmap compress failed");
            }
        } catch (FileNotFoundException e) {
            // On any write failure the bitmap is recycled, and the method returns without a toast
            // or a gallery broadcast.
            e.printStackTrace();
            bmp.recycle();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            bmp.recycle();
            return;
        }
        // The success toast and gallery scan run only after the image was written.
        ToastUtil.showOkToast(mQRCodeView.getContext().getResources()
                .getString(R.string.qrcode_save_picture_success));

        // 最后通知图库更新
        mQRCodeView.getContext().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                        + file.getAbsolutePath())));
        // After a write attempt the bitmap is recycled on every path, so callers must not use it
        // once screenShots returns; only the SD-card early return leaves it intact.
        bmp.recycle();
    }

    @Override
    public void onRightBtnClick() {
        // The right button only asks the view to show its popup.
        mQRCodeView.showPopupWindow();
    }

    @Override
    public void onDestroyPresenter() {
        // Drops the view so the presenter holds no screen after it closes.
        mQRCodeView = null;
    }
}
