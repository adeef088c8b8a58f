/*
 * Base for the two details presenters. At construction it takes the card's feed id from the view,
 * and input() wraps that id in the form the company model's queries take. openQrcode opens the QR
 * code page through two router calls. Subclasses share the model and the subscription container.
 */
package com.syvero.toon.business.company.presenter;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.business.bean.toontnp.TNPFeedIdStrInputForm;
import com.syvero.toon.business.company.model.CompanyModel;
import com.syvero.toon.business.company.view.customview.StaffOrComMoreInfoView;
import com.syvero.toon.common.base.IBaseView;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * What the staff and company details presenters share: the card (the screen's "feedId"), the
 * company service, and its QR code page.
 */
abstract class StaffOrComMoreInfoPresenter {

    protected final CompanyModel mModel = new CompanyModel();
    protected final CompositeSubscription mSubscription = new CompositeSubscription();
    protected String mFeedId;
    protected String mAvatarId;

    protected StaffOrComMoreInfoPresenter(IBaseView view) {
        // Any other kind of view leaves mFeedId null, and input() and openQrcode then pass null
        // on.
        if (view instanceof StaffOrComMoreInfoView) {
            mFeedId = ((StaffOrComMoreInfoView) view).getFeedId();
        }
    }

    /**
     * Builds a fresh form on each call, carrying the current mFeedId.
     */
    protected TNPFeedIdStrInputForm input() {
        TNPFeedIdStrInputForm input = new TNPFeedIdStrInputForm();
        input.setFeedIdStr(mFeedId);
        return input;
    }

    /**
     * Shows the card's QR code, seen from my card that relates to it.
     */
    protected void openQrcode(Activity activity) {
        Map<String, Object> relation = new HashMap<>();
        relation.put("toonFeedId", mFeedId);
        // Asks synchronously, through getValue, for my feed id related to this card. That value,
        // possibly null, becomes the page's currentId beside the card's own feedId.
        Object myFeedId = AndroidRouter.open("toon", "basicProvider", "/getMyRelationFeedId", relation).getValue();
        Map<String, Object> params = new HashMap<>();
        params.put("context", activity);
        params.put("feedId", mFeedId);
        params.put("currentId", myFeedId);
        AndroidRouter.open("toon", "basicProvider", "/openQRCodeActivity", params).call();
    }
}
