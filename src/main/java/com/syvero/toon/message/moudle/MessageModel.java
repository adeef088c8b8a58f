/*
 * Wraps calls into other modules as router requests: each public method packs its arguments into a
 * name-value map with params, then opens a route on one scheme with a provider host and a path
 * through AndroidRouter. Lookups go through value and cast, and fall back to null, false, -1, an
 * empty observable or plain text when the route fails. Actions go through call, which logs
 * failures under the route text unless the caller passes its own Reject. Actions that answer an
 * observable use observe, so the caller's resolve gets either the module's observable or an error
 * one. The instance is a lazily created singleton and holds no state of its own.
 */
package com.syvero.toon.message.moudle;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syvero.db.dao.entity.EmojiDetail;
import com.syvero.db.dao.entity.EmojiGroup;
import com.syvero.toon.common.base.SimpleDownloadCallback;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.moudle.bean.TNPFaceShopOutputForm;
import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.toon.router.provider.card.TNPGetListCardResult;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The message module's way into the other modules (cards, feeds, contacts, faces, collections,
 * frames, dialogs...): each call is a route {@code toon://<provider>/<path>} with named parameters.
 */
public class MessageModel {
    /**
     * Log tag for every failure logged here.
     */
    private static final String TAG = MessageModel.class.getSimpleName();
    /**
     * Scheme shared by every route; openToonProtocal also uses it, plus "://", to refuse urls that
     * do not start with it.
     */
    private static final String SCHEME = "toon";
    /**
     * Provider hosts, the authority part of each route; hosts used by only a few methods are
     * written inline in those methods instead.
     */
    private static final String FEED = "feedProvider";
    private static final String CARD = "cardProvider";
    private static final String FEED_CARD = "feedCardProvider";
    private static final String CONTACT = "contactProvider";
    private static final String FACE = "faceShopProvider";
    private static final String VIEW = "viewProvider";
    private static final String FRAME = "frameProvider";
    private static final String MAIN = "mainProvider";
    private static final String GROUP = "groupProvider";
    private static final String COLLECT = "collectionProvider";
    private static final String ADDRESS_BOOK = "addressBookProvider";
    private static final String APP = "appProvider";
    private static final String BASIC = "basicProvider";

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MessageModel sInstance;

    public static MessageModel getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (MessageModel.class) {
                if (sInstance == null) {
                    sInstance = new MessageModel();
                }
            }
        }
        return sInstance;
    }

    /**
     * Turns alternating key and value arguments into a map: params("a", 1, "b", 2) gives {a=1,
     * b=2}. Keys must be Strings or the cast throws. A trailing key with no value is dropped
     * because the loop needs i + 1 in range, a repeated key keeps its last value, null values are
     * kept, and no arguments give an empty map.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * Builds the default failure handler for a route; it only logs the route text and the
     * exception message, with nothing after "failed: " when the exception is null.
     */
    private static Reject log(final String host, final String path) {
        return new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, "toon://" + host + path + " failed: " + (e == null ? "" : e.getMessage()));
            }
        };
    }

    /** Runs a route and answers its value, or null when it failed. */
    private static Object value(String host, String path, Object... keyValues) {
        // The catch covers exceptions thrown while opening or running the route and logs the same
        // text as the default handler; a failure reported through the Reject is only logged.
        try {
            return AndroidRouter.open(SCHEME, host, path, params(keyValues)).getValue(log(host, path));
        } catch (Exception e) {
            IMLog.log_e(TAG, "toon://" + host + path + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Fire-and-forget: no result reaches the caller and failures are only logged.
     */
    private static void call(String host, String path, Object... keyValues) {
        AndroidRouter.open(SCHEME, host, path, params(keyValues)).call(log(host, path));
    }

    private static void call(String host, String path, Resolve resolve, Reject reject, Object... keyValues) {
        // A null reject falls back to the logging handler, so callers that only care about success
        // can pass null.
        AndroidRouter.open(SCHEME, host, path, params(keyValues)).call(resolve, reject == null ? log(host, path) : reject);
    }

    /**
     * Runs a route whose answer is an observable; when the route fails, the caller gets a failed
     * request (RxError type -1) instead, so its error path runs.
     */
    private static void observe(String host, String path, final Resolve<Observable<Object>> resolve,
                                Object... keyValues) {
        // Failures are still logged with the route text before the caller is told.
        final Reject log = log(host, path);
        call(host, path, resolve, new Reject() {
            @Override
            public void call(Exception e) {
                log.call(e);
                // Hands the caller an observable that errors at once, so a subscriber's error path
                // handles a router failure like a failed request; a null exception gives a null
                // message.
                resolve.call(Observable.error(RxError.create(-1, -1, e == null ? null : e.getMessage())));
            }
        }, keyValues);
    }

    /**
     * Lets each wrapper return the Object answered by value as its own declared type; a null
     * answer stays null.
     */
    @SuppressWarnings("unchecked")
    private static <T> T cast(Object value) {
        try {
            return (T) value;
        } catch (ClassCastException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ feeds (cards)

    public TNPFeed getFeedByFeedId(String feedId) {
        // Null when the route fails, so callers must check before use.
        return cast(value(FEED, "/getFeedById", "feedId", feedId));
    }

    public List<TNPFeed> getFeedsByFeedIds(List<String> feedIds) {
        // Null on failure rather than an empty list; callers must check before iterating.
        return cast(value(FEED, "/getFeedsByIds", "feedIds", feedIds));
    }

    public String getFeedByColumnName(String feedId, String columnName) {
        // Reads one named column of the stored feed as text.
        return cast(value(FEED, "/getFeedByColumnName", "feedId", feedId, "columnName", columnName));
    }

    public String getUserIdByFeedId(String feedId) {
        return cast(value(FEED, "/getUserIdById", "feedId", feedId));
    }

    public void deleteFeedByFeedId(String feedId) {
        // The caller is not told whether the delete happened; a failure is only logged.
        call(FEED, "/deleteFeedById", "feedId", feedId);
    }

    public String getCardType(String feedId, String tag) {
        return cast(value(FEED, "/getCardType", "feedId", feedId, "tag", tag));
    }

    public void obtainFeed(String feedId, ModelListener<TNPFeed> listener) {
        // The result is meant to come through listener, not a return value; a router failure is
        // only logged, so the listener may never hear back.
        call(FEED, "/obtainFeed", "feedId", feedId, "modelListener", listener);
    }

    public void obtainFeedList(List<String> feedIds, ModelListener<List<TNPFeed>> listener) {
        // isSort is always passed as false, in both list variants.
        call(FEED, "/obtainFeedList", "feedList", feedIds, "modelListener", listener, "isSort", false);
    }

    public void obtainFeedList(List<String> feedIds, Resolve<Observable<List<TNPFeed>>> resolve) {
        // The _1 path hands its result to resolve; unlike the observe-based methods, a router
        // failure here is only logged and resolve gets nothing.
        call(FEED, "/obtainFeedList_1", resolve, null, "feedList", feedIds, "isSort", false);
    }

    public void showAvatar(String feedId, String localCardType, String uri, ImageView showView) {
        // The context is taken from the view itself, null when there is no view; options and
        // compression are passed as null and false.
        call(FEED, "/showAvatar", "context", showView == null ? null : showView.getContext(), "feedId", feedId,
                "localCardType", localCardType, "uri", uri, "showView", showView, "options", null,
                "compressExpress", null, "isNoCompressExpress", false);
    }

    // ------------------------------------------------------------------ my cards

    /**
     * Whether the card is one of mine.
     */
    public boolean isMyCard(String feedId) {
        // Empty or null ids are never counted as mine, which also skips the lookup.
        if (TextUtils.isEmpty(feedId)) {
            return false;
        }
        // A null type asks for every card of mine; a failed lookup answers false rather than
        // throwing.
        List<String> myFeedIds = getMyCardFeedIdsByType(null);
        return myFeedIds != null && myFeedIds.contains(feedId);
    }

    public List<TNPFeed> getMyCardsByType(String type) {
        return cast(value(FEED_CARD, "/getMyCardsByType", "type", type));
    }

    public List<String> getMyCardFeedIdsByType(String type) {
        List<TNPFeed> cards = getMyCardsByType(type);
        // A failed lookup is passed on as null, while null entries and cards without a feed id are
        // skipped, so an empty list means the lookup worked but gave no ids.
        if (cards == null) {
            return null;
        }
        List<String> feedIds = new ArrayList<>();
        for (TNPFeed card : cards) {
            if (card != null && card.getFeedId() != null) {
                feedIds.add(card.getFeedId());
            }
        }
        return feedIds;
    }

    /**
     * Those of the feed ids that are my cards.
     */
    public List<String> getMyFeedIdFromFeedIds(List<String> feedIds) {
        List<String> mine = new ArrayList<>();
        // Answers an empty list, never null, for no input or a failed lookup, so callers can
        // iterate at once.
        if (feedIds == null || feedIds.isEmpty()) {
            return mine;
        }
        List<String> myFeedIds = getMyCardFeedIdsByType(null);
        if (myFeedIds == null) {
            return mine;
        }
        // Keeps the input order and duplicates: input ["b", "a", "b"] with my ids ["a", "b"] gives
        // ["b", "a", "b"].
        for (String feedId : feedIds) {
            if (myFeedIds.contains(feedId)) {
                mine.add(feedId);
            }
        }
        return mine;
    }

    public Observable<TNPGetListCardResult> getListCard(String feedId) {
        Observable<TNPGetListCardResult> result = cast(value(CARD, "/getListCard", "feedId", feedId));
        // A null answer, such as from a failed route, becomes an empty observable, so subscribers
        // complete with no items instead of meeting null.
        return result == null ? Observable.<TNPGetListCardResult>empty() : result;
    }

    public void openCardsListPanel(Activity activity, View view, String feedId, boolean isShowCorner,
                                   String currentType, Resolve resolve) {
        // isNoAll true and isAddCreate false are fixed for this module and showSpotMap is passed
        // as null; the other values come from the arguments.
        call(CARD, "/openCardsListPanel", resolve, null, "activity", activity, "view", view, "feedId", feedId,
                "isShowCorner", isShowCorner, "isNoAll", true, "isAddCreate", false, "currentType", currentType,
                "showSpotMap", null);
    }

    public void openCardMoreSceneActivity(Activity activity, String sceneId) {
        call(CARD, "/openCardMoreSceneActivity", "activity", activity, "sceneId", sceneId);
    }

    public void openCreateCompanyCardActivity(Activity activity) {
        // enterType is fixed to "company".
        call(CARD, "/openCreateCard", "activity", activity, "enterType", "company");
    }

    /**
     * The relation screen for a card that found mine by phone number, as the new friends list opens
     * a phone request: the asking card, my stored phone and the asker's phone.
     *
     * @param feedId         the asking card
     * @param mobilePhone    the notice's number of mine (the stored one is sent, as the new friends list does)
     * @param reqMobilePhone the asker's number
     */
    public void openRelationOfCardActivity(Activity activity, String feedId, String mobilePhone, String reqMobilePhone) {
        // The bean gets an empty first field, the asking card and the phone stored in
        // SharedPreferencesUtil; the asker's phone is set next through its own setter.
        RelationOfCardBean bean = new RelationOfCardBean("", feedId, 9, "1", SharedPreferencesUtil.getInstance().getMobile());
        bean.setReMobilePhone(reqMobilePhone);
        call(CARD, "/openRelationOfCard", "context", activity, "bean", bean);
    }

    public void acceptStaffCard(String feedId, Resolve<Observable<Object>> resolve) {
        // The staff and org card answers all go through observe, so resolve gets an error
        // observable instead of silence when the route fails.
        observe(CARD, "/acceptStaffCard", resolve, "feedId", feedId);
    }

    public void refuseStaffCard(String feedId, Resolve<Observable<Object>> resolve) {
        observe(CARD, "/refuseStaffCard", resolve, "feedId", feedId);
    }

    public void doAcceptOrgCard(String feedId, Resolve<Observable<Object>> resolve) {
        observe(CARD, "/doAcceptOrgCard", resolve, "feedId", feedId);
    }

    public void doRefuseOrgCard(String feedId, Resolve<Observable<Object>> resolve) {
        observe(CARD, "/doRefuseOrgCard", resolve, "feedId", feedId);
    }

    // ------------------------------------------------------------------ contacts

    public ContactFeed getContactFeed(String myFeedId, String friendFeedId) {
        return cast(value(CONTACT, "/getContactFeed", "myFeedId", myFeedId, "friendFeedId", friendFeedId));
    }

    public boolean isFriend(String myFeedId, String friendFeedId) {
        // Anything but a Boolean true, including a failed route, counts as not a friend.
        Object value = value(CONTACT, "/isFriend", "myFeedId", myFeedId, "friendFeedId", friendFeedId);
        return value instanceof Boolean && (Boolean) value;
    }

    public boolean isColleague(String myFeedId, String feedId) {
        // Same rule as isFriend: only a Boolean true answers true.
        Object value = value(CONTACT, "/isColleague", "myFeedId", myFeedId, "feedId", feedId);
        return value instanceof Boolean && (Boolean) value;
    }

    public List<TNPFeed> getFriendByMyFeedId(String myFeedId, int blackType) {
        return cast(value(CONTACT, "/getFriendByMyFeedId", "myFeedId", myFeedId, "blackType", blackType));
    }

    public List<TNPFeed> getServiceByMyFeedId(String myFeedId) {
        return cast(value(CONTACT, "/getServiceByMyFeedId", "myFeedId", myFeedId));
    }

    public List<TNPFeed> getColleaguesByMyFeedId(String myFeedId) {
        return cast(value(CONTACT, "/getColleaguesByMyFeedId", "myFeedId", myFeedId));
    }

    public List<TNPFeed> getColleaguesByKeyWord(String keyword) {
        return cast(value(CONTACT, "/searchColleagues", "keyword", keyword));
    }

    public List<ContactFeed> getContactByKeyWord(String keyword) {
        return cast(value(CONTACT, "/searchContactByKeyWord", "keyword", keyword));
    }

    public void deleteContact(String myFeedId, String friendFeedId, Object extra) {
        call(CONTACT, "/deleteContact", "myFeedId", myFeedId, "friendFeedId", friendFeedId);
    }

    public void addAccessTimes(String myFeedId, String friendFeedId, String type) {
        call(CONTACT, "/addAccessTime", "myFeedId", myFeedId, "friendFeedId", friendFeedId, "type", type);
    }

    /**
     * The relation flags between two cards for a relation type (1 stranger, 2 friend), -1 unknown.
     */
    public int getRelationByFeedIdAndType(String feedId, String myFeedId, int type) {
        // Any answer that is not an Integer becomes -1; a failed route answers null, so it also
        // gives -1.
        Object value = value(CONTACT, "/getRelationByFeedIdAndType", "feedId", feedId, "myFeedId", myFeedId, "type", type);
        return value instanceof Integer ? (Integer) value : -1;
    }

    public boolean isAcceptMsg(String feedId) {
        Object value = value(FEED_CARD, "/isAcceptMsg", "feedId", feedId);
        // Only a Boolean false answers false; a failed route or any other answer gives true, the
        // opposite default to isFriend.
        return !(value instanceof Boolean) || (Boolean) value;
    }

    public void acceptFriendRequest(TNPFeed friendFeed, TNPFeed myFeed, Resolve<Observable<Object>> resolve) {
        // Both friend request methods build the same input from the two feeds, mine first, with an
        // empty fifth field; neither feed may be null because their getters are called here.
        call(CONTACT, "/acceptFriendRequest", resolve, null, "input", new TNPAcceptContactFriendInput(myFeed.getFeedId(),
                friendFeed.getFeedId(), friendFeed.getTitle(), myFeed.getTitle(), "", friendFeed.getUserId()));
    }

    public void refuseFriendRequest(TNPFeed friendFeed, TNPFeed myFeed, Resolve<Observable<Object>> resolve) {
        call(CONTACT, "/refuseFriendRequest", resolve, null, "input", new TNPAcceptContactFriendInput(myFeed.getFeedId(),
                friendFeed.getFeedId(), friendFeed.getTitle(), myFeed.getTitle(), "", friendFeed.getUserId()));
    }

    public void addOrgCustomerRelation(String myFeedId, String feedId, Resolve<Observable<Object>> resolve) {
        // Goes through observe, so a router failure still reaches resolve as an error observable.
        observe(CONTACT, "/addOrgCustomerRelation", resolve, "myFeedId", myFeedId, "feedId", feedId);
    }

    public void openContactChoosePeopleActivity(Activity activity, int operateType, String feedId,
                                                ArrayList<String> feedIds, ArrayList<String> ignoreList,
                                                String friendFeedIdOrGroupId, int groupChatOperate, int requestCode) {
        // isLimitLeast false, null tag and selection values and enterType "0" are fixed; only the
        // arguments vary between callers.
        call(CONTACT, "/openContactChoosePeople", "activity", activity, "operateType", operateType, "feedId", feedId,
                "feedIds", feedIds, "ignoreList", ignoreList, "friendFeedIdOrGroupId", friendFeedIdOrGroupId,
                "groupChatOperate", groupChatOperate, "isLimitLeast", false, "tagName", null, "tagId", null,
                "selectList", null, "selectHeadList", null, "enterType", "0", "requestCode", requestCode);
    }

    public void openSendCard(Activity activity, int chatType, String myFeedId, String talker, int requestCode) {
        call(CONTACT, "/openSendCardActivity", "activity", activity, "chatType", chatType, "myFeedId", myFeedId,
                "talker", talker, "requestCode", requestCode);
    }

    public void openAddFriend(Activity activity) {
        // Uses a host written inline rather than one of the constants.
        call("relationshipProvider", "/openFriendAddPage", "activity", activity);
    }

    /**
     * The people picker creating a group chat of my card.
     */
    public void openChatGroupCreateChooseMemberOrCardActivity(Activity activity, String myFeedId) {
        // Passes operate type 0, no preset or ignored ids, no target chat, 1001 as
        // groupChatOperate and -1 as the request code.
        openContactChoosePeopleActivity(activity, 0, myFeedId, null, null, null, 1001, -1);
    }

    public void openAddressBookListActivity(Activity activity, String title, int type, int tabIndex, int requestCode) {
        call(ADDRESS_BOOK, "/openAddressBookList", "activity", activity, "title", title, "type", type,
                "tabIndex", tabIndex, "requestCode", requestCode);
    }

    // ------------------------------------------------------------------ groups

    public List<TNPFeed> getMyGroupByKeyWord(String keyword) {
        return cast(value(GROUP, "/getMyGroupByKeyWord", "keyword", keyword));
    }

    public List<TNPFeed> getGroupBySearch(String myFeedId, String type, String keyword) {
        return cast(value(GROUP, "/getGroupBySearch", "myFeedId", myFeedId, "type", type, "keyword", keyword));
    }

    public void getGroupMemberCount(TNPGetGroupMemberCountInput input,
                                    Resolve<Observable<TNPGetGroupMemberCountOutput>> resolve) {
        // The result goes to resolve; a router failure is only logged, not turned into an error
        // observable.
        call(GROUP, "/getGroupMemberCount", resolve, null, "input", input);
    }

    public void acceptJoinGroupRequest(String feedId, TNPFeed feed, boolean accept, ToonModelListener<Object> listener) {
        // accept picks between accepting and refusing the request; the listener travels as a route
        // parameter.
        call(GROUP, "/acceptJoinGroupRequest", "feedId", feedId, "feed", feed, "accept", accept, "listener", listener);
    }

    // ------------------------------------------------------------------ faces (emoji)

    public SpannableString getExpressionString(String text, String regularExpression, List<Drawable> drawables,
                                               Drawable.Callback callback) {
        Object value = value(FACE, "/getExpressionStringByString", "str", text, "regularExpression", regularExpression,
                "drawables", drawables, "callback", callback);
        // Falls back to the plain text when the answer is not a SpannableString, and to an empty
        // span for null text, so callers never get null: a failed route on "hi" gives the span
        // "hi" with no emoji drawn.
        return value instanceof SpannableString ? (SpannableString) value : SpannableString.valueOf(text == null ? "" : text);
    }

    /** Shows a still emoji picture (text names a .png) in gifView. */
    public void showPicImage(View gifView, String fbId, String text, String url) {
        call(FACE, "/showPicImage", "view", gifView, "fbId", fbId, "text", text, "url", url);
    }

    /** Shows an animated emoji in gifView. */
    public void showGifImage(View gifView, String fbId, String text, String url) {
        // Same four parameters as showPicImage; only the route path differs.
        call(FACE, "/showGifImage", "view", gifView, "fbId", fbId, "text", text, "url", url);
    }

    public void queryAllEmojiGroup(Resolve<List<EmojiGroup>> resolve) {
        // No parameters are sent; resolve receives the groups and failures are only logged.
        call(FACE, "/queryAllEmojiGroup", resolve, null);
    }

    /** The stickers of a downloaded pack. */
    public List<EmojiDetail> queryEmojiDetailByPackId(String packId) {
        // Null on failure rather than an empty list.
        return cast(value(FACE, "/queryEmojiDetailByPackId", "packId", packId));
    }

    public void getRecommendFaceBagList(Resolve<List<TNPFaceShopOutputForm>> resolve, Reject reject) {
        // The caller's reject is used when given, otherwise failures are only logged.
        call(FACE, "/getRecommendFaceBagList", resolve, reject);
    }

    public void downLoadFaceBagWithZipCancelAllowed(String packId, String zipUrl, SimpleDownloadCallback callback) {
        // Progress and results go through callback; cancelDownLoad takes the same packId and
        // zipUrl pair.
        call(FACE, "/downLoadFaceBagWithZipCancelAllowed", "packId", packId, "zipUrl", zipUrl, "callback", callback);
    }

    public void cancelDownLoad(String packId, String zipUrl) {
        call(FACE, "/cancelDownLoad", "packId", packId, "zipUrl", zipUrl);
    }

    public void addCommonDefaultEmojis() {
        call(FACE, "/addCommonDefaultEmojis");
    }

    public void downloadEmoji() {
        call(FACE, "/downloadEmoji");
    }

    public void upDefaultEmoji() {
        // The method and the route are named differently: upDefaultEmoji opens /getDefaultEmoji.
        call(FACE, "/getDefaultEmoji");
    }

    public void openEmojiDetailActivity(Activity activity, String packId, String title) {
        call(FACE, "/openEmojiDetailActivity", "activity", activity, "packId", packId, "title", title);
    }

    // ------------------------------------------------------------------ collections

    public void addCollection(String userId, String objectId, String objectType, String content, String feedId,
                              String url, String myFeedId, Resolve<Observable<String>> resolve, Reject reject) {
        // The caller's resolve and reject both reach the router; a null reject means failures are
        // only logged.
        call(COLLECT, "/addCollection", resolve, reject, "userId", userId, "objectId", objectId, "objectType", objectType,
                "content", content, "feedId", feedId, "url", url, "myFeedId", myFeedId);
    }

    public void deleteCollection(String userId, String collectId, Reject reject, Resolve<Observable<String>> resolve) {
        // The reject comes before resolve in this signature, the reverse of addCollection.
        call(COLLECT, "/deleteCollection", resolve, reject, "userId", userId, "collectId", collectId);
    }

    // ------------------------------------------------------------------ screens

    public void openMainActivity(Context context) {
        call(MAIN, "/openMainActivity", "context", context);
    }

    public void openFrameActivity(Activity activity, String visitFeedId, String beVisitFeedId, String backTitle) {
        call(FRAME, "/openFrame", "activity", activity, "visitFeedId", visitFeedId, "beVisitFeedId", beVisitFeedId,
                "backTitle", backTitle);
    }

    public void openReportActivity(Activity activity, String myFeedId, String reportFeedId, String type,
                                   Object reportObject) {
        call(FRAME, "/openReportActivity", "activity", activity, "myFeedId", myFeedId, "reportFeedId", reportFeedId,
                "type", type, "reportObject", reportObject);
    }

    /**
     * Opens a protocol url (toon://...) the app knows, as my card.
     *
     * @return false when no module takes it
     */
    public boolean openToonProtocal(Activity activity, String myFeedId, String url) {
        // Only urls that start with the scheme and "://" are tried; anything else, null included,
        // answers false without touching the router.
        if (TextUtils.isEmpty(url) || !url.startsWith(SCHEME + "://")) {
            return false;
        }
        try {
            // The full url is opened as is, with the activity and my feed id added as parameters;
            // a failure reported through the Reject is only logged, so true means the route was
            // started, not that it succeeded.
            AndroidRouter.open(url, params("activity", activity, "feedId", myFeedId)).call(log("protocol", url));
            return true;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "open protocol failed");
            return false;
        }
    }

    public void openCommonWebActivity(Activity activity, String url, ChatMessageBean bean, int requestCode) {
        call("toongineProvider", "/openCommonWebActivity", "activity", activity, "url", url, "bean", bean,
                "requestCode", requestCode);
    }

    public void openLocationMapForAnim(Activity activity, int type, int enterAnim, int exitAnim, int outEnterAnim,
                                       int outExitAnim, int requestCode) {
        call("mapProvider", "/openLocationMapForAnim", "activity", activity, "type", type, "enterAnim", enterAnim,
                "exitAnim", exitAnim, "outEnterAnim", outEnterAnim, "outExitAnim", outExitAnim, "requestCode", requestCode);
    }

    public void openMyCollection(Activity activity, String contentTypes, String myFeedId, String talker, int chatType,
                                 int requestCode, int enterAnim, int exitAnim) {
        // My feed id is sent under the key feedId.
        call(COLLECT, "/openMyCollection", "activity", activity, "contentTypes", contentTypes, "feedId", myFeedId,
                "talker", talker, "chatType", chatType, "requestCode", requestCode, "enterAnim", enterAnim,
                "exitAnim", exitAnim);
    }

    public void openCommonInformationActivity(Activity activity, int type, int requestCode, int enterAnim, int exitAnim) {
        call("userProvider", "/openCommonInformationActivity", "activity", activity, "type", type,
                "requestCode", requestCode, "enterAnim", enterAnim, "exitAnim", exitAnim);
    }

    public void openCommonPositionActivity(Activity activity, int type, int requestCode, int enterAnim, int exitAnim) {
        call("userProvider", "/openCommonPositionActivity", "activity", activity, "type", type,
                "requestCode", requestCode, "enterAnim", enterAnim, "exitAnim", exitAnim);
    }

    public void openEmojiShopActivity(Context context, String from, int enterAnim, int exitAnim) {
        call(FACE, "/openEmojiShopActivity", "context", context, "from", from, "enterAnim", enterAnim,
                "exitAnim", exitAnim);
    }

    public void openMapShowActivity(Activity activity, String address, double lat, double lon) {
        call("mapProvider", "/openMapShowActivity", "activity", activity, "address", address, "lat", lat, "lon", lon);
    }

    public void openLuckyMoneySendRedPacketActivity(Activity activity, int chatType, int count, String myFeedId,
                                                    String talker) {
        call("luckyMoneyProvider", "/openSendRedPacketActivity", "activity", activity, "chatType", chatType,
                "count", count, "myFeedId", myFeedId, "talker", talker);
    }

    public void openGatheringLaunchActivity(Activity activity, String myFeedId, String talker, long count, int requestCode) {
        // count is a long and is passed through as is.
        call("luckyMoneyProvider", "/openGatheringLaunchActivity", "activity", activity, "myFeedId", myFeedId,
                "talker", talker, "count", count, "requestCode", requestCode);
    }

    /** Opens the QR code scanner; handleResult 1: the app handles what it reads. */
    public void openScanActivity(Activity activity, String backTitle, String feedId, int handleResult, int requestCode) {
        call(BASIC, "/openScanActivity", "activity", activity, "backTitle", backTitle, "feedId", feedId,
                "handleResult", handleResult, "requestCode", requestCode);
    }

    public void openBeaconShakeShakeActivity(Activity activity) {
        call("beaconProvider", "/openShakeShakeActivity", "activity", activity);
    }

    public void openBeaconTouchTouchActivity(Activity activity) {
        call("beaconProvider", "/openTouchTouchActivity", "activity", activity);
    }

    public void openDoorGuardMainActivity(Context context) {
        call("doorGuardProvider", "/openDoorGuardMainActivity", "context", context);
    }

    /**
     * Shows a fragment of this module in a screen of its own.
     */
    public void openSingleFragment(Activity activity, String title, Bundle bundle, Class fragmentClass) {
        // The plain variant passes -1 as the request code.
        openSingleFragment(activity, title, -1, bundle, fragmentClass);
    }

    public void openSingleFragment(Activity activity, String title, int requestCode, Bundle bundle,
                                   Class fragmentClass) {
        call(BASIC, "/openSingleFragment", "activity", activity, "title", title, "requestCode", requestCode,
                "bundle", bundle, "fragmentClass", fragmentClass);
    }

    /**
     * Like {@link #openSingleFragment}, the screen sliding in as a panel.
     */
    public void openSinglePanFragment(Activity activity, String title, int requestCode, Bundle bundle,
                                      Class fragmentClass) {
        // The enter animation is set after the open call because overridePendingTransition applies
        // to a transition already requested; 0 gives the current screen no exit animation.
        openSingleFragment(activity, title, requestCode, bundle, fragmentClass);
        activity.overridePendingTransition(R.anim.bottom_in, 0);
    }

    // ------------------------------------------------------------------ dialogs and badge

    public void showDialogWithTitle(Activity activity, String title, String message, String left, String right,
                                    Resolve<Integer> resolve) {
        // The dialog is always cancelable and never a version-update dialog; resolve receives an
        // Integer answer, and a null resolve still reaches the router.
        call(VIEW, "/dialogUtils", resolve, null, "context", activity, "title", title, "message", message,
                "btnLeftContent", left, "btnRightContent", right, "isNotCancel", false, "isVersionUpdate", false);
    }

    public void showDialogWithNoTitle(Activity activity, String message, String left, String right,
                                      Resolve<Integer> resolve) {
        // A null title gives the same dialog without a title.
        showDialogWithTitle(activity, null, message, left, right, resolve);
    }

    public void showDialogWithNoBtn(FragmentActivity activity, String title, String message) {
        // Null buttons and a null resolve are passed, so no answer comes back to the caller.
        showDialogWithTitle(activity, title, message, null, null, null);
    }

    public void updateAppBadgeNum() {
        call(MAIN, "/updateAppBadgeNum");
    }
}
