/*
 * Drives a workbench screen that shows one card of type "1" (personal), "2" (company) or "3"
 * (staff), plus a grid of plugins and apps for it. updateCardData picks the path by type. Each
 * path fetches feed, card, org or staff data through router observables on the computation
 * scheduler and delivers results on the main thread. Results are stored in mWorkBenchBean and
 * turned into view beans for the view. The shared showPluginData list is rebuilt from local
 * plugins, registered apps, recommended apps and add-entry markers, then handed to a
 * PluginClickListener and the view. Every subscription goes into mSubscriptions; clearData cancels
 * them and nulls the state, and an RxBus refresh event re-runs updateCardData.
 */
package com.syvero.toon.business.frame.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.db.dao.entity.CardInfo;
import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.business.frame.bean.CardSFViewBean;
import com.syvero.toon.business.frame.bean.CompanySFViewBean;
import com.syvero.toon.business.frame.bean.StaffSFViewBean;
import com.syvero.toon.business.frame.bean.TNPGetVCardInfo;
import com.syvero.toon.business.frame.bean.WorkBenchCardBean;
import com.syvero.toon.business.frame.bean.WorkBenchStaffAppBean;
import com.syvero.toon.business.frame.config.FrameConfig;
import com.syvero.toon.business.frame.contract.FrameMyCardContract;
import com.syvero.toon.business.frame.utils.FrameUtils;
import com.syvero.toon.business.frame.utils.LocalPluginUtils;
import com.syvero.toon.business.frame.utils.PluginClickListener;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.BirthdayUtils;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.router.AppModuleRouterFrame;
import com.syvero.toon.router.CardModuleRouterFrame;
import com.syvero.toon.router.CompanyModuleRouterFrame;
import com.syvero.toon.router.FeedModuleRouterFrame;
import com.syvero.toon.router.ScannerModuleRouterFrame;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPGetRegisteredAppsOutput;
import com.syvero.toon.router.provider.app.TNPListStaffRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.app.TNPToonAppOutput;
import com.syvero.toon.router.provider.card.SettingImageBean;
import com.syvero.toon.router.provider.card.TNPGetListCardResult;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.card.TNPVCardValue;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 工做台_card
 */
public class FrameMyCardPresenter implements FrameMyCardContract.Presenter {
    /**
     * Cast from the IBaseView given to the constructor. clearData sets it to null, which is why
     * the async callbacks check it before touching the view.
     */
    protected FrameMyCardContract.View mView;
    /**
     * Data for the card being shown. updateCardData sets the feed id, and the callbacks fill in
     * the card result, feed, org entity or staff entity. The show*Info methods and the open*
     * actions read from here.
     */
    protected WorkBenchCardBean mWorkBenchBean;
    /**
     * Holds every subscription this presenter starts, including the RxBus one made in the
     * constructor. clearData unsubscribes them all at once and then sets this to null.
     */
    protected CompositeSubscription mSubscriptions;
    //插件点击监听
    protected PluginClickListener mPluginClickListener;
    /**
     * The routers are created once in the constructor and reused by every request.
     */
    protected CardModuleRouterFrame cardRouter;
    protected CompanyModuleRouterFrame companyModuleRouter;
    protected AppModuleRouterFrame appRouter;
    protected FeedModuleRouterFrame feedRouter;
    /**
     * Ordered list that backs the plugin grid. It can hold local plugin items, registered app
     * outputs, recommended apps and a trailing add-entry marker. Each update path clears and
     * rebuilds it, and the same list object is passed to the click listener and the view.
     */
    protected List<Object> showPluginData = new ArrayList<>();
    /**
     * Staff plugins split out by FrameUtils.filterDataForPlugin. The staff path of
     * getAppRecommendList appends them after the recommended apps.
     */
    protected List<TNPGetListRegisterAppOutput> staffPlugin = new ArrayList<>();
    /**
     * Scene id parsed from the last card result. It starts at 0 and keeps its previous value when
     * the result's scene id is empty or not all digits. getAppSceneData receives it.
     */
    protected int sceneId = 0;
    /**
     * Birthday taken from the card's vCard values. It is reset to null for each new card result,
     * and showCardInfo clears age and constellation while it is empty.
     */
    protected String birthday;//生日
    /**
     * Type passed to the last updateCardData call. A refresh event reuses it so the same kind of
     * card is reloaded.
     */
    protected String mViewType;//名片的类型

    public FrameMyCardPresenter(IBaseView view) {
        mView = (FrameMyCardContract.View) view;
        mWorkBenchBean = new WorkBenchCardBean();
        mSubscriptions = new CompositeSubscription();
        // This must come after mSubscriptions is created, because registerRefreshReceiver adds its
        // subscription to that composite.
        registerRefreshReceiver();
        cardRouter = new CardModuleRouterFrame();
        companyModuleRouter = new CompanyModuleRouterFrame();
        appRouter = new AppModuleRouterFrame();
        feedRouter = new FeedModuleRouterFrame();
    }

    /**
     * @param feedId         当前查看人id
     * @param mCurrentFeedId 工做台持有人id
     * @param currentType    当前查看人名片类型
     */
    @Override
    public void loadData(String feedId, String mCurrentFeedId, String currentType) {
            // Only feedId and currentType are used; the holder id is not passed on.
            updateCardData(feedId, currentType);
    }

    @Override
    public void openCardSetting(String mViewType) {
        // Switches on the argument, not on the mViewType field, so the argument must not be null.
        // "2" and "3" open the same company card settings; unknown types do nothing.
        if (mWorkBenchBean != null && mView != null) {
            switch (mViewType) {
                case "1":
                    cardRouter.openCardSettingActivity((Activity) mView.getContext(),
                            mWorkBenchBean.getFeedId(), 0);
                    break;
                case "3"://员工
                    companyModuleRouter.openCompanyCardSetting((Activity) mView.getContext(),
                            mWorkBenchBean.getFeedId());
                    break;
                case "2"://企业名片设置
                    companyModuleRouter.openCompanyCardSetting((Activity) mView.getContext(),
                            mWorkBenchBean.getFeedId());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void openImageSetting(int type) {
        // Needs a loaded card result, because the current avatar or background id comes from it.
        if (mWorkBenchBean != null && mWorkBenchBean.getCardResult() != null && mView != null) {
            SettingImageBean settingImageBean = new SettingImageBean();
            settingImageBean.setCardFeedId(mWorkBenchBean.getFeedId());
            settingImageBean.setFeedId(mWorkBenchBean.getFeedId());
            settingImageBean.setType(type);
            settingImageBean.setUpdate(true);
            // Type 0 edits the avatar with request code 9992; any other type edits the background
            // with 9993. setActivityForResult matches these two codes to write the chosen image
            // back into the card cache.
            if (type == 0) {
                settingImageBean.setUrl(mWorkBenchBean.getCardResult().getAvatarId());
                cardRouter.openSettingImage
                        ((Activity) mView.getContext(), settingImageBean, 9992);
            } else {
                settingImageBean.setUrl(mWorkBenchBean.getCardResult().getBackgroundId());
                cardRouter.openSettingImage
                        ((Activity) mView.getContext(), settingImageBean, 9993);
            }
        }
    }


    @Override
    public void openCardBrief(String mViewType) {
        // For a personal card ("1"), the brief action opens avatar editing through
        // openImageSetting(0) rather than a brief page.
        if (mView != null && mWorkBenchBean != null) {
            switch (mViewType) {
                case "1"://名片简介（头像更换）
                    openImageSetting(0);
                    break;
                case "3"://员工简介
                    companyModuleRouter.openStaffMoreInfoActivity(
                            (Activity) mView.getContext(),
                            mWorkBenchBean.getFeedId());
                    break;
                case "2"://企业名片简介
                    companyModuleRouter.openCompanyCardMoreInfoActivity((Activity) mView.getContext(),
                            mWorkBenchBean.getFeedId());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void openQRCode() {
        if (mView != null && mWorkBenchBean != null) {
            // The tracking event is sent before the QR code screen is opened.
            SensorsDataUtils.track("MyQRCodeSee");
            ScannerModuleRouterFrame router = new ScannerModuleRouterFrame();
            router.openQRCodeOfSelf((Activity) mView.getContext(), mWorkBenchBean.getFeedId());
        }
    }

    @Override
    public void openCardCompile() {
        // Only the card result is checked here, and its own feed id is sent with request code
        // 1001.
        if (mWorkBenchBean.getCardResult() != null) {
            cardRouter.openCardBasicInfoActivity((Activity) mView.getContext(), mWorkBenchBean.getCardResult().getFeedId(), 1001);
        }
    }

    @Override
    public void updateCardData(String feedId, String mViewType) {
        // A null feed id is ignored. Otherwise the id is stored before dispatching, so the open*
        // actions and later refreshes target this card.
        if (feedId == null) {
            return;
        }
        mWorkBenchBean.setFeedId(feedId);
        this.mViewType = mViewType;
        // An unknown type stores the id and type but loads nothing.
        switch (mViewType) {
            case "1"://普通名片
                updateCard(feedId);
                break;
            case "3"://员工
                updateStaff(feedId);
                break;
            case "2"://企业名片设置
                updateCompany(feedId);
                break;
            default:
                break;
        }
    }

    //更新名片视图
    protected void updateCard(String feedId) {
        // Personal card path: it resets the grid to the local items for module "1" and starts the
        // card fetch. When online it also requests recommended apps; when offline it shows the
        // local items with a marker entry whose app id is -300. The card fetch later calls
        // getAppSceneData, which appends the registered apps.
        if (mView == null) {
            return;
        }
        showPluginData.clear();
        //获取本地的插件app数据（名片模块）
        List listLocalCard = ((LocalPluginUtils) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LocalPluginUtils.class)).
                getLocalPluginOrAppList(3, "1", null);
        showPluginData.addAll(listLocalCard);
        // This call is asynchronous. Its callbacks call getAppSceneData, which first runs
        // setSceneFilterData and then appends to showPluginData.
        getListCardInfo(feedId);
        //获取app插件数据
        if (NetWorkUtils.isNetworkAvailable(mView.getContext())) {
            // Passing the local item count as size makes the recommended apps go in right after
            // the local items. For example, with 4 local items they start at index 4, ahead of
            // anything appended later.
            getAppRecommendList(feedId, null, "1",
                    "1", listLocalCard.size(), null);
        } else {
            // Offline, a separate list is built so that showPluginData keeps only the local items.
            // The -300 entry goes last, where setSceneFilterData can later find it and reset the
            // grid.
            List<Object> pluginApps = new ArrayList<>();
            pluginApps.addAll(listLocalCard);
            TNPGetRegisteredAppsOutput noNetworkWorkBenchPlugin = new TNPGetRegisteredAppsOutput();
            noNetworkWorkBenchPlugin.setAppId(-300);
            pluginApps.add(noNetworkWorkBenchPlugin);
            setAppPluginData(pluginApps, feedId,
                    "1", -3, null);
        }
    }

    //更新企业视图
    protected void updateCompany(String feedId) {
        // Company path: it loads the local items for module "2" and the feed for the header. When
        // online, getOrgInfo loads the org card, which then triggers the plugin fetch with srcType
        // "2" and pluginType "3".
        if (mView == null) {
            return;
        }
        showPluginData.clear();
        //获取本地的插件app数据（企业模块）
        List<Object> listLocalCompany = ((LocalPluginUtils) SpecialStartActivitiesUtil
                .getInstance().getCurrentVersionObj(LocalPluginUtils.class))
                .getLocalPluginOrAppList(3, "2", null);
        showPluginData.addAll(listLocalCompany);
        getTNPFeed(feedId, "2");
        // The application context is used here, unlike updateCard, which checks the view's
        // context.
        if (NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
            getOrgInfo(feedId);
        } else {
            //没有网络
            List<Object> appOrg = new ArrayList<>();
            // Offline, an empty list is shown, so the grid has no items for a company without
            // network.
            setAppPluginData(appOrg, feedId,
                    "3", 1, null);

        }
    }

    //更新员工的插件和app
    protected void updateStaff(String feedId) {
        // Staff path: no local items are put into showPluginData here. When online,
        // getOrgStaffData leads to the staff branch of getAppPluginData and then to
        // getAppRecommendList with srcType "3", which rebuilds the whole list.
        if (mView == null) {
            return;
        }
        showPluginData.clear();
        getTNPFeed(feedId, "3");
        if (NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
            //   请求员工数据和app插件数据
            getOrgStaffData(feedId);
        } else {
            List<Object> listLocalCard = ((LocalPluginUtils)
                    SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LocalPluginUtils.class))
                    .getLocalPluginOrAppList(3, "3", null);
            List<Object> showPluginAppForStaff = new ArrayList<>();
            TNPGetListRegisterAppOutput output = new TNPGetListRegisterAppOutput();
            output.setAppId(FrameConfig.APP_ADD_ID);
            // Offline, the view receives the local staff items first and then an empty list, in
            // that order.
            setAppPluginData(listLocalCard, feedId,
                    "6", 3, null);
            setAppPluginData(showPluginAppForStaff, feedId,
                    "6", 0, null);
        }
    }

    /**
     * 获取feed
     *
     * @param feedId
     * @param visitType 当前名片类型
     */
    protected void getTNPFeed(final String feedId, final String visitType) {
        // Fetches the feed for the header. On success, or on failure if a cached copy exists, it
        // stores the feed and shows the header for visitType.
        Subscription mSubscription = feedRouter.obtainFeed(feedId)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPFeed>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure the feed cached by the feed router is used, so the
                        // header still renders offline.
                        if (mView != null) {
                            TNPFeed cacheFeed = feedRouter.getFeedById(feedId);

                            if (cacheFeed != null && mWorkBenchBean != null) {
                                mWorkBenchBean.setFeed(cacheFeed);
                                showBasicsInfo(visitType);
                            }
                        }

                    }

                    @Override
                    public void onNext(TNPFeed tnpFeed) {
                        // A null feed is ignored, which leaves whatever header is already shown.
                        if (mView == null || tnpFeed == null ||
                                mWorkBenchBean == null) {
                            return;
                        }
                        mWorkBenchBean.setFeed(tnpFeed);
                        showBasicsInfo(visitType);
                    }
                });
        mSubscriptions.add(mSubscription);
    }


    /**
     * 获取app插件数据
     *
     * @param feedId
     * @param pluginType 插件类型
     */
    protected void getAppSceneData(final String feedId, final String srcType, final String pluginType, int sceneId) {
        // Loads registered apps for the scene; the second argument is fixed at 4. The filter drops
        // results that arrive after clearData, but errors still reach onError.
        Subscription getRegisterSub = appRouter.getRegisteredAppsSync(feedId, 4, sceneId)
                .filter(new Func1<List<TNPGetRegisteredAppsOutput>,
                        Boolean>() {
                    @Override
                    public Boolean call(List<TNPGetRegisteredAppsOutput> tnpGetListRegisterAppOutputs) {
                        return mView != null;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPGetRegisteredAppsOutput>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the list already holds the -300 marker from the offline path, it is
                        // first reset to the local module "1" items, so that markers and stale
                        // entries don't pile up.
                        setSceneFilterData();
                        // The listener is created once and reused. The first call binds it with
                        // the activity through setPluginDataView, and later calls only pass the
                        // new data through setPluginData.
                        if (mPluginClickListener == null) {
                            mPluginClickListener = (PluginClickListener) SpecialStartActivitiesUtil.getInstance()
                                    .getCurrentVersionObj(PluginClickListener.class);
                            mPluginClickListener.setPluginDataView((Activity) mView.getContext(), showPluginData,
                                    pluginType, "3",
                                    feedId, feedId, null);
                        } else {
                            mPluginClickListener.setPluginData(showPluginData, pluginType,
                                    "3", feedId, feedId);
                        }
                        //企业不显示添加入口
                        if (!TextUtils.equals(srcType, "2")
                                && !TextUtils.equals(pluginType, "3")) {
                            TNPGetRegisteredAppsOutput noNetworkWorkBenchPlugin = new TNPGetRegisteredAppsOutput();
                            noNetworkWorkBenchPlugin.setAppId(-300);
                            showPluginData.add(noNetworkWorkBenchPlugin);
                        }

                        mView.showAppPluginData(showPluginData, mPluginClickListener);
                    }

                    @Override
                    public void onNext(List<TNPGetRegisteredAppsOutput> tnpGetListRegisterAppOutputs) {
                        // Success path: after resetting, the registered apps are appended, then
                        // the marker, then the listener is bound and the view refreshed.
                        setSceneFilterData();
                        showPluginData.addAll(tnpGetListRegisterAppOutputs);
                        if (!TextUtils.equals(srcType, "2")
                                && !TextUtils.equals(pluginType, "3")) {
                            TNPGetRegisteredAppsOutput noNetworkWorkBenchPlugin = new TNPGetRegisteredAppsOutput();
                            noNetworkWorkBenchPlugin.setAppId(-300);
                            showPluginData.add(noNetworkWorkBenchPlugin);
                        }

                        if (mPluginClickListener == null) {
                            mPluginClickListener = (PluginClickListener) SpecialStartActivitiesUtil.getInstance()
                                    .getCurrentVersionObj(PluginClickListener.class);
                            mPluginClickListener.setPluginDataView((Activity) mView.getContext(), showPluginData,
                                    pluginType, "3",
                                    feedId, feedId, null);
                        } else {
                            mPluginClickListener.setPluginData(showPluginData, pluginType,
                                    "3", feedId, feedId);
                        }
                        mView.showAppPluginData(showPluginData, mPluginClickListener);
                    }
                });
        mSubscriptions.add(getRegisterSub);
    }

    /**
     * 获取app插件数据
     *
     * @param feedId
     * @param pluginType 插件类型
     */
    @Override
    public void getAppPluginData(final String feedId, final String orgFeedId, final String srcType,
                                 final String pluginType) {
        //是否是员工（指查看者）
        if (!TextUtils.equals("6", pluginType)) {
            // Non-staff branch: loads the registered apps for the feed and org with a fixed 0
            // argument, and skips delivery once the view is cleared.
            Subscription getRegisterSub = appRouter.getRegisteredAppList(feedId, orgFeedId, 0)
                    .filter(new Func1<List<TNPGetListRegisterAppOutput>, Boolean>() {
                        @Override
                        public Boolean call(List<TNPGetListRegisterAppOutput> tnpGetListRegisterAppOutputs) {
                            return mView != null;
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<TNPGetListRegisterAppOutput>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Works like getAppSceneData's error path, but it detects the add
                            // entry by FrameConfig.APP_ADD_ID on TNPGetListRegisterAppOutput items
                            // instead of -300.
                            setFilterData();
                            if (mPluginClickListener == null) {
                                mPluginClickListener = (PluginClickListener) SpecialStartActivitiesUtil.getInstance()
                                        .getCurrentVersionObj(PluginClickListener.class);
                                mPluginClickListener.setPluginDataView((Activity) mView.getContext(), showPluginData,
                                        pluginType, "3",
                                        feedId, feedId, orgFeedId);
                            } else {
                                mPluginClickListener.setPluginData(showPluginData, pluginType,
                                        "3", feedId, feedId);
                            }
                            //企业不显示添加入口
                            if (!TextUtils.equals(srcType, "2")
                                    && !TextUtils.equals(pluginType, "3")) {
                                TNPGetListRegisterAppOutput noNetworkWorkBenchPlugin = new TNPGetListRegisterAppOutput();
                                noNetworkWorkBenchPlugin.setAppId(FrameConfig.APP_ADD_ID);
                                showPluginData.add(noNetworkWorkBenchPlugin);
                            }

                            mView.showAppPluginData(showPluginData, mPluginClickListener);
                        }

                        @Override
                        public void onNext(List<TNPGetListRegisterAppOutput> tnpGetListRegisterAppOutputs) {
                            setFilterData();
                            showPluginData.addAll(tnpGetListRegisterAppOutputs);
                            if (!TextUtils.equals(srcType, "2")
                                    && !TextUtils.equals(pluginType, "3")) {
                                TNPGetListRegisterAppOutput noNetworkWorkBenchPlugin = new TNPGetListRegisterAppOutput();
                                noNetworkWorkBenchPlugin.setAppId(FrameConfig.APP_ADD_ID);
                                showPluginData.add(noNetworkWorkBenchPlugin);
                            }

                            if (mPluginClickListener == null) {
                                mPluginClickListener = (PluginClickListener) SpecialStartActivitiesUtil.getInstance()
                                        .getCurrentVersionObj(PluginClickListener.class);
                                mPluginClickListener.setPluginDataView((Activity) mView.getContext(), showPluginData,
                                        pluginType, "3",
                                        feedId, feedId, orgFeedId);
                            } else {
                                mPluginClickListener.setPluginData(showPluginData, pluginType,
                                        "3", feedId, feedId);
                            }
                            mView.showAppPluginData(showPluginData, mPluginClickListener);
                        }
                    });
            mSubscriptions.add(getRegisterSub);
        } else {
            // Staff branch: a single page with size 9999 asks for the company's registered apps
            // for this staff feed in one request.
            TNPListStaffRegisterAppInput tnpListStaffRegisterAppInput = new TNPListStaffRegisterAppInput();
            tnpListStaffRegisterAppInput.setStaffFeedId(feedId);
            tnpListStaffRegisterAppInput.setCompanyId(orgFeedId);
            tnpListStaffRegisterAppInput.setPageNum("1");
            tnpListStaffRegisterAppInput.setPageSize("9999");
            Subscription getAppRegisterSub = appRouter.getListCompanyStaffRegisteredApp(tnpListStaffRegisterAppInput)
                    .filter(new Func1<List<TNPGetListRegisterAppOutput>, Boolean>() {
                        @Override
                        public Boolean call(List<TNPGetListRegisterAppOutput> output) {
                            return mView != null;
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<TNPGetListRegisterAppOutput>>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Errors are ignored here, so the grid keeps whatever was shown before.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<TNPGetListRegisterAppOutput> appList) {
                            // The app list is split into staff plugins and org-for-staff plugins.
                            // A null result stops the chain, so no recommendations are requested.
                            WorkBenchStaffAppBean workBenchStaffAppBean = FrameUtils.filterDataForPlugin(appList);
                            if (workBenchStaffAppBean != null) {
                                staffPlugin.clear();
                                // The field now points at the bean's list, which
                                // getAppRecommendList appends after the recommended apps.
                                staffPlugin = workBenchStaffAppBean.getStaffAppPlugin();
                                List<Object> listLocalCard = ((LocalPluginUtils)
                                        SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LocalPluginUtils.class))
                                        .getLocalPluginOrAppList(3, "3", null);
                                // The local staff items followed by the org-for-staff plugins
                                // become staffPlugData. size 0 is passed because the srcType "3"
                                // path rebuilds the list instead of inserting at an index.
                                listLocalCard.addAll(workBenchStaffAppBean.getOrgForStaffAppPlugin());
                                getAppRecommendList(feedId, orgFeedId, "3",
                                        "6", 0, listLocalCard);
                            }
                        }
                    });
            mSubscriptions.add(getAppRegisterSub);
        }
    }

    /**
     * 过滤掉无网络状态插件
     */
    public void setSceneFilterData() {
        // Scans for the first TNPGetRegisteredAppsOutput with app id -300. If one is found, the
        // whole list is replaced by freshly loaded local module "1" items and the scan stops. For
        // example, [a, b, marker] becomes [a, b] reloaded; a list without the marker is left
        // unchanged.
        for (int i = 0; i < showPluginData.size(); i++) {
            if (showPluginData.get(i) instanceof TNPGetRegisteredAppsOutput) {
                TNPGetRegisteredAppsOutput appOut = (TNPGetRegisteredAppsOutput) showPluginData.get(i);
                if (-300 == appOut.getAppId()) {
                    showPluginData.clear();
                    //获取本地的插件app数据（名片模块）
                    List listLocalCard = ((LocalPluginUtils) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LocalPluginUtils.class)).
                            getLocalPluginOrAppList(3, "1", null);
                    showPluginData.addAll(listLocalCard);
                    break;
                }
            }
        }
    }

    //过滤出无网络工作台添加插件位置
    public void setFilterData() {
        // Same reset as setSceneFilterData, keyed on TNPGetListRegisterAppOutput entries whose id
        // equals APP_ADD_ID through longValue(). It reloads the module "1" local items whichever
        // path called it.
        for (int i = 0; i < showPluginData.size(); i++) {
            if (showPluginData.get(i) instanceof TNPGetListRegisterAppOutput) {
                TNPGetListRegisterAppOutput appOut = (TNPGetListRegisterAppOutput) showPluginData.get(i);
                if (FrameConfig.APP_ADD_ID.longValue() == appOut.getAppId()) {
                    showPluginData.clear();
                    List listLocalCard = ((LocalPluginUtils) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LocalPluginUtils.class)).
                            getLocalPluginOrAppList(3, "1", null);
                    showPluginData.addAll(listLocalCard);
                    break;
                }
            }
        }
    }

    /**
     * 获取推荐数据
     *
     * @param pluginType    插件类型
     * @param staffPlugData 员工的数据
     */
    @Override
    public void getAppRecommendList(final String feedId, final String orgFeedId, final String srcType,
                                    final String pluginType, final int size, final List<Object> staffPlugData) {
        // Loads recommended apps for the feed; errors are ignored. For srcType "3" the list is
        // rebuilt as staffPlugData, then recommended apps, then staffPlugin, then an add entry.
        // For other types the recommended apps are inserted at index size into the current list.
        Subscription mSubscription = appRouter.getListToonApp(feedId)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPToonAppListOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TNPToonAppListOutput tnpToonAppListOutput) {
                        List<TNPToonAppOutput> list = tnpToonAppListOutput.getList();
                        if (TextUtils.equals("3", srcType)) {
                            //员工的数据显示是不同的
                            showPluginData.clear();
                            // Inserting at 0 into the list that was just cleared is the same as
                            // appending. For example, 2 staff items, 3 recommended apps and 1
                            // staff plugin give 7 entries, with the add entry last.
                            showPluginData.addAll(0, staffPlugData);
                            showPluginData.addAll(list);
                            showPluginData.addAll(staffPlugin);
                            TNPGetListRegisterAppOutput output = new TNPGetListRegisterAppOutput();
                            output.setAppId(FrameConfig.APP_ADD_ID);
                            showPluginData.add(output);
                            // The staff path shows the list through setAppPluginData, which makes
                            // its own listener instead of reusing mPluginClickListener.
                            setAppPluginData(showPluginData, feedId, pluginType, 0, orgFeedId);
                        } else {
                            //推荐数据
                            showPluginData.addAll(size, list);
                            if (mPluginClickListener == null) {
                                mPluginClickListener = (PluginClickListener) SpecialStartActivitiesUtil.getInstance()
                                        .getCurrentVersionObj(PluginClickListener.class);
                                mPluginClickListener.setPluginDataView((Activity) mView.getContext(), showPluginData,
                                        pluginType, "3",
                                        feedId, feedId, orgFeedId);
                            } else {
                                mPluginClickListener.setPluginData(showPluginData, pluginType,
                                        "3", feedId, feedId);
                            }
                            mView.showAppPluginData(showPluginData, mPluginClickListener);
                        }
                    }
                });
        mSubscriptions.add(mSubscription);
    }


    protected void setAppPluginData(List<?> showPluginData, String feedId, String pluginType, int
            type, String orgFeedId) {
        // Gets a new listener on each call and does not store it in mPluginClickListener. The list
        // parameter shadows the field, so exactly the list passed in is bound and shown.
        PluginClickListener mClickListener = (PluginClickListener) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(PluginClickListener.class);
        mClickListener.setPluginDataView((Activity) mView.getContext(), showPluginData,
                pluginType, "3", feedId, feedId, orgFeedId);
        //添加插件
        mView.showAppPluginData(showPluginData, mClickListener);
    }

    protected void getListCardInfo(final String feedId) {
        // Loads the personal card. On success it stores the result, updates sceneId and birthday,
        // and shows the card. On failure it shows the cached feed. Both paths then request the
        // scene apps, so the plugin grid loads even when the card fetch fails.
        Subscription mSubscription = cardRouter.getListCard(feedId)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TNPGetListSceneCardResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            TNPFeed cacheFeed = feedRouter.getFeedById(feedId);

                            if (cacheFeed != null && mWorkBenchBean != null) {
                                mWorkBenchBean.setFeed(cacheFeed);
                                //离线处理
                                showBasicsInfo("1");
                            }
                            getAppSceneData(feedId, "1", "1", sceneId);
                        }
                    }

                    @Override
                    public void onNext(TNPGetListSceneCardResult tnpGetListCardResults) {
                        if (mView == null) {
                            return;
                        }
                        if (tnpGetListCardResults != null && mWorkBenchBean != null) {
                            mWorkBenchBean.setCardResult(tnpGetListCardResults);
                            String mSceneId = tnpGetListCardResults.getSceneId();
                            // isFullNumber guards parseInt. For example, "12" sets sceneId to 12,
                            // while "" or "a1" leaves the previous value.
                            if (!TextUtils.isEmpty(mSceneId) && StringsUtils.isFullNumber(mSceneId)) {
                                sceneId = Integer.parseInt(mSceneId);
                            }
                            // Cleared before the vCard search, so a birthday from the previous
                            // card cannot carry over when the new card has none.
                            birthday = null;
                            List<TNPVCardValue> vCardValueList = tnpGetListCardResults.getvCardValueList();
                            if (vCardValueList != null && vCardValueList.size() > 0) {
                                getVCardListData(vCardValueList, mSceneId);
                            }
                            showBasicsInfo("1");
                        }
                        // Runs whenever the view still exists, even if the card result was null.
                        getAppSceneData(feedId, "1", "1", sceneId);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * The card router turns the vCard values into a JSON string, which is parsed into
     * TNPGetVCardInfo items. The first item with userType "8" supplies the birthday. The sceneId
     * here is the raw string parameter, not the int field.
     */
    protected void getVCardListData(List<TNPVCardValue> vCardValueList, String sceneId) {
        CardModuleRouterFrame routerFrame = new CardModuleRouterFrame();
        String stringVCard = routerFrame.getVCardInfo(vCardValueList, sceneId, "1");

        if (!TextUtils.isEmpty(stringVCard)) {
            List<TNPGetVCardInfo> resultList = JsonConversionUtil
                    .fromJsonList(stringVCard, TNPGetVCardInfo.class);
            if (resultList != null && resultList.size() > 0) {
                for (TNPGetVCardInfo bean : resultList) {
                    if (bean != null && "8".equals(bean.getUserType())){
                        birthday = bean.getFieldValue();
                        break;
                    }
                }
            }
        }

    }

    public void getOrgInfo(final String feedId) {
        // The local variable shadows the field, which is why the subscription is added through
        // this.mSubscriptions.
        Subscription mSubscriptions = companyModuleRouter.getListOrgCard(feedId)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrgCardEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the cached feed header is shown; no plugin request is
                        // made.
                        if (mView != null) {
                            TNPFeed cacheFeed = feedRouter.getFeedById(feedId);
                            if (cacheFeed != null && mWorkBenchBean != null) {
                                mWorkBenchBean.setFeed(cacheFeed);
                                showBasicsInfo("2");
                            }
                        }
                    }

                    @Override
                    public void onNext(OrgCardEntity data) {
                        if (mView == null) {
                            return;
                        }
                        if (data != null && mWorkBenchBean != null) {
                            mWorkBenchBean.setOrgCardEntity(data);
                            showBasicsInfo("2");
                            // The org's comId is turned into a String by concatenation and used as
                            // orgFeedId. srcType "2" with pluginType "3" takes the non-staff
                            // branch and leaves out the add entry.
                            getAppPluginData(feedId, data.getComId() + "", "2", "3");
                        }
                    }
                });
        this.mSubscriptions.add(mSubscriptions);
    }

    /**
     * 获取员工名片数据
     *
     * @param feedId  员工的feedId
     */
    public void getOrgStaffData(final String feedId) {
        // Loads the staff card. On success it stores it and continues to the staff branch of
        // getAppPluginData with pluginType "6", using the staff's comId as the company id.
        Subscription mSubscriptions = companyModuleRouter.getListStaffCard(feedId)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StaffCardEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the cached feed header is shown, and the plugin chain
                        // does not start.
                        if (mView != null) {
                            TNPFeed tnpCardFeed = feedRouter.getFeedById(feedId);
                            if (tnpCardFeed != null && mWorkBenchBean != null) {
                                mWorkBenchBean.setFeed(tnpCardFeed);
                                showBasicsInfo("3");
                            }
                        }
                    }

                    @Override
                    public void onNext(StaffCardEntity data) {
                        // All three must hold; otherwise the result is dropped and the plugin
                        // fetch is skipped.
                        if (data != null && mWorkBenchBean != null && mView != null) {
                            mWorkBenchBean.setStaffCardEntity(data);
                            showBasicsInfo("3");
                            getAppPluginData(feedId, data.getComId() + "", "3", "6");
                        }
                    }
                });
        this.mSubscriptions.add(mSubscriptions);
    }


    protected void showBasicsInfo(String mVisitType) {
        // Dispatches by visit type: "1" card, "3" staff, "2" company. Unknown types do nothing,
        // and a null type would throw in the string switch.
        switch (mVisitType) {
            case "1": //名片
                showCardInfo();
                break;
            case "3"://员工
                showStaffInfo();
                break;
            case "2"://企业
                showCompanyInfo();
                break;
            default:
                break;
        }
    }

    //普通名片
    public void showCardInfo() {
        // The network state is checked at display time. When online, the card result is required,
        // and if it is missing nothing is shown. When offline, only avatar, title and subtitle
        // come from the cached feed.
        if (mView == null || mWorkBenchBean == null) {
            return;
        }
        CardSFViewBean cardBean = new CardSFViewBean();
        //有网络
        if (NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
            if (mWorkBenchBean.getCardResult() == null) {
                return;
            }
            //头像
            cardBean.setAvatar(mWorkBenchBean.getCardResult().getAvatarId());
            cardBean.setTitle(mWorkBenchBean.getCardResult().getTitle());
            //工作简介
            cardBean.setSubtitle(mWorkBenchBean.getCardResult().getSubtitle());
            //背景图
            cardBean.setBackground(mWorkBenchBean.getCardResult().getBackgroundId());
            //水印
            CardModuleRouterFrame routerFrame = new CardModuleRouterFrame();
            // The watermark is set only when the scene for this card's scene id exists and its
            // status is "1".
            SceneInfo sceneInfo = routerFrame.getSceneInfo(mWorkBenchBean.getCardResult().getSceneId());
            if (sceneInfo != null && TextUtils.equals(sceneInfo.getStatus(), "1")) {
                cardBean.setWatermarkURl(sceneInfo.getSceneWatermark());
            }
            //星座和年龄
            if (TextUtils.isEmpty(birthday)) {
                cardBean.setCardAge(null);
                cardBean.setCardConstellation(null);
            } else {
                cardBean.setCardAge(String.valueOf(BirthdayUtils.getAge(birthday)));
                cardBean.setCardConstellation(BirthdayUtils.getConstellation(birthday));
            }
            cardBean.setCardNo(mWorkBenchBean.getCardResult().getCardNumber());
            //性别
            if (mWorkBenchBean.getCardResult().getSex() == null) {
                cardBean.setCardSex(null);
            } else if (TextUtils.equals("1", mWorkBenchBean.getCardResult().getSex().toString())) {
                cardBean.setCardSex("\u5973");
            } else {
                cardBean.setCardSex("\u7537");
            }

        } else {
            //联系人数据
            if (mWorkBenchBean.getFeed() == null) {
                return;
            }
            cardBean.setAvatar(mWorkBenchBean.getFeed().getAvatarId());
            cardBean.setTitle(mWorkBenchBean.getFeed().getTitle());
            cardBean.setSubtitle(mWorkBenchBean.getFeed().getSubtitle());
        }
        mView.showCardViewData(cardBean);
    }


    public void showStaffInfo() {
        // The header needs a feed. Background, card number and contact fields are added only once
        // the staff entity has loaded.
        if (mView == null || mWorkBenchBean == null || mWorkBenchBean.getFeed() == null) {
            return;
        }
        StaffSFViewBean staffBean = new StaffSFViewBean();
        if (mWorkBenchBean.getFeed() != null) {
            staffBean.setAvatar(mWorkBenchBean.getFeed().getAvatarId());
            staffBean.setTitle(mWorkBenchBean.getFeed().getTitle());
            staffBean.setSubtitle(mWorkBenchBean.getFeed().getSubtitle());
        }

        if (mWorkBenchBean.getStaffCardEntity() != null) {
            staffBean.setBackground(mWorkBenchBean.getStaffCardEntity().getBackgroundId());
            staffBean.setCardNo(mWorkBenchBean.getStaffCardEntity().getCardNo());
            // Phone and email are both filled from the same getOtherLink value.
            staffBean.setCardPhone(mWorkBenchBean.getOtherLink());
            staffBean.setCardEmail(mWorkBenchBean.getOtherLink());
        }
        mView.showStaffViewData(staffBean);
    }

    //企业显示
    public void showCompanyInfo() {
        // Header fields come from the feed and the rest from the org card entity. The view is
        // updated even when both are missing, giving an empty company bean.
        CompanySFViewBean companyBean = new CompanySFViewBean();
        if (mWorkBenchBean != null && mWorkBenchBean.getFeed() != null) {
            companyBean.setAvatar(mWorkBenchBean.getFeed().getAvatarId());
            companyBean.setTitle(mWorkBenchBean.getFeed().getTitle());
            companyBean.setSubtitle(mWorkBenchBean.getFeed().getSubtitle());
        }
        if (mWorkBenchBean != null && mWorkBenchBean.getOrgCardEntity() != null) {
            companyBean.setBackground(mWorkBenchBean.getOrgCardEntity().getBackgroundId());
            companyBean.setCardNo(mWorkBenchBean.getOrgCardEntity().getCardNo());
            companyBean.setCardPhone(mWorkBenchBean.getCompanyOtherLink());
            companyBean.setCardEmail(mWorkBenchBean.getCompanyOtherLink());
        }
        mView.showCompanyData(companyBean);
    }

    @Override
    public void setActivityForResult(final int requestCode, int resultCode, final Intent data) {
        // Handles only the two image request codes (9992 avatar, 9993 background) with RESULT_OK
        // and non-null data. The cache update runs on the computation scheduler, and the card
        // reload runs on the main thread.
        if ((requestCode == 9992 || requestCode ==
                9993) && resultCode == Activity.RESULT_OK && data != null) {
            Subscription resultSub = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    String avatarUrl = data.getStringExtra("AVATAR_URL");
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        // The cached card JSON is parsed, patched with the new URL, and written
                        // back under the same feed id.
                        CardInfo cardInfo = new CardModuleRouterFrame().getMyCardInfoCache(mWorkBenchBean.getFeedId());
                        if (cardInfo != null) {
                            TNPGetListCardResult cardResult = JsonConversionUtil.fromJson(cardInfo.getCardResult(),
                                    TNPGetListCardResult.class);
                            if (cardResult != null) {
                                if (requestCode == 9992) {
                                    cardResult.setAvatarId(avatarUrl);
                                } else {
                                    cardResult.setBackgroundId(avatarUrl);
                                }
                            }
                            new CardModuleRouterFrame().addOrUpdateCardInfoCache(mWorkBenchBean.getFeedId(), cardResult, null, null);
                        }
                    }
                    // A value is emitted even when no URL came back, so an OK result always
                    // reloads the card.
                    subscriber.onNext(null);
                    subscriber.unsubscribe();
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // This subscription is cancelled by clearData, so mWorkBenchBean is still set
                    // at this point.
                    updateCard(mWorkBenchBean.getFeedId());
                }
            });
            // Guards against a call made after clearData has nulled the composite.
            if (mSubscriptions != null) {
                mSubscriptions.add(resultSub);
            }
        }
    }


    //工作台刷新
    public void registerRefreshReceiver() {
        // Listens for workbench refresh events on the main thread. Errors are logged and not
        // rethrown.
        Subscription mSubscription = RxBus.getInstance().toObservable(RefreshWorkBenchEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefreshWorkBenchEvent>() {
                    @Override
                    public void call(RefreshWorkBenchEvent refreshWorkBenchEvent) {
                        setRefreshFrameReceive(refreshWorkBenchEvent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToonLog.log_e("error", throwable.toString());
                        }
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    protected void setRefreshFrameReceive(RefreshWorkBenchEvent event) {
        // Acts only on refresh type 0 when either feed id is present. It reloads using visitFeedId
        // with the stored view type, so a null visitFeedId makes updateCardData return without
        // loading.
        if (mView == null || mWorkBenchBean == null || event == null) {
            return;
        }
        int type = event.getRefreshType();
        String visitFeedId = event.getVisitFeedId();
        String beVisitFeedId = event.getBeVisitFeedId();
        if (type == 0 && (!TextUtils.isEmpty(visitFeedId) || !TextUtils.isEmpty(beVisitFeedId))) {
            //刷新当前的feedID
            updateCardData(visitFeedId, mViewType);
        }
    }

    @Override
    public void clearData() {
        // Unsubscribing first cancels pending callbacks before the fields they use are nulled.
        // After this, the presenter holds no view or data.
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        mView = null;
        mWorkBenchBean = null;
        mPluginClickListener = null;
        staffPlugin = null;
        showPluginData = null;
    }

    @Override
    public void onDestroyPresenter() {
        // Destruction performs the same teardown as clearData.
        clearData();
    }

}
