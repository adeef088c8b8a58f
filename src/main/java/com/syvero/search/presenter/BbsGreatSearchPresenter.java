/*
 * Drives a search screen: it loads the list of searchable types, runs a keyword search over local
 * data and a remote service, and turns the types that produced hits into tabs and pages on the
 * view. Types come from getRecommendSearchType, online or from a preference cache, and
 * onGetSearchTypeSuccess turns them into recommendSearchList, tabList, tabNameMap and allType. A
 * keyword search enters through onSearchListener or onGetSearchTypeSuccess and runs doSearch or
 * searchAllType. Local matches and the network reply both add tabs to tempTabList and lists to
 * allResultBean, then initTabLayoutAndViewPager builds the tabs. setFm and
 * getRecommendSearchAdapter must run before any of this, because the pager adapter and the type
 * adapter are used without null checks.
 */
package com.syvero.search.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.search.R;
import com.syvero.search.adapter.GreatSearchPagerAdapter;
import com.syvero.search.adapter.databinding.rv.BaseBindingAdapter;
import com.syvero.search.adapter.databinding.rv.BaseBindingVH;
import com.syvero.search.bean.ArgumentsBean;
import com.syvero.search.bean.GreatSearchKeyWordResult;
import com.syvero.search.bean.GreatSearchTypeBean;
import com.syvero.search.bean.GsAllResultBean;
import com.syvero.search.bean.GsChatLogBean;
import com.syvero.search.bean.GsFeed;
import com.syvero.search.bean.GsGroupChatBean2;
import com.syvero.search.bean.GsKeyWordResultInput;
import com.syvero.search.bean.GsTNPFeed;
import com.syvero.search.bean.SearchTypeInput;
import com.syvero.search.bean.TNPCooperativeCardItem;
import com.syvero.search.bean.TNPCustomerCardItem;
import com.syvero.search.bean.TabBean;
import com.syvero.search.databinding.LayoutBbsRecommendSearchBinding;
import com.syvero.search.model.Constant;
import com.syvero.search.model.GreatSearchModel;
import com.syvero.search.mvp.presenter.impl.BasePresenter;
import com.syvero.search.mvp.view.impl.BaseFragment;
import com.syvero.search.router.GreatSearchRouter;
import com.syvero.search.util.ActivityUtil;
import com.syvero.search.util.BuriedPointUtil;
import com.syvero.search.util.ListnerUtils;
import com.syvero.search.util.PreferenceUtil;
import com.syvero.search.view.activities.BbsGreatSearchActivity;
import com.syvero.search.view.fragments.BbsGsBBSFragment;
import com.syvero.search.view.fragments.BbsGsBbsPostFragment;
import com.syvero.search.view.fragments.GsBBSFragment;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;

/**
 * Presenter bound to BbsGreatSearchActivity and GreatSearchModel; every field below is shared
 * state between the type-loading, local-search and network-search steps, so the order in which
 * those steps run decides what each one sees.
 */
public class BbsGreatSearchPresenter extends BasePresenter<BbsGreatSearchActivity, GreatSearchModel> {

    private String tag = BbsGreatSearchPresenter.class.getSimpleName();

    /**
     * Codes of the types searched on the device, compared with TabBean English names through
     * isInTabList; a type that the loaded type list lacks never gets a tab even when it has local
     * hits.
     */
    public static final String CARD_LOCAL = "card_local";
    public static final String GROUP_LOCAL = "group_local";
    public static final String GROUP_CHAT_LOCAL = "group_chat_local";
    public static final String CHAT_LOG_LOCAL = "chatLog_local";

    /**
     * Codes of the lists carried by the network reply; setTempTabList turns each non-empty list
     * into the tab with the same code.
     */
    public static final String APP_TOON = "app_toon";
    public static final String FAVOURITE = "favourite_3.3.4";
    public static final String MY_TRENDS = "myTrends";
    public static final String MY_ACTIVITY = "myActivity";
    public static final String PLACE = "place";
    public static final String BBS = "bbs";
    public static final String BBS_POST = "bbsPost";

    /**
     * Read from the launch intent and forwarded unchanged to the type request, the keyword
     * request, analytics and the ArgumentsBean handed to the result pages.
     */
    private String scene;
    private String searchKey;//搜索关键字
    /**
     * All of the user's own card feed ids joined with commas by getMyFeedId; sent with both
     * network requests and used to load allCardList.
     */
    private String myFeedId;
    /**
     * A null value, or a value equal to allType when there is more than one type, makes doSearch
     * search every type; a single code makes it search only that type.
     */
    private String searchType;//选中后搜索用的type，多种用逗号间隔
    /**
     * Every loaded type code in list order, joined with commas by setAllType; stays null until
     * types have loaded, so getAllTypeLength is 0 before then.
     */
    private String allType;//所有类型
    /**
     * Last network reply; null after an offline search, a failed request or a skipped request.
     */
    private GreatSearchKeyWordResult keyWordResultBean;
    private String userId;//网络请求需要
    private BaseBindingAdapter recommendSearchAdapter;//搜索类型
    private String hintText;
    private FragmentManager fm;
    /**
     * Set by the keyboard search listener and by setSearchKey when isXunfei is true.
     */
    private boolean pressKeyBoard;
    /**
     * Becomes true when the user taps a single type in the recommended list; exposed through
     * isPressSingleSearchType.
     */
    private boolean pressSingleSearchType;


    /**
     * Backing list of the type adapter, shared by reference, so it is cleared and refilled in
     * place instead of being replaced; while it is empty the types still need to be fetched before
     * any search.
     */
    private List<GreatSearchTypeBean> recommendSearchList;
    /**
     * Maps a type code to the page fragment shown for it; initMaps fills it with GROUP_LOCAL, BBS
     * and BBS_POST only.
     */
    private LinkedHashMap<String, Fragment> tabFragmentMap = new LinkedHashMap<>();
    private GreatSearchPagerAdapter greatSearchPagerAdapter;
    /**
     * One TabBean per loaded type, in the order the types arrived; its order decides the tab order
     * on screen.
     */
    private List<TabBean> tabList = new ArrayList<>();
    /**
     * Tabs that got hits in the current search, in the order the hits were found; cleared at the
     * start of each keyboard search and deduplicated on every add.
     */
    private List<TabBean> tempTabList = new ArrayList<>();
    /**
     * tempTabList reordered by tabList; the pager adapter built in setFm holds this same list, so
     * it is cleared and refilled in place.
     */
    private List<TabBean> showTabList = new ArrayList<>();
    private List<String> nowTabTextList = new ArrayList<>();
    /**
     * Page fragments matching showTabList position by position; shared with the pager adapter like
     * showTabList.
     */
    private List<Fragment> nowFragmentList = new ArrayList<>();

    /**
     * Every card for the user's feed ids, loaded once in the constructor; getTargetCardList
     * matches keywords against this list.
     */
    private List<GsTNPFeed> allCardList = new ArrayList<>();
    /**
     * Cards matching the current keyword; getTargetCardList clears and refills this one instance
     * and returns it.
     */
    private List<GsTNPFeed> targetCardList = new ArrayList<>();
    private List<GsFeed> targetGroupList = new ArrayList<>();
    private List<GsGroupChatBean2> targetGroupChatList = new ArrayList<>();
    private List<GsChatLogBean> targetChatLogList = new ArrayList<>();

    /**
     * Type code to display name, filled in onGetSearchTypeSuccess and read by
     * getSearchTypeInChinese.
     */
    public Map<String, String> tabNameMap = new HashMap<>();

    /**
     * Lists copied out of the network reply by setTempTabList; each non-empty one adds its tab.
     */
    private List<GreatSearchKeyWordResult.AppToonBean> appToonList = new ArrayList<>();
    private List<GreatSearchKeyWordResult.FavouriteBean> favouriteList = new ArrayList<>();
    private List<GreatSearchKeyWordResult.MyTrendsBean> myTrendsList = new ArrayList<>();
    private List<GreatSearchKeyWordResult.MyActivityBean> myActivityList = new ArrayList<>();
    private List<GreatSearchKeyWordResult.PlaceBean> placeList = new ArrayList<>();
    private List<GreatSearchKeyWordResult.BbsBean> bbsList = new ArrayList<>();
    /**
     * Local forums matching the keyword, taken from the model's forum list during a GROUP_LOCAL
     * search.
     */
    private List<GreatSearchKeyWordResult.BbsBean> localBBsList = new ArrayList<>();
    private List<GreatSearchKeyWordResult.BbsPostBean> bbsPostList = new ArrayList<>();

    /**
     * Collects local and network results for the result pages; each setter runs only when its list
     * is non-empty, and the whole bean is handed to the view in initTabLayoutAndViewPager.
     */
    private GsAllResultBean allResultBean = new GsAllResultBean();

    /**
     * Preference key under which the loaded type list is cached, so the offline branch of
     * getRecommendSearchType can reuse it.
     */
    private String searchTypeKey = "searchType";
    /**
     * Rebuilt on every getTargetCardList call, starting from an empty string.
     */
    private String remarkFeedIds;//备注或名称匹配到的feedId，网络请求需要
    /**
     * Loaded once in the constructor; when it is empty the network request leaves out the bbsPost
     * type.
     */
    private String allLocalForumFeedIds;

    /**
     * Keyboard search: the text is trimmed and stored before the second emptiness check, so input
     * of only spaces leaves searchKey as an empty string and runs no search.
     */
    private ListnerUtils.OnSearchListener onSearchListener = new ListnerUtils.OnSearchListener() {
        @Override
        public void onSearch(String text) {
            if (!TextUtils.isEmpty(text)) {
                searchKey = text.trim();
                if (!TextUtils.isEmpty(searchKey)) {

                    pressKeyBoard = true;
                    getView().hideSoftInput();
                    clickKeyBoardToSearch();
                }
            }
        }
    };


    public void setPressKeyBoard(boolean pressKeyBoard) {
        this.pressKeyBoard = pressKeyBoard;
    }

    /**
     * Clears tempTabList first so tabs from the previous search do not carry over; when types are
     * not loaded yet it fetches them, and onGetSearchTypeSuccess then searches every type if
     * searchKey is set.
     */
    public void clickKeyBoardToSearch() {
        tempTabList.clear();
        if (recommendSearchList.isEmpty()) {
            getRecommendSearchType(scene);
        } else {
            if (!TextUtils.isEmpty(searchKey)) {
                doSearch();
            }

        }
    }

    /**
     * Recomputes targetCardList and, as a side effect, remarkFeedIds before either branch, so the
     * network request below carries the feed ids matched in this search; start feeds the timing
     * log in initTabLayoutAndViewPager.
     */
    private void doSearch() {
        start = System.currentTimeMillis();
        ToonLog.log_d("时间", "开始搜索事件：" + System.currentTimeMillis());

        targetCardList = getTargetCardList(searchKey);

        // Example: with allType "card_local,bbs" and searchType equal to it, every type is
        // searched; with allType "bbs" alone, the single-type path is taken even though searchType
        // equals allType.
        if (searchType == null || (getAllTypeLength() > 1 && TextUtils.equals(searchType, getAllType()))) {
            searchAllType();
            ToonLog.log_d(tag, "搜索全部类型");
        } else {
            searchSingleType();
            ToonLog.log_d(tag, "搜索单个类型,searchType:" + searchType);
        }
    }

    /**
     * Local types are answered entirely on the device; any other code goes to the network as the
     * only type in the request.
     */
    private void searchSingleType() {
        getView().showLoadingDialog(true);
        ToonLog.log_d("", "搜单类别关键字searchSingleType显示菊花");

        boolean searchedInLocal = searchInLocalForOneType(searchType);

        if (!searchedInLocal) {
            getKeyWordSearchResult(searchType, searchKey);
        }
    }

    /**
     * Runs the local search for every loaded tab first, then one network request for all codes;
     * the group chat and chat log hits count only if their callbacks have run before
     * initTabLayoutAndViewPager reads tempTabList.
     */
    public void searchAllType() {

        getView().showLoadingDialog(true);
        ToonLog.log_d("", "搜全类别关键字searchAllType显示菊花");

        for (int i = 0; i < tabList.size(); i++) {
            String enlishName = tabList.get(i).getEnlishName();
            searchInLocalForAllType(enlishName);
        }

        getKeyWordSearchResult(getAllType(), searchKey);
    }

    /**
     * Type list actually sent in the last keyword request, after bbsPost may have been removed.
     */
    String tempSearchTypeNames;

    /**
     * Linear search of tabList by English name; returns the first match, or null when that type
     * was not loaded, and every caller skips a null result.
     */
    public TabBean isInTabList(String englishName) {
        TabBean bean = null;
        int size = tabList.size();
        for (int i = 0; i < size; i++) {
            bean = tabList.get(i);
            String tabEnlishName = bean.getEnlishName();
            if (TextUtils.equals(englishName, tabEnlishName)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * For each of the four local codes it runs that search, adds the matching tab to tempTabList
     * and stores the hits in allResultBean, without touching the view; any other code leaves
     * everything unchanged and returns false.
     */
    private boolean searchInLocalForAllType(String enlishName) {
        boolean searchedInLocal = false;
        if (TextUtils.equals(enlishName, CARD_LOCAL)) {
            searchedInLocal = true;

            // Uses the card list already computed by doSearch or onGetSearchTypeSuccess instead of
            // searching again.
            if (targetCardList != null && targetCardList.size() > 0) {

                ToonLog.log_d(tag, "本地名片:" + targetCardList.size());
                TabBean inTabList = isInTabList(CARD_LOCAL);
                if (inTabList != null && !tempTabList.contains(inTabList)) {
                    tempTabList.add(inTabList);
                }

                allResultBean.setTargetCardList(targetCardList);

            }
        }

        if (TextUtils.equals(enlishName, GROUP_LOCAL)) {
            searchedInLocal = true;
            // Read synchronously from the model, unlike the group chat and chat log searches
            // below, which answer through callbacks.
            localBBsList = getModel().getMyForumList(searchKey);
            if (localBBsList != null && localBBsList.size() > 0) {
                ToonLog.log_d(tag, "本地小组:" + localBBsList);

                TabBean inTabList = isInTabList(GROUP_LOCAL);
                if (inTabList != null && !tempTabList.contains(inTabList)) {
                    tempTabList.add(inTabList);
                }
                allResultBean.setLocalBBsList(localBBsList);
            }
        }

        if (TextUtils.equals(enlishName, GROUP_CHAT_LOCAL)) {
            searchedInLocal = true;

            // The hits arrive in the callback, which may run after this method has returned.
            getModel().getGroupChatStr("0", searchKey, new GreatSearchModel.ResultCallBack<List<GsGroupChatBean2>>() {
                @Override
                public void getResult(List<GsGroupChatBean2> result) {
                    targetGroupChatList = result;

                    if (targetGroupChatList != null && targetGroupChatList.size() > 0) {
                        ToonLog.log_d(tag, "本地群聊：" + String.valueOf(targetGroupChatList));
                        TabBean inTabList = isInTabList(GROUP_CHAT_LOCAL);
                        if (inTabList != null && !tempTabList.contains(inTabList)) {
                            tempTabList.add(inTabList);
                        }

                        allResultBean.setTargetGroupChatList(targetGroupChatList);

                    }
                }
            });
        }


        if (TextUtils.equals(enlishName, CHAT_LOG_LOCAL)) {
            searchedInLocal = true;

            getModel().getChatLog(searchKey, new GreatSearchModel.ResultCallBack<List<GsChatLogBean>>() {
                @Override
                public void getResult(List<GsChatLogBean> result) {
                    targetChatLogList = result;

                    if (targetChatLogList != null && targetChatLogList.size() > 0) {
                        ToonLog.log_d(tag, "本地聊天记录：" + String.valueOf(targetChatLogList));
                        TabBean inTabList = isInTabList(CHAT_LOG_LOCAL);
                        if (inTabList != null && !tempTabList.contains(inTabList)) {
                            tempTabList.add(inTabList);
                        }
                        allResultBean.setTargetChatLogList(targetChatLogList);
                    }
                }
            });
        }


        return searchedInLocal;
    }

    /**
     * Unlike the all-types variant, it ends the search itself: hits build the tabs, no hits notify
     * the callback and show the empty message. It returns true for the four local codes so the
     * caller skips the network, and false for any other code.
     */
    public boolean searchInLocalForOneType(String enlishName) {

        boolean searchedInLocal = false;

        if (TextUtils.equals(enlishName, CARD_LOCAL)) {

            searchedInLocal = true;
            if (targetCardList != null && targetCardList.size() > 0) {

                ToonLog.log_d(tag, "本地名片:" + targetCardList.size());
                TabBean inTabList = isInTabList(CARD_LOCAL);
                if (inTabList != null && !tempTabList.contains(inTabList)) {
                    tempTabList.add(inTabList);
                }

                allResultBean.setTargetCardList(targetCardList);

                // Any non-zero code makes initTabLayoutAndViewPager report an empty result with
                // failure type 1; only code 0 gives type 0.
                initTabLayoutAndViewPager(4);
                // Returning here skips the no-hit handling below.
                return searchedInLocal;
            }

            // No matching cards: the callback is told the search finished before the empty message
            // is shown.
            if (searchKeyResultCallBack != null) {
                searchKeyResultCallBack.back(true, searchKey);
            }
            getView().onFail(1, "未搜索到关于“" + searchKey + "”的信息");
            ToonLog.log_d("", "搜单类别targetCardList为空隐藏菊花");

        }
        if (TextUtils.equals(enlishName, GROUP_LOCAL)) {

            searchedInLocal = true;
            // Synchronous read, so the result is known before this method returns.
            localBBsList = getModel().getMyForumList(searchKey);
            if (localBBsList != null && localBBsList.size() > 0) {
                ToonLog.log_d(tag, "单类别本地小组:" + localBBsList);

                TabBean inTabList = isInTabList(GROUP_LOCAL);
                if (inTabList != null && !tempTabList.contains(inTabList)) {
                    tempTabList.add(inTabList);
                }
                allResultBean.setLocalBBsList(localBBsList);

                initTabLayoutAndViewPager(4);
                return searchedInLocal;
            }

            if (searchKeyResultCallBack != null) {
                searchKeyResultCallBack.back(true, searchKey);
            }
            getView().onFail(1, "未搜索到关于“" + searchKey + "”的信息");
            ToonLog.log_d("", "搜单类别myForumList为空隐藏菊花");

        }
        if (TextUtils.equals(enlishName, GROUP_CHAT_LOCAL)) {

            searchedInLocal = true;

            // For this type and the chat log type the method returns true before the callback
            // runs, so the tabs or the empty message appear later from inside the callback.
            getModel().getGroupChatStr("0", searchKey, new GreatSearchModel.ResultCallBack<List<GsGroupChatBean2>>() {
                @Override
                public void getResult(List<GsGroupChatBean2> result) {
                    targetGroupChatList = result;

                    if (targetGroupChatList != null && targetGroupChatList.size() > 0) {
                        ToonLog.log_d(tag, "本地群聊：" + String.valueOf(targetGroupChatList));
                        TabBean inTabList = isInTabList(GROUP_CHAT_LOCAL);
                        if (inTabList != null && !tempTabList.contains(inTabList)) {
                            tempTabList.add(inTabList);
                        }

                        allResultBean.setTargetGroupChatList(targetGroupChatList);
                        initTabLayoutAndViewPager(4);


                    } else {
                        // Empty or null reply: same no-hit handling as the synchronous types.
                        if (searchKeyResultCallBack != null) {
                            searchKeyResultCallBack.back(true, searchKey);
                        }
                        getView().onFail(1, "未搜索到关于“" + searchKey + "”的信息");
                        ToonLog.log_d("", "搜单类别targetGroupChatList为空隐藏菊花");
                    }
                }
            });
        } else if (TextUtils.equals(enlishName, CHAT_LOG_LOCAL)) {
            searchedInLocal = true;

            // Same flow as the group chat search, using the chat log list and tab.
            getModel().getChatLog(searchKey, new GreatSearchModel.ResultCallBack<List<GsChatLogBean>>() {
                @Override
                public void getResult(List<GsChatLogBean> result) {
                    targetChatLogList = result;

                    if (targetChatLogList != null && targetChatLogList.size() > 0) {
                        ToonLog.log_d(tag, "本地聊天记录：" + String.valueOf(targetChatLogList));
                        TabBean inTabList = isInTabList(CHAT_LOG_LOCAL);
                        if (inTabList != null && !tempTabList.contains(inTabList)) {
                            tempTabList.add(inTabList);
                        }
                        allResultBean.setTargetChatLogList(targetChatLogList);
                        initTabLayoutAndViewPager(4);

                    } else {
                        if (searchKeyResultCallBack != null) {
                            searchKeyResultCallBack.back(true, searchKey);
                        }
                        getView().onFail(1, "未搜索到关于“" + searchKey + "”的信息");
                        ToonLog.log_d("", "搜单类别targetGroupChatList为空隐藏菊花");
                    }
                }
            });
        }
        return searchedInLocal;
    }

    public GreatSearchKeyWordResult getKeyWordResultBean() {
        return keyWordResultBean;
    }

    public ListnerUtils.OnSearchListener getOnSearchListener() {
        return onSearchListener;
    }


    private PreferenceUtil spUtil;

    /**
     * Loads the user id, builds myFeedId and myFeedIdList, then loads all cards and local forum
     * ids once; cards or forums changed later are not seen by this presenter.
     */
    public BbsGreatSearchPresenter(Context context) {
        super(context);
        recommendSearchList = new ArrayList<>();
        userId = SharedPreferencesUtil.getInstance().getUserId();
        getMyFeedId();
        spUtil = PreferenceUtil.getInstance(context);
        allCardList = getModel().getCardList(myFeedId);
        allLocalForumFeedIds = getModel().getAllLocalForumFeedIds();
    }


    public void setSearchType(String searchType) {
        this.searchType = searchType;

    }

    public String getSearchType() {
        return searchType;
    }

    /**
     * Maps each comma-separated code to its display name through tabNameMap and rejoins them with
     * commas; a code missing from the map comes out as the text "null". Example: "bbs,place"
     * becomes the two names joined by one comma.
     */
    public String getSearchTypeInChinese(String searchTypes) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(searchTypes)) {
            return "";
        }
        String[] split = searchTypes.split(",");

        if (split == null) {
            return sb.toString();
        }
        int size = split.length;
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                sb.append(tabNameMap.get(split[i]));
            } else {
                sb.append(tabNameMap.get(split[i]) + ",");
            }
        }
        return sb.toString();
    }

    /**
     * An empty key keeps the previous key, while pressKeyBoard is always overwritten from
     * isXunfei.
     */
    public void setSearchKey(String searchKey, boolean isXunfei) {
        if (!TextUtils.isEmpty(searchKey)) {
            this.searchKey = searchKey;
        }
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
     * Counts the comma-separated codes in allType, for example 2 for "card_local,bbs"; 0 before
     * any types have loaded.
     */
    public int getAllTypeLength() {
        if (allType != null) {
            return allType.split(",").length;
        }
        return 0;
    }

    public String getAllType() {
        return allType;
    }

    /**
     * Joins the codes of recommendSearchList in list order, with a comma only between items, for
     * example "card_local,bbs".
     */
    public void setAllType() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < recommendSearchList.size(); i++) {
            stringBuilder.append(recommendSearchList.get(i).getCode());
            if (i != recommendSearchList.size() - 1) {
                stringBuilder.append(",");
            }
        }
        allType = stringBuilder.toString();
    }

    public List<String> getNowTabTextList() {
        return nowTabTextList;
    }

    public void setNowTabTextList(List<String> nowTabTextList) {
        this.nowTabTextList = nowTabTextList;
    }

    public List<Fragment> getNowFragmentList() {
        return nowFragmentList;
    }

    public void setNowFragmentList(List<Fragment> nowFragmentList) {
        this.nowFragmentList = nowFragmentList;
    }

    @Override
    public GreatSearchModel bindModel() {
        return new GreatSearchModel(getContext());
    }

    /**
     * With a key in the intent it only fills the edit field; without a key it fetches the types if
     * they are not loaded yet.
     */
    public void getIntentData(Intent intent) {

        this.scene = intent.getStringExtra("scene");
        this.searchKey = intent.getStringExtra("searchKey");

        if (!TextUtils.isEmpty(searchKey)) {

            getView().setEdtContent(searchKey);
            return;
        }
        if (recommendSearchList.isEmpty()) {
            getRecommendSearchType(scene);
            return;
        }
    }


    public String getScene() {
        return scene;
    }

    /**
     * Built lazily over recommendSearchList itself, so later clear and addAll calls show up after
     * notifyDataSetChanged; must be called before onGetSearchTypeSuccess, which notifies this
     * field directly. Each call installs a new item click presenter.
     */
    public BaseBindingAdapter<GreatSearchTypeBean, LayoutBbsRecommendSearchBinding> getRecommendSearchAdapter() {
        if (recommendSearchAdapter == null) {
            recommendSearchAdapter = new BaseBindingAdapter<GreatSearchTypeBean, LayoutBbsRecommendSearchBinding>(getContext(), recommendSearchList, R.layout.layout_bbs_recommend_search) {
                @Override
                public void onBindViewHolder(BaseBindingVH holder, int position) {
                    super.onBindViewHolder(holder, position);
                    LayoutBbsRecommendSearchBinding binding = (LayoutBbsRecommendSearchBinding) holder.getBinding();
                    // Applies the configured button text color to each type label as it is bound.
                    ChangeUIUtils.getInstance().changeUI(binding.searchType, "65_0_button_text_color_color");

                }
            };
        }

        recommendSearchAdapter.setItemPresenter(new RecommendSearchItemClickPresenter());

        return recommendSearchAdapter;
    }

    /**
     * Offline, the cached type list is used with failType 0, so an empty cache reports a network
     * error; online, the reply is sorted by the bean's own ordering and passed on with failType 4.
     */
    public void getRecommendSearchType(String scenen) {

        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            //无网络时使用本地缓存的搜索类型
            List<GreatSearchTypeBean> list = spUtil.getDataList(searchTypeKey, GreatSearchTypeBean[].class);
            onGetSearchTypeSuccess(list, 0);
            return;
        }

        getView().showLoadingDialog(true);
        ToonLog.log_d("", "搜类别显示菊花");
        SearchTypeInput input = new SearchTypeInput(scenen, myFeedId, userId);
        Subscription subscribe = getModel().getSearchType(input).subscribe(new Observer<List<GreatSearchTypeBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed type request shows the network error with failure type 0.
                getView().onFail(0, "网络异常");

                ToonLog.log_d("", "搜类别onError隐藏菊花");
            }

            @Override
            public void onNext(List<GreatSearchTypeBean> beenList) {
                ToonLog.log_d(tag, "大搜索请求的结果：" + beenList);
                Collections.sort(beenList);//对集合进行排序
                onGetSearchTypeSuccess(beenList, 4);

            }
        });

        // Registered with the base presenter, which holds every subscription this presenter opens.
        addObserver(subscribe);
    }

    /**
     * The soft keyboard is shown and the old type list cleared before the empty check, so an empty
     * reply still leaves no types loaded.
     */
    private void onGetSearchTypeSuccess(List<GreatSearchTypeBean> beenList, int failType) {
        getView().showSoftInput();
        recommendSearchList.clear();
        // Empty list: failType 0 (offline cache) shows the network error message, any other value
        // shows the no-result message.
        if (beenList == null || beenList.size() == 0) {
            if (failType == 0) {

                getView().onFail(0, "网络异常");
            } else {
                getView().onFail(1, "无结果");
            }
            ToonLog.log_d("", "搜类beenList为空隐藏菊花");
            return;
        }
        recommendSearchList.addAll(beenList);
        int size = recommendSearchList.size();

        // Creates fresh page fragments for the three mapped types each time types load.
        initMaps();

        // The view sizes its type list layout from the number of types.
        getView().setRvLayoutManager(size);
        setAllType();
        // With no type chosen, searchType holds every code, so doSearch searches all types when
        // there is more than one code; with exactly one code it takes the single-type path.
        setSearchType(getAllType());

        // Caches the list just loaded for later offline use.
        spUtil.putDataList(searchTypeKey, recommendSearchList);

        // tabList and tabNameMap are built here in list order; this order later decides the tab
        // order.
        for (int i = 0; i < size; i++) {
            GreatSearchTypeBean type = recommendSearchList.get(i);
            TabBean tabBean = new TabBean(type.getName(), type.getCode(), type.getSort());
            tabList.add(tabBean);
            tabNameMap.put(type.getCode(), type.getName());
        }

        recommendSearchAdapter.notifyDataSetChanged();

        ToonLog.log_d(tag, "有没有关键字：" + searchKey);

        if (!TextUtils.isEmpty(searchKey)) {
            getView().showVoiceImg(false);
            // searchAllType does not compute the card matches itself, unlike doSearch, so it is
            // done here before searching.
            targetCardList = getTargetCardList(searchKey);
            searchAllType();
        } else {
            // No key yet: with exactly one type the view shows that type's empty state, otherwise
            // the recommended type list; the loading dialog is closed either way.
            if (getAllTypeLength() == 1) {
                getView().showEmptyViewInDiff(getAllTypeLength(), getSearchType());
            } else {
                getView().showRecommendView();
            }
            getView().dismissLoadingDialog();
            ToonLog.log_d("", "搜类别onGetSearchTypeSuccess隐藏菊花");
        }
    }

    /**
     * Item presenter for the recommended type list; a tap narrows searchType to one code, so the
     * next doSearch takes the single-type path.
     */
    public class RecommendSearchItemClickPresenter {
        public RecommendSearchItemClickPresenter() {

        }

        public void onRecommendSearchItemClick(GreatSearchTypeBean bean) {
            setSearchType(bean.getCode());
            // Records an analytics event with the chosen code, current key and display name.
            BuriedPointUtil.sensorsDataBuried("SearchRClick", searchType, searchKey, getSearchTypeInChinese(searchType), null, "SearchRClick");
            getView().setEdtHint("输入内容搜索" + bean.getName());
            getView().showEmptyViewInDiff(getAllTypeLength(), getSearchType());
            pressSingleSearchType = true;
        }
    }


    /**
     * Offline it skips the request and builds tabs from local hits only, with code 0. With no
     * local forum ids, bbsPost is removed from the types: "bbs,bbsPost" becomes "bbs",
     * "bbsPost,place" becomes "place", and bbsPost alone ends the search with no request and code
     * 1.
     */
    public void getKeyWordSearchResult(String searchTypeNames, String keyword) {
        netStartTime = System.currentTimeMillis();
        ToonLog.log_d("时间", "发出网络请求：" + netStartTime);
        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            onGetKeyWordResultSuccess(null, 0);
            return;
        }
        GsKeyWordResultInput input;
        if (!TextUtils.isEmpty(allLocalForumFeedIds)) {
            tempSearchTypeNames = searchTypeNames;
        } else {
            if ("bbsPost".equals(searchTypeNames)) {
                onGetKeyWordResultSuccess(null, 1);
                return;
            }
            // The "bbsPost," form is tried first, so "a,bbsPost,b" becomes "a,b".
            if (searchTypeNames != null && searchTypeNames.contains("bbsPost,")) {
                tempSearchTypeNames = searchTypeNames.replace("bbsPost,", "");
            } else if (searchTypeNames != null && searchTypeNames.contains(",bbsPost")) {
                tempSearchTypeNames = searchTypeNames.replace(",bbsPost", "");
            } else {
                tempSearchTypeNames = searchTypeNames;
            }
        }


        // The literal "0" and Constant.rows are passed as given, together with the local forum ids
        // and the feed ids matched by getTargetCardList.
        input = new GsKeyWordResultInput(tempSearchTypeNames, keyword, myFeedId, userId, scene, "0", Constant.rows + "", allLocalForumFeedIds, remarkFeedIds);

        Subscription subscribe = getModel().getKeyWordSearchResult(input).subscribe(new Subscriber<GreatSearchKeyWordResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToonLog.log_d(tag, "搜关键字onError隐藏菊花,加载失败:" + e.getMessage());
                // A failed request is handled like an empty reply, so local hits still produce
                // tabs; the callback is notified again afterwards.
                onGetKeyWordResultSuccess(null, 1);
                if (searchKeyResultCallBack != null) {
                    searchKeyResultCallBack.back(true, searchKey);
                }
            }

            @Override
            public void onNext(GreatSearchKeyWordResult resultBean) {
                // A reply builds tabs from local and network hits together.
                onGetKeyWordResultSuccess(resultBean, 4);
            }
        });
        addObserver(subscribe);
    }

    /**
     * start is set in doSearch and netStartTime here; both only feed the timing log.
     */
    long start;
    long netStartTime = 0;


    /**
     * The reply may be null, in which case only the local tabs already in tempTabList are shown.
     */
    private void onGetKeyWordResultSuccess(GreatSearchKeyWordResult resultBean, int code) {
        keyWordResultBean = resultBean;
        setTempTabList();
        initTabLayoutAndViewPager(code);
    }

    /**
     * Copies each list out of the reply and, for every non-empty one, adds its tab when that type
     * was loaded and is not already present; with a null reply nothing changes.
     */
    private void setTempTabList() {
        if (keyWordResultBean != null) {
            appToonList = keyWordResultBean.getApp_toon();
            favouriteList = keyWordResultBean.getFavourite();
            myActivityList = keyWordResultBean.getMyActivity();
            placeList = keyWordResultBean.getPlace();
            myTrendsList = keyWordResultBean.getMyTrends();
            bbsList = keyWordResultBean.getBbs();
            bbsPostList = keyWordResultBean.getBbsPost();


            if (appToonList != null && appToonList.size() > 0) {
                TabBean inTabList = isInTabList(APP_TOON);
                if (inTabList != null && !tempTabList.contains(inTabList)) {
                    tempTabList.add(inTabList);
                }
            }
            if (favouriteList != null && favouriteList.size() > 0) {
                TabBean inTabList = isInTabList(FAVOURITE);
                if (inTabList != null && !tempTabList.contains(inTabList)) {
                    tempTabList.add(inTabList);
                }
            }

            if (myActivityList != null && myActivityList.size() > 0) {
                TabBean inTabList = isInTabList(MY_ACTIVITY);
                if (inTabList != null && !tempTabList.contains(inTabList)) {
                    tempTabList.add(inTabList);
                }
            }

            if (placeList != null && placeList.size() > 0) {
                TabBean inTabList = isInTabList(PLACE);
                if (inTabList != null && !tempTabList.contains(inTabList)) {
                    tempTabList.add(inTabList);
                }
            }

            if (myTrendsList != null && myTrendsList.size() > 0) {
                TabBean inTabList = isInTabList(MY_TRENDS);
                if (inTabList != null && !tempTabList.contains(inTabList)) {
                    tempTabList.add(inTabList);
                }
            }
            if (bbsList != null && bbsList.size() > 0) {
                TabBean inTabList = isInTabList(BBS);
                if (inTabList != null && !tempTabList.contains(inTabList)) {
                    tempTabList.add(inTabList);
                }
            }
            if (bbsPostList != null && bbsPostList.size() > 0) {
                TabBean inTabList = isInTabList(BBS_POST);
                if (inTabList != null && !tempTabList.contains(inTabList)) {
                    tempTabList.add(inTabList);
                }
            }
        }
    }

    /**
     * LinkedHashMap.put replaces the entry for an existing code, so every call swaps in new
     * fragment instances.
     */
    public void initMaps() {


        BaseFragment<BbsGsBBSPresenter> bbsFragment = new BbsGsBBSFragment();
        BaseFragment<BbsGsBbsPostPresenter> bbsPostFragment = new BbsGsBbsPostFragment();
        BaseFragment<GsBBSPresenter> localBbsFragment = new GsBBSFragment();


        tabFragmentMap.put(GROUP_LOCAL, localBbsFragment);
        tabFragmentMap.put(BBS, bbsFragment);
        tabFragmentMap.put(BBS_POST, bbsPostFragment);
    }

    /**
     * Must be called before any search result is shown; the adapter shares showTabList and
     * nowFragmentList, which are later filled in place.
     */
    public void setFm(FragmentManager fm) {
        this.fm = fm;
        greatSearchPagerAdapter = new GreatSearchPagerAdapter(fm, showTabList, nowFragmentList);
    }

    /**
     * Notifies the callback first, then rebuilds the visible tabs; both lists shared with the
     * pager adapter are cleared before refilling.
     */
    public void initTabLayoutAndViewPager(int code) {

        long reulstBack = System.currentTimeMillis();

        if (searchKeyResultCallBack != null) {
            searchKeyResultCallBack.back(true, searchKey);
        }
        showTabList.clear();

        nowFragmentList.clear();

        ToonLog.log_d(tag, "临时tempTabList:" + tempTabList);

        // Keeps tabList order: with tabList [card_local, bbs, place] and tempTabList [place,
        // card_local], showTabList becomes [card_local, place]. The inner break stops at the first
        // matching temp tab for each loaded tab.
        for (int i = 0; i < tabList.size(); i++) {
            TabBean tabBean = tabList.get(i);
            String enlishName = tabBean.getEnlishName();
            for (int j = 0; j < tempTabList.size(); j++) {

                TabBean tempTabBean = tempTabList.get(j);
                String tempEnName = tempTabBean.getEnlishName();
                if (TextUtils.equals(enlishName, tempEnName)) {
                    if (showTabList.contains(tempTabBean)) {
                        continue;
                    }
                    showTabList.add(tempTabBean);
                    break;
                }
            }
        }

        int size = showTabList.size();

        // Logs an analytics event with a flag telling whether any tab was found.
        BuriedPointUtil.sensorsDataBuried(scene, searchType, searchKey, getSearchTypeInChinese(searchType), size == 0 ? "无" : "有", "ClickSearch");

        // No tab to show: code 0 (offline) reports failure type 0, any other code type 1, and the
        // method returns before touching the pager.
        if (size == 0) {

            if (code == 0) {
                getView().onFail(0, "未搜索到关于“" + searchKey + "”的信息");
            } else {
                getView().onFail(1, "未搜索到关于“" + searchKey + "”的信息");
            }
            ToonLog.log_d("", "initMapAndViewPager,showTabList.size() ==0. 隐藏菊花");
            return;
        }

        ToonLog.log_d(tag, "最终显示的tab顺序：" + showTabList);

        // Adds the network reply to the results already gathered locally, when there is one.
        if (keyWordResultBean != null) {
            allResultBean.setNetResult(keyWordResultBean);
        }
        if (allResultBean == null) {
            getView().onFail(1, "未搜索到关于“" + searchKey + "”的信息");
        } else {

            // Arguments are handed to the view before the fragments are attached, so the result
            // pages can read them.
            getView().setArguments(new ArgumentsBean(allResultBean, searchKey, scene, myFeedId));

            // Fragments follow showTabList order, one per visible tab.
            for (int i = 0; i < showTabList.size(); i++) {
                nowFragmentList.add(tabFragmentMap.get(showTabList.get(i).getEnlishName()));
            }
            greatSearchPagerAdapter.notifyDataSetChanged();
            getView().getViewPater().setAdapter(greatSearchPagerAdapter);
            // One tab per visible type, labeled with its display name, then bound to the pager.
            for (int i = 0; i < showTabList.size(); i++) {
                TabBean tabBean = showTabList.get(i);
                getView().getTabLayout().addTab(getView().getTabLayout().newTab().setText(tabBean.getName()));
            }
            getView().getTabLayout().setupWithViewPager(getView().getViewPater());

            // The first visible tab's name and the tab count let the view choose how to present
            // the results.
            String singleSearchType = showTabList.get(0).getName();
            getView().showResuleView(showTabList.size(), singleSearchType);

            getView().dismissLoadingDialog();
            ToonLog.log_d("", "initMapAndViewPager隐藏菊花");
            long showFinish = System.currentTimeMillis();
            // Times logged: total search, network wait, drawing after the reply, and local search
            // before the request.
            ToonLog.log_d("时间", "全类别请求开始-界面显示结束时间:" + (showFinish - start) + ",网络请求开始-结果返回时间：" + (reulstBack - netStartTime) + ",结果返回-界面显示完毕时间：" + (showFinish - reulstBack) + ",本地数据查询时间：" + (netStartTime - start));
        }

    }

    /**
     * 获取目标名片集
     *
     * @param searchKey 搜索关键字
     */
    public List<GsTNPFeed> getTargetCardList(String searchKey) {
        // Also rebuilds remarkFeedIds, the comma-joined feed ids whose plain remark name or title
        // contains the filtered key, which doSearch sends with the network request.
        long start = System.currentTimeMillis();

        remarkFeedIds = "";
        String tempSearchKey;
        List<String> feedIdList = new ArrayList<>();
        // The key is filtered by ActivityUtil.StringFilter and lowercased, so "Ab" is matched as
        // "ab" against lowercased names.
        tempSearchKey = ActivityUtil.StringFilter(searchKey).toLowerCase();
        // A key that filters to nothing empties the shared card list and leaves remarkFeedIds as
        // an empty string.
        if (TextUtils.isEmpty(tempSearchKey)) {

            this.targetCardList.clear();
            return this.targetCardList;
        }
        this.targetCardList.clear();

        long remarkStart = System.currentTimeMillis();


        // First pass: contacts, customers and cooperators match on their remark name or its
        // pinyin; only a plain remark name containing the key records the feed id, so a
        // pinyin-only match adds the card but no id.
        int size = allCardList.size();
        for (int i = 0; i < size; i++) {
            GsTNPFeed gsTNPFeed = allCardList.get(i);
            TNPFeed card = gsTNPFeed.getTnpFeed();
            if (card instanceof ContactFeed) {

                ContactFeed contact = (ContactFeed) card;
                String remarkName = contact.getRemarkName();
                String remarkNamePinyin = contact.getRemarkNamePinyin();
                if (ActivityUtil.checkHasKey(remarkName, remarkNamePinyin, tempSearchKey)) {
                    if (!this.targetCardList.contains(gsTNPFeed)) {
                        this.targetCardList.add(gsTNPFeed);
                    }
                }

                if (!TextUtils.isEmpty(remarkName) && remarkName.toLowerCase().contains(tempSearchKey)) {
                    feedIdList.add(contact.getFeedId());
                }
            } else if (card instanceof TNPCustomerCardItem) {

                TNPCustomerCardItem customer = (TNPCustomerCardItem) card;
                String remarkName = customer.getCustRemarks();
                String remarkNamePinyin = customer.getRemarkNamePinyin();

                if (ActivityUtil.checkHasKey(remarkName, remarkNamePinyin, tempSearchKey)) {
                    if (!this.targetCardList.contains(gsTNPFeed)) {
                        this.targetCardList.add(gsTNPFeed);
                    }
                }
                if (!TextUtils.isEmpty(remarkName) && remarkName.toLowerCase().contains(tempSearchKey)) {
                    feedIdList.add(customer.getFeedId());
                }
            } else if (card instanceof TNPCooperativeCardItem) {
                TNPCooperativeCardItem cooperator = (TNPCooperativeCardItem) card;
                String remarkName = cooperator.getPartRemarks();
                String remarkNamePinyin = cooperator.getRemarkNamePinyin();
                if (ActivityUtil.checkHasKey(remarkName, remarkNamePinyin, tempSearchKey)) {
                    if (!this.targetCardList.contains(gsTNPFeed)) {
                        this.targetCardList.add(gsTNPFeed);
                    }
                }

                if (!TextUtils.isEmpty(remarkName) && remarkName.toLowerCase().contains(tempSearchKey)) {
                    feedIdList.add(cooperator.getFeedId());
                }
            }
        }


        ToonLog.log_d("时间", "搜备注时间：" + (System.currentTimeMillis() - remarkStart) + ",名片总数：" + size);


        long titleStart = System.currentTimeMillis();

        // Second pass over all cards by name: customers of type "5" or "6" match on their customer
        // name alone, every other card on its title and title pinyin through
        // searchTitlePinyinForFeed.
        for (GsTNPFeed gsTNPFeed : allCardList) {
            TNPFeed card = gsTNPFeed.getTnpFeed();
            if (card instanceof TNPCustomerCardItem) {
                TNPCustomerCardItem customerPhone = (TNPCustomerCardItem) card;
                String type = customerPhone.getType();
                if ("5".equals(type) || "6".equals(type)) {
                    String title = customerPhone.getCustName();
                    if (!this.targetCardList.contains(gsTNPFeed) && ActivityUtil.checkHasKey(title,
                            null, tempSearchKey)) {
                        this.targetCardList.add(gsTNPFeed);
                    }

                    if (!TextUtils.isEmpty(title) && title.toLowerCase().contains(tempSearchKey)) {
                        if (!feedIdList.contains(card.getFeedId())) {
                            feedIdList.add(card.getFeedId());
                        }
                    }
                } else {
                    searchTitlePinyinForFeed(feedIdList, tempSearchKey, gsTNPFeed);
                }

            } else {
                searchTitlePinyinForFeed(feedIdList, tempSearchKey, gsTNPFeed);
            }
        }


        ToonLog.log_d("时间", "搜名称时间：" + (System.currentTimeMillis() - titleStart));


        // Third pass: the user's own cards are looked up through the router and only contribute
        // feed ids whose title contains the key; they are never added to the card list.
        int size1 = myFeedIdList.size();
        for (int i = 0; i < size1; i++) {
            String myFeedId = myFeedIdList.get(i);

            TNPCardFeed myCard = GreatSearchRouter.getMyCardByFeedId(myFeedId);

            if (myCard != null) {
                String title = myCard.getTitle();

                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains(tempSearchKey)) {

                    if (!feedIdList.contains(myFeedId)) {
                        feedIdList.add(myFeedId);
                    }
                }
            }
        }

        // Non-empty ids are joined with commas; for example ids a, b, c give "a,b,c".
        int feedIdSize = feedIdList.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < feedIdSize; i++) {
            String feedId = feedIdList.get(i);
            if (!TextUtils.isEmpty(feedId)) {
                if (i == feedIdSize - 1) {
                    sb.append(feedId);
                } else {

                    sb.append(feedId + ",");
                }
            }
        }
        remarkFeedIds = sb.toString();
        long end = System.currentTimeMillis();
        ToonLog.log_d("时间", "按关键字搜索名片执行时间：" + (end - start));


        return this.targetCardList;
    }


    /**
     * 按标题及标题拼音匹配名片
     *
     * @param feedIdList    标题匹配到的feedId集合
     * @param tempSearchKey 处理后的搜索关键字
     * @param gsTNPFeed     待匹配的名片
     */

    private void searchTitlePinyinForFeed(List<String> feedIdList, String tempSearchKey, GsTNPFeed gsTNPFeed) {
        // A card is added once when its title or title pinyin matches; its feed id is recorded
        // only when the plain lowercased title contains the key.
        TNPFeed card = gsTNPFeed.getTnpFeed();

        String title = card.getTitle();
        String titlePinYin = card.getTitlePinYin();
        if (!targetCardList.contains(gsTNPFeed) && ActivityUtil.checkHasKey(title, titlePinYin,
                tempSearchKey)) {
            this.targetCardList.add(gsTNPFeed);
        }

        if (!TextUtils.isEmpty(title) && title.toLowerCase().contains(tempSearchKey)) {
            if (!feedIdList.contains(card.getFeedId())) {
                feedIdList.add(card.getFeedId());
            }
        }


    }

    /**
     * The user's own card feed ids, set by getMyFeedId and walked by getTargetCardList.
     */
    List<String> myFeedIdList = new ArrayList<>();

    /**
     * Queries the model on every call with an empty first argument and the current key; nothing is
     * stored.
     */
    public List<GsFeed> getTargetGroupList() {

        return getModel().getGroupList("", searchKey);
    }

    /**
     * Stores the id list in myFeedIdList and joins it with commas into myFeedId; when the router
     * returns null, myFeedId keeps its previous value.
     */
    public String getMyFeedId() {
        myFeedIdList = GreatSearchRouter.getMyCardFeedIdsByType("");
        if (myFeedIdList != null) {

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < myFeedIdList.size(); i++) {

                sb.append(myFeedIdList.get(i));

                if (i < myFeedIdList.size() - 1) {
                    sb.append(",");
                }

            }
            myFeedId = sb.toString();

        }
        ToonLog.log_d(tag, "我的所有feedId:" + myFeedId);
        return myFeedId;
    }


    public void setPressSingleSearchType(boolean pressSingleSearchType) {
        this.pressSingleSearchType = pressSingleSearchType;
    }

    public boolean isPressSingleSearchType() {
        return pressSingleSearchType;
    }

    /**
     * Told that a search has finished, with true and the current key, both when results are shown
     * and when none are found.
     */
    public SearchKeyResultCallBack searchKeyResultCallBack;

    public interface SearchKeyResultCallBack {
        void back(boolean isFinish, String searchKey);
    }

    /**
     * The callback is only invoked when non-null, so leaving it unset is allowed.
     */
    public void setSearchKeyResultCallBack(SearchKeyResultCallBack searchKeyResult) {
        this.searchKeyResultCallBack = searchKeyResult;
    }
}
