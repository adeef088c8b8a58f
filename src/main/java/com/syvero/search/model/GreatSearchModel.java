/*
 * Serves the search screen by sending keyword, type and trending requests through a shared request
 * wrapper and unwrapping each reply into a typed RxJava stream. It also searches local data held
 * by the router (contact cards, groups, joined forums and chat logs) against a keyword. Each
 * network reply arrives as a pair of meta status and payload: the chain parses the payload with
 * Gson, toObservable turns a bad status into an error, and results are delivered on the Android
 * main thread. convert2CommonListForNet flattens a keyword result into common beans, storing
 * per-type lists in typeListMap for sortList to order. The constructor fills static lookup maps
 * that later conversion reads, and getTargetCardList rebuilds the card tabs its getters expose.
 */
package com.syvero.search.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.customization.ToonConfigs;
import com.syvero.db.dao.entity.MyForum;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.search.bean.BbsResultBean;
import com.syvero.search.bean.BbsResultInput;
import com.syvero.search.bean.ClickSubscriptionOrCancelInput;
import com.syvero.search.bean.ClickSubscriptionOrCancelOutput;
import com.syvero.search.bean.GreatSearchKeyWordResult;
import com.syvero.search.bean.GreatSearchTypeBean;
import com.syvero.search.bean.GsChatLogBean;
import com.syvero.search.bean.GsFeed;
import com.syvero.search.bean.GsGroupChatBean2;
import com.syvero.search.bean.GsKeyWordResultInput;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.bean.GsTNPFeed;
import com.syvero.search.bean.HotBbsBean;
import com.syvero.search.bean.HotWordBean;
import com.syvero.search.bean.HotWordInput;
import com.syvero.search.bean.MyForumLevelResponse;
import com.syvero.search.bean.MyForumResponse;
import com.syvero.search.bean.RecommandSearchType30;
import com.syvero.search.bean.SearchTypeInput;
import com.syvero.search.bean.TNPCooperativeCardItem;
import com.syvero.search.bean.TNPCustomerCardItem;
import com.syvero.search.bean.TNPFeedGroupChat;
import com.syvero.search.mvp.model.impl.BaseModel;
import com.syvero.search.presenter.GreatSearchPresenter;
import com.syvero.search.router.GreatSearchRouter;
import com.syvero.search.util.ActivityUtil;
import com.syvero.search.util.SearchTrieTreeMaker;
import com.syvero.toon.bean.FullTextSearchGroupInfoBean;
import com.syvero.toon.bean.FullTextSearchMessageBean;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.GroupFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.feed.TNPStaffCardItem;
import com.syvero.toon.router.provider.group.TNPGetListGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGroupOutput;
import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * State is split in two: lookup maps and the card tab order are static, so every new instance
 * refills them and all instances share one copy. The caches, the trie and per-search results
 * belong to the instance and last until the next search call overwrites them.
 */
public class GreatSearchModel extends BaseModel {
    /**
     * Comma-joined ids of the user's own cards, filled on first need by getMyFeedId and reused
     * while non-empty; getCardList tests each card id against this string to leave the user's own
     * cards out.
     */
    public String myFeedId;
    /**
     * Last string built by getRemarkFeedIds, returned as is while the key equals preSearchKey; it
     * is reset to empty before each rebuild, so a key that filters to nothing yields an empty
     * string.
     */
    public String remarkFeedIds;
    String tag = "GreatSearchModel";
    /**
     * Divisor that turns System.nanoTime() into milliseconds, e.g. 3,500,000,000 ns / 1,000,000 =
     * 3,500 ms, as used for the timings in getGroupChatStr.
     */
    public static int nano2milliSeconds = 1000 * 1000;//时间纳秒转毫秒
    /**
     * Each request passes a host and a path to the request wrapper: group lists go to
     * domain_group, forum levels to domain_group_level, and the search, pre-search, hot word and
     * hot group paths all go to DOMAIN.
     */
    private final static String domain_group = "new.group.example";
    private final static String url_getListGroup = "/user/getListGroup";//获取圈子信息
    public final static String DOMAIN = "searchrank.example";
    private static String url_group_Level = "/user/forumIntegral/getMultipleForumLevel";//获得多个小组等级接口
    private String domain_group_level = "integral.example";
    private static String url_hot_search = "/hot/getHotSearchWord";//获取热搜词
    private static String url_hot_group = "/hot/getHotGroup";//获取热门小组
    public final static String URL_GETSEARCHTYPE = "/aggregation/getSearchType";//获取大搜索的类型
    public final static String URL_GETSEARCHTYPEV30 = "/app/getSearchType";//获取大搜索3.0的类型
    public final static String URL_PRE_SEARCH = "/bigSearch/preSearch";//预搜索
    public final static String URL_KEY_WORD_SEARCH = "/bigSearch/search";//大搜索接口
    public final static String URL_BBS_RESULT = "/bbsSearch/searchPost";//搜索帖子、评论（楼中楼）

    /**
     * clickSubscribeOrCancelSubscription posts to this host with whatever path it is given; the
     * two paths below name the subscribe and cancel actions.
     */
    public final static String DOMAIN_TOPIC_SUBSCRIPTION = "api.topiccontent.example";
    public final static String CLICK_SUBSCRIBE = "/user/subscribe";
    public final static String CLICK_CANCEL_SUBSCRIBE = "/user/cancelSubscribe";


    /**
     * Search type key to the item type number that convert2CommonList stores on each bean through
     * enNumMap.get; a key absent here yields null for the item type.
     */
    public static Map<String, Integer> enNumMap = new HashMap<>();
    /**
     * Read only by getSearchTypeInChinese, which appends whatever it returns per key; a key with
     * no entry contributes the text null, because StringBuilder appends a null reference as those
     * four letters.
     */
    public static Map<String, String> typeEnCzMap = new HashMap<>();
    /**
     * Pattern for one bracket pair holding one to three characters that are not brackets
     * themselves, e.g. it matches [ab] but not [] or [abcd].
     */
    public static String zhengze = "\\[[^\\[\\]]{1,3}\\]";

    /**
     * Own card feed ids, loaded by getMyFeedIdList only while empty; getMyFeedId and
     * getRemarkFeedIds read this field directly after calling that getter.
     */
    public List<String> myFeedIdList = new ArrayList<>();
    public String userId;
    /**
     * Converted beans per type key from the latest convert2CommonListForNet call, which clears it
     * first; sortList reads it to build the ordered result.
     */
    public Map<String, List<GsResultCommonBeanImpl>> typeListMap = new HashMap<>();
    /**
     * Filter key to tab label for content results, filled by initContentFilterNameMap; static, so
     * shared by all instances.
     */
    public static Map<String, String> contentNameMap = new HashMap<>();
    /**
     * Card category key to tab label, rebuilt by each getTargetCardList call that has a search
     * key; as a LinkedHashMap it keeps insertion order, and all is put first on each rebuild.
     */
    public static Map<String, String> cardFilterNameMap = new LinkedHashMap<>();
    /**
     * Category keys that had at least one hit in the last getTargetCardList, in the order of
     * cardFilterOrderList.
     */
    private List<String> cardFilterTabList = new ArrayList<>();
    /**
     * Fixed display order of card tabs; getTargetCardList walks it to decide the order of
     * cardFilterTabList.
     */
    private static List<String> cardFilterOrderList = new ArrayList<>();//卡片筛选分类排序

    /**
     * Built from config flags by initLocalRecommendSearchList; the getter hands out this same
     * list.
     */
    private List<RecommandSearchType30.RecommendSearchTypeBean> localRecommendSearchList = new ArrayList<>();
    /**
     * getCardList inserts the plain title and remark pinyin of customer and cooperator cards into
     * this trie, with the wrapped card as the value.
     */
    private SearchTrieTreeMaker treeMaker = new SearchTrieTreeMaker();
    List<GsResultCommonBeanImpl> list = new ArrayList<>();
    /**
     * Number of non-empty result categories counted by the latest convert2CommonListForNet, reset
     * to 0 at its start and passed to every convert2CommonList call for capping.
     */
    int typeCount = 0;
    /**
     * bbs beans from the latest non-instant convert2CommonListForNet, also stored under the bbs
     * key of typeListMap.
     */
    List<GsResultCommonBeanImpl> commonBbsList1 = new ArrayList<>();

    /**
     * userId is read once here from shared preferences and reused by getGsKeyWordResultInput; the
     * init calls refill the static maps and lists before any conversion or card filtering reads
     * them.
     */
    public GreatSearchModel(Context context) {
        super(context);
        userId = SharedPreferencesUtil.getInstance().getUserId();
        initTypeNameItemTypeMap();
        initContentFilterNameMap();
        initCardFilterOrderList();
        initLocalRecommendSearchList();
    }

    /**
     * @param searchTypes 英文搜索类型
     * @return 中文描述
     */
    public static String getSearchTypeInChinese(String searchTypes) {
        // Builds a comma-separated list of lookups, e.g. "bbs,content" gives
        // typeEnCzMap.get("bbs") + "," + typeEnCzMap.get("content"); null or empty input returns
        // an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(searchTypes)) {
            String[] args = searchTypes.split(",");
            if (args != null) {
                int size = args.length;
                for (int i = 0; i < size; i++) {
                    // The last element gets no trailing comma, so n keys yield n-1 separators.
                    if (i == (size - 1)) {
                        stringBuilder.append(typeEnCzMap.get(args[i]));
                    } else {
                        stringBuilder.append(typeEnCzMap.get(args[i]) + ",");
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    public void initLocalRecommendSearchList(){
        // Each config flag defaults to true when the config store has no value for it; the
        // emptiness check below keeps a second call from adding the entries twice.
        boolean bbsNeedShow = ToonConfigs.getInstance().getBoolean("search_recommend_search_type_bbsNeedShow", true);
        boolean infomationNeedShow = ToonConfigs.getInstance().getBoolean("search_recommend_search_type_infomationNeedShow", true);
        boolean contentNeedShow = ToonConfigs.getInstance().getBoolean("search_recommend_search_type_contentNeedShow", true);

        if(localRecommendSearchList.isEmpty()){
            if(bbsNeedShow) {
                // The third constructor argument is fixed per entry, so turning off bbs leaves the
                // remaining entries numbered 1 and 2, not 0 and 1.
                localRecommendSearchList.add(new RecommandSearchType30.RecommendSearchTypeBean("小组", "bbs", 0));
            }
            if(infomationNeedShow) {
                localRecommendSearchList.add(new RecommandSearchType30.RecommendSearchTypeBean("话题", "information", 1));
            }
            if(contentNeedShow) {
                localRecommendSearchList.add(new RecommandSearchType30.RecommendSearchTypeBean("内容", "content", 2));
            }
        }
    }

    /**
     * Returns the live list, so changes made by the caller are seen by this model.
     */
    public List<RecommandSearchType30.RecommendSearchTypeBean> getLocalRecommendSearchList() {
        return localRecommendSearchList;
    }

    //卡片筛选分类条目的排序
    private void initCardFilterOrderList() {
        // The list is static; clearing first keeps a second instance from appending the five keys
        // again.
        cardFilterOrderList.clear();
        cardFilterOrderList.add("all");
        cardFilterOrderList.add("card_contact");
        cardFilterOrderList.add("card_colleague");
        cardFilterOrderList.add("card_customer");
        cardFilterOrderList.add("card_cooperator");
    }

    //"group_chat_local":0; "group_local":1;"card_local":2;"chatLog_local":3; "myActivity":4;"favourite_3.3.4":5; "app_toon":6;"myTrends":7;"place":8;"bbs":9;"bbsIntimeSearch":91; "bbsPost":10;"content":11;"information":12;"information_post":13;
    private void initTypeNameItemTypeMap() {
        // put replaces existing values, so refilling this static map from each constructor leaves
        // the same mapping.
        enNumMap.put("group_chat_local", 0);
        enNumMap.put("group_local", 1);
        enNumMap.put("card_local", 2);
        enNumMap.put("chatLog_local", 3);
        enNumMap.put("myActivity", 4);
        enNumMap.put("favourite_3.3.4", 5);
        enNumMap.put("app_toon", 6);
        enNumMap.put("myTrends", 7);
        enNumMap.put("place", 8);
        enNumMap.put("bbs", 9);
        enNumMap.put("bbsIntimeSearch", 91);
        enNumMap.put("bbsPost", 10);
        enNumMap.put("content", 11);
        enNumMap.put("information", 12);
        enNumMap.put("information_post", 13);
        enNumMap.put("content", 11);
    }


    private void initTypeNameMap() {
    }

    /**
     * The router is asked with an empty type filter; once the list is non-empty it is kept for the
     * life of this model, so cards added later are not picked up here.
     */
    public List<String> getMyFeedIdList() {
        if (myFeedIdList.isEmpty()) {
            myFeedIdList = GreatSearchRouter.getMyCardFeedIdsByType("");
        }
        return myFeedIdList;
    }

    /**
     * Joins the own ids with commas, e.g. [a1, b2, c3] gives "a1,b2,c3"; the result is cached only
     * once non-empty, so an empty result is rebuilt on the next call.
     */
    public String getMyFeedId() {
        if (TextUtils.isEmpty(myFeedId)) {
            if (getMyFeedIdList() != null) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < myFeedIdList.size(); i++) {
                    stringBuilder.append(myFeedIdList.get(i));
                    if (i < myFeedIdList.size() - 1) {
                        stringBuilder.append(",");
                    }
                }
                myFeedId = stringBuilder.toString();
            }
            ToonLog.log_d(tag, "我的所有feedId:" + myFeedId);
        }
        return myFeedId;
    }

    /**
     * GET on DOMAIN scheduled on the io pool; the map step parses the payload text into a list,
     * flatMap through toObservable replaces a missing or non-zero status with an error, and
     * observeOn moves delivery to the main thread.
     */
    public Observable<List<GreatSearchTypeBean>> getSearchType(SearchTypeInput input) {
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(DOMAIN, URL_GETSEARCHTYPE, input)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, List<GreatSearchTypeBean>>>() {
                    @Override
                    public Pair<MetaBean, List<GreatSearchTypeBean>> call(Pair<MetaBean, Object> json) {
                        // The TypeToken carries the element type, which List.class alone would
                        // lose, so Gson builds GreatSearchTypeBean objects rather than generic
                        // maps.
                        Gson gson = new Gson();
                        String s = json.second.toString();
                        List<GreatSearchTypeBean> beanList = (List<GreatSearchTypeBean>) gson.fromJson(s, new TypeToken<List<GreatSearchTypeBean>>() {
                        }.getType());
                        ToonLog.log_d(tag, "model中请求到的list:" + beanList);
                        return new Pair<>(json.first, beanList);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, List<GreatSearchTypeBean>>, Observable<List<GreatSearchTypeBean>>>() {
                    @Override
                    public Observable<List<GreatSearchTypeBean>> call(Pair<MetaBean, List<GreatSearchTypeBean>> data) {
                        return toObservable(data);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same GET, parse, status check and main-thread chain as getSearchType, but on the newer path
     * and with one RecommandSearchType30 object instead of a list.
     */
    public Observable<RecommandSearchType30> getSearchTypeV30(SearchTypeInput input) {
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(DOMAIN, URL_GETSEARCHTYPEV30, input)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, RecommandSearchType30>>() {
                    @Override
                    public Pair<MetaBean, RecommandSearchType30> call(Pair<MetaBean, Object> json) {
                        ToonLog.log_d(tag, "model中请求到的json:" + json);
                        Gson gson = new Gson();
                        String s = json.second.toString();
                        RecommandSearchType30 recommandSearchType30 = gson.fromJson(s, RecommandSearchType30.class);
                        return new Pair<>(json.first, recommandSearchType30);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, RecommandSearchType30>, Observable<RecommandSearchType30>>() {
                    @Override
                    public Observable<RecommandSearchType30> call(Pair<MetaBean, RecommandSearchType30> data) {
                        return toObservable(data);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The map step passes the pair through unchanged, so subscribers receive the raw payload
     * object as the wrapper produced it, once toObservable has checked the status.
     */
    public Observable<Object> preSearch(GsKeyWordResultInput input) {
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(DOMAIN, URL_PRE_SEARCH, input)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Object>>() {
                    @Override
                    public Pair<MetaBean, Object> call(Pair<MetaBean, Object> json) {
                        return new Pair<>(json.first, json.second);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Pair<MetaBean, Object> data) {
                        return toObservable(data);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Parses the whole keyword reply into one GreatSearchKeyWordResult, which
     * convert2CommonListForNet later splits into per-type lists.
     */
    public Observable<GreatSearchKeyWordResult> getKeyWordSearchResult(GsKeyWordResultInput input) {
        long t1 = System.currentTimeMillis();
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(DOMAIN, URL_KEY_WORD_SEARCH, input)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, GreatSearchKeyWordResult>>() {
                    @Override
                    public Pair<MetaBean, GreatSearchKeyWordResult> call(Pair<MetaBean, Object> json) {
                        long t1 = System.currentTimeMillis();
                        Gson gson = new Gson();
                        String s = json.second.toString();
                        GreatSearchKeyWordResult result = gson.fromJson(s, GreatSearchKeyWordResult.class);
                        return new Pair<>(json.first, result);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, GreatSearchKeyWordResult>, Observable<GreatSearchKeyWordResult>>() {
                    @Override
                    public Observable<GreatSearchKeyWordResult> call(Pair<MetaBean, GreatSearchKeyWordResult> data) {
                        return toObservable(data);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Hot words and hot groups (next method) share this chain shape and the HotWordInput type,
     * differing only in path and result class.
     */
    public Observable<HotWordBean> getHotWordList(HotWordInput input) {
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(DOMAIN, url_hot_search, input)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, HotWordBean>>() {
                    @Override
                    public Pair<MetaBean, HotWordBean> call(Pair<MetaBean, Object> json) {
                        Gson gson = new Gson();
                        String s = json.second.toString();
                        HotWordBean hotWordBean = gson.fromJson(s, HotWordBean.class);
                        return new Pair<>(json.first, hotWordBean);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, HotWordBean>, Observable<HotWordBean>>() {
                    @Override
                    public Observable<HotWordBean> call(Pair<MetaBean, HotWordBean> data) {
                        return toObservable(data);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HotBbsBean> getHotBbsList(HotWordInput input) {
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(DOMAIN, url_hot_group, input)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, HotBbsBean>>() {
                    @Override
                    public Pair<MetaBean, HotBbsBean> call(Pair<MetaBean, Object> json) {
                        Gson gson = new Gson();
                        String s = json.second.toString();
                        HotBbsBean hotBbsBean = gson.fromJson(s, HotBbsBean.class);
                        return new Pair<>(json.first, hotBbsBean);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, HotBbsBean>, Observable<HotBbsBean>>() {
                    @Override
                    public Observable<HotBbsBean> call(Pair<MetaBean, HotBbsBean> data) {
                        return toObservable(data);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Nullable
    /**
     * @param type 搜索类型
     * @param keyword 搜索关键字
     * @param start 搜索结果起始位置
     * @param rows 每页查询数量
     */
    public GsKeyWordResultInput getGsKeyWordResultInput(List<GsTNPFeed> allCardList, String type, String keyword, String scene, int start, int rows) {
        // start and rows are sent as strings, e.g. start 20 and rows 10 become "20" and "10"; own
        // ids come from getMyFeedId and remark ids from getRemarkFeedIds, which reuses its last
        // string while the keyword is unchanged.
        return new GsKeyWordResultInput(type, keyword, getMyFeedId(), userId, scene, start + "", rows + "", "", getRemarkFeedIds(allCardList, keyword));
    }


    /**
     * Gathers searchable cards from four router sources in order (contacts, colleagues, customers,
     * then cooperators) and wraps each as a GsTNPFeed tagged with its category key and filter
     * fields. Each source item also has its stored pinyin replaced by the full-plus-short form
     * from getFullShortPinyin, a change made on the objects the router returned.
     */
    public List<GsTNPFeed> getCardList(String keyword) {
        List<GsTNPFeed> cardList = new ArrayList<>();
        List<ContactFeed> contactsByCardFeedId = GreatSearchRouter.getContactsByCardFeedId("");
        if (contactsByCardFeedId != null && !contactsByCardFeedId.isEmpty()) {
            int size = contactsByCardFeedId.size();
            for (int i = 0; i < size; i++) {
                ContactFeed contactFeed = contactsByCardFeedId.get(i);
                if (contactFeed != null) {
                    String feedId = contactFeed.getFeedId();
                    // An empty id would be found inside any string by contains, dropping the card,
                    // so it is swapped for a single space, which keeps the card unless the own id
                    // string holds a space.
                    if (TextUtils.isEmpty(feedId)) {
                        feedId = " ";
                    }
                    // getMyFeedId returns its cached string after the first non-empty build, so
                    // the join is not repeated per card.
                    String myFeedId = getMyFeedId();
                    if (!myFeedId.contains(feedId)) {
                        String title = contactFeed.getTitle();
                        String titlePinYin = contactFeed.getTitlePinYin();
                        // The plain pinyin is captured before the setter below, so the filter data
                        // keeps it while the feed itself gets the full-plus-short form, e.g. "P S"
                        // for pinyin P and short form S.
                        String titleShortPinyin = ActivityUtil.getFirstSpell(titlePinYin);
                        contactFeed.setTitlePinYin(getFullShortPinyin(titlePinYin));
                        String remarkName = contactFeed.getRemarkName();
                        String remarkNamePinyin = contactFeed.getRemarkNamePinyin();
                        String remarkNameShorPinyin = ActivityUtil.getFirstSpell(remarkNamePinyin);
                        contactFeed.setRemarkNamePinyin(getFullShortPinyin(remarkNamePinyin));
                        GsTNPFeed gsTNPFeed = new GsTNPFeed(contactFeed, "card_contact");
                        gsTNPFeed.setFilterDatas(title, titlePinYin, titleShortPinyin, remarkName, remarkNamePinyin, remarkNameShorPinyin);
                        cardList.add(gsTNPFeed);
                    }
                }
            }
        }


        List<TNPFeed> colleaguesByMyFeedId = GreatSearchRouter.getColleaguesByMyFeedId("");
        if (colleaguesByMyFeedId != null && !colleaguesByMyFeedId.isEmpty()) {
            int size = colleaguesByMyFeedId.size();
            for (int i = 0; i < size; i++) {
                TNPFeed tnpFeed = colleaguesByMyFeedId.get(i);
                // Only TNPStaffCardItem entries are taken; colleagues get empty remark fields, so
                // getTargetCardList matches them on name only.
                if (tnpFeed != null && tnpFeed instanceof TNPStaffCardItem) {
                    TNPStaffCardItem staffCardItem = (TNPStaffCardItem) tnpFeed;
                    String feedId = staffCardItem.getFeedId();
                    if (TextUtils.isEmpty(feedId)) {
                        feedId = " ";
                    }
                    String myFeedId = getMyFeedId();
                    if (!myFeedId.contains(feedId)) {
                        String title = staffCardItem.getTitle();
                        String titlePinYin = staffCardItem.getTitlePinYin();
                        String titleShortPinyin = ActivityUtil.getFirstSpell(titlePinYin);
                        staffCardItem.setTitlePinYin(getFullShortPinyin(titlePinYin));
                        GsTNPFeed gsTNPFeed = new GsTNPFeed(staffCardItem, "card_colleague");
                        gsTNPFeed.setFilterDatas(title, titlePinYin, titleShortPinyin, "", "", "");
                        cardList.add(gsTNPFeed);
                    }
                }
            }
        }

        List<TNPCustomerCardItem> customerList = GreatSearchRouter.getCustomerDataForSearch();
        if (customerList != null && !customerList.isEmpty()) {
            int size = customerList.size();
            for (int i = 0; i < size; i++) {
                TNPCustomerCardItem tnpCustomerCardItem = customerList.get(i);
                if (tnpCustomerCardItem != null) {
                    String feedId = tnpCustomerCardItem.getFeedId();
                    if (TextUtils.isEmpty(feedId)) {
                        feedId = " ";
                    }
                    String myFeedId = getMyFeedId();
                    if (!myFeedId.contains(feedId)) {
                        String type = tnpCustomerCardItem.getType();
                        String title;
                        String titlePinYin;
                        // Customer types "5" and "6" use the customer name and its pinyin in place
                        // of the card title; getRemarkFeedIds applies the same switch.
                        if (TextUtils.equals(type, "5") || TextUtils.equals(type, "6")) {
                            title = tnpCustomerCardItem.getCustName();
                            titlePinYin = tnpCustomerCardItem.getCustNamePinyin();
                        } else {
                            title = tnpCustomerCardItem.getTitle();
                            titlePinYin = tnpCustomerCardItem.getTitlePinYin();
                        }
                        String titleShortPinyin = ActivityUtil.getFirstSpell(titlePinYin);
                        tnpCustomerCardItem.setTitlePinYin(getFullShortPinyin(titlePinYin));
                        // The customer remark is preferred and the card remark name is the
                        // fallback, checked separately for text and pinyin, so the two may come
                        // from different fields.
                        String remarkName = tnpCustomerCardItem.getCustRemarks();
                        String remarkNamePinyin = tnpCustomerCardItem.getCustRemarksPinyin();
                        if (TextUtils.isEmpty(remarkName)) {
                            remarkName = tnpCustomerCardItem.getRemarkName();
                        }
                        if (TextUtils.isEmpty(remarkNamePinyin)) {
                            remarkNamePinyin = tnpCustomerCardItem.getRemarkNamePinyin();
                        }
                        String remarkNameShorPinyin = ActivityUtil.getFirstSpell(remarkNamePinyin);
                        tnpCustomerCardItem.setRemarkNamePinyin(getFullShortPinyin(remarkNamePinyin));
                        GsTNPFeed gsTNPFeed = new GsTNPFeed(tnpCustomerCardItem, "card_customer");
                        gsTNPFeed.setFilterDatas(title, titlePinYin, titleShortPinyin, remarkName, remarkNamePinyin, remarkNameShorPinyin);
                        // Only customers and cooperators go into the trie, keyed by the plain
                        // pinyin captured above, not the full-plus-short form set on the feed.
                        treeMaker.createTrieTree(titlePinYin, gsTNPFeed);
                        treeMaker.createTrieTree(remarkNamePinyin, gsTNPFeed);
                        cardList.add(gsTNPFeed);
                    }
                }
            }
        }

        List<TNPCooperativeCardItem> cooperaterList = GreatSearchRouter.getCooperativeDataForSearch();
        if (cooperaterList != null && !cooperaterList.isEmpty()) {
            int size = cooperaterList.size();
            for (int i = 0; i < size; i++) {
                TNPCooperativeCardItem tnpCooperativeCardItem = cooperaterList.get(i);
                if (tnpCooperativeCardItem != null) {
                    String feedId = tnpCooperativeCardItem.getFeedId();
                    if (TextUtils.isEmpty(feedId)) {
                        feedId = " ";
                    }
                    String myFeedId = getMyFeedId();
                    if (!myFeedId.contains(feedId)) {
                        String title = tnpCooperativeCardItem.getTitle();
                        String titlePinYin = tnpCooperativeCardItem.getTitlePinYin();
                        String titleShortPinyin = ActivityUtil.getFirstSpell(titlePinYin);
                        tnpCooperativeCardItem.setTitlePinYin(getFullShortPinyin(titlePinYin));
                        // Cooperators keep remarks in the part-remarks fields, and the setter
                        // updates those rather than the remark name pinyin.
                        String remarkName = tnpCooperativeCardItem.getPartRemarks();
                        String remarkNamePinyin = tnpCooperativeCardItem.getPartRemarksPinyin();
                        String remarkNameShortPinyin = ActivityUtil.getFirstSpell(remarkNamePinyin);
                        tnpCooperativeCardItem.setPartRemarksPinyin(getFullShortPinyin(remarkNamePinyin));
                        GsTNPFeed gsTNPFeed = new GsTNPFeed(tnpCooperativeCardItem, "card_cooperator");
                        gsTNPFeed.setFilterDatas(title, titlePinYin, titleShortPinyin, remarkName, remarkNamePinyin, remarkNameShortPinyin);
                        treeMaker.createTrieTree(titlePinYin, gsTNPFeed);
                        treeMaker.createTrieTree(remarkNamePinyin, gsTNPFeed);
                        cardList.add(gsTNPFeed);
                    }
                }
            }
        }
        return cardList;
    }

    /**
     * Returns null when the key is empty or the base list is null. A first pass keeps cards whose
     * name or remark contains the raw key, or whose pinyin fields contain the lowercased key. A
     * second pass runs checkHasKey with the filtered lowercased key and gives hits order 19 for a
     * remark match or 20 for a name match. It then sorts them by GsTNPFeed's natural ordering and
     * rebuilds the tabs from the categories with hits.
     */
    public List<GsTNPFeed> getTargetCardList(List<GsTNPFeed> baseAllCardList, String searchKey) {
        List<GsTNPFeed> targetCardList = null;
        List<GsTNPFeed> allCardList;
        if (!TextUtils.isEmpty(searchKey) && baseAllCardList != null) {
            long t1 = System.currentTimeMillis();
            allCardList = new ArrayList<>();
            for (GsTNPFeed gsTNPFeed : baseAllCardList) {//初步过滤（名称、拼音、备注名）
                // Example: key "Li" keeps a card named "Lily" by name, or one whose pinyin holds
                // "li", because pinyin fields are compared against the lowercased key while names
                // and remarks are compared case-sensitively.
                if ((!TextUtils.isEmpty(gsTNPFeed.getFilterName()) && gsTNPFeed.getFilterName().contains(searchKey))
                        || (!TextUtils.isEmpty(gsTNPFeed.getFilterNamePinyin()) && gsTNPFeed.getFilterNamePinyin().contains(searchKey.toLowerCase()))
                        || (!TextUtils.isEmpty(gsTNPFeed.getFilterNameShortPinyin()) && gsTNPFeed.getFilterNameShortPinyin().contains(searchKey.toLowerCase()))
                        || (!TextUtils.isEmpty(gsTNPFeed.getFilterRemarkName()) && gsTNPFeed.getFilterRemarkName().contains(searchKey))
                        || (!TextUtils.isEmpty(gsTNPFeed.getFilterRemarkNamePinyin()) && gsTNPFeed.getFilterRemarkNamePinyin().contains(searchKey.toLowerCase()))
                        || (!TextUtils.isEmpty(gsTNPFeed.getFilterRemarkNameShortPinyin()) && gsTNPFeed.getFilterRemarkNameShortPinyin().contains(searchKey.toLowerCase()))
                        ) {
                    allCardList.add(gsTNPFeed);
                }
            }
            int size = allCardList.size();
            ToonLog.log_d(GreatSearchPresenter.TimeLog, "名片初步过滤耗时：" + (System.currentTimeMillis() - t1) + ",剩余名片数:" + size);
            // Both tab structures are cleared and all is re-added before matching, so tabs from an
            // earlier search do not linger; cardFilterNameMap is static, so this also resets it
            // for other instances.
            cardFilterTabList.clear();
            cardFilterNameMap.clear();
            cardFilterNameMap.put("all", "全部");
            targetCardList = new ArrayList<>();
            // If StringFilter strips everything, the method returns an empty non-null list, the
            // tab list stays empty and the name map holds only all.
            String tempSearchKey = ActivityUtil.StringFilter(searchKey).toLowerCase();
            if (!TextUtils.isEmpty(tempSearchKey)) {
                TNPFeed tnpFeed;
                //先匹配备注名，再匹配名片名称
                for (GsTNPFeed gsTNPFeed : allCardList) {
                    if (gsTNPFeed != null) {
                        tnpFeed = gsTNPFeed.getTnpFeed();
                        String remarkName = gsTNPFeed.getFilterRemarkName();
                        String remarkNamePinyin = gsTNPFeed.getFilterRemarkNamePinyin();
                        String remarkNameShortPinyin = gsTNPFeed.getFilterRemarkNameShortPinyin();
                        String name = gsTNPFeed.getFilterName();
                        String namePinyin = gsTNPFeed.getFilterNamePinyin();
                        String nameShortPinyin = gsTNPFeed.getFilterNameShortPinyin();
                        // The remark check runs first so a card matching both remark and name
                        // keeps order 19; the contains test before the name check then skips it.
                        if (tnpFeed instanceof TNPCustomerCardItem) {
                            if (ActivityUtil.checkHasKey(remarkName, remarkNamePinyin, remarkNameShortPinyin, tempSearchKey)) {
                                // contains relies on GsTNPFeed equality, so an equal card already
                                // in the list is not added a second time.
                                if(!targetCardList.contains(gsTNPFeed)) {
                                    gsTNPFeed.setCardOrder(19);
                                    targetCardList.add(gsTNPFeed);
                                    cardFilterNameMap.put("card_customer", "客户");
                                }
                            }
                            if (!targetCardList.contains(gsTNPFeed)) {
                                if (ActivityUtil.checkHasKey(name, namePinyin, nameShortPinyin, tempSearchKey)) {
                                    gsTNPFeed.setCardOrder(20);
                                    targetCardList.add(gsTNPFeed);
                                    cardFilterNameMap.put("card_customer", "客户");
                                }
                            }
                        } else if (tnpFeed instanceof TNPCooperativeCardItem) {
                            if (ActivityUtil.checkHasKey(remarkName, remarkNamePinyin, remarkNameShortPinyin, tempSearchKey)) {
                                if(!targetCardList.contains(gsTNPFeed)) {
                                    gsTNPFeed.setCardOrder(19);
                                    targetCardList.add(gsTNPFeed);
                                    cardFilterNameMap.put("card_cooperator", "合作伙伴");
                                }
                            }
                            if (!targetCardList.contains(gsTNPFeed)) {
                                if (ActivityUtil.checkHasKey(name, namePinyin, nameShortPinyin, tempSearchKey)) {
                                    gsTNPFeed.setCardOrder(20);
                                    targetCardList.add(gsTNPFeed);
                                    cardFilterNameMap.put("card_cooperator", "合作伙伴");
                                }
                            }
                        } else if (tnpFeed instanceof ContactFeed) {
                            if (ActivityUtil.checkHasKey(remarkName, remarkNamePinyin, remarkNameShortPinyin, tempSearchKey)) {
                                if(!targetCardList.contains(gsTNPFeed)) {
                                    gsTNPFeed.setCardOrder(19);
                                    targetCardList.add(gsTNPFeed);
                                    cardFilterNameMap.put("card_contact", "好友");
                                }
                            }
                            if (!targetCardList.contains(gsTNPFeed)) {
                                if (ActivityUtil.checkHasKey(name, namePinyin, nameShortPinyin, tempSearchKey)) {
                                    gsTNPFeed.setCardOrder(20);
                                    targetCardList.add(gsTNPFeed);
                                    cardFilterNameMap.put("card_contact", "好友");
                                }
                            }
                        } else if (tnpFeed instanceof TNPStaffCardItem) {
                            // Staff cards have no remark pass and can only get order 20.
                            if (!targetCardList.contains(gsTNPFeed)) {
                                if (ActivityUtil.checkHasKey(name, namePinyin, nameShortPinyin, tempSearchKey)) {
                                    gsTNPFeed.setCardOrder(20);
                                    targetCardList.add(gsTNPFeed);
                                    cardFilterNameMap.put("card_colleague", "同事");
                                }
                            }
                        }
                    }
                }
                Collections.sort(targetCardList);
                // Walking cardFilterOrderList fixes tab order regardless of hit order, e.g. hits
                // among customers then contacts give [all, card_contact, card_customer].
                int cardOrderSize = cardFilterOrderList.size();
                for (int i = 0; i < cardOrderSize; i++) {
                    String cardTabEnName = cardFilterOrderList.get(i);
                    if (!TextUtils.isEmpty(cardFilterNameMap.get(cardTabEnName))) {
                        cardFilterTabList.add(cardTabEnName);
                    }
                }
                long t2 = System.currentTimeMillis();
                ToonLog.log_d(GreatSearchPresenter.TimeLog, "搜名片总耗时：" + (t2 - t1));
            }
        }
        return targetCardList;
    }

    /**
     * Live list refilled by each getTargetCardList, so read it after that call for the matching
     * search.
     */
    public List<String> getCardFilterTabList() {
        return cardFilterTabList;
    }

    /**
     * Returns the shared static map; its keys include the category keys in cardFilterTabList and
     * its values are the tab labels.
     */
    public Map<String, String> getCardFilterNameMap() {
        return cardFilterNameMap;
    }

    /**
     * Key whose result remarkFeedIds holds; it starts null, so a first call with a null key
     * returns the initial remarkFeedIds without building anything.
     */
    private String preSearchKey;

    /**
     * Builds a comma-separated id list of cards whose remark or title contains the key, lowercased
     * on both sides, plus the user's own cards whose title contains it. The cache is keyed on
     * searchKey alone, so a second call with the same key and a different card list returns the
     * earlier string.
     */
    public String getRemarkFeedIds(List<GsTNPFeed> allCardList, String searchKey) {
        if (TextUtils.equals(preSearchKey, searchKey)) {
            return remarkFeedIds;
        } else {
            preSearchKey = searchKey;
        }
        long t1 = System.currentTimeMillis();
        remarkFeedIds = "";
        List<String> feedIdList = new ArrayList<>();
        // An empty filtered key skips all matching and returns the empty string set just above.
        String tempSearchKey = ActivityUtil.StringFilter(searchKey).toLowerCase();
        if (!TextUtils.isEmpty(tempSearchKey)) {
            long t2 = System.currentTimeMillis();
            int size = allCardList.size();
            for (int i = 0; i < size; i++) {
                GsTNPFeed gsTNPFeed = allCardList.get(i);
                TNPFeed tnpFeed = gsTNPFeed.getTnpFeed();
                // Phase one matches remark text only: contact remark name, customer remarks and
                // cooperator part remarks; staff cards have no remark case here.
                if (tnpFeed instanceof ContactFeed) {
                    ContactFeed contactFeed = (ContactFeed) tnpFeed;
                    String name = contactFeed.getRemarkName();
                    if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(tempSearchKey)) {
                        feedIdList.add(contactFeed.getFeedId());
                    }
                } else if (tnpFeed instanceof TNPCustomerCardItem) {
                    TNPCustomerCardItem tnpCustomerCardItem = (TNPCustomerCardItem) tnpFeed;
                    String name = tnpCustomerCardItem.getCustRemarks();
                    if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(tempSearchKey)) {
                        feedIdList.add(tnpCustomerCardItem.getFeedId());
                    }
                } else if (tnpFeed instanceof TNPCooperativeCardItem) {
                    TNPCooperativeCardItem tnpCooperativeCardItem = (TNPCooperativeCardItem) tnpFeed;
                    String name = tnpCooperativeCardItem.getPartRemarks();
                    if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(tempSearchKey)) {
                        feedIdList.add(tnpCooperativeCardItem.getFeedId());
                    }
                }
            }

            // Phase two matches the title of every card and skips ids already collected, so a card
            // matching both remark and title appears once.
            for (GsTNPFeed gsTNPFeed : allCardList) {
                TNPFeed feed = gsTNPFeed.getTnpFeed();
                String name = feed.getTitle();
                if (feed instanceof TNPCustomerCardItem) {
                    TNPCustomerCardItem customerCardItem = (TNPCustomerCardItem) feed;
                    String customerType = customerCardItem.getType();
                    // For customer types 5 and 6 only the customer name counts, and continue skips
                    // the generic title test below for them.
                    if ("5".equals(customerType) || "6".equals(customerType)) {
                        name = customerCardItem.getCustName();
                        if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(tempSearchKey)) {
                            if (!feedIdList.contains(feed.getFeedId())) {
                                feedIdList.add(feed.getFeedId());
                            }
                        }
                        continue;
                    }
                }
                if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(tempSearchKey)) {
                    if (!feedIdList.contains(feed.getFeedId())) {
                        feedIdList.add(feed.getFeedId());
                    }
                }
            }
            // getMyFeedIdList is called for its loading step, after which the field is indexed
            // directly.
            int size1 = getMyFeedIdList().size();
            for (int i = 0; i < size1; i++) {
                String myFeedId = myFeedIdList.get(i);
                TNPCardFeed myCardByFeedId = GreatSearchRouter.getMyCardByFeedId(myFeedId);
                if (myCardByFeedId != null) {
                    String name = myCardByFeedId.getTitle();
                    if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(tempSearchKey)) {
                        if (!feedIdList.contains(myFeedId)) {
                            feedIdList.add(myFeedId);
                        }
                    }
                }
            }
            // Ids are joined in discovery order (remark hits, then title hits, then own cards),
            // and empty ids are left out.
            int feedIdSize = feedIdList.size();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < feedIdSize; i++) {
                String feedId = feedIdList.get(i);
                if (!TextUtils.isEmpty(feedId)) {
                    if (i == feedIdSize - 1) {
                        stringBuilder.append(feedId);
                    } else {
                        stringBuilder.append(feedId + ",");
                    }
                }
            }
            remarkFeedIds = stringBuilder.toString();
            long t6 = System.currentTimeMillis();
            ToonLog.log_d(GreatSearchPresenter.TimeLog, "获取备注或标题含关键字的remarkFeedIds耗时：" + (t6 - t1));
        }
        return remarkFeedIds;
    }


    /**
     * Adds the card when the three-argument checkHasKey finds the key in its title or title
     * pinyin, unless an equal card is already listed; for a card that came through getCardList
     * that pinyin is the full-plus-short form.
     */
    private void searchTitlePinyinForFeed(List<GsTNPFeed> targetCardList, String tempSearchKey, GsTNPFeed gsTNPFeed) {
        TNPFeed tnpFeed = gsTNPFeed.getTnpFeed();
        String title = tnpFeed.getTitle();
        String titlePinYin = tnpFeed.getTitlePinYin();
        if (!targetCardList.contains(gsTNPFeed)) {
            if (ActivityUtil.checkHasKey(title, titlePinYin, tempSearchKey)) {
                targetCardList.add(gsTNPFeed);
            }
        }
    }

    /**
     * Returns the pinyin followed by a space and its first-letter form, e.g. P and S give "P S"; a
     * null pinyin yields a string starting with the text null, as string concatenation prints it
     * that way.
     */
    public String getFullShortPinyin(String pinyin) {
        String shortPinyin = ActivityUtil.getFirstSpell(pinyin);
        return pinyin + " " + shortPinyin;
    }

    /**
     * Returns null when the router has no full group list or the filtered keyword is empty.
     * Otherwise every group is wrapped as a GsFeed, flagged as hosted when its id is also in the
     * own-group list, and kept when its title or its space-free pinyin contains the key. Each
     * group's stored pinyin is overwritten with the full-plus-short form before matching.
     */
    public List<GsFeed> getGroupList(String feedId, String keyword) {
        List<GsFeed> targetGroup;
        List<GsFeed> markedGroup = new ArrayList<>();

        List<GroupFeed> allGroup = GreatSearchRouter.getGroupBySearch("", "1", "");//1全部，2我的
        if (allGroup == null) {
            return null;
        }
        int allSize = allGroup.size();
        List<GroupFeed> myGroup = GreatSearchRouter.getGroupBySearch("", "2", "");//1全部，2我的

        for (int i = 0; i < allSize; i++) {
            GroupFeed groupFeed = allGroup.get(i);
            String titlePinyin = getFullShortPinyin(groupFeed.getTitlePinYin());
            groupFeed.setTitlePinYin(titlePinyin);
        }

        // Without an own-group list no group is marked hosted; otherwise each group is compared
        // with every own group, costing all × own comparisons.
        if (myGroup == null) {
            for (int i = 0; i < allSize; i++) {
                markedGroup.add(new GsFeed(false, allGroup.get(i)));
            }
        } else {
            int mySize = myGroup.size();
            for (int i = 0; i < allSize; i++) {
                GroupFeed tnpFeed = allGroup.get(i);
                // The wrapper is added before the inner loop, so markedGroup.get(i) is the entry
                // for allGroup.get(i).
                markedGroup.add(new GsFeed(false, tnpFeed));
                String allGroupFeedId = tnpFeed.getFeedId();
                for (int j = 0; j < mySize; j++) {
                    String myGroupId = myGroup.get(j).getFeedId();
                    if (allGroupFeedId.equals(myGroupId)) {
                        markedGroup.get(i).setHoster(true);
                        break;
                    }
                }
            }
        }
        String tempKeyWord = ActivityUtil.StringFilter(keyword);
        if (!TextUtils.isEmpty(tempKeyWord)) {
            targetGroup = new ArrayList<>();
            if (markedGroup != null) {
                int size1 = markedGroup.size();
                for (int i = 0; i < size1; i++) {
                    GsFeed gsFeed = markedGroup.get(i);
                    GroupFeed tnpFeed = (GroupFeed) gsFeed.getTnpFeed();
                    String title = tnpFeed.getTitle();
                    // The value cannot be null here because every group's pinyin was replaced
                    // above by a concatenated string; removing whitespace lets a key span
                    // syllables, e.g. a stored "bei jing bj" becomes "beijingbj" and matches
                    // "jingbj".
                    String titlePinyin = tnpFeed.getTitlePinYin().replaceAll("\\s+", "");//移除全部空白字符，包括 tab、空格之类的字符
                    // Title matching is case-sensitive and uses the filtered key without
                    // lowercasing, unlike the card search.
                    if (title != null && title.contains(tempKeyWord)) {
                        if (!targetGroup.contains(gsFeed)) {
                            targetGroup.add(gsFeed);
                        }
                    }
                    if (titlePinyin != null && titlePinyin.contains(tempKeyWord)) {
                        if (!targetGroup.contains(gsFeed)) {
                            targetGroup.add(gsFeed);
                        }
                    }
                }
            }
        } else {
            targetGroup = null;
        }

        return targetGroup;
    }

    /**
     * Runs a full-text group chat search through the router and reports through callBack from
     * inside the router's callback; nothing is reported when searchKey is empty. Hits are reduced
     * to one per group id, keeping the lowest order, and each kept entry starts a group info
     * lookup. The list is sorted by GsGroupChatBean2's natural ordering before it is passed on,
     * and it is empty if there were no hits.
     */
    public void getGroupChatStr(final String searchType, String searchKey, final ResultCallBack<List<GsGroupChatBean2>> callBack) {
        long t1 = System.nanoTime() / nano2milliSeconds;
        if (!TextUtils.isEmpty(searchKey)) {
            final List<GsGroupChatBean2> gsGroupChatBean2List = new ArrayList<>();
            GreatSearchRouter.getGroupChatList(searchKey.trim(), searchType, new Resolve<List<FullTextSearchGroupInfoBean>>() {
                @Override
                public void call(List<FullTextSearchGroupInfoBean> fullTextSearchGroupInfoBeanList) {
                    if (fullTextSearchGroupInfoBeanList != null && !fullTextSearchGroupInfoBeanList.isEmpty()) {
                        long t2 = System.nanoTime() / nano2milliSeconds;
                        Map<String, GsGroupChatBean2> map = new HashMap<>();
                        int size = fullTextSearchGroupInfoBeanList.size();
                        for (int i = 0; i < size; i++) {
                            FullTextSearchGroupInfoBean bean = fullTextSearchGroupInfoBeanList.get(i);
                            GsGroupChatBean2 gsGroupChatBean2 = new GsGroupChatBean2();
                            String feedId = bean.getArgId();
                            int order = 0;
                            // The hit type becomes the order and an empty type gets 1000, so it
                            // loses to any numbered hit, e.g. types "3" and "1" for the same group
                            // keep the "1" hit; a non-numeric type makes Integer.valueOf throw
                            // NumberFormatException.
                            if (!TextUtils.isEmpty(bean.getType())) {
                                order = Integer.valueOf(bean.getType());
                            } else {
                                order = 1000;
                            }
                            gsGroupChatBean2.setBean(bean);
                            gsGroupChatBean2.setOrder(order);
                            // Hits without an id are dropped, since they cannot be keyed.
                            if (!TextUtils.isEmpty(feedId)) {
                                if (map.get(feedId) == null) {
                                    map.put(feedId, gsGroupChatBean2);
                                } else {//如果当前值的order排序较小，则覆盖
                                    if (order < map.get(feedId).getOrder()) {
                                        map.put(feedId, gsGroupChatBean2);
                                    }
                                }
                            }
                        }
                        // HashMap iteration order is arbitrary; the sort below gives the final
                        // order.
                        Iterator<String> iterator = map.keySet().iterator();
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            final GsGroupChatBean2 bean = map.get(next);
                            // The bean is added to the list right after this lookup starts, so
                            // name, avatar and own feed id are filled only when the lookup calls
                            // back, which need not happen before the sort and callBack below.
                            GreatSearchRouter.getGroupInfoByGroupId(bean.getBean().getArgId(), new Resolve<TNPFeedGroupChat>() {
                                @Override
                                public void call(TNPFeedGroupChat tnpFeedGroupChat) {
                                    bean.setGroupAvatarId(tnpFeedGroupChat.getGroupHeadImage());
                                    bean.setGroupName(tnpFeedGroupChat.getGroupName());
                                    bean.setMyFeedId(tnpFeedGroupChat.getMyFeedId());
                                }
                            });
                            gsGroupChatBean2List.add(bean);
                        }
                    }
                    if (gsGroupChatBean2List != null) {
                        Collections.sort(gsGroupChatBean2List);
                    }
                    callBack.getResult(gsGroupChatBean2List);
                }
            });
        }
    }

    /**
     * Searches local chat messages for the trimmed key and wraps each hit that has a message id.
     * Single chats (type 1) take title and avatar from the local contact, preferring its remark
     * name, and group chats (type 2) take them from a group info lookup. callBack receives the
     * list at the end of the router callback and receives the same list again each time a remote
     * feed lookup succeeds.
     */
    public void getChatLog(String searchKey, final ResultCallBack<List<GsChatLogBean>> callBack) {
        long t1 = System.currentTimeMillis();
        if (!TextUtils.isEmpty(searchKey)) {
            final List<GsChatLogBean> list = new ArrayList<>();
            GreatSearchRouter.getChatLog(searchKey.trim(), new Resolve<List<FullTextSearchMessageBean>>() {
                @Override
                public void call(List<FullTextSearchMessageBean> fullTextSearchMessageBeanList) {
                    if (fullTextSearchMessageBeanList != null && !fullTextSearchMessageBeanList.isEmpty()) {
                        int size = fullTextSearchMessageBeanList.size();
                        for (int i = 0; i < size; i++) {
                            FullTextSearchMessageBean messageBean = fullTextSearchMessageBeanList.get(i);
                            final GsChatLogBean bean = new GsChatLogBean();
                            bean.setBean(messageBean);
                            String type = messageBean.getType();
                            String msgId = messageBean.getMsgId();
                            String talkerFeedId = messageBean.getTalkerFeedId();//与我对话的人的feedId
                            String myFeedId = messageBean.getMyFeedId();
                            if (!TextUtils.isEmpty(msgId)) {
                                // When the contact is missing or has an empty title, the remote
                                // feed is fetched; success overwrites avatar and title and
                                // re-delivers the list, while failure only logs.
                                if ("1".equals(type)) {
                                    String localName = "";
                                    ContactFeed contactFeed = GreatSearchRouter.getContactFeedInfoById(myFeedId, talkerFeedId);
                                    if (contactFeed != null) {
                                        String remarkName = contactFeed.getRemarkName();
                                        localName = contactFeed.getTitle();
                                        String avatarId = contactFeed.getAvatarId();
                                        bean.setAvatarId(avatarId);
                                        if (TextUtils.isEmpty(remarkName)) {
                                            remarkName = localName;
                                        }
                                        bean.setTitle(remarkName);
                                    }
                                    if (TextUtils.isEmpty(localName) || contactFeed == null) {
                                        GreatSearchRouter.obtainFeed(talkerFeedId, new ModelListener<TNPFeed>() {
                                            @Override
                                            public void onSuccess(TNPFeed tnpFeed) {
                                                bean.setAvatarId(tnpFeed.getAvatarId());
                                                bean.setTitle(tnpFeed.getTitle());
                                                callBack.getResult(list);
                                            }

                                            @Override
                                            public void onFail(int i, String s) {
                                                ToonLog.log_d(tag, "聊天记录-单聊查询头像失败：" + s);
                                            }
                                        });
                                    }
                                } else if ("2".equals(type)) {
                                    GreatSearchRouter.getGroupInfoByGroupId(talkerFeedId, new Resolve<TNPFeedGroupChat>() {
                                        @Override
                                        public void call(TNPFeedGroupChat tnpFeedGroupChat) {
                                            if (tnpFeedGroupChat != null) {
                                                bean.setAvatarId(tnpFeedGroupChat.getGroupHeadImage());
                                                bean.setTitle(tnpFeedGroupChat.getGroupName());
                                            }
                                        }
                                    });
                                }
                                // The bean joins the list at once, before any lookup above has
                                // necessarily filled it.
                                list.add(bean);
                            }
                        }
                    }
                    callBack.getResult(list);
                    ToonLog.log_d(GreatSearchPresenter.TimeLog, "搜本地聊天记录耗时：" + (System.currentTimeMillis() - t1));
                }
            });
        }
    }

    /**
     * Same flow as getChatLog, narrowed to one conversation by passing talker and myFeedId to the
     * router; inside the callback the per-message myFeedId shadows the parameter, and a failed
     * remote feed lookup does nothing.
     */
    public void getChatLog2(String searchKey, String talker, String myFeedId, final ResultCallBack<List<GsChatLogBean>> callBack) {
        if (!TextUtils.isEmpty(searchKey)) {
            final List<GsChatLogBean> list = new ArrayList<>();
            GreatSearchRouter.getChatLog2(searchKey.trim(), talker, myFeedId, new Resolve<List<FullTextSearchMessageBean>>() {
                @Override
                public void call(List<FullTextSearchMessageBean> fullTextSearchMessageBeanList) {
                    if (fullTextSearchMessageBeanList != null && !fullTextSearchMessageBeanList.isEmpty()) {
                        int size = fullTextSearchMessageBeanList.size();
                        for (int i = 0; i < size; i++) {
                            FullTextSearchMessageBean messageBean = fullTextSearchMessageBeanList.get(i);
                            final GsChatLogBean bean = new GsChatLogBean();
                            bean.setBean(messageBean);
                            String type = messageBean.getType();
                            String talkerFeedId = messageBean.getTalkerFeedId();
                            String myFeedId = messageBean.getMyFeedId();
                            if (messageBean == null || !TextUtils.isEmpty(messageBean.getMsgId())) {
                                if ("1".equals(type)) {
                                    String localName = "";
                                    ContactFeed contactFeed = GreatSearchRouter.getContactFeedInfoById(myFeedId, talkerFeedId);
                                    if (contactFeed != null) {
                                        String remarkName = contactFeed.getRemarkName();
                                        localName = contactFeed.getTitle();
                                        bean.setAvatarId(contactFeed.getAvatarId());
                                        if (TextUtils.isEmpty(remarkName)) {
                                            remarkName = localName;
                                        }
                                        bean.setTitle(remarkName);
                                    }
                                    if (TextUtils.isEmpty(localName) || contactFeed == null) {
                                        GreatSearchRouter.obtainFeed(talkerFeedId, new ModelListener<TNPFeed>() {
                                            @Override
                                            public void onSuccess(TNPFeed tnpFeed) {
                                                bean.setAvatarId(tnpFeed.getAvatarId());
                                                bean.setTitle(tnpFeed.getTitle());
                                                callBack.getResult(list);
                                            }

                                            @Override
                                            public void onFail(int i, String s) {
                                            }
                                        });
                                    }
                                } else if ("2".equals(type)) {
                                    GreatSearchRouter.getGroupInfoByGroupId(talkerFeedId, new Resolve<TNPFeedGroupChat>() {
                                        @Override
                                        public void call(TNPFeedGroupChat tnpFeedGroupChat) {
                                            bean.setAvatarId(tnpFeedGroupChat.getGroupHeadImage());
                                            bean.setTitle(tnpFeedGroupChat.getGroupName());
                                        }
                                    });
                                }
                                list.add(bean);
                            }
                        }
                    }
                    callBack.getResult(list);
                }
            });
        }
    }


    /**
     * Runs the router's invalid-group clean-up first, then joins the feed ids of forums with
     * status 1 or 10 and a non-empty id, e.g. forums (x,1), (y,2), (z,10) in that order give
     * "x,z".
     */
    public String getAllLocalForumFeedIds() {
        long t1 = System.currentTimeMillis();
        GreatSearchRouter.removeInvalidGroupErrorData(null);
        StringBuilder sb = new StringBuilder();
        List<MyForum> myForum = GreatSearchRouter.getMyForum();
        int size = myForum.size();
        for (int i = 0; i < size; i++) {
            MyForum forum = myForum.get(i);
            String myForumFeedId = forum.getFeedId();
            String myForumStatus = forum.getStatus();
            if (("1".equals(myForumStatus) || "10".equals(myForumStatus))
                    && !TextUtils.isEmpty(myForumFeedId)) {

                if (i == size - 1) {
                    sb.append(myForumFeedId);
                } else {
                    sb.append(myForumFeedId + ",");
                }
            }
        }
        long t2 = System.currentTimeMillis();
        ToonLog.log_d(GreatSearchPresenter.TimeLog, "查询本地小组feedId耗时：" + (t2 - t1));
        return sb.toString();
    }

    /**
     * Lists joined forums (status 1 or 10) whose group name passes checkHasKey for the filtered
     * key, copying each forum's fields into a BbsBean, then asks the router for the matching feeds
     * to fill subtitles. The list is returned right after that request starts, and subtitles land
     * in these same bean objects when it succeeds.
     */
    public List<GreatSearchKeyWordResult.BbsBean> getMyForumList(String searchKey) {
        long t1 = System.currentTimeMillis();
        // The same router clean-up call as in getAllLocalForumFeedIds runs before forums are read.
        GreatSearchRouter.removeInvalidGroupErrorData(null);
        String tempSearchKey = ActivityUtil.StringFilter(searchKey);
        List<MyForum> myForum = GreatSearchRouter.getMyForum();
        int size = myForum.size();
        List<GreatSearchKeyWordResult.BbsBean> joinedForums = new ArrayList<>();
        List<String> feedIdList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            MyForum forum = myForum.get(i);
            String forumStatus = forum.getStatus();
            if ("1".equals(forumStatus) || "10".equals(forumStatus)) {
                GreatSearchKeyWordResult.BbsBean forumBean = new GreatSearchKeyWordResult.BbsBean();
                String forumFeedId = forum.getFeedId();
                String forumName = forum.getGroupName();
                if (ActivityUtil.checkHasKey(forumName, tempSearchKey).isHadKey()) {
                    forumBean.setId(forum.getId());
                    forumBean.setFeedId(forumFeedId);
                    forumBean.setCardFeedId(forum.getCardFeedId());
                    forumBean.setTitle(forumName);
                    forumBean.setAvatarId(forum.getGroupLogo());
                    forumBean.setStatus(forum.getStatus());
                    forumBean.setPermissionType(forum.getPermissionType());
                    forumBean.setMemberCount(forum.getMemberCount());
                    forumBean.setBackgroundId(forum.getBackgroundId());
                    forumBean.setDissolutionType(forum.getDissolutionType());
                    forumBean.setDissolutionReason(forum.getDissolutionReason());
                    forumBean.setOperateTime(forum.getOperateTime());
                    forumBean.setShowStatus(forum.getShowStatus());
                    forumBean.setReadedNum(forum.getReadedNum());
                    forumBean.setUnReadNum(forum.getUnReadNum());
                    forumBean.setUpdateTime(forum.getUpdateTime());

                    // The id is added alongside the bean so both lists share positions, which the
                    // subtitle callback depends on.
                    feedIdList.add(forumFeedId);
                    joinedForums.add(forumBean);
                }
            }
        }
        // Feeds are matched to beans by position, so the i-th returned feed sets the subtitle of
        // the i-th bean; this pairing holds only when the router returns feeds in the order of
        // feedIdList.
        GreatSearchRouter.obtainFeedList(feedIdList, new ModelListener<List<TNPFeed>>() {
            @Override
            public void onSuccess(List<TNPFeed> tnpFeeds) {
                int size = tnpFeeds.size();
                for (int i = 0; i < size; i++) {
                    GreatSearchKeyWordResult.BbsBean bbsBean = joinedForums.get(i);
                    bbsBean.setSubtitle(tnpFeeds.get(i).getSubtitle());
                }
            }

            @Override
            public void onFail(int i, String s) {
                ToonLog.log_d("", "获取小组简介失败");
            }
        });
        long t2 = System.currentTimeMillis();
        // size here is the count of all forums read, not of matches.
        ToonLog.log_d(GreatSearchPresenter.TimeLog, "查询本地小组耗时：" + (t2 - t1) + ",小组总数：" + size);
        return joinedForums;
    }

    /**
     * 多个小组等级
     *
     * @param forumId
     */
    private Observable<Pair<MetaBean, MyForumLevelResponse>> getForumLevInfos(String forumId) {
        // Sends a POST with the forum ids and the user id read again from shared preferences; the
        // returned pair is not status-checked yet, as getForumLevInfo adds that step.
        MyForumResponse mfr = new MyForumResponse();
        mfr.setForumIds(forumId);
        mfr.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        return ToonServiceRxWrapper.getInstance()
                .addPostJsonRequest(domain_group_level, url_group_Level, mfr)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, MyForumLevelResponse>>() {
                    @Override
                    public Pair<MetaBean, MyForumLevelResponse> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        Gson gson = new Gson();
                        String s = metaBeanObjectPair.second.toString();
                        MyForumLevelResponse myForumLevelResponse = gson.fromJson(s, new TypeToken<MyForumLevelResponse>() {
                        }.getType());
                        return new Pair<>(metaBeanObjectPair.first, myForumLevelResponse);
                    }
                });
    }

    public Observable<MyForumLevelResponse> getForumLevInfo(String forumId) {
        // Adds the status check and main-thread delivery; unlike the GET searches, this chain sets
        // no subscribeOn.
        return getForumLevInfos(forumId)
                .flatMap(new Func1<Pair<MetaBean, MyForumLevelResponse>, Observable<MyForumLevelResponse>>() {
                    @Override
                    public Observable<MyForumLevelResponse> call(Pair<MetaBean, MyForumLevelResponse> metaBeanStringPair) {
                        return toObservable(metaBeanStringPair);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取圈子信息
     */
    public Observable<TNPGroupOutput> getListGroup(TNPGetListGroupInputForm input) {
        // POSTs the input form to the group host, parses a TNPGroupOutput, checks the status with
        // toObservable and delivers on the main thread.
        return ToonServiceRxWrapper.getInstance()
                .addPostJsonRequest(domain_group, url_getListGroup, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, TNPGroupOutput>>() {
                    @Override
                    public Pair<MetaBean, TNPGroupOutput> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        Gson gson = new Gson();
                        String s = metaBeanObjectPair.second.toString();
                        TNPGroupOutput tnpGroupOutput = gson.fromJson(s, new TypeToken<TNPGroupOutput>() {
                        }.getType());
                        return new Pair<>(metaBeanObjectPair.first, tnpGroupOutput);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, TNPGroupOutput>, Observable<TNPGroupOutput>>() {
                    @Override
                    public Observable<TNPGroupOutput> call(Pair<MetaBean, TNPGroupOutput> data) {
                        return toObservable(data);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加或取消话题订阅
     */
    public Observable<ClickSubscriptionOrCancelOutput> clickSubscribeOrCancelSubscription(ClickSubscriptionOrCancelInput clickSubscribeInput, String url) {
        // url is used as the path on the topic host, e.g. CLICK_SUBSCRIBE or
        // CLICK_CANCEL_SUBSCRIBE; subscribeOn affects the subscription of the whole chain wherever
        // it sits, so the request still starts on the io pool.
        return ToonServiceRxWrapper.getInstance()
                .addPostJsonRequest(DOMAIN_TOPIC_SUBSCRIPTION, url, clickSubscribeInput)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, ClickSubscriptionOrCancelOutput>>() {
                    @Override
                    public Pair<MetaBean, ClickSubscriptionOrCancelOutput> call(Pair<MetaBean, Object> data) {
                        Gson gson = new Gson();
                        String s = data.second.toString();
                        ClickSubscriptionOrCancelOutput result = gson.fromJson(s, new TypeToken<ClickSubscriptionOrCancelOutput>() {
                        }.getType());
                        return new Pair<>(data.first, result);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, ClickSubscriptionOrCancelOutput>, Observable<ClickSubscriptionOrCancelOutput>>() {
                    @Override
                    public Observable<ClickSubscriptionOrCancelOutput> call(Pair<MetaBean, ClickSubscriptionOrCancelOutput> data) {
                        return toObservable(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Tags each bean for grouped display and returns them in a new list; the beans themselves are
     * modified in place. With more than 3 items, typeCount above 1 and infomationInSingle false,
     * only the first 3 are kept and hasMore is set: 5 items with typeCount 2 give group size 3,
     * indices 0 to 2 and hasMore true, while typeCount 1 keeps all 5 with hasMore false. A null or
     * empty list yields an empty list.
     */
    public List<GsResultCommonBeanImpl> convert2CommonList(List subList, String SearchType, boolean isFromLocal, int typeCount, boolean infomationInSingle) {
        List<GsResultCommonBeanImpl> commonBeanList = new ArrayList<>();
        if (subList != null && !subList.isEmpty()) {
            boolean isHasVisible = false;
            int size = subList.size();
            if (size > 3 && typeCount > 1 && !infomationInSingle) {
                isHasVisible = true;
                size = 3;
            }
            for (int j = 0; j < size; j++) {
                // The raw list is cast element by element, so an item that is not a
                // GsResultCommonBeanImpl throws ClassCastException.
                GsResultCommonBeanImpl gsResultCommonBeanImpl = (GsResultCommonBeanImpl) subList.get(j);
                gsResultCommonBeanImpl.setGroupSize(size);
                gsResultCommonBeanImpl.setIndexInGroup(j);
                gsResultCommonBeanImpl.setHasMore(isHasVisible);
                gsResultCommonBeanImpl.setFromLocalSearch(isFromLocal);
                gsResultCommonBeanImpl.setItemType(enNumMap.get(SearchType));
                gsResultCommonBeanImpl.setGroupSearchType(SearchType);
                commonBeanList.add(gsResultCommonBeanImpl);
            }
        }
        return commonBeanList;
    }

    /**
     * Receives a local search result; the chat log methods may call it more than once per search.
     */
    public interface ResultCallBack<T> {
        void getResult(T result);
    }

    /**
     * Receives the flattened network result together with the category count used for capping.
     */
    public interface NetResultCallBack {
        void onGetResult(List<GsResultCommonBeanImpl> commonBeanList, int typeCount);
    }

    /**
     * Calls callBack once per call: with null and 0 for a null result, with only the bbs list and
     * count 1 when isBbsIntemSearch is set and bbs has items, and otherwise with
     * sortList(searchType) and typeCount. typeCount is complete before any conversion, so every
     * category is capped against the same number.
     */
    public void convert2CommonListForNet(final GreatSearchKeyWordResult resultBean, final boolean isBbsIntemSearch, boolean infomationInSingle, String searchType, final NetResultCallBack callBack) {
        if (resultBean == null) {
            callBack.onGetResult(null, 0);
        } else {
            // Both shared fields are reset first so lists from a previous search do not mix into
            // this one.
            typeCount = 0;
            typeListMap.clear();
            List<GreatSearchKeyWordResult.MyTrendsBean> myTrends = resultBean.getMyTrends();
            List<GreatSearchKeyWordResult.PlaceBean> place = resultBean.getPlace();
            List<GreatSearchKeyWordResult.MyActivityBean> myActivity = resultBean.getMyActivity();
            List<GreatSearchKeyWordResult.FavouriteBean> favourite = resultBean.getFavourite();
            List<GreatSearchKeyWordResult.AppToonBean> app_toon = resultBean.getApp_toon();
            List<GreatSearchKeyWordResult.BbsBean> bbs = resultBean.getBbs();
            List<GreatSearchKeyWordResult.BbsPostBean> bbsPost = resultBean.getBbsPost();
            List<GreatSearchKeyWordResult.ColleagueTrendsBean> colleagueTrends = resultBean.getColleagueTrends();
            List<GreatSearchKeyWordResult.InformationListBean> informations = resultBean.getInformationList();
            List<GreatSearchKeyWordResult.InformationPostListBean> informationPosts = resultBean.getInformationPostList();
            List<GreatSearchKeyWordResult.PersonalTrendsBean> personalTrends = resultBean.getPersonalTrends();
            List<GreatSearchKeyWordResult.ContentSearchResultBean> contentSearchResult = resultBean.getContentSearchResult();
            if (bbs != null && bbs.size() > 0) {
                typeCount++;
            }
            if (informations != null && informations.size() > 0) {
                typeCount++;
            }
            // Information posts count as a category only when searchType is exactly "information",
            // matching the only case in which sortList appends them.
            if (informationPosts != null && informationPosts.size() > 0 && TextUtils.equals(searchType, "information")) {
                typeCount++;
            }
            if (contentSearchResult != null && contentSearchResult.size() > 0) {
                typeCount++;
            }
            if (myActivity != null && myActivity.size() > 0) {
                typeCount++;
            }
            if (place != null && place.size() > 0) {
                typeCount++;
            }
            // myTrends, favourite and app_toon lists are converted but not stored in typeListMap,
            // so sortList cannot include them.
            List<GsResultCommonBeanImpl> myTrendList = convert2CommonList(myTrends, "myTrends", false, typeCount, infomationInSingle);
            List<GsResultCommonBeanImpl> placeList = convert2CommonList(place, "place", false, typeCount, infomationInSingle);
            typeListMap.put("place", placeList);

            List<GsResultCommonBeanImpl> myActivityList = convert2CommonList(myActivity, "myActivity", false, typeCount, infomationInSingle);
            typeListMap.put("myActivity", myActivityList);

            List<GsResultCommonBeanImpl> favouriteList = convert2CommonList(favourite, "favourite_3.3.4", false, typeCount, infomationInSingle);
            List<GsResultCommonBeanImpl> appToonList = convert2CommonList(app_toon, "app_toon", false, typeCount, infomationInSingle);

            List<GsResultCommonBeanImpl> bbsPostList = convert2CommonList(bbsPost, "bbsPost", false, typeCount, infomationInSingle);
            typeListMap.put("bbsPost", bbsPostList);

            List<GsResultCommonBeanImpl> informationList = convert2CommonList(informations, "information", false, typeCount, infomationInSingle);
            typeListMap.put("information", informationList);

            List<GsResultCommonBeanImpl> informationPostList = convert2CommonList(informationPosts, "information_post", false, typeCount, infomationInSingle);
            typeListMap.put("information_post", informationPostList);

            List<GsResultCommonBeanImpl> contentSearchResultList = convert2CommonList(contentSearchResult, "content", false, typeCount, infomationInSingle);
            typeListMap.put("content", contentSearchResultList);

            if (bbs != null && !bbs.isEmpty()) {
                // In instant bbs mode typeListMap gets no bbs entry, and the other lists built
                // above are not delivered.
                if (isBbsIntemSearch) {
                    List<GsResultCommonBeanImpl> commonBbsList = convert2CommonList(bbs, "bbsIntimeSearch", false, typeCount, infomationInSingle);
                    callBack.onGetResult(commonBbsList, 1);
                } else {
                    getBbsGroupLevleAndMember();
                    commonBbsList1 = convert2CommonList(bbs, "bbs", false, typeCount, infomationInSingle);
                    typeListMap.put("bbs", commonBbsList1);
                    callBack.onGetResult(sortList(searchType), typeCount);
                    ToonLog.log_d("baseRV", "服务端给的，先加入总commonBeanList");
                }
            }

            // This branch is the only delivery when bbs is null or empty, so each path calls back
            // exactly once.
            if (bbs == null || bbs.isEmpty()) {
                callBack.onGetResult(sortList(searchType), typeCount);
            }

        }
    }

    private void getBbsGroupLevleAndMember() {
    }

    /**
     * Concatenates the typeListMap lists in the order the comma-separated searchType names them,
     * skipping missing or empty ones, e.g. "content,bbs" gives content beans then bbs beans. When
     * searchType is exactly "information", the information posts follow the information list, but
     * a combined value such as "bbs,information" does not add them. Empty searchType gives an
     * empty list.
     */
    private List<GsResultCommonBeanImpl> sortList(String searchType) {
        List<GsResultCommonBeanImpl> sortList = new ArrayList<>();
        if (!TextUtils.isEmpty(searchType)) {
            String[] searchTypeSortArr = searchType.split(",");
            int length = searchTypeSortArr.length;
            for (int i = 0; i < length; i++) {
                String singleSearchType = searchTypeSortArr[i];
                List<GsResultCommonBeanImpl> subList = typeListMap.get(singleSearchType);
                if (subList != null && !subList.isEmpty()) {
                    sortList.addAll(subList);
                }
                if (TextUtils.equals(searchType, "information")) {
                    List<GsResultCommonBeanImpl> infomationPostList = typeListMap.get("information_post");
                    if (infomationPostList != null && !infomationPostList.isEmpty()) {
                        sortList.addAll(infomationPostList);
                    }
                }

            }
        }

        return sortList;
    }


    public void initContentFilterNameMap() {
        // put replaces values, so calling this again from each constructor leaves the same five
        // entries in the static map.
        contentNameMap.put("all", "全部");
        contentNameMap.put("personalTrends", "动态");
        contentNameMap.put("colleagueTrends", "同事圈");
        contentNameMap.put("bbsPost", "小组");
        contentNameMap.put("informationPost", "话题");
    }

    public Map<String, String> getContentNameMap() {
        // Returns the shared static map, not a copy.
        return contentNameMap;
    }

    private <T> Observable<T> toObservable(Pair<MetaBean, T> pair) {
        // A missing meta becomes an error built from -1 and -1, status code 0 emits the payload,
        // which may itself be null, and any other code becomes an error carrying that code and the
        // server message.
        return pair.first == null
                ? Observable.error(RxError.create(-1, -1))
                : (pair.first.getCode() == 0
                ? Observable.just(pair.second)
                : Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage())));
    }
}
