/*
 * Groups the module's routes to other providers on top of the feed routes it inherits. Each method
 * packs its arguments into a map under the keys the target provider reads and opens the route.
 * Routes that pick something return the CPromise so the caller can wait for the choice. The
 * settings and gallery screens are opened directly instead.
 */
package com.syvero.toon.business.qrcode.router;

import android.provider.Settings;
import android.net.Uri;
import com.syvero.card.router.ImageModuleRouter;
import com.syvero.toon.router.provider.feed.TNPFeed;
import java.util.ArrayList;
import java.util.List;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;
import com.syvero.toon.business.qrcode.bean.ShareBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The QR code module's routes: feeds and card types, the panel of my cards and the share panel.
 */
public class ScanRouter extends FeedModuleRouter {

    /**
     * Same value as the parent's private field, which this class can't see.
     */
    private static final String scheme = "toon";

    /**
     * The panel of my cards under the view; the promise gets the card chosen.
     */
    public CPromise openCardsListPanel(Activity activity, View view, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("view", view);
        params.put("feedId", feedId);
        // Returned without waiting, so the caller must subscribe to the promise to learn the card
        // chosen.
        return AndroidRouter.open(scheme, "cardProvider", "/openCardsListPanel", params);
    }

    /**
     * Shares through the channels of the bean (handed to the share module as its own bean).
     */
    public void openSharaPanel(Activity activity, ShareBean bean) {
        com.syvero.toon.third.share.bean.ShareBean share = new com.syvero.toon.third.share.bean.ShareBean();
        // Copies the list into the share module's bean type. A null bean gives a null list, and a
        // bean whose list is null fails on the copy.
        share.setList(bean == null ? null : new ArrayList<Map<String, Object>>(bean.getList()));
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("bean", share);
        AndroidRouter.open(scheme, "shareProvider", "/openSharePanel_1", params).call();
    }

    /**
     * Hands a share's result back to the share module.
     */
    public void shareResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // the share panel (CommonSharePanel) hands back no result and no share SDK is in the
        // build: there is nothing to hand a screen's result on to
    }

    /**
     * A dialog of two buttons; the promise gets 1 for the right one, 2 for the left one.
     */
    public CPromise openDialogUtils(Activity activity, String title, String message, String btnLeftContent,
                                    String btnRightContent) {
        Map<String, Object> params = new HashMap<>();
        params.put("context", activity);
        params.put("title", title);
        params.put("message", message);
        params.put("btnLeftContent", btnLeftContent);
        params.put("btnRightContent", btnRightContent);
        // The dialog can't be dismissed by back or an outside tap, so the promise always gets one
        // of the two buttons.
        params.put("isNotCancel", true);
        params.put("isVersionUpdate", false);
        return AndroidRouter.open(scheme, "viewProvider", "/dialogUtils", params);
    }

    /**
     * The system's settings of this app (to grant the camera).
     */
    public void openSystemSetting(Activity activity) {
        // Opens this app's entry in system settings through a package: URI built from the running
        // package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * The gallery (the shared picture screen); the picked paths come back under "PHOTOS".
     */
    public void openGalleryActivity(Activity activity, boolean isCut, int maxNum, Object config, int requestCode) {
        // The arguments go on in the gallery router's own order: config first, then isCut and
        // maxNum.
        new ImageModuleRouter().openGalleryActivity(activity, config, isCut, maxNum, requestCode);
    }

    /**
     * @return my cards, in their order on the workbench
     */
    @SuppressWarnings("unchecked")
    public List<TNPFeed> getListCard() {
        Map<String, Object> params = new HashMap<>();
        // Sorted, unlike the unsorted call QRCodePresenter makes just to count cards.
        params.put("isSort", true);
        Object cards = AndroidRouter.open(scheme, "basicProvider", "/getAllMyCards", params).getValue();
        // Never null: a route that returns no list gives an empty list.
        return cards instanceof List ? (List<TNPFeed>) cards
                : new ArrayList<TNPFeed>();
    }
}
