/*
 * Drives one card's or group's QR code page. getData pulls the feed and card type through
 * ScanRouter and pushes the title, avatar, QR text and switch and scan flags to the view. For
 * personal cards it also loads the card number asynchronously. getData stores the title that
 * dealShare later puts in the share text, so call getData first. onDestroyPresenter ends the card
 * number request and drops the view, after which every method returns early.
 */
package com.syvero.toon.business.qrcode.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.business.qrcode.bean.ShareBean;
import com.syvero.toon.business.qrcode.contract.QRCodeContract;
import com.syvero.toon.business.qrcode.provider.ScanProvider;
import com.syvero.toon.business.qrcode.router.ScanRouter;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A QR code page: the card or group shown, its number, and its QR code, whose text is the link
 * "toon://qrcode#&lt;card type&gt;#feedId:&lt;feed id&gt;" that the main screen opens.
 */
public class QRCodePresenter implements QRCodeContract.Presenter {

    /** the card type of a personal card, whose card number comes from the card service */
    private static final String CARD_TYPE_PERSON = "1";

    /**
     * Set to null in onDestroyPresenter; every entry point and the async callback check it first.
     */
    private QRCodeContract.View mView;
    private final int mSource;
    private final ScanRouter mRouter = new ScanRouter();
    private Subscription mSubscription;
    /**
     * Stays null until getData finds the feed; dealShare then uses an empty title.
     */
    private String mTitle;

    public QRCodePresenter(QRCodeContract.View view, int source) {
        mView = view;
        mSource = source;
        view.setPresenter(this);
    }

    /**
     * @return the text of the card's QR code
     */
    public static String qrCodeText(String cardType, String feedId) {
        return "toon://qrcode#" + cardType + "#feedId:" + feedId;
    }

    @Override
    public void getData(String feedId, String cardFeedId) {
        // Without a feed id nothing is shown, not even the QR code.
        if (mView == null || TextUtils.isEmpty(feedId)) {
            return;
        }
        String cardType = mRouter.getCardType(feedId, null);
        TNPFeed feed = mRouter.getFeedById(feedId);
        if (feed != null) {
            mTitle = feed.getTitle();
            mView.setTitle(feed.getTitle());
            mView.setSubTitle(feed.getSubtitle());
            mView.setAvatarId(feedId, cardType, feed.getAvatarId());
        }
        // Set even when the feed is not found, so the page still gets a QR code, just without a
        // title or avatar.
        mView.setQRCodeImage(qrCodeText(cardType, feedId));
        mView.isShowChangeCard(isMine(feedId) && myCardCount() > 1);
        mView.showScan(mSource);
        // Only personal cards get a number here, and it arrives later on the main thread.
        if (TextUtils.equals(CARD_TYPE_PERSON, cardType)) {
            loadCardNo(feedId);
        }
    }

    private static boolean isMine(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // Any value other than Boolean.TRUE, including null, counts as not mine.
        return Boolean.TRUE.equals(AndroidRouter.open("toon", "basicProvider", "/isMyCard", params).getValue());
    }

    private static int myCardCount() {
        Map<String, Object> params = new HashMap<>();
        params.put("isSort", false);
        Object cards = AndroidRouter.open("toon", "basicProvider", "/getAllMyCards", params).getValue();
        return cards instanceof List ? ((List<?>) cards).size() : 0;
    }

    @SuppressWarnings("unchecked")
    private void loadCardNo(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        Object card = AndroidRouter.open("toon", "cardProvider", "/getListCardNew", params).getValue();
        if (!(card instanceof Observable)) {
            return;
        }
        // Kept so onDestroyPresenter can cancel it; a second getData overwrites it without
        // cancelling the first.
        mSubscription = ((Observable<TNPGetListSceneCardResult>) card)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGetListSceneCardResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(TNPGetListSceneCardResult result) {
                        // mView is checked again here because the answer can arrive after
                        // onDestroyPresenter.
                        if (mView != null && result != null && !TextUtils.isEmpty(result.getCardNumber())) {
                            mView.setGroupNoOrCardNo(result.getCardNumber());
                        }
                    }
                });
    }

    @Override
    public void openChangeCard(String feedId) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("context", mView.getContext());
        params.put("feedId", feedId);
        AndroidRouter.open("toon", "cardProvider", "/openChangeCard", params).call();
    }

    /**
     * Offers to save the QR code as a picture.
     */
    @Override
    public void openSaveView() {
        // The page's context is the hosting activity, which shows the popup only if it implements
        // QRCodeView.
        if (mView != null && mView.getContext() instanceof QRCodeContract.QRCodeView) {
            ((QRCodeContract.QRCodeView) mView.getContext()).showPopupWindow();
        }
    }

    /**
     * Shares the card's QR code link through the share panel.
     */
    @Override
    public void dealShare(View view, String feedId, String cardFeedId) {
        if (mView == null || !(mView.getContext() instanceof Activity)) {
            return;
        }
        // Builds the same text as the QR code, so the shared link opens the same card.
        String text = qrCodeText(mRouter.getCardType(feedId, null), feedId);
        ArrayList<Map<String, Object>> channels = new ArrayList<>();
        for (String channel : new String[]{"shareWeChat", "shareWeChatCircle", "shareWeiBo", "shareQQ", "shareQQSpace"}) {
            Map<String, Object> entry = new HashMap<>();
            entry.put("shareChannel", channel);
            // The title reads, for example, "My card - " followed by the app name; with no title
            // loaded it begins with " - ".
            entry.put("shareContentTitle", (mTitle == null ? "" : mTitle) + " - " + ScanProvider.appName);
            entry.put("shareContentUrl", text);
            channels.add(entry);
        }
        ShareBean bean = new ShareBean();
        bean.setList(channels);
        // The router copies the list, so later changes to channels do not reach the panel.
        mRouter.openSharaPanel((Activity) mView.getContext(), bean);
    }

    @Override
    public void dealBackData(int requestCode, int resultCode, Intent data) {
        if (mView != null && mView.getContext() instanceof Activity) {
            mRouter.shareResult((Activity) mView.getContext(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Stops the card number request so its callback cannot reach the view after it is dropped.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
    }
}
