/*
 * Runs a search inside one category, either locally or over the network, and shows the results in
 * a single adapter-backed list. getIntentData reads the category, key and scene; a two-part type
 * ending in "infomationHt" or "infomationTz" becomes "information" and sets isHt or isTz. getList
 * calls doSearch, which queries the model directly for local types or sends a paged request for
 * network types, and onGetKeyWordResultSuccess then converts the response. Every path ends in
 * showResult, which replaces or extends list, keeps only the chosen information type when isHt or
 * isTz is set, configures the content filter and moves the paging offset start. Filter callbacks
 * and the handler swap the adapter's contents but never change list.
 */
package com.syvero.search.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syvero.search.adapter.GsCommonAdapter;
import com.syvero.search.bean.GreatSearchKeyWordResult;
import com.syvero.search.bean.GsChatLogBean;
import com.syvero.search.bean.GsGroupChatBean2;
import com.syvero.search.bean.GsKeyWordResultInput;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.bean.GsTNPFeed;
import com.syvero.search.model.Constant;
import com.syvero.search.model.GreatSearchModel;
import com.syvero.search.mvp.presenter.impl.BasePresenter;
import com.syvero.search.util.BuriedPointUtil;
import com.syvero.search.util.ListnerUtils;
import com.syvero.search.view.activities.GsSingleSearchActivity;
import com.syvero.search.view.views.ContentFilterView;
import com.syvero.toon.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class GsSingleSearchPresenter extends BasePresenter<GsSingleSearchActivity, GreatSearchModel> {

    public static String tag = GsSingleSearchPresenter.class.getSimpleName();
    public GsCommonAdapter gsCommonAdapter;
    public HeaderAndFooterRecyclerViewAdapter headerFooterAdapter;
    public SearchKeyResultCallBack searchKeyResultCallBack;
    /**
     * Paging offset sent with network requests. It resets to 0 for every request except isPullUp 3
     * and is set to list.size() after results are shown.
     */
    public int start = 0;
    /**
     * While true, the loading dialog, failure and empty views, and the click-search analytics are
     * suppressed; a keyboard search through onSearch resets it to false.
     */
    public boolean bbsIntimeSearch;
    public boolean isHt;//帖子
    public boolean isTz;//通知
    String searchType;
    String searchKey;
    String scene;//场景值
    boolean isLocalSearch;
    /**
     * The adapter is built over this list instance, so showResult edits it in place and then
     * notifies the adapter.
     */
    List<GsResultCommonBeanImpl> list = new ArrayList<>();
    List<GsResultCommonBeanImpl> copyList = new ArrayList<>();
    private boolean isInfomationInSingle;
    private boolean isNetSearch;//是否为网络搜索
    List<String> myFeedIdList;
    List<GsTNPFeed> allCardList;//全部卡片列表
    /**
     * Rebuilt on each network response as "all" followed by the server's types, and used as the
     * tabs for content-type filtering.
     */
    private List<String> contentFilterTypes = new ArrayList<>();//内容筛选接口返回的类别
    private List<GreatSearchKeyWordResult.InformationPostListBean> informationPostList;
    public MyOnResultFilterCallBack myOnResultFilterCallBack = new MyOnResultFilterCallBack();
    /**
     * Message MSG_REFRESH swaps the adapter contents for a filtered list without touching list itself.
     */
    Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            switch (msg.what) {
                case Constant.MSG_REFRESH:
                    final List<GsResultCommonBeanImpl> filterList = (List<GsResultCommonBeanImpl>) msg.obj;
                    // msg.obj must hold a List of GsResultCommonBeanImpl, because it is cast to
                    // that type before resetList.
                    getGsCommonAdapter().resetList(filterList);
                    break;
            }
        }
	};

    /**
     * Feed ids and the full card list are loaded once here; allCardList is reused by every
     * card_local search and every network request input.
     */
    public GsSingleSearchPresenter(Context context) {
        super(context);
        myFeedIdList = getModel().getMyFeedIdList();
        myFeeds = getModel().getMyFeedId();
        allCardList = getModel().getCardList(myFeeds);
    }

    @Override
    public GreatSearchModel bindModel() {
        return new GreatSearchModel(getContext());
    }

    /**
     * Empty or whitespace-only keywords are ignored. A network search (isPullUp 2) only runs if
     * the last search was a network one, while a local search just stores the trimmed key and
     * hides the keyboard.
     */
    private ListnerUtils.OnSearchListener onSearchListener = new ListnerUtils.OnSearchListener() {
        @Override
        public void onSearch(String keyword) {
            if (!TextUtils.isEmpty(keyword)) {
                searchKey = keyword.trim();
                if (!TextUtils.isEmpty(searchKey)) {
                    bbsIntimeSearch = false;
                    if (isNetSearch) {
                        getList(2);
                    }
                    getView().hideSoftInput();
                }
            }
        }
    };

    public ListnerUtils.OnSearchListener getOnSearchListener() {
        return onSearchListener;
    }

    /**
     * Created once, and the constructor gets searchKey, scene and searchType as they are at that
     * first call, so getIntentData needs to run before it.
     */
    public GsCommonAdapter getGsCommonAdapter() {
        if (gsCommonAdapter == null) {
            gsCommonAdapter = new GsCommonAdapter(getContext(), list
                    , searchKey, scene,searchType,null);
        }
        return gsCommonAdapter;
    }

    /**
     * Wraps the same GsCommonAdapter, so notifying it from showResult updates what this wrapper
     * shows.
     */
    public HeaderAndFooterRecyclerViewAdapter getHeaderFooterAdapter() {
        if (headerFooterAdapter == null) {
            headerFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(getGsCommonAdapter());
        }
        return headerFooterAdapter;
    }

    String myFeeds;

    /**
     * Example: "abc,infomationHt" splits into 2 parts, so isHt becomes true and searchType becomes
     * "information". A value without a comma, or with three parts, is kept unchanged and both
     * flags stay false.
     */
    public void getIntentData(Intent intent) {
        searchType = intent.getStringExtra("searchType");
        isLocalSearch = intent.getBooleanExtra("isLocalSearch", false);
        searchKey = intent.getStringExtra("searchKey");
        scene = intent.getStringExtra("scene");
        if (!TextUtils.isEmpty(searchType)) {
            String[] split = searchType.split(",");
            if (split.length == 2) {
                final String infomationSplit = split[1];
                isTz = TextUtils.equals("infomationTz", infomationSplit);
                isHt = TextUtils.equals("infomationHt", infomationSplit);
                this.searchType = "information";
            }
        }
        isInfomationInSingle = isHt || isTz;
        getView().setEdtContent(searchKey);
    }

    /**
     * The isPullUp codes used here are 2 for a fresh search, which clears list in showResult, and
     * 3 for the next page, which keeps start and skips the loading dialog.
     */
    public void getList(final int isPullUp) {
        doSearch(isPullUp);
    }

    /**
     * 本地包含两种，一种是异步回调，一种是直接返回结果，无需异步
     */
    private void doSearch(final int isPullUp) {

        // Only a next-page request (3) keeps the current offset, and every other request starts
        // again from 0.
        if(isPullUp != 3) {
            start = 0;
        }

        if (isLocalSearch) {
            isNetSearch = false;
            // A switch on a String throws on null, so searchType must be set whenever
            // isLocalSearch is true; types not listed here show nothing.
            switch (searchType) {
                case "chatLog_local":
                    getModel().getChatLog(searchKey, new GreatSearchModel.ResultCallBack<List<GsChatLogBean>>() {
                        @Override
                        public void getResult(List<GsChatLogBean> result) {
                            List<GsResultCommonBeanImpl> subList = getModel().convert2CommonList(result, searchType,
                                    true, 1, isInfomationInSingle);
                            // Local results are always shown as a fresh search (2) with a type
                            // count of 1, so they replace list.
                            showResult(subList, 2, 1);

                        }
                    });
                    break;
                case "group_chat_local":
                    getModel().getGroupChatStr("0", searchKey, new GreatSearchModel.ResultCallBack<List<GsGroupChatBean2>>() {
                        @Override
                        public void getResult(List<GsGroupChatBean2> result) {
                            List<GsResultCommonBeanImpl> subList = getModel().convert2CommonList(result, searchType,
                                    true, 1, isInfomationInSingle);
                            showResult(subList, 2, 1);
                        }
                    });
                    break;
                case "group_local":
                    List<GreatSearchKeyWordResult.BbsBean> myForumList = getModel().getMyForumList(searchKey);
                    List<GsResultCommonBeanImpl> myForumSubList = getModel().convert2CommonList(myForumList
                            , searchType, true, 1, isInfomationInSingle);
                    showResult(myForumSubList, 2, 1);
                    break;
                case "card_local":
                    // Refilled with the converted matches on each card_local search.
                    targetCardListCopy.clear();
                    List<GsTNPFeed> targetCardList = getModel().getTargetCardList(allCardList, searchKey);
                    List<GsResultCommonBeanImpl> subList = getModel().convert2CommonList(targetCardList, searchType, true, 1, isInfomationInSingle);
                    targetCardListCopy.addAll(subList);
                    showResult(subList, 2, 1);
                    break;
                default:
                    break;
            }

        } else {//网络
            // No dialog is shown for in-time bbs searches or next-page loads, and showResult
            // dismisses it later.
            if (!bbsIntimeSearch && isPullUp != 3) {
                getView().showLoadingDialog(true);
            }
            isNetSearch = true;
            // With no network the request is skipped and a null result with code 0 is passed on,
            // so onFail(0) is shown unless bbsIntimeSearch; request errors use code 1.
            if (!NetWorkUtils.isNetworkAvailable(getContext())) {
                onGetKeyWordResultSuccess(null, 0, isPullUp);
                return;
            }
            int keyWordResultPageSize = Constant.rows;
            if (isPullUp == 2) {
                start = 0;
            }
            GsKeyWordResultInput resultInput = getModel().getGsKeyWordResultInput(allCardList, searchType, searchKey,
                    scene, start, keyWordResultPageSize);

            Subscription subscribe = getModel().getKeyWordSearchResult(resultInput)
                    .subscribe(new Subscriber<GreatSearchKeyWordResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToonLog.log_d(tag, "搜关键字onError隐藏菊花,加载失败:" + e.getMessage());
                            e.printStackTrace();
                            onGetKeyWordResultSuccess(null, 1, isPullUp);
                        }

                        @Override
                        public void onNext(GreatSearchKeyWordResult resultBean) {
                            onGetKeyWordResultSuccess(resultBean, 1, isPullUp);
                        }
                    });
            addObserver(subscribe);
        }
    }

    /**
     * A null resultBean comes from both the offline path and the error path, and code tells them
     * apart.
     */
    private void onGetKeyWordResultSuccess(GreatSearchKeyWordResult resultBean, int code, final int isPullUp) {
        if (resultBean == null) {
            if (!bbsIntimeSearch) {
                getView().onFail(code, "");
            }
            return;
        }
        // The filter tabs are rebuilt before conversion so they describe this response only.
        contentFilterTypes.clear();
        informationPostList = resultBean.getInformationPostList();// 获取信息原始列表
        contentFilterTypes.add("all");
        final List<String> types = resultBean.getTypes();
        if (types != null)
            contentFilterTypes.addAll(types);
        // The converted list arrives through a callback, and typeCount is passed on to showResult
        // to choose how the filter is shown.
        getModel().convert2CommonListForNet(resultBean, bbsIntimeSearch, isInfomationInSingle, searchType, new GreatSearchModel.NetResultCallBack() {
            @Override
            public void onGetResult(List<GsResultCommonBeanImpl> resultList, int typeCount) {
                showResult(resultList, isPullUp, typeCount);
            }
        });
    }

    /**
     * An empty subList leaves list and start unchanged and shows the no-result view only on a
     * first page outside in-time search. Otherwise 2 clears list and copyList before appending,
     * and 3 appends to what is already there.
     */
    private void showResult(List<GsResultCommonBeanImpl> subList, int isPullUp, int typeCount) {
        getView().dismissLoadingDialog();
        if (searchKeyResultCallBack != null) {
            searchKeyResultCallBack.back(true, searchKey);
        }
        if (subList == null || subList.isEmpty()) {
            if (start == 0 && !bbsIntimeSearch) {
                getView().showErroView("无结果", 1);
            }
        } else {
            if(isPullUp == 2) {
                if (!bbsIntimeSearch)
                    BuriedPointUtil.sensorsDataBuried(scene, searchType, searchKey,
                            GreatSearchModel.getSearchTypeInChinese(searchType),
                            subList.isEmpty() ? "无" : "有", "ClickSearch");
                list.clear();
                copyList.clear();
            }else if(isPullUp == 3){
                BuriedPointUtil.sensorsDataBuriedV4(scene, GreatSearchModel.typeEnCzMap.get(searchType), null, "SearchPagination");
            }
            // With isHt only M_INFORMATION items are kept, and with isTz only M_INFORMATION_POST
            // items, each with hasMore set to false; 5 results with 2 M_INFORMATION items add 2
            // entries.
            int oldListSize = subList.size();
            if (isHt) {//帖子分类处理
                for (int index = 0; index < oldListSize; index++) {
                    GsResultCommonBeanImpl bean = subList.get(index);
                    int itemType = bean.getItemType();
                    if (Constant.M_INFORMATION == itemType) {
                        bean.setHasMore(false);
                        list.add(bean);
                    }
                }
            } else if (isTz) {//通知分类处理
                for (int index = 0; index < oldListSize; index++) {
                    GsResultCommonBeanImpl bean = subList.get(index);
                    int itemType = bean.getItemType();
                    if (Constant.M_INFORMATION_POST == itemType) {
                        bean.setHasMore(false);
                        list.add(bean);
                    }
                }
            } else {
                list.addAll(subList);
            }

            //多种类型判断,下边两类showResultView也会执行
            if (typeCount == 1 && isPullUp == 2 && !list.isEmpty()) {
                // Skipped when the 帖子/通知 filtering above dropped every item.
                if (!(list.get(0).getItemType() == Constant.M_CONTENT
                        || list.get(0).getItemType() == Constant.M_CARD_LOCAL)) {
                    // The filter bar is shown only when a single-type fresh search begins with
                    // content or local-card items, and that first item's type picks content tabs
                    // or card tabs.
                    getView().hideContentFilter();
                } else {
                    getView().showContentFilter();
                    if (list.get(0).getItemType() == Constant.M_CONTENT) {
                        getView().getContentFilter().setTabLayout(contentFilterTypes,list,ContentFilterView.TYPE_CONTENT,myOnResultFilterCallBack);
                    } else if (list.get(0).getItemType() == Constant.M_CARD_LOCAL) {
                        getView().getContentFilter().setTabLayout(getModel().getCardFilterTabList(),list,ContentFilterView.TYPE_CARD,myOnResultFilterCallBack);
                    }
                }
            }

            getGsCommonAdapter().notifyDataSetChanged();
            // Example: a first page of 20 gives a start of 20, and a next page adding 20 more
            // gives 40. When isHt or isTz drop items, start counts only the kept ones.
            start = list.size();
            getView().showResultView(typeCount, searchType, searchKey);
        }
    }

    /**
     * 预请求，无回调
     */
    public void preSearch() {
        // Builds the same input as a real network request from the current start and page size.
        // Every result and error is discarded, and the subscription is not passed to addObserver.
        GsKeyWordResultInput resultInput = getModel().getGsKeyWordResultInput(allCardList, getSearchType(), searchKey,
                scene, start, Constant.rows);

        getModel().preSearch(resultInput)
                .subscribe(new Subscriber<Object>() {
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

    public String getScene() {
        return scene;
    }

    public void setSearchKey(String searchKey, boolean isXunfei) {
        // A null or empty key leaves the current key in place.
        if (!TextUtils.isEmpty(searchKey)) {
            this.searchKey = searchKey;
        }
    }

    public boolean isNetSearch() {
        return isNetSearch;
    }

    public void setNetSearch(boolean netSearch) {
        isNetSearch = netSearch;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setBbsIntimeSearch(boolean bbsIntimeSearch) {
        this.bbsIntimeSearch = bbsIntimeSearch;
    }

    public boolean getBbsIntimeSearch() {
        return bbsIntimeSearch;
    }

    /**
     * 设置搜索结果的回调
     *
     * @param searchKeyResultCallBack
     */
    public void setSearchKeyResultCallBack(SearchKeyResultCallBack searchKeyResultCallBack) {
        this.searchKeyResultCallBack = searchKeyResultCallBack;
    }

    public interface SearchKeyResultCallBack {
        void back(boolean isNetSearch, String searchKey);
    }

    /**
     * Filled only by the card_local branch of doSearch.
     */
    private List targetCardListCopy = new ArrayList<>();

    public class MyOnResultFilterCallBack implements ContentFilterView.OnResultFiltedCallBack<GsResultCommonBeanImpl> {
        @Override
        public void onfiltedCallBack(List<GsResultCommonBeanImpl> filterList) {
            // resetList swaps in the filtered items, which is the same path as MSG_REFRESH, so
            // list still holds the full result set.
            getGsCommonAdapter().resetList(filterList);
        }
    }

}
