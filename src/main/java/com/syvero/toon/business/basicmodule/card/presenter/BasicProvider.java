/*
 * Answers other modules' router calls about my cards. It reads my cards from ToonCardDBMgr, asks
 * the contact module through AndroidRouter whether two cards are friends or colleagues, and opens
 * the QR code, scanner and single-fragment screens. The relation answers build on one another:
 * getCanSwapCards and getMyRelationFeedId both start from the sorted card list, and getAspect and
 * getMyRelationFeedId both start from isMyCard. The class has no instance fields, so the router's
 * own instance and the one from getInstance give the same answers.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.AndroidRouter;
import com.syvero.toon.business.basicmodule.card.model.ToonCardDBMgr;
import com.syvero.toon.business.basicmodule.card.mutual.OpenCardAssist;
import com.syvero.toon.business.basicmodule.card.view.SingleFragmentActivity;
import com.syvero.toon.business.qrcode.mutual.ScanAssist;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Basic card services for the other modules (toon://basicProvider/...): all my cards, which of
 * them relates to another card, how I see another card, and the QR code screen of a card.
 */
@RouterModule(host = "basicProvider", scheme = "toon")
public class BasicProvider {

    /** the card seen is one of mine */
    public static final int ASPECT_SELF = 3;
    /** the card seen is a friend or colleague of mine */
    public static final int ASPECT_RELATION = 2;
    /** the card seen is a stranger's */
    public static final int ASPECT_STRANGER = 1;

    /**
     * The QR code screen is named by a string, so OpenCardAssist.intent can start it without this
     * class referring to its type.
     */
    private static final String QRCODE_ACTIVITY = "com.syvero.toon.business.qrcode.view.ShowQRCodeActivity";

    /**
     * Volatile, so a thread that sees a non-null value in getInstance's unlocked check also sees
     * the fully built object.
     */
    private static volatile BasicProvider sInstance;

    public BasicProvider() {
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance is built. The
     * second check inside the lock stops two threads that both saw null from each building one.
     */
    public static BasicProvider getInstance() {
        if (sInstance == null) {
            synchronized (BasicProvider.class) {
                if (sInstance == null) {
                    sInstance = new BasicProvider();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param isSort personal cards first, then staff, then company cards; else in the order made
     * @return all my cards in use
     */
    @RouterPath("/getAllMyCards")
    public List<TNPFeed> getAllMyCards(boolean isSort) {
        ToonCardDBMgr mgr = ToonCardDBMgr.getInstance();
        // Unsorted, the manager's list comes back as is. Sorted, it is a new list holding only the
        // person, staff and org cards, in that order, so a card of any other type is left out.
        if (!isSort) {
            return mgr.getMyCards();
        }
        List<TNPFeed> cards = new ArrayList<>(mgr.getMyCards(ToonCardDBMgr.TYPE_PERSON));
        cards.addAll(mgr.getMyCards(ToonCardDBMgr.TYPE_STAFF));
        cards.addAll(mgr.getMyCards(ToonCardDBMgr.TYPE_ORG));
        return cards;
    }

    /**
     * @return my cards that can still exchange cards with the other card: those not yet its
     * friend
     */
    @RouterPath("/getCanSwapCards")
    public List<TNPFeed> getCanSwapCards(String friendFeedId) {
        List<TNPFeed> cards = new ArrayList<>();
        // Each of my cards costs one router call to the contact module, so n cards make n isFriend
        // calls; the result keeps the sorted order.
        for (TNPFeed card : getAllMyCards(true)) {
            // A card is dropped when it is the other card itself or already its friend. For
            // example, for other card B, my cards A (a friend of B) and C give [C].
            if (!TextUtils.equals(card.getFeedId(), friendFeedId) && !isFriend(card.getFeedId(), friendFeedId)) {
                cards.add(card);
            }
        }
        return cards;
    }

    private static boolean isFriend(String myFeedId, String friendFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("friendFeedId", friendFeedId);
        // Anything but Boolean.TRUE counts as not a friend, including a null or non-boolean value.
        Object friend = AndroidRouter.open("toon", "contactProvider", "/isFriend", params).getValue();
        return Boolean.TRUE.equals(friend);
    }

    private static String contactValue(String path, String key, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, feedId);
        Object value = AndroidRouter.open("toon", "contactProvider", path, params).getValue();
        // A result that is not a String, null included, becomes null, so callers need only an
        // emptiness check.
        return value instanceof String ? (String) value : null;
    }

    @RouterPath("/isMyCard")
    public boolean isMyCard(String feedId) {
        // A card counts as mine exactly when the manager knows a type for it.
        return ToonCardDBMgr.getInstance().getCardType(feedId) != null;
    }

    /**
     * @return the card of mine through which I know the other card: the card itself when it is
     * mine, else my card that has it as a friend or colleague, else the card chosen on the
     * workbench, else my first card
     */
    @RouterPath("/getMyRelationFeedId")
    public String getMyRelationFeedId(String toonFeedId) {
        if (isMyCard(toonFeedId)) {
            return toonFeedId;
        }
        // The contact lookup keys the id as friendFeedId and the colleague lookup as feedId. The
        // colleague lookup runs only when the contact lookup gives null or empty.
        String myFeedId = contactValue("/getContactMyFeedId", "friendFeedId", toonFeedId);
        if (TextUtils.isEmpty(myFeedId)) {
            myFeedId = contactValue("/getColleagueMyFeedId", "feedId", toonFeedId);
        }
        if (!TextUtils.isEmpty(myFeedId) && isMyCard(myFeedId)) {
            return myFeedId;
        }
        String checked = SharedPreferencesUtil.getInstance().getWorkBenchCheckedFeedId();
        // An unset workbench choice, or one that is no longer mine, fails isMyCard and falls
        // through to my first card.
        if (isMyCard(checked)) {
            return checked;
        }
        List<TNPFeed> cards = getAllMyCards(true);
        // With no cards at all the result is an empty string, not null.
        return cards.isEmpty() ? "" : cards.get(0).getFeedId();
    }

    /**
     * @return how my card sees the other one: {@link #ASPECT_SELF}, {@link #ASPECT_RELATION} or
     * {@link #ASPECT_STRANGER}
     */
    @RouterPath("/getAspect")
    public int getAspect(String myFeedId, String toonFeedId) {
        // The order sets precedence: my own card is SELF even if a friend check would pass. The
        // colleague query runs only when the friend check fails, so a stranger costs two router
        // calls.
        if (isMyCard(toonFeedId)) {
            return ASPECT_SELF;
        }
        if (isFriend(myFeedId, toonFeedId)) {
            return ASPECT_RELATION;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("feedId", toonFeedId);
        Object colleague = AndroidRouter.open("toon", "contactProvider", "/isColleague", params).getValue();
        // This uses the same Boolean.TRUE test as isFriend: no answer from the contact module
        // means stranger.
        return Boolean.TRUE.equals(colleague) ? ASPECT_RELATION : ASPECT_STRANGER;
    }

    /**
     * Shows the QR code of the card (feedId), seen from my card currentId.
     */
    @RouterPath("/openQRCodeActivity")
    public void openQRCodeActivity(Context context, String feedId, String currentId) {
        Intent intent = OpenCardAssist.intent(context, QRCODE_ACTIVITY);
        // beVisitFeedId carries the card shown (feedId) and visitFeedId the viewer's card
        // (currentId).
        intent.putExtra("beVisitFeedId", feedId);
        intent.putExtra("visitFeedId", currentId);
        OpenCardAssist.start(context, intent, -1);
    }

    /**
     * Opens the QR code scanner (the notices' menu); handleResult 1: the app handles what it reads.
     */
    @RouterPath("/openScanActivity")
    public void openScanActivity(Activity activity, String backTitle, String feedId, int handleResult,
                                 int requestCode) {
        // The argument order differs from this method's: openScan takes feedId before backTitle.
        new ScanAssist().openScan(activity, feedId, backTitle, handleResult, requestCode);
    }

    /**
     * Shows a fragment of another module in a screen of its own; a requestCode of 0 or more asks
     * for the screen's result.
     */
    @RouterPath("/openSingleFragment")
    public void openSingleFragment(Activity activity, String title, int requestCode, Bundle bundle,
                                   Class fragmentClass) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra(SingleFragmentActivity.TITLE, title);
        intent.putExtra(SingleFragmentActivity.FRAGMENT_ARGUMENTS, bundle);
        // The fragment class travels as its name, since an Intent extra cannot hold a Class;
        // fragmentClass must not be null, or getName throws.
        intent.putExtra(SingleFragmentActivity.FRAGMENT_CLASS, fragmentClass.getName());
        // For example, requestCode 0 starts the screen for a result and -1 starts it plainly, so a
        // caller wanting no result passes a negative number.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
