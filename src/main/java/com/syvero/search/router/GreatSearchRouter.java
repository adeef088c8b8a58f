/*
 * Turns every call from search into another module into a route on the toon scheme. Each public
 * method packs its arguments into a key-value map and opens host plus path. It then either takes
 * the synchronous value and checks its type, or receives an asynchronous result and hands it back
 * on the main thread. Failed routes are logged with host and path. Data getters then fall back to
 * an empty list, null, false or the input text, while actions simply do nothing. Values of an
 * unexpected class are copied into the search's own types through a Gson round trip that keeps
 * fields with matching names.
 */
package com.syvero.search.router;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;
import com.syvero.db.dao.entity.MyForum;
import com.syvero.search.bean.GreatSearchKeyWordResult;
import com.syvero.search.bean.TNPCooperativeCardItem;
import com.syvero.search.bean.TNPCustomerCardItem;
import com.syvero.search.bean.TNPFeedGroupChat;
import com.syvero.toon.bean.FullTextSearchGroupInfoBean;
import com.syvero.toon.bean.FullTextSearchMessageBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.GroupFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索对其他模块的调用（通讯录、名片、消息、小组、应用……），全部经路由；其他模块没有提供的路由只记日志，
 * 取数据的返回空。异步结果（消息的全文检索等）在主线程交给调用方。
 */
public class GreatSearchRouter {

    private static final String TAG = GreatSearchRouter.class.getSimpleName();
    private static final String SCHEME = "toon";
    /**
     * Provider hosts; the path each method passes picks the call inside its host.
     */
    private static final String CONTACT = "contactProvider";
    private static final String FEED = "feedProvider";
    private static final String FEED_CARD = "feedCardProvider";
    private static final String MESSAGE = "messageProvider";
    private static final String FORUM = "forumProvider";
    private static final String FORUM_CONTENT = "forumContentProvider";
    private static final String TRENDS = "trendsProvider";
    private static final String FRAME = "frameProvider";
    private static final String APP = "appProvider";
    private static final String BASIC = "basicProvider";
    private static final String FACE = "faceShopProvider";

    /**
     * Created once on the main looper; callOnMain posts every asynchronous result through it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Opens the route and returns its value, logging host, path and message on rejection. Callers
     * never trust the value's class: each one checks it with instanceof or listOf before use.
     */
    private static Object getValue(String host, final String path, Map<String, Object> params) {
        final String route = host + path;
        return AndroidRouter.open(SCHEME, host, path, params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, "route failed: " + route + " " + (e == null ? "" : e.getMessage()));
            }
        });
    }

    /**
     * Fire-and-forget form of getValue used for actions; the returned value is dropped.
     */
    private static void open(String host, final String path, Map<String, Object> params) {
        getValue(host, path, params);
    }

    /**
     * 经路由取异步结果，在主线程交给 resolve
     */
    @SuppressWarnings("unchecked")
    private static <T> void callOnMain(String host, final String path, Map<String, Object> params, final Resolve<T> resolve) {
        final String route = host + path;
        // Both the success and the failure path post to the main thread, so resolve always runs
        // there. A failed route resolves with null instead of leaving the caller waiting.
        AndroidRouter.open(SCHEME, host, path, params).call(new Resolve<Object>() {
            @Override
            public void call(final Object result) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unchecked cast: a result of the wrong class is not caught here but fails
                        // where the caller uses it.
                        resolve.call((T) result);
                    }
                });
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, "route failed: " + route + " " + (e == null ? "" : e.getMessage()));
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        resolve.call(null);
                    }
                });
            }
        });
    }

    /**
     * Reads the arguments as key, value, key, value. Keys must be Strings or the cast throws, and
     * a trailing unpaired argument is dropped. Example: params("a", 1, "b") gives {a=1}. Null
     * values are kept, since HashMap allows them.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> listOf(Object value) {
        // Anything that is not a List, null included, becomes a fresh empty list, so the list
        // getters built on it never return null.
        return value instanceof List ? (List<T>) value : new ArrayList<T>();
    }

    // ---------------------------------------------------------------- 名片、好友、同事、客户

    /**
     * @param myFeedId 我的名片，为空时为我所有名片的好友
     */
    public static List<ContactFeed> getContactsByCardFeedId(String myFeedId) {
        return listOf(getValue(CONTACT, "/getContactByMyFeedId", params("myFeedId", myFeedId)));
    }

    public static List<TNPFeed> getColleaguesByMyFeedId(String myFeedId) {
        return listOf(getValue(CONTACT, "/getColleaguesByMyFeedId", params("myFeedId", myFeedId)));
    }

    public static List<TNPCustomerCardItem> getCustomerDataForSearch() {
        return convertList(listOf(getValue(CONTACT, "/getCustomerDataForSearch", null)), TNPCustomerCardItem.class);
    }

    public static List<TNPCooperativeCardItem> getCooperativeDataForSearch() {
        return convertList(listOf(getValue(CONTACT, "/getCooperativeDataForSearch", null)), TNPCooperativeCardItem.class);
    }

    /**
     * 其他模块给的名片换成搜索的名片类型（同名字段照搬）
     */
    private static <T> List<T> convertList(List<Object> list, Class<T> clazz) {
        // Items already of the target class are cast. Other non-null items are serialised to JSON
        // and parsed back as the target class, keeping fields whose names match. Nulls are
        // skipped, so the result can be shorter than the input.
        List<T> result = new ArrayList<>();
        Gson gson = new Gson();
        for (Object item : list) {
            if (clazz.isInstance(item)) {
                result.add(clazz.cast(item));
            } else if (item != null) {
                result.add(gson.fromJson(gson.toJson(item), clazz));
            }
        }
        return result;
    }

    public static ContactFeed getContactFeedInfoById(String myFeedId, String friendFeedId) {
        Object value = getValue(CONTACT, "/getContactFeed", params("myFeedId", myFeedId, "friendFeedId", friendFeedId));
        return value instanceof ContactFeed ? (ContactFeed) value : null;
    }

    public static boolean isFriend(String myFeedId, String friendFeedId) {
        Object value = getValue(CONTACT, "/isFriend", params("myFeedId", myFeedId, "friendFeedId", friendFeedId));
        // Only Boolean TRUE counts, so null, a failed route or any other value reads as not a
        // friend.
        return Boolean.TRUE.equals(value);
    }

    /**
     * @param type 名片类型，为空时为全部
     */
    public static List<String> getMyCardFeedIdsByType(String type) {
        return listOf(getValue(FEED_CARD, "/getMyCardFeedIdsByType", params("type", type)));
    }

    /**
     * @return 我的名片中 feedId 的那张，没有时为 null
     */
    public static TNPCardFeed getMyCardByFeedId(String feedId) {
        // Fetches all my cards with an empty type and scans them for the matching feed id; the
        // first match wins.
        List<Object> cards = listOf(getValue(FEED_CARD, "/getMyCardsByType", params("type", "")));
        for (Object card : cards) {
            if (card instanceof TNPFeed && TextUtils.equals(((TNPFeed) card).getFeedId(), feedId)) {
                if (card instanceof TNPCardFeed) {
                    return (TNPCardFeed) card;
                }
                // A matching TNPFeed that is not a TNPCardFeed is copied into one through Gson.
                Gson gson = new Gson();
                return gson.fromJson(gson.toJson(card), TNPCardFeed.class);
            }
        }
        return null;
    }

    public static TNPFeed getMyFeedInfo(String feedId) {
        Object value = getValue(FEED, "/getFeedById", params("feedId", feedId));
        return value instanceof TNPFeed ? (TNPFeed) value : null;
    }

    public static void obtainFeed(String feedId, ModelListener<TNPFeed> listener) {
        // The listener travels inside the params map, and the feed module, not this class, calls
        // it back.
        open(FEED, "/obtainFeed", params("feedId", feedId, "modelListener", listener));
    }

    public static void obtainFeedList(List<String> feedIds, ModelListener<List<TNPFeed>> listener) {
        // isSort is always sent as true.
        open(FEED, "/obtainFeedList", params("feedList", feedIds, "modelListener", listener, "isSort", true));
    }

    /**
     * @return 卡片的视角（我与对方的关系），取不到时为 null
     */
    public static String getAspec(String myFeedId, String toonFeedId) {
        Object value = getValue(BASIC, "/getAspect", params("myFeedId", myFeedId, "toonFeedId", toonFeedId));
        // Any non-null value is turned into text with String.valueOf, while null stays null.
        return value == null ? null : String.valueOf(value);
    }

    /**
     * @return 小组中我的名片的 feedId
     */
    public static List<String> getCardFeedIdListByFeedId(String forumFeedId) {
        return listOf(getValue(FORUM, "/getCardFeedIdListByFeedId", params("feedId", forumFeedId)));
    }

    // ---------------------------------------------------------------- 头像

    public static void setHeadImg(String feedId, String avatarId, ImageView imageView) {
        setHeadImg(feedId, null, avatarId, imageView, null);
    }

    public static void setHeadImg(String feedId, String cardType, String avatarId, ImageView imageView) {
        setHeadImg(feedId, cardType, avatarId, imageView, null);
    }

    /**
     * @param isFeed 为 false 时 avatarId 为群聊头像（不按 feed 取）
     */
    public static void setHeadImg(String cardType, String avatarId, ImageView imageView, boolean isFeed) {
        // Calls the full overload with a null feedId and no display options.
        setHeadImg(null, cardType, avatarId, imageView, null);
    }

    public static void setHeadImg(String feedId, String cardType, String avatarId, ImageView imageView,
                                  ToonDisplayImageConfig options) {
        // Sends the application context rather than the image view's context, together with the
        // view itself and the optional display options.
        Application application = (Application) AppContextUtils.getAppContext();
        open(FEED, "/showAvatar", params("context", application, "feedId", feedId, "localCardType", cardType,
                "uri", avatarId, "showView", imageView, "options", options, "compressExpress", null,
                "isNoCompressExpress", false));
    }

    /**
     * 文字中的表情编码换成表情图
     *
     * @return 换好的文字；表情模块不在时为原文
     */
    public static SpannableString getExpressionStringByStringSync(String str, String regularExpression,
                                                                  Object drawables, Object callback, int emjoSize) {
        Object value = getValue(FACE, "/getExpressionStringByString", params("str", str,
                "regularExpression", regularExpression, "drawables", drawables, "callback", callback));
        // If the face module is absent or returns another type, the original text is wrapped
        // unchanged, and a null str becomes an empty string.
        if (value instanceof SpannableString) {
            return (SpannableString) value;
        }
        return SpannableString.valueOf(str == null ? "" : str);
    }

    // ---------------------------------------------------------------- 消息

    public static void initFullTextSearch(Resolve resolve) {
        Map<String, Object> params = new HashMap<>();
        // Unlike callOnMain, resolve goes straight to the router and is not posted to the main
        // thread here. The failure path only logs and never calls resolve.
        AndroidRouter.open(SCHEME, MESSAGE, "/initFullTextSearch", params).call(resolve, new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, "route failed: " + MESSAGE + "/initFullTextSearch");
            }
        });
    }

    /**
     * @param searchType "0" 全部群聊
     */
    public static void getGroupChatList(String keyWords, String searchType, Resolve<List<FullTextSearchGroupInfoBean>> resolve) {
        callOnMain(MESSAGE, "/getGroupInfoResult", params("keyWords", keyWords, "searchType", searchType), resolve);
    }

    public static void getChatLog(String keyWords, Resolve<List<FullTextSearchMessageBean>> resolve) {
        callOnMain(MESSAGE, "/getMessageResult", params("keyWords", keyWords), resolve);
    }

    public static void getChatLog2(String keyWords, String talker, String myFeedId, Resolve<List<FullTextSearchMessageBean>> resolve) {
        callOnMain(MESSAGE, "/getMessageResultBySession", params("keyWords", keyWords, "talker", talker,
                "myFeedId", myFeedId), resolve);
    }

    /**
     * 群聊资料；取不到时 resolve 拿到 null
     */
    public static void getGroupInfoByGroupId(String groupId, final Resolve<TNPFeedGroupChat> resolve) {
        // A null result is passed on as null, including a failed route, which callOnMain turns
        // into null. A result of another class is copied into TNPFeedGroupChat through Gson. This
        // runs on the main thread because callOnMain posts there.
        callOnMain(MESSAGE, "/getChatGroupDesByChatId", params("chatId", groupId), new Resolve<Object>() {
            @Override
            public void call(Object result) {
                if (result == null || result instanceof TNPFeedGroupChat) {
                    resolve.call((TNPFeedGroupChat) result);
                } else {
                    Gson gson = new Gson();
                    resolve.call(gson.fromJson(gson.toJson(result), TNPFeedGroupChat.class));
                }
            }
        });
    }

    /**
     * 打开聊天
     *
     * @param chatType "52" 单聊，"53" 群聊
     */
    public static void openGroupChatWindow(Activity activity, String chatType, String myFeedId, String talker, int backSecondPage) {
        // chatType must be a decimal string such as "52". Anything else makes Integer.parseInt
        // throw NumberFormatException before the route is opened.
        open(MESSAGE, "/openChatActivity", params("activity", activity, "chatType", Integer.parseInt(chatType),
                "myFeedId", myFeedId, "talker", talker));
    }

    /**
     * 打开聊天并定位到一条消息
     */
    public static void openGroupChatActivityBySeqId(Activity activity, String chatType, String myFeedId, String talker,
                                                    int backSecondPage, long seqId) {
        // Same parsing rule for chatType; seqId and backSecondPage travel in the map next to it.
        open(MESSAGE, "/openChatActivityBySeqId", params("activity", activity, "chatType", Integer.parseInt(chatType),
                "myFeedId", myFeedId, "talker", talker, "seqId", seqId, "backSecondPage", backSecondPage));
    }

    // ---------------------------------------------------------------- 小组、群组

    /**
     * @return 我加入的小组；小组模块没有时为空
     */
    public static List<MyForum> getMyForum() {
        return listOf(getValue(FORUM, "/getMyForum", null));
    }

    /**
     * 清掉本地小组中已失效的
     */
    public static void removeInvalidGroupErrorData(String feedId) {
        open(FORUM, "/removeInvalidGroupErrorData", params("feedId", feedId));
    }

    /**
     * @param type "1" 全部，"2" 我的
     */
    public static List<GroupFeed> getGroupBySearch(String keyword, String type, String myFeedId) {
        Object value = getValue(FORUM, "/getGroupBySearch", params("keyword", keyword, "type", type, "myFeedId", myFeedId));
        // Unlike the other list getters, a non-List value gives null, not an empty list, so
        // callers must check for null.
        return value instanceof List ? listOf(value) : null;
    }

    public static void openBbsMainActivity(Activity activity, String myFeedId, String forumFeedId) {
        open(FORUM, "/openBbsMainActivity", params("activity", activity, "myFeedId", myFeedId, "feedId", forumFeedId));
    }

    public static void openBbsDetailActivity(Activity activity, String contentId, String forumFeedId, String feedId,
                                             int visitType, int requestCode) {
        open(FORUM, "/openBbsDetailActivity", params("activity", activity, "contentId", contentId,
                "forumId", forumFeedId, "feedId", feedId, "visitType", visitType, "requestCode", requestCode));
    }

    // ---------------------------------------------------------------- 动态、话题

    public static void openRichDetailActivity(Activity activity, String rssId, String feedId, String authorFeedId,
                                              String contentId, String showType, int visitType, int requestCode) {
        open(TRENDS, "/openRichDetailActivity", params("activity", activity, "rssId", rssId, "feedId", feedId,
                "authorFeedId", authorFeedId, "contentId", contentId, "showType", showType, "visitType", visitType,
                "requestCode", requestCode));
    }

    public static void openWorkMateDetailActivity(Activity activity, String trendsId, int visitType, String feedId) {
        open(TRENDS, "/openWorkMateDetailActivity", params("activity", activity, "trendsId", trendsId,
                "visitType", visitType, "feedId", feedId));
    }

    public static void openTopicArticleDetailActivity(Activity activity, String articleId, int visitType, String feedId,
                                                      Object extra) {
        open(FORUM_CONTENT, "/openTopicArticleDetailActivity", params("activity", activity, "articleId", articleId,
                "visitType", visitType, "feedId", feedId, "extra", extra));
    }

    public static void openTopicArticleListActivity(Activity activity, String topicId, String feedId) {
        open(FORUM_CONTENT, "/openTopicArticleListActivity", params("activity", activity, "topicId", topicId,
                "feedId", feedId));
    }

    // ---------------------------------------------------------------- 名片页、应用、地点、电话

    public static void openFramDetail(Activity activity, String visitFeedId, String beVisitFeedId, String backTitle) {
        open(FRAME, "/openFrame", params("activity", activity, "visitFeedId", visitFeedId,
                "beVisitFeedId", beVisitFeedId, "backTitle", backTitle));
    }

    public static void openAppDisplay(Activity activity, OpenAppInfo info) {
        open(APP, "/openAppDisplay", params("activity", activity, "info", info));
    }

    public static void openPlaceToAppDetail(Activity activity, GreatSearchKeyWordResult.PlaceBean placeBean) {
        open(APP, "/openPlaceToAppDetail", params("activity", activity, "place", placeBean));
    }

    /**
     * 给客户打电话（拨号界面）
     */
    public static void openPhone(Activity activity, String status, String phone, String name) {
        // A null or empty number opens nothing.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills in the dialer, and the user still places the call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
