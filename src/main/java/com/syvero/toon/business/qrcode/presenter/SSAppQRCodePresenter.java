/*
 * Shares the app download QR screen. It first saves a screenshot of the given view, then builds
 * one share entry per channel and opens the share panel through ScanRouter. Each entry is a copy
 * of the WeChat map with its channel replaced, so WeChat, WeChat Circle, Weibo, QQ and QQ Space
 * all get the same title, description, image path and download link. Nothing happens when no view
 * is attached.
 */
package com.syvero.toon.business.qrcode.presenter;

import android.app.Activity;
import android.view.View;

import com.syvero.toon.business.qrcode.bean.ShareBean;
import com.syvero.toon.business.qrcode.provider.ScanProvider;
import com.syvero.toon.business.qrcode.router.ScanRouter;
import com.syvero.toon.business.qrcode.utils.QRCodeShowUtils;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.configs.CommonFilePathConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SSAppQRCodePresenter extends AppQRCodePresenter {

    /**
     * Kept alongside the base class's view so dealShare can reach the context, which must be an
     * Activity for the cast at the end.
     */
    IBaseView mView;

    public SSAppQRCodePresenter(IBaseView view) {
        super(view);
        mView = view;
    }

    @Override
    public void dealShare(View view) {
        if (mView != null) {
            QRCodeShowUtils qrCodeShowUtils = new QRCodeShowUtils();
            // The file name given here must match the screenshotapp.png path placed in
            // shareContentImageUrl below.
            qrCodeShowUtils.saveScreenShotBitmap(view, "screenshotapp");
            ArrayList<Map<String, Object>> listMap = new ArrayList<>();
            Map<String, Object> mapWX = new HashMap<>();
            mapWX.put("shareChannel", "shareWeChat");
            mapWX.put("shareContentTitle", ScanProvider.appName + "的下载地址");
            mapWX.put("shareContentDescribe", "食于舌尖，上于心");
            mapWX.put("shareContentImageUrl", CommonFilePathConfig.DIR_APP_CACHE_IMAGE_SCREEN_SHOT + "/screenshotapp.png");
            mapWX.put("shareContentUrl", "https://download.example/app/");
            listMap.add(mapWX);
            Map<String, Object> mapWXC = new HashMap<>();
            // putAll copies every WeChat field, so an entry differs only in the keys put after the
            // copy.
            mapWXC.putAll(mapWX);
            mapWXC.put("shareChannel", "shareWeChatCircle");
            listMap.add(mapWXC);
            Map<String, Object> mapWB = new HashMap<>();
            mapWB.putAll(mapWX);
            mapWB.put("shareChannel", "shareWeiBo");
            // Only the Weibo entry carries shareContentDealType, set to 1.
            mapWB.put("shareContentDealType", 1);
            listMap.add(mapWB);
            Map<String, Object> mapQQ = new HashMap<>();
            mapQQ.putAll(mapWX);
            mapQQ.put("shareChannel", "shareQQ");
            listMap.add(mapQQ);
            Map<String, Object> mapQQZone = new HashMap<>();
            mapQQZone.putAll(mapWX);
            mapQQZone.put("shareChannel", "shareQQSpace");
            listMap.add(mapQQZone);

            ShareBean shareBean = new ShareBean();
            shareBean.setShareSource(7);
            shareBean.setList(listMap);
            ScanRouter scanRouter = new ScanRouter();
            scanRouter.openSharaPanel((Activity) mView.getContext(), shareBean);
        }
    }
}
