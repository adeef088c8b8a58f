/*
 * Drives a search screen whose results come either from several local sources queried in parallel
 * or from a paged network keyword search. The flow starts at construction, which begins caching
 * every card and builds the hint map. getIntentData then reads scene and key, and
 * getRecommendSearchType loads the category set, cache first and network second. Once categories
 * arrive, onGetSearchTypeSuccess fills innerSearchTypeList and the comma-separated searchType, and
 * a search runs if a key is already set. Both search paths write into the shared
 * keyWordResultList, update GsCommonAdapter, and post a message asking the view to show the result
 * page.
 */
package com.syvero.search.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.syvero.customization.ToonConfigs;
import com.syvero.search.R;
import com.syvero.search.adapter.GsCommonAdapter;
import com.syvero.search.adapter.HotBbsRecommenAdapter;
import com.syvero.search.adapter.HotWordRecommendAdapter;
import com.syvero.search.adapter.RecommendSearchAdapter;
import com.syvero.search.adapter.rv.CommonAdapter;
import com.syvero.search.bean.GreatSearchKeyWordResult;
import com.syvero.search.bean.GsChatLogBean;
import com.syvero.search.bean.GsFooterBean;
import com.syvero.search.bean.GsGroupChatBean2;
import com.syvero.search.bean.GsKeyWordResultInput;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.bean.GsTNPFeed;
import com.syvero.search.bean.HotBbsBean;
import com.syvero.search.bean.HotWordBean;
import com.syvero.search.bean.HotWordInput;
import com.syvero.search.bean.RecommandSearchType30;
import com.syvero.search.bean.SearchTypeInput;
import com.syvero.search.bean.ShowResultViewParams;
import com.syvero.search.bean.TabBean;
import com.syvero.search.model.Constant;
import com.syvero.search.model.GreatSearchModel;
import com.syvero.search.mvp.presenter.impl.BasePresenter;
import com.syvero.search.router.GreatSearchRouter;
import com.syvero.search.util.ActivityUtil;
import com.syvero.search.util.BuriedPointUtil;
import com.syvero.search.util.ListnerUtils;
import com.syvero.search.util.PreferenceUtil;
import com.syvero.search.view.activities.GreatSearchActivity;
import com.syvero.search.view.views.ContentFilterView;
import com.syvero.toon.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class GreatSearchPresenter extends BasePresenter<GreatSearchActivity, GreatSearchModel> {
    private static String tag = GreatSearchPresenter.class.getSimpleName();
    /**
     * Log tag shared by every timing message, so the durations of category loading, local queries
     * and network requests can be filtered together.
     */
    public static String TimeLog = "时间";
    /**
     * Trimmed when it comes from the keyboard listener; setSearchKey never overwrites it with an
     * empty value.
     */
    private String searchKey;
    /**
     * Comma-separated list of type codes, for example "card_local,group_local"; its comma count
     * decides whether a footer is appended and whether "no result" is shown.
     */
    private String searchType;
    private GsCommonAdapter gsCommonAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerFooterAdapter;
    private String hintText;
    private String outerSearchType;
    private String innerSearchType;
    /**
     * Read once when the presenter is built and reused for every category request.
     */
    private String userId = SharedPreferencesUtil.getInstance().getUserId();
    private List<HotBbsBean.HotGroupdataBean> hotBbsList = new ArrayList<HotBbsBean.HotGroupdataBean>();
    private List<String> hotWordList = new ArrayList<String>();
    private HotWordBean hotWordBean = new HotWordBean();
    private Map<String, List<String>> hotWordMap = new HashMap<>();
    private List<RecommandSearchType30.InnerSearchTypeBean> innerSearchTypeList = new ArrayList<>();
    private List<RecommandSearchType30.RecommendSearchTypeBean> recommendSearchList = new ArrayList<>();
    /**
     * Handed to GsCommonAdapter when that adapter is created, and afterwards cleared and refilled
     * in place rather than reassigned.
     */
    List<GsResultCommonBeanImpl> keyWordResultList = new ArrayList<>();
    private RecommandSearchType30 searchTypeV30;
    /**
     * Maps both type codes and scene constants to the hint suffix placed after the search prefix;
     * filled in the constructor.
     */
    private Map<String, String> searchTypeHitMap = new ArrayMap<>();
    /**
     * Counts how many local sources have answered in the current local search; afterAllResultBack
     * compares it with the number of queries started.
     */
    public int resultBackCount = 0;
    /**
     * Holds, for each local type code, its result list only when that list is non-empty, so its
     * size is the number of types with hits; display order comes later from innerSearchTypeList.
     */
    public Map<String, List> localNoOrderMap = new ArrayMap<>();
    /**
     * Lets the chat-log callback add to resultBackCount at most once per dispatch, even if it is
     * invoked several times; later invocations still update the map and retry the display check.
     */
    boolean chatLogFirstBack = true;
    private MyOnResultFilterCallBack myOnResultFilterCallBack = new MyOnResultFilterCallBack();
    private List<TabBean> tabList = new ArrayList<TabBean>();
    private List<GsTNPFeed> allCardList = new ArrayList<>();
    private List<GsTNPFeed> targetCardList = new ArrayList<>();
    private List<GsTNPFeed> targetCardListCopy = new ArrayList<>();
    private List<GsGroupChatBean2> targetGroupChatList = new ArrayList<>();
    private List<GsChatLogBean> targetChatLogList = new ArrayList<>();
    private List<GreatSearchKeyWordResult.BbsBean> localBBsList = new ArrayList<>();
    public Map<String, String> tabNameMap = new HashMap<>();
    /**
     * When true, showLocalResult shows only the list stored under searchType instead of walking
     * every inner type.
     */
    private boolean isOneTypeLocalSearch = false;
    /**
     * Appended as the last row whenever searchType names more than one type;
     * onGetSearchTypeSuccess gives it the sorted recommended types.
     */
    private GsFooterBean footerBean = new GsFooterBean();

    /**
     * Keyboard search action: only the network path is started here, and a key made only of spaces
     * passes the first check, trims to empty, and searches nothing.
     */
    private ListnerUtils.OnSearchListener onSearchListener = new ListnerUtils.OnSearchListener() {
        @Override
        public void onSearch(String keyword) {
            if (!TextUtils.isEmpty(keyword)) {
                searchKey = keyword.trim();
                if (!TextUtils.isEmpty(searchKey)) {
                    // Leaving instant mode means the request below shows the loading dialog, uses
                    // the normal row count, and may show "no result".
                    pressKeyBoard = true;
                    isBbsIntimeSearch = false;
                    if (isNetSearch) {//网络搜索
                        // Code 2 marks a fresh search, so paging restarts at zero and the previous
                        // results are cleared when the answer arrives.
                        getKeyWordSearchResult(2);
                    }
                    getView().hideSoftInput();
                }
            }
        }
    };
    private boolean pressKeyBoard;
    /**
     * When true the network request asks for 15 rows, shows no loading dialog, and an empty first
     * page shows no "no result" error.
     */
    private boolean isBbsIntimeSearch = false;

    public void setBbsIntimeSearch(boolean bbsIntimeSearch) {
        isBbsIntimeSearch = bbsIntimeSearch;
    }

    public boolean getBbsIntimeSearch() {
        return isBbsIntimeSearch;
    }

    private List<String> contentFilterTypes = new ArrayList<>();
    private List<RecommandSearchType30.RecommendSearchTypeBean> localRecommendSearchList;
    private RecommendSearchAdapter recommendSearchAdapter;
    private String scene;
    private boolean isNetSearch;
    private boolean isXunfei;
    private PreferenceUtil spUtil;
    private String preSearchKey;
    /**
     * Network paging offset: set to 0 for a fresh search, and after each answer to the number of
     * result rows excluding the footer.
     */
    private int startPage = 0;
    long netStartTime = 0;
    long netEndTime = 0;

    public List<GsResultCommonBeanImpl> getKeyWordResultList() {
        return keyWordResultList;
    }

    private GreatSearchKeyWordResult keyWordResultBean;
    private CommonAdapter<HotBbsBean.HotGroupdataBean> hotBbsRecommendAdapter;
    private CommonAdapter<String> hotWordRecommendAdapter;
    List<GsResultCommonBeanImpl> contentKeyResult = new ArrayList<>();

    public boolean isNetSearch() {
        return isNetSearch;
    }

    public void setNetSearch(boolean netSearch) {
        isNetSearch = netSearch;
    }

    private boolean pressSingleRecommandSearchType;

    public boolean isPressSingleRecommandSearchType() {
        return pressSingleRecommandSearchType;
    }

    public void setPressSingleRecommandSearchType(boolean pressSingleRecommandSearchType) {
        this.pressSingleRecommandSearchType = pressSingleRecommandSearchType;
    }

    public boolean isOneTypeLocalSearch() {
        return isOneTypeLocalSearch;
    }

    public void setOneTypeLocalSearch(boolean oneTypeLocalSearch) {
        isOneTypeLocalSearch = oneTypeLocalSearch;
    }

    public void setPressKeyBoard(boolean pressKeyBoard) {
        this.pressKeyBoard = pressKeyBoard;
    }

    /**
     * Until the categories are known there is nothing to search over, so the category request is
     * made instead; onGetSearchTypeSuccess runs the search itself if a key is already set.
     */
    public void clickKeyBoardToSearch(boolean isOneType) {
        if (searchTypeV30 == null) {
            //请求推荐搜索类别，失败后再次加载
            getRecommendSearchType(scene);
        } else {
            if (!TextUtils.isEmpty(searchKey)) {
                doSearch(isOneType);
            }
        }
    }

    /**
     * The network branch starts a request only for instant bbs search or voice input; ordinary
     * typed network searches are started by onSearchListener instead.
     */
    private void doSearch(boolean isOneType) {
        time_startSearch = System.currentTimeMillis();
        if (isNetSearch) {//网络搜索
            // For example searchType "bbs" with isBbsIntimeSearch true, or any type when isXunfei
            // is set, triggers a fresh network request.
            if ((searchType != null && searchType.contains("bbs") && isBbsIntimeSearch) || isXunfei) {//即时搜索
                getKeyWordSearchResult(2);
            }
        } else if (!isNetSearch) {//本地搜索
            searchLocalType(isOneType);
        }
    }

    /**
     * Unlike doSearch, it searches unconditionally, running the network path or every local type
     * depending on isNetSearch.
     */
    private void doSearchForXunFei() {
        getView().showVoiceImg(false);
        if (isNetSearch) {//网络搜索
            getKeyWordSearchResult(2);
        } else if (!isNetSearch) {//本地搜索
            searchLocalType(false);
        }
    }

    public void searchLocalType(boolean isOneType) {
        // Resets paging, the answer counter and the merged results before the queries start, so
        // answers from this search are counted from zero.
        startPage = 0;
        isNetSearch = false;
        resultBackCount = 0;
        // Clearing preSearchKey lets afterAllResultBack display results even when the same key is
        // searched again.
        preSearchKey = null;
        keyWordResultList.clear();
        localNoOrderMap.clear();
        // A single selected type is also queried with size 1, so its callback compares
        // resultBackCount with 1; the loop below still queries every inner type with the full
        // count.
        if (isOneType) {
            searchInLocalForAllType(1, searchType);
        }
        int size = innerSearchTypeList.size();
        for (int i = 0; i < size; i++) {
            RecommandSearchType30.InnerSearchTypeBean innerSearchTypeBean = innerSearchTypeList.get(i);
            String code = innerSearchTypeBean.getCode();
            searchInLocalForAllType(size, code);
        }
    }

    /**
     * Each call starts at most one asynchronous query, chosen by which of the four local codes
     * matches; every answer stores non-empty results, counts itself and calls afterAllResultBack
     * with the same size.
     */
    private void searchInLocalForAllType(final int size, final String code) {
        chatLogFirstBack = true;
        // Start time for the card timing log only.
        final long cardStart = System.currentTimeMillis();
        if ("card_local".equals(code)) {
            // Observable.defer delays the card filtering until subscription, so it runs on the io
            // thread.
            Subscription subscribe = Observable.defer(new Func0<Observable<List<GsTNPFeed>>>() {
                @Override
                public Observable<List<GsTNPFeed>> call() {
                    // The card filter runs over the cached allCardList, which stays empty until
                    // getAllCardListRx has delivered.
                    return Observable.just(getModel().getTargetCardList(allCardList, searchKey));
                }
            }).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<GsTNPFeed>>() {
                @Override
                public void call(List<GsTNPFeed> cardList) {
                    targetCardListCopy.clear();
                    targetCardList = cardList;
                    targetCardListCopy.addAll(targetCardList);
                    // The counter rises even for an empty answer, because afterAllResultBack waits
                    // for every started query, not only those with hits.
                    resultBackCount++;
                    if (targetCardList != null && !targetCardList.isEmpty()) {
                        localNoOrderMap.put("card_local", targetCardList);
                    }
                    // Stored in a field because the group log measures from it, so that log
                    // reports time since the card query finished.
                    cardEnd = System.currentTimeMillis();
                    ToonLog.log_d(TimeLog, "==异步名片总耗时：" + (cardEnd - cardStart));
                    afterAllResultBack(size);
                }
            });
            addObserver(subscribe);

        }
        if ("group_local".equals(code)) {
            Subscription subscribe = Observable.defer(new Func0<Observable<List<GreatSearchKeyWordResult.BbsBean>>>() {
                @Override
                public Observable<List<GreatSearchKeyWordResult.BbsBean>> call() {
                    return Observable.just(getModel().getMyForumList(searchKey));
                }
            }).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<GreatSearchKeyWordResult.BbsBean>>() {
                @Override
                public void call(List<GreatSearchKeyWordResult.BbsBean> bbsBeenList) {
                    localBBsList = bbsBeenList;
                    resultBackCount++;
                    if (localBBsList != null && !localBBsList.isEmpty()) {
                        localNoOrderMap.put("group_local", localBBsList);
                    }
                    groupLocalEnd = System.currentTimeMillis();
                    ToonLog.log_d(TimeLog, "==异步小组总耗时：" + (groupLocalEnd - cardEnd));
                    afterAllResultBack(size);
                }
            });
            addObserver(subscribe);

        }
        if ("group_chat_local".equals(code)) {
            // Group-chat and chat-log answers come through model callbacks rather than Rx, so the
            // thread they arrive on is set by the model.
            getModel().getGroupChatStr("0", searchKey, new GreatSearchModel.ResultCallBack<List<GsGroupChatBean2>>() {
                @Override
                public void getResult(List<GsGroupChatBean2> result) {
                    targetGroupChatList = result;
                    if (targetGroupChatList != null && !targetGroupChatList.isEmpty()) {
                        localNoOrderMap.put("group_chat_local", targetGroupChatList);
                    }
                    resultBackCount++;
                    groupChatEnd = System.currentTimeMillis();
                    ToonLog.log_d(TimeLog, "==异步群聊总耗时：" + (groupChatEnd - groupLocalEnd));

                    afterAllResultBack(size);
                }
            });
        }
        if ("chatLog_local".equals(code)) {
            getModel().getChatLog(searchKey, new GreatSearchModel.ResultCallBack<List<GsChatLogBean>>() {
                @Override
                public void getResult(List<GsChatLogBean> result) {
                    targetChatLogList = result;
                    if (targetChatLogList != null && !targetChatLogList.isEmpty()) {
                        localNoOrderMap.put("chatLog_local", targetChatLogList);
                    }
                    // Only the first chat-log answer since the last dispatch counts toward
                    // resultBackCount.
                    if (chatLogFirstBack) {
                        resultBackCount++;
                        chatLogFirstBack = false;
                    }
                    long chatLogEnd = System.currentTimeMillis();
                    ToonLog.log_d(TimeLog, "==异步聊天记录总耗时：" + (chatLogEnd - groupChatEnd));
                    afterAllResultBack(size);
                }
            });
        }
    }

    /**
     * Shows results once the count of answers equals the number of queries started. For example,
     * with four types the first three answers return early and the fourth displays. Recording
     * preSearchKey afterwards stops a later repeat answer with the same key from displaying again.
     */
    private void afterAllResultBack(int size) {
        if (resultBackCount == size && !TextUtils.equals(preSearchKey, searchKey)) {
            preSearchKey = searchKey;
            showLocalResult(size);
            getView().dismissLoadingDialog();
        }
    }

    /**
     * Rebuilds the visible list in innerSearchTypeList order, not in the order answers arrived,
     * then decides the filter bar, logs the search, updates the adapter and posts the display
     * message.
     */
    private void showLocalResult(int size) {
        keyWordResultList.clear();
        boolean isCard = false;
        if (isOneTypeLocalSearch) {
            List oneTypeList = localNoOrderMap.get(searchType);
            if (oneTypeList != null && !oneTypeList.isEmpty()) {
                // Recomputed for each non-empty type, so after the loop it reflects only the last
                // type that had hits.
                isCard = TextUtils.equals("card_local", searchType);
                traverseLocalSearchList(searchType, oneTypeList);
            }
        } else {
            for (int i = 0; i < innerSearchTypeList.size(); i++) {
                String code = innerSearchTypeList.get(i).getCode();
                List list = localNoOrderMap.get(code);
                if (list != null && !list.isEmpty()) {
                    isCard = TextUtils.equals("card_local", code);
                    traverseLocalSearchList(code, list);
                }
            }
        }
        // searchType must be non-null here; for example "card_local,group_local" splits into 2
        // parts and gets the footer.
        if (searchType.split(",").length > 1) {
            keyWordResultList.add(footerBean);
        }
        time_endLocalSearch = System.currentTimeMillis();
        ToonLog.log_d(TimeLog, "本地查询耗时：" + (time_endLocalSearch - time_startSearch));
        //判断是否显示filter筛选条件， 并设置筛选条件
        if (getSearchTypeLength() == 1 && isCard) {
            getView().showContentFilter();
            getView().getContentFilter().setTabLayout(getModel().getCardFilterTabList(),
                    (List) targetCardList, ContentFilterView.TYPE_CARD, myOnResultFilterCallBack);
        } else {
            getView().hideContentFilter();
        }

        // Number of types that returned at least one hit; zero selects the empty branches in the
        // two calls below.
        int mapSize = localNoOrderMap.size();
        BuriedPointUtil.sensorsDataBuried(scene, searchType, searchKey, GreatSearchModel.getSearchTypeInChinese(searchType),
                mapSize == 0 ? "无" : "有", "ClickSearch");
        //重置关键字和数据
        resetKeyWordAndNotifyGsCommonAdapter(mapSize, true);

        //显示结果页面
        handleMsgToShowResultView(mapSize, true, searchType);

        if (searchKeyResultCallBack != null) {
            searchKeyResultCallBack.back(true, searchKey);
        }
    }

    /**
     * With zero types hit, it refreshes the highlighted key and shows "no result" only on the
     * first page, outside instant bbs search, with at most one type. One type with hits switches
     * the adapter to single-type layout; more than one switches it to grouped layout.
     */
    private void resetKeyWordAndNotifyGsCommonAdapter(int resultTypeCount, boolean isLocalSearch) {
        if (resultTypeCount == 0) {
            getGsCommonAdapter().setSearchKey(searchKey);//更新keyword
            if (startPage == 0 && !getBbsIntimeSearch() && searchType.split(",").length <= 1) {//提示“无结果”，
                getView().showErroView("无结果", 1);
            }
        } else {
            if (resultTypeCount == 1) {
                getGsCommonAdapter().setIsOneType(true, getSearchKey(), searchType);
            } else if (resultTypeCount > 1) {
                getGsCommonAdapter().setIsOneType(false, getSearchKey(), searchType);
            }
        }
    }

    /**
     * For example "bbs,content" gives 2 and null or "" gives 0; Java's split drops trailing empty
     * parts, so "bbs," gives 1.
     */
    private int getSearchTypeLength() {
        if (!TextUtils.isEmpty(searchType)) {
            return searchType.split(",").length;
        } else
            return 0;
    }

    /**
     * Copies a type's hits into keyWordResultList with their group metadata. With more than 3 hits
     * and more than one type in the map, only 3 are shown. hasMore is set whenever there are more
     * than 3, even if all are shown. Example: 5 cards alone gives 5 rows with hasMore; 5 cards
     * plus groups gives 3 card rows with hasMore.
     */
    private void traverseLocalSearchList(String code, List list) {
        int size = list.size();
        boolean hasMore = false;
        if (size > 3) {
            if (localNoOrderMap.size() > 1) {
                size = 3;
            }
            hasMore = true;
        }
        for (int j = 0; j < size; j++) {
            // Every element of each stored list must be a GsResultCommonBeanImpl, or this cast
            // throws.
            GsResultCommonBeanImpl bean = (GsResultCommonBeanImpl) list.get(j);
            bean.setGroupSize(size);
            bean.setIndexInGroup(j);
            bean.setHasMore(hasMore);
            bean.setFromLocalSearch(true);
            // The row layout comes from looking up the type code in the model's code-to-type map.
            bean.setItemType(GreatSearchModel.enNumMap.get(code));
            bean.setGroupSearchType(code);
            keyWordResultList.add(bean);
        }
    }

    /**
     * Hands the count, local flag and type to the activity handler as a message, so the result
     * view changes on the main thread after the current work returns.
     */
    public void handleMsgToShowResultView(int typeCount, boolean isLocalSearch, String searchType) {
        getView().getmHandler().removeCallbacksAndMessages(2);

        ShowResultViewParams params = new ShowResultViewParams(typeCount, isLocalSearch, searchType);

        Message msg = getView().getmHandler().obtainMessage();
        msg.what = GreatSearchActivity.MSG_SHOW_RESULT;
        msg.obj = params;
        // A delay of 0 still queues the message behind work already on the main looper instead of
        // running it inline.
        getView().getmHandler().sendMessageDelayed(msg, 0);
    }


    /**
     * Created lazily with the key, scene and type current at first use; later changes reach it
     * through setSearchKey and setIsOneType, and tab clicks replace its list.
     */
    public GsCommonAdapter getGsCommonAdapter() {
        if (gsCommonAdapter == null) {
            gsCommonAdapter = new GsCommonAdapter(getContext(), keyWordResultList, searchKey, scene, searchType,
                    new GsCommonAdapter.OnSearchItemClickListener() {
                        @Override
                        public void afterTabClick(List<GsResultCommonBeanImpl> list) {
                            gsCommonAdapter.resetList(list);
                        }
                    });
        }
        return gsCommonAdapter;
    }

    /**
     * Wraps the same lazily created GsCommonAdapter, so both getters share one data adapter.
     */
    public HeaderAndFooterRecyclerViewAdapter getHeaderFooterAdapter() {
        if (headerFooterAdapter == null) {
            headerFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(getGsCommonAdapter());
        }
        return headerFooterAdapter;
    }

    public ListnerUtils.OnSearchListener getOnSearchListener() {
        return onSearchListener;
    }

    /**
     * Any code containing "local" makes the whole search local. For example
     * "card_local,group_local", and also "bbs,card_local", give local, while "bbs,content" or null
     * give network. Only the exact value "bbs" turns on instant bbs search.
     */
    public void setSearchType(String searchType) {
        if (searchType != null && searchType.contains("local")) {
            isNetSearch = false;
        } else {
            isNetSearch = true;
        }
        this.searchType = searchType;
        if (TextUtils.equals(this.searchType, "bbs")) {
            isBbsIntimeSearch = true;
        } else {
            isBbsIntimeSearch = false;
        }
    }

    public String getSearchType() {
        return searchType;
    }

    /**
     * An empty key keeps the previous one; pressKeyBoard simply follows the voice-input flag.
     */
    public void setSearchKey(String searchKey, boolean isXunfei) {
        this.isXunfei = isXunfei;
        if (!TextUtils.isEmpty(searchKey))
            this.searchKey = searchKey;
        if (isXunfei) {
            pressKeyBoard = true;
        } else {
            pressKeyBoard = false;
        }
    }

    public String getSearchKey() {
        return searchKey;
    }

    /**
     * Counts the recommended outer types, 0 before the categories have loaded.
     */
    public int getAllTypeLength() {
        return (outerSearchType != null ? outerSearchType.split(",").length : 0);
    }

    public String getOuterSearchType() {
        return outerSearchType;
    }

    /**
     * Joins the recommended codes in their sorted order, for example [bbs, content] gives
     * "bbs,content"; an empty list gives "".
     */
    public void appendOuterSearchType() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < recommendSearchList.size(); i++) {
            stringBuilder.append(recommendSearchList.get(i).getCode());
            if (i != recommendSearchList.size() - 1) {
                stringBuilder.append(",");
            }
        }
        this.outerSearchType = stringBuilder.toString();
    }

    /**
     * Caches every card for local search and the network request input. It is loaded on the io
     * thread and delivered on the main thread, and allCardList stays empty until it arrives.
     */
    public void getAllCardListRx() {
        Subscription subscribe = Observable.defer(new Func0<Observable<List<GsTNPFeed>>>() {
                    @Override
                    public Observable<List<GsTNPFeed>> call() {
                        return Observable.just(getModel().getCardList(getModel().getMyFeedId()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GsTNPFeed>>() {
                    @Override
                    public void call(List<GsTNPFeed> gsTNPFeeds) {
                        allCardList = gsTNPFeeds;
                    }
                });
        addObserver(subscribe);
    }

    /**
     * Each hint comes from configuration with a built-in default, and an empty configured value
     * also falls back to that default. Keys mix type codes and scene constants because getHintText
     * is called with either.
     */
    private void initSearchTypeHintMap() {
        String hint_bbs_searchType = ToonConfigs.getInstance().getString("search_hint_bbs_searchType", "小组");
        if (TextUtils.isEmpty(hint_bbs_searchType)) {
            hint_bbs_searchType = "小组";
        }
        searchTypeHitMap.put("bbs", hint_bbs_searchType);
        String hint_infomation_searchType = ToonConfigs.getInstance().getString("search_hint_infomation_searchType", "话题和帖子");
        if (TextUtils.isEmpty(hint_infomation_searchType)) {
            hint_infomation_searchType = "话题和帖子";
        }
        searchTypeHitMap.put("information", hint_infomation_searchType);
        String hint_content_searchType = ToonConfigs.getInstance().getString("search_hint_content_searchType", "动态和帖子");
        if (TextUtils.isEmpty(hint_content_searchType)) {
            hint_content_searchType = "动态和帖子";
        }
        searchTypeHitMap.put("content", hint_content_searchType);
        String hint_place_searchType = ToonConfigs.getInstance().getString("search_hint_place_searchType", "地点");
        if (TextUtils.isEmpty(hint_place_searchType)) {
            hint_place_searchType = "地点";
        }
        searchTypeHitMap.put("place", hint_place_searchType);
        String hint_card_searchType = ToonConfigs.getInstance().getString("search_hint_card_searchType", "联系人");
        if (TextUtils.isEmpty(hint_card_searchType)) {
            hint_card_searchType = "联系人";
        }
        searchTypeHitMap.put("card_local", hint_card_searchType);
        String hint_groupChat_local_searchType = ToonConfigs.getInstance().getString("search_hint_groupChat_local_searchType", "群聊");
        if (TextUtils.isEmpty(hint_groupChat_local_searchType)) {
            hint_groupChat_local_searchType = "群聊";
        }
        searchTypeHitMap.put("group_chat_local", hint_groupChat_local_searchType);
        String hint_chatLog_local_searchType = ToonConfigs.getInstance().getString("search_hint_chatLog_local_searchType", "聊天记录");
        if (TextUtils.isEmpty(hint_chatLog_local_searchType)) {
            hint_chatLog_local_searchType = "聊天记录";
        }
        searchTypeHitMap.put("chatLog_local", hint_chatLog_local_searchType);

        String hint_noticeHome_scene = ToonConfigs.getInstance().getString("search_hint_noticeHome_scene", "聊天");
        if (TextUtils.isEmpty(hint_noticeHome_scene)) {
            hint_noticeHome_scene = "聊天";
        }
        searchTypeHitMap.put(Constant.SCENE_NOTICEHOME, hint_noticeHome_scene);

        String hint_content_scene = ToonConfigs.getInstance().getString("search_hint_content_scene", "动态和话题");
        if (TextUtils.isEmpty(hint_content_scene)) {
            hint_content_scene = "动态和话题";
        }
        searchTypeHitMap.put(Constant.SCENE_TRENDSHOME, hint_content_scene);

        String hint_book_scene = ToonConfigs.getInstance().getString("search_hint_book_scene", "联系人");
        if (TextUtils.isEmpty(hint_book_scene)) {
            hint_book_scene = "联系人";
        }
        searchTypeHitMap.put(Constant.SCENE_BOOK, hint_book_scene);


        // The find-home scene defaults to an empty suffix, so its hint is only the search prefix.
        String hint_findHome_scene = ToonConfigs.getInstance().getString("search_hint_findHome_scene", "");
        if (TextUtils.isEmpty(hint_findHome_scene)) {
            hint_findHome_scene = "";
        }
        searchTypeHitMap.put(Constant.SCENE_FINDHOME, hint_findHome_scene);
    }

    public Map<String, String> getSearchTypeHitMap() {
        return searchTypeHitMap;
    }

    @Override
    public GreatSearchModel bindModel() {
        return new GreatSearchModel(getContext());
    }

    /**
     * spUtil must be set before any category or hot-word cache read. The card load runs
     * asynchronously, so a search started very early sees an empty allCardList.
     */
    public GreatSearchPresenter(Context context) {
        super(context);
        //初始化存储本地搜索相关
        GreatSearchRouter.initFullTextSearch(new Resolve() {
            @Override
            public void call(Object result) {
                ToonLog.log_d(tag, "IM数据初始化成功");
            }
        });
        spUtil = PreferenceUtil.getInstance(context);
        getAllCardListRx();//加载所有名片数据暂存、在本地排重、全文检索使用
        initSearchTypeHintMap();
    }

    /**
     * Outside the trends scene the cached recommendation list is shown first. With an incoming key
     * the edit box is filled; otherwise categories are requested if not already loaded.
     */
    public void getIntentData(Intent intent) {
        getView().showBackImg(false);
        scene = intent.getStringExtra("scene");
        searchKey = intent.getStringExtra("searchKey");
        if (!TextUtils.equals(scene, Constant.SCENE_TRENDSHOME)) {
            setLocalRecommandData();
        }
        if (!TextUtils.isEmpty(searchKey)) {
            getView().setEdtContent(searchKey);
        } else {
            //请求推荐搜索类别，失败后再次加载
            if (searchTypeV30 == null) {
                getRecommendSearchType(scene);
            }
        }
        BuriedPointUtil.sensorsDataBuriedV4(scene, null, null, "SearchBoxClick");
    }

    /**
     * The layout manager is sized to the number of cached items, and the recommendation view is
     * shown even when the cache is empty.
     */
    private void setLocalRecommandData() {
        localRecommendSearchList = getModel().getLocalRecommendSearchList();
        if (localRecommendSearchList != null && !localRecommendSearchList.isEmpty()) {
            getView().setRvLayoutManager(localRecommendSearchList.size());
            getRecommendSearchAdapter().notifyDataSetChanged();
        }
        getView().showRecommendView();
    }

    public String getScene() {
        return scene;
    }

    /**
     * Built lazily from localRecommendSearchList as it stood at first call, while a new click
     * handler is attached on every call.
     */
    public RecommendSearchAdapter getRecommendSearchAdapter() {
        if (recommendSearchAdapter == null) {
            recommendSearchAdapter = new RecommendSearchAdapter(getContext(), localRecommendSearchList, R.layout.layout_recommend_search);
        }
        recommendSearchAdapter.setItemPresenter(new RecommendSearchItemClickPresenter());
        return recommendSearchAdapter;
    }

    /**
     * Click handler given to the recommendation adapter; it forwards the tapped type code to
     * single-type selection.
     */
    public class RecommendSearchItemClickPresenter {
        public void onRecommendSearchItemClick(RecommandSearchType30.RecommendSearchTypeBean bean) {
            String code = bean.getCode();
            performClickRecommendSearchItem(code);
        }
    }

    /**
     * Tapping a hot group opens that group's page by feed id and records the click with the
     * current type.
     */
    public CommonAdapter<HotBbsBean.HotGroupdataBean> getHotBbsRecommendAdapter() {
        if (hotBbsRecommendAdapter == null) {
            hotBbsRecommendAdapter = new HotBbsRecommenAdapter(getContext(), hotBbsList, R.layout.item_hot_bbs,
                    new HotBbsRecommenAdapter.OnHotBbsItemClickCallBack() {
                        @Override
                        public void onHotBbsItemclick(HotBbsBean.HotGroupdataBean bean) {
                            GreatSearchRouter.openBbsMainActivity((Activity) getContext(), "", bean.getFeedId());
                            BuriedPointUtil.sensorsDataBuriedV4(scene, GreatSearchModel.getSearchTypeInChinese(searchType), bean.getGroupName(), "HotSearchRecommendedClick");
                        }
                    });
        }
        return hotBbsRecommendAdapter;
    }

    /**
     * Tapping a hot word fills the edit box, makes it the key, and starts a fresh network search
     * with code 2.
     */
    public CommonAdapter<String> getHotWordRecommendAdapter() {
        if (hotWordRecommendAdapter == null) {
            hotWordRecommendAdapter = new HotWordRecommendAdapter(getContext(), hotWordList, R.layout.view_hot_word,
                    new HotWordRecommendAdapter.OnHotWordClickCallBack() {
                        @Override
                        public void onHotWordClick(String hotWord) {
                            getView().setEdtContent(hotWord);
                            setSearchKey(hotWord, false);
                            getKeyWordSearchResult(2);
                            BuriedPointUtil.sensorsDataBuriedV4(scene, GreatSearchModel.getSearchTypeInChinese(searchType), hotWord, "HotSearchRecommendedClick");
                        }
                    });
        }
        return hotWordRecommendAdapter;
    }

    /**
     * Timestamps shared by the timing logs of one search.
     */
    long time_startSearch, time_startRecommandType, time_endLocalSearch;
    private long cardEnd;
    private long groupLocalEnd;
    private long groupChatEnd;

    //获取推荐搜索类别
    public void getRecommendSearchType(final String scenen) {
        time_startRecommandType = System.currentTimeMillis();
        //首先取本地缓存数据，然后再请求网络
        RecommandSearchType30 searchType30 = spUtil.getClass(scene, RecommandSearchType30.class);
        searchTypeV30 = searchType30;
        if (searchTypeV30 != null) {
            onGetSearchTypeSuccess(searchTypeV30, 4);
        }
        SearchTypeInput input = new SearchTypeInput(scenen, getModel().getMyFeedId(), userId);
        Subscription subscribe = getModel().getSearchTypeV30(input).subscribe(new Observer<RecommandSearchType30>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(RecommandSearchType30 been) {
                if (been != null) {
                    if (searchTypeV30 == null) {
                        searchTypeV30 = been;
                        spUtil.putClass(scenen, been);
                        onGetSearchTypeSuccess(searchTypeV30, 4);
                    } else {
                        searchTypeV30 = been;
                        spUtil.putClass(scenen, been);
                    }
                }
            }
        });
        addObserver(subscribe);
    }

    /**
     * Rebuilds all category-derived state from one category set. It sorts both lists, sets the
     * footer, outer types, names map and tabs, then joins inner codes into searchType. After that
     * it either searches with the existing key or shows the empty-key page.
     */
    private void onGetSearchTypeSuccess(RecommandSearchType30 searchType30Bean, int failType) {
        long recommandTypeBack = System.currentTimeMillis();
        ToonLog.log_d(TimeLog, "推荐搜索类别请求完成耗时：" + (recommandTypeBack - time_startRecommandType));
        getView().setEdtEnable(true);
        searchTypeV30 = searchType30Bean;
        getView().showSoftInput();

        innerSearchTypeList.clear();
        recommendSearchList.clear();
        if (searchTypeV30 != null) {
            spUtil.putClass(scene, searchTypeV30);
            List<RecommandSearchType30.RecommendSearchTypeBean> recommendSearchType = searchTypeV30.getRecommendSearchType();
            // Sorts the list inside the bean in place, so its element type must be Comparable; the
            // comment's priority order comes from that comparison.
            Collections.sort(recommendSearchType);//根据优先级排序.
            recommendSearchList.addAll(recommendSearchType);
            //设置底部推荐类别数据
            footerBean.setDatas(recommendSearchType);
            //生成外部默认，全部搜索类别
            appendOuterSearchType();
            List<RecommandSearchType30.InnerSearchTypeBean> innerSearchTypes = searchTypeV30.getInnerSearchType();
            Collections.sort(innerSearchTypes);
            innerSearchTypeList.addAll(innerSearchTypes);
            initNumCzMap();
            int size = innerSearchTypeList.size();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                RecommandSearchType30.InnerSearchTypeBean innerSearchTypeBean = innerSearchTypeList.get(i);
                String code = innerSearchTypeBean.getCode();
                TabBean tabBean = new TabBean(innerSearchTypeBean.getName(), code, innerSearchTypeBean.getSort());
                tabList.add(tabBean);
                tabNameMap.put(code, innerSearchTypeBean.getName());
                // Builds the joined inner type, for example codes card_local and group_local give
                // "card_local,group_local".
                if (i == size - 1) {
                    sb.append(code);
                } else {
                    sb.append(code + ",");
                }
                // Only the last code's result survives the loop, and setSearchType below sets
                // isNetSearch again from whether the joined codes contain "local".
                isNetSearch = ActivityUtil.checkSearchTypeIsNet(code);
            }
            setNetSearch(isNetSearch);
            setInnerSearchType(sb.toString());
            getView().setEdtHint(scene);
            setSearchType(getInnerSearchType());
            //被动执行的网络搜索
            ToonLog.log_d(tag, "网络推荐搜索类别结果中是否有关键字：" + searchKey);
            // A key that arrived before the categories, from the intent or the keyboard, is
            // searched now.
            if (!TextUtils.isEmpty(searchKey)) {
                doSearchForXunFei();
            } else {//关键字为空时，显示推荐页或热词
                if (TextUtils.equals(scene, Constant.SCENE_TRENDSHOME)) {
                    getView().showEmptyViewInDiff(1, getInnerSearchType());
                    getHotWordListLocal2Net("content");
                } else {
                    getView().showRecommendView();
                }
                getView().dismissLoadingDialog();
                ToonLog.log_d("", "搜类别onGetSearchTypeSuccess隐藏菊花");
            }
        }
        ToonLog.log_d(TimeLog, "推荐搜索类别请求完成后，处理+显示耗时：" + (System.currentTimeMillis() - recommandTypeBack));
    }

    /**
     * Rebuilds the model's static code-to-name map; inner names are put last, so they win over
     * recommended names for the same code.
     */
    private void initNumCzMap() {
        GreatSearchModel.typeEnCzMap.clear();
        GreatSearchModel.typeEnCzMap.put("information_post","话题帖子");//本地名称
        if (recommendSearchList != null) {
            int recommendSize = recommendSearchList.size();
            for (int i = 0; i < recommendSize; i++) {
                GreatSearchModel.typeEnCzMap.put(recommendSearchList.get(i).getCode(), recommendSearchList.get(i).getName());
            }
        }
        if (innerSearchTypeList != null) {
            int innerSize = innerSearchTypeList.size();
            for (int i = 0; i < innerSize; i++) {
                GreatSearchModel.typeEnCzMap.put(innerSearchTypeList.get(i).getCode(), innerSearchTypeList.get(i).getName());
            }
        }
    }


    /**
     * For example "bbs" with the default config gives the search prefix followed by its hint,
     * while a key with no entry gives only the prefix.
     */
    public String getHintText(String innerSearchType) {
        hintText = getContext().getString(R.string.search) + (TextUtils.isEmpty(searchTypeHitMap.get(innerSearchType)) ? "" : searchTypeHitMap.get(innerSearchType));
        return hintText;
    }

    /**
     * Sends one request per recommended type with the current key and page; the answers are
     * ignored here.
     */
    public void preSearch() {
        if (recommendSearchList != null) {
            int size = recommendSearchList.size();
            for (int i = 0; i < size; i++) {
                doPreSearch(recommendSearchList.get(i).getCode());
            }
        }
    }

    private void doPreSearch(String searchType) {
        GsKeyWordResultInput input = getModel().getGsKeyWordResultInput(allCardList, searchType, searchKey, scene, startPage, Constant.rows);
        getModel().preSearch(input).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
            }
        });
    }


    //获取关键字结果
    public void getKeyWordSearchResult(final int code) {
        netStartTime = System.currentTimeMillis();
        if (!isBbsIntimeSearch && code != 3) {
            getView().showLoadingDialog(true);
        }
        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            //获取网络关键字搜索结果,网络不可用，直接显示无结果，不请求
            onGetKeyWordResultSuccess(null, 0, code);
        } else {
            //获取网络关键字搜索结果,正常请求网络
            int requestRows = Constant.rows;
            if (isBbsIntimeSearch) {
                requestRows = 15;
            }
            if (code == 2) {
                startPage = 0;
            }
            GsKeyWordResultInput input = getModel().getGsKeyWordResultInput(allCardList, searchType, searchKey, scene, startPage, requestRows);
            Subscription subscribe = getModel().getKeyWordSearchResult(input)
                    .subscribe(new Subscriber<GreatSearchKeyWordResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToonLog.log_d(tag, "搜关键字onError隐藏菊花,加载失败:" + e.getMessage());
                            onGetKeyWordResultSuccess(null, 1, code);
                            if (searchKeyResultCallBack != null) {
                                searchKeyResultCallBack.back(true, searchKey);
                            }
                        }

                        @Override
                        public void onNext(GreatSearchKeyWordResult resultBean) {
                            onGetKeyWordResultSuccess(resultBean, 4, code);
                        }
                    });
            addObserver(subscribe);
        }
    }

    /**
     * Here code is the state passed to the view on failure: 0 no network, 1 error, 4 success.
     * isUpRefresh is the request code from getKeyWordSearchResult. The filter types always start
     * with "all", followed by any types the server reports.
     */
    private void onGetKeyWordResultSuccess(GreatSearchKeyWordResult resultBean, int code, int isUpRefresh) {
        keyWordResultBean = resultBean;
        contentFilterTypes.clear();
        contentFilterTypes.add("all");
        if (keyWordResultBean != null) {
            List<String> types = keyWordResultBean.getTypes();
            if (types != null) {
                contentFilterTypes.addAll(types);
            }
        }
        //网络搜索，下拉刷新，清除上次记录
        getModel().convert2CommonListForNet(keyWordResultBean, isBbsIntimeSearch, false,
                searchType, new GreatSearchModel.NetResultCallBack() {
                    @Override
                    public void onGetResult(List<GsResultCommonBeanImpl> resultList, int typeCount) {
                        // A fresh search clears earlier rows, while a page load keeps them and
                        // appends the new page.
                        if (isUpRefresh == 2) {
                            if (!isBbsIntimeSearch) {
                                BuriedPointUtil.sensorsDataBuried(scene, searchType, searchKey, GreatSearchModel.getSearchTypeInChinese(searchType),
                                        typeCount == 0 ? "无" : "有", "ClickSearch");
                            }
                            keyWordResultList.clear();
                            contentKeyResult.clear();
                        } else if (isUpRefresh == 3) {
                            BuriedPointUtil.sensorsDataBuriedV4(scene, GreatSearchModel.getSearchTypeInChinese(searchType), null, "SearchPagination");
                        }
                        // The footer is taken out before appending so that it ends up after the
                        // new rows.
                        keyWordResultList.remove(footerBean);
                        if (resultList != null && !resultList.isEmpty()) {
                            keyWordResultList.addAll(resultList);
                            contentKeyResult.addAll(keyWordResultList);
                        } else {
                            // An empty first page of a single-type, non-instant search is reported
                            // as a failure and returns before the adapter and result view are
                            // touched.
                            if (startPage == 0 && !isBbsIntimeSearch && searchType.split(",").length <= 1) {
                                getView().onFail(code, "");
                                return;
                            }
                            getView().dismissLoadingDialog();//结束转菊花
                        }
                        // startPage becomes the count of result rows. For example 10 rows plus the
                        // footer gives size 11 and startPage 10; 10 rows without a footer also
                        // give 10.
                        if (searchType.split(",").length > 1) {
                            keyWordResultList.add(footerBean);
                            startPage = keyWordResultList.size() - 1;
                        } else
                            startPage = keyWordResultList.size();
                        resetKeyWordAndNotifyGsCommonAdapter(typeCount, false);
                        // The content filter appears only for a single type whose first returned
                        // row is content.
                        if (getSearchTypeLength() == 1 && resultList != null && !resultList.isEmpty()
                                && resultList.get(0).getItemType() == Constant.M_CONTENT) {
                            getView().showContentFilter();
                            getView().getContentFilter().setTabLayout(contentFilterTypes,
                                    keyWordResultList, ContentFilterView.TYPE_CONTENT, myOnResultFilterCallBack);
                        } else {
                            getView().hideContentFilter();
                        }
                        handleMsgToShowResultView(typeCount, false, searchType);
                    }
                });
        // Runs after handing the result to the model, whatever path the callback above took.
        getView().dismissLoadingDialog();//结束转菊花
        if (searchKeyResultCallBack != null) {
            searchKeyResultCallBack.back(true, searchKey);
        }
    }

    /**
     * Shared by the card and content filter bars; the adapter shows whichever filtered list they
     * return.
     */
    public class MyOnResultFilterCallBack implements ContentFilterView.OnResultFiltedCallBack<GsResultCommonBeanImpl> {
        @Override
        public void onfiltedCallBack(List<GsResultCommonBeanImpl> filterList) {
            getGsCommonAdapter().resetList(filterList);
        }
    }


    public String getInnerSearchType() {
        return innerSearchType;
    }

    public void setInnerSearchType(String innerSearchType) {
        this.innerSearchType = innerSearchType;
    }

    /**
     * Selects a single category from the recommendation list. It clears old rows and suggestions,
     * then switches local or network mode. For network types it loads hot groups for "bbs" and hot
     * words otherwise; local types get no suggestions.
     */
    private void performClickRecommendSearchItem(String searchType) {
        keyWordResultList.clear();
        hotWordList.clear();
        hotBbsList.clear();
        setSearchType(searchType);
        //列表点击事件_选中单个搜索类别
        BuriedPointUtil.sensorsDataBuried("SearchRClick", searchType, searchKey, GreatSearchModel.getSearchTypeInChinese(searchType),
                null, "SearchRClick");
        // Replaces the local-or-network choice just made by setSearchType with the ActivityUtil
        // check.
        isNetSearch = ActivityUtil.checkSearchTypeIsNet(searchType);
        if (!isNetSearch) {//本地
            isOneTypeLocalSearch = true;
        } else {//网络
            isOneTypeLocalSearch = false;
            if (TextUtils.equals(searchType, "bbs")) {
                getHotBbsLocal2Net();
            } else {
                getHotWordListLocal2Net(searchType);
            }
        }
        pressSingleRecommandSearchType = true;//设置单击选中单类别
        getView().setEdtHint(searchType);
        getView().showEmptyViewInDiff(getAllTypeLength(), getSearchType());
    }

    /**
     * Shows hot groups cached under the empty key first, then refreshes them from the network;
     * instant bbs search is turned on for this type.
     */
    private void getHotBbsLocal2Net() {
        isBbsIntimeSearch = true;
        HotBbsBean hotBbsBean = spUtil.getClass("", HotBbsBean.class);
        if (hotBbsBean != null) {
            List<HotBbsBean.HotGroupdataBean> hotGroupdataBeen = hotBbsBean.getHotGroupdata();
            if (hotGroupdataBeen != null && !hotGroupdataBeen.isEmpty()) {
                hotBbsList.clear();
                hotBbsList.addAll(hotBbsBean.getHotGroupdata());
                getHotBbsRecommendAdapter().notifyDataSetChanged();
            }
        }
        getHotBbsList();
    }

    /**
     * Hot words come first from the in-memory map, else from the per-type cache, and a network
     * request follows in both cases.
     */
    private void getHotWordListLocal2Net(String searchType) {
        isBbsIntimeSearch = false;
        List<String> hotWords = hotWordMap.get(searchType);
        if (hotWords != null) {
            getHotWordRecommendAdapter().setDatas(hotWords);
        } else {
            HotWordBean local = spUtil.getClass(searchType, HotWordBean.class);
            if (local != null) {
                List<String> hotWordBeen = local.getHotSearchWord();
                if (hotWordBeen != null && !hotWordBeen.isEmpty()) {
                    getHotWordRecommendAdapter().setDatas(hotWordBeen);
                }
            }
        }
        getHotWordList(searchType);
    }

    public void setSearchKeyResultCallBack(SearchKeyResultCallBack searchKeyResult) {
        searchKeyResultCallBack = searchKeyResult;
    }

    /**
     * Notified with the key after local results are shown and after every network answer or error;
     * it may be null.
     */
    public SearchKeyResultCallBack searchKeyResultCallBack;

    public interface SearchKeyResultCallBack {
        public void back(boolean isSuccess, String key);
    }

    /**
     * The adapter data is replaced only while hotWordList is empty, but every non-empty answer is
     * cached in preferences and in hotWordMap under its type.
     */
    private void getHotWordList(final String searchType) {
        HotWordInput hotWordInput = new HotWordInput();
        hotWordInput.setSearchTypeNames(searchType);
        Subscription subscribe = getModel().getHotWordList(hotWordInput)
                .subscribe(new Subscriber<HotWordBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HotWordBean bean) {
                        hotWordBean = bean;
                        if (hotWordBean != null) {
                            List<String> hotSearchWord = hotWordBean.getHotSearchWord();
                            if (hotSearchWord != null && !hotSearchWord.isEmpty()) {
                                if (hotWordList.isEmpty()) {
                                    getHotWordRecommendAdapter().setDatas(hotSearchWord);
                                }
                                PreferenceUtil.getInstance(getContext()).putClass(searchType, hotWordBean);
                                hotWordMap.put(searchType, hotSearchWord);
                            }
                        }
                    }
                });
        addObserver(subscribe);
    }


    private void getHotBbsList() {
        HotWordInput hotBbsInput = new HotWordInput();
        // Asks for at most 10 hot groups; a non-empty answer is cached under the empty key that
        // getHotBbsLocal2Net reads.
        hotBbsInput.setRow(10);
        Subscription subscribe = getModel().getHotBbsList(hotBbsInput)
                .subscribe(new Subscriber<HotBbsBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HotBbsBean hotBbsBean) {
                        if (hotBbsBean != null) {
                            List<HotBbsBean.HotGroupdataBean> hotGroupdata = hotBbsBean.getHotGroupdata();
                            if (hotGroupdata != null && !hotGroupdata.isEmpty()) {
                                if (hotBbsList.isEmpty()) {
                                    getHotBbsRecommendAdapter().setDatas(hotGroupdata);
                                }
                                PreferenceUtil.getInstance(getContext()).putClass("", hotBbsBean);
                            }
                        }
                    }
                });
        addObserver(subscribe);
    }


}
