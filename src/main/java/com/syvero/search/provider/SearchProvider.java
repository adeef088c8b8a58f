/*
 * Exposes the search component's entry points to the router. Each RouterPath method either builds
 * an Intent for one of the search screens or answers a query directly, by filtering a card list or
 * checking a keyword. Launches into GreatSearchActivity carry a "scene" extra and the visiting
 * feed id. The scene comes either from a SearchModel constant or from getScene, which renames the
 * bigSearch home scenes and appends a version suffix. The magnifier entries launch plainly or for
 * a result depending on the request code, then install click handlers, plus the chat type and data
 * callback for notices, into the shared OutSetting singleton.
 */
package com.syvero.search.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.search.MainActivity;
import com.syvero.search.R;
import com.syvero.search.bean.CheckHasKeyBean;
import com.syvero.search.bean.GsTNPFeed;
import com.syvero.search.model.Constant;
import com.syvero.search.model.GreatSearchModel;
import com.syvero.search.out.OutSetting;
import com.syvero.search.out.OutSettingConfig;
import com.syvero.search.util.ActivityUtil;
import com.syvero.search.util.SearchUtil;
import com.syvero.search.view.activities.BbsGreatSearchActivity;
import com.syvero.search.view.activities.BbsSearchActivity;
import com.syvero.search.view.activities.GreatSearchActivity;
import com.syvero.search.view.views.UiSpeechUtil;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;
import com.solvotec.logger.log.ToonLog;

import java.util.List;

/**
 * Registers the class with the router under this host and scheme, so each RouterPath method below
 * is reached by its path.
 */
@RouterModule(host = "searchProvider",
        scheme = "toon")
public class SearchProvider implements IRouter {

    /**
     * Same text as the suffix of the "bigSearchHomePage3.3.4" key that getSearchModel maps to
     * HOMEPAGE.
     */
    public static String VERSION_334 = "3.3.4";

    /**
     * 进入我的页搜索页
     *
     * @param activity
     * @param scene 场景
     * @param feedId
     * @param requestCode
     */
    @RouterPath("/openGreatSearchActivity")
    public void openGreatSearchActivity(final Activity activity, final String scene, final String feedId, int requestCode) {
        // Opens with no preset keyword: searchKey goes in as null, whereas the voice path below
        // passes the recognised words.
        startToGreatSearchActivity(activity, scene, feedId, null, requestCode);
    }

    /**
     * 进入讯飞语音搜索
     *
     * @param activity
     * @param scene
     * @param feedId
     * @param requestCode
     */
    @RouterPath("/showXunFeiWindow")
    public void showXunFeiWindow(final Activity activity, final String scene, final String feedId, int requestCode) {
        // The speech helper is built on the calling activity, and its callback reuses that
        // activity to launch the search screen.
        UiSpeechUtil speechutil = new UiSpeechUtil(activity);
        speechutil.startSpeech(new UiSpeechUtil.SpeechCallBackListner() {
            // Closing the speech window does nothing here, so no search screen opens unless words
            // arrive.
            @Override
            public void windowDismiss() {
            }

            @Override
            public void getWords(String words) {
                // The recognised words become the searchKey extra, so the search screen opens
                // already holding the spoken query.
                startToGreatSearchActivity(activity, scene, feedId, words, requestCode);
            }
        });
    }

    //进搜索页
    public static void startToGreatSearchActivity(final Activity activity, String scene, String feedId, String searchKey, int requestCode) {
        // Only the exact scene "bigSearchBBS" goes to the BBS screen, and its scene extra is
        // passed unchanged, without a version suffix.
        if ("bigSearchBBS".equals(scene)) {//搜索BBS
            Intent intent = new Intent(activity, BbsGreatSearchActivity.class);
            intent.putExtra("scene", scene);
            intent.putExtra("visitFeedId", feedId);
            intent.putExtra("searchKey", searchKey);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, GreatSearchActivity.class);
            // Normalised and versioned by getScene, e.g. "bigSearchTrendsHome" becomes
            // "trendsHome" followed by Constant.VERSION_V.
            intent.putExtra("scene", getScene(scene, Constant.VERSION_V));
            intent.putExtra("visitFeedId", feedId);
            intent.putExtra("searchKey", searchKey);
            activity.startActivity(intent);
        }
        // Applied after either launch, so both branches replace the default transition with
        // anim_no for entering and leaving.
        activity.overridePendingTransition(R.anim.anim_no, R.anim.anim_no);//无动画
    }

    /**
     * 搜索bbs
     *
     * @param activity
     * @param bbsFeedId
     */
    @RouterPath("/openBbsSearchActivity")
    public void openBbsSearchActivity(Activity activity, String bbsFeedId) {
        Intent intent = new Intent(activity,
                BbsSearchActivity.class);
        intent.putExtra("bbsFeedId", bbsFeedId);
        activity.startActivity(intent);
    }

    /**
     * auth：第三方应用获取searchKey 之后的过滤结果集
     *
     * @param context
     * @param cardList  需要过滤的原始数据集
     * @param searchKey 搜索的关键字
     * @return 过滤结果集
     */
    @RouterPath("/getFiltedCardListBySearchKey")
    public List<GsTNPFeed> getFiltedCardListBySearchKey(Context context, List<GsTNPFeed> cardList, String searchKey, VPromise promise) {
        // The filtered list settles the promise (the router caller's result) and is returned.
        List<GsTNPFeed> filtered = new GreatSearchModel(context).getTargetCardList(cardList, searchKey);
        promise.resolve(filtered);
        return filtered;
    }

    /**
     * auth:checkHasKey的结果集
     *
     * @param path
     * @param key
     * @return
     */
    @RouterPath("/getHighLightKeyWord")
    public CheckHasKeyBean getHighLightKeyWord(String path, String key) {
        // Passes path and key straight to ActivityUtil.checkHasKey and returns its bean unchanged.
        return ActivityUtil.checkHasKey(path, key);
    }

    /**
     * 获取自定义场景
     *
     * @param scene
     * @param version
     * @return
     */
    public static String getScene(String scene, String version) {
        // BBS keeps its bare name with no version appended, matching the unversioned
        // "bigSearchBBS" case in getSearchModel.
        if ("bigSearchBBS".equals(scene)) {//搜索BBS
            return scene;
        }
        // Only these four bigSearch names are renamed; any other scene passes through as it is and
        // just gets the suffix.
        if ("bigSearchNoticeHome".equals(scene)) {
            scene = "noticeHome";
        } else if ("bigSearchTrendsHome".equals(scene)) {
            scene = "trendsHome";
        } else if ("bigSearchFindHome".equals(scene)) {
            scene = "findHome";
        } else if ("bigSearchBooksHome".equals(scene)) {
            scene = "booksHome";
        }
        // Plain string concatenation: getScene("bigSearchFindHome", "_v3.1") gives
        // "findHome_v3.1", which getSearchModel maps back to DISCOVERY; a null scene yields "null"
        // followed by the version.
        return scene + version;
    }

    /**
     * 测试组件化的主工程首页ui交互
     *
     * @param context
     * @param promise
     */
    @RouterPath("/opensearchactivity_test")
    public void opensearchactivity_test(Application context, VPromise promise) {
        // The promise's tag is forwarded to MainActivity as the "tag" extra.
        String tag = promise.getTag();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tag", tag);
        ToonLog.log_d("abc", "djkfjsdfkjsdkfsdfsdjfsd>>>>" + tag);
        // Needed because the context is the Application rather than an Activity, and Android
        // requires a new task when starting an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开服务窗消息列表放大镜搜索
     *
     * @param activity
     * @param myFeedId
     */
    @RouterPath("/openSearchNoticeActivity")
    public void openSearchNoticeActivity(Activity activity, String myFeedId, int chatSingleType, int requestCode) {
        Intent intent = new Intent(activity, GreatSearchActivity.class);
        intent.putExtra("scene", SearchModel.NOTICE.getName());//1.服务窗搜索场景
        intent.putExtra("visitFeedId", myFeedId);//2.主Feed
        intent.putExtra("chatSingleType", chatSingleType);//3针对单人or群
        // Runs before the launch, so the notice type names are prepared before the screen is
        // started.
        SearchUtil.initTypeNameNotice();
        // A negative request code means the caller expects no result, e.g. -1 gives a plain
        // startActivity; zero or above uses startActivityForResult.
        if (requestCode < 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        // The chat type travels both as an intent extra and in the OutSetting singleton.
        OutSetting.getInstance().setChatSingleType(chatSingleType);//4保存群or单人信息
        OutSetting.getInstance().setGetNoticeData(OutSettingConfig.getNoticeData());//6.服务窗消息搜索数据回调
        initItemClick();
    }

    /**
     * Each of the three wrappers fixes the SearchModel that sets the scene extra, then shares the
     * launch logic of openSearchActivity.
     */
    @RouterPath("/openSearchActivity_Trends")
    public void openSearchActivity_Trends(Activity activity, String feedId, int requestCode) {
        openSearchActivity(activity, SearchModel.TRENDS, feedId, requestCode);
    }

    @RouterPath("/openSearchActivity_Discovery")
    public void openSearchActivity_Discovery(Activity activity, String feedId, int requestCode) {
        openSearchActivity(activity, SearchModel.DISCOVERY, feedId, requestCode);
    }

    @RouterPath("/openSearchActivity_Homepage")
    public void openSearchActivity_Homepage(Activity activity, String feedId, int requestCode) {
        openSearchActivity(activity, SearchModel.HOMEPAGE, feedId, requestCode);
    }

    /**
     * @param activity
     * @param searchModel 当前入口标志
     * @param feedId      当前id
     * @param requestCode
     */
    private void openSearchActivity(Activity activity, SearchModel searchModel, String feedId, int requestCode) {
        Intent intent = new Intent(activity, GreatSearchActivity.class);
        // The enum's name is sent as it is, without getScene, so HOMEPAGE sends
        // "bigSearchHomePage" with no version suffix.
        intent.putExtra("scene", searchModel.getName());//1.场景
        intent.putExtra("visitFeedId", feedId);//2.主Feed
        // Same rule as the notice entry: a negative code launches without expecting a result.
        if (requestCode < 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        initItemClick();
    }

    /**
     * Copies the six item-click handlers from OutSettingConfig into the OutSetting singleton after
     * each magnifier launch; the notice handler is taken from getNoticeHomeItemClick.
     */
    private void initItemClick() {
        OutSetting.getInstance().setTrendsHomeItemClick(OutSettingConfig.getTrendsHomeItemClick());
        OutSetting.getInstance().setAppItemClick(OutSettingConfig.getAppItemClick());
        OutSetting.getInstance().setPlaceItemClick(OutSettingConfig.getPlaceItemClick());
        OutSetting.getInstance().setCardItemClick(OutSettingConfig.getCardItemClick());
        OutSetting.getInstance().setGroupItemClick(OutSettingConfig.getGroupItemClick());
        OutSetting.getInstance().setNoticeItemClick(OutSettingConfig.getNoticeHomeItemClick());
    }

    /**
     * Each constant carries the scene string that openSearchActivity and openSearchNoticeActivity
     * send as the "scene" extra, and getSearchModel maps scene strings back to constants.
     */
    public enum SearchModel {

        /**
         * 动态页"放大镜"搜索
         */
        TRENDS(Constant.SCENE_TRENDSHOME),

        /**
         * 发现页"放大镜"搜索
         */
        DISCOVERY(Constant.SCENE_FINDHOME),

        /**
         * 服务窗消息列表"放大镜"搜索
         */
        NOTICE(Constant.SCENE_NOTICEHOME),

        /**
         * 首屏
         */
        HOMEPAGE("bigSearchHomePage"),

        /**
         * 书架
         */
        BOOK(Constant.SCENE_BOOK),

        /**
         * bbs
         */
        BBS("bigSearchBBS"),

        /**
         * 获取查看feed回调
         * 替换成类型，与对应搜索来源 一一对应
         */
        ClickSearch("ClickSearch"),

        /**
         * Like ClickSearch, these two constants use their own identifier as the stored string.
         */
        SearchRListClick("SearchRListClick"),
        SearchRClick("SearchRClick");

        /**
         * Returned by getName and used directly as the "scene" extra value.
         */
        public String name;

        SearchModel(String s) {
            this.name = s;
        }

        public String getName() {
            return name;
        }

        /**
         * Matches exact strings only: null or empty returns null, and any unlisted string falls
         * through the switch with no default and also returns null.
         */
        public static SearchModel getSearchModel(String s) {
            if (TextUtils.isEmpty(s)) {
                return null;
            }

            SearchModel searchModel = null;
            switch (s) {
                // The home scenes are matched only in their versioned form, e.g. "findHome_v3.1"
                // gives DISCOVERY, while a bare "findHome" gives null.
                case "trendsHome_v3.1":
                    searchModel = TRENDS;
                    break;
                case "findHome_v3.1":
                    searchModel = DISCOVERY;
                    break;
                case "noticeHome_v3.1":
                    searchModel = NOTICE;
                    break;
                // The HOMEPAGE key has the "3.3.4" suffix joined directly, with no "_v" separator.
                case "bigSearchHomePage3.3.4":
                    searchModel = HOMEPAGE;
                    break;
                case "booksHome_v3.1":
                    searchModel = BOOK;
                    break;
                case "bigSearchBBS":
                    searchModel = BBS;
                    break;
                case "ClickSearch":
                    searchModel = ClickSearch;
                    break;
                case "SearchRListClick":
                    searchModel = SearchRListClick;
                    break;
                case "SearchRClick":
                    searchModel = SearchRClick;
                    break;
            }
            return searchModel;
        }

    }
}
