/*
 * Loads and shows a staff card on the workbench. updateCardData first fills the view from the
 * local card cache, then requests fresh card data. When the card arrives, it starts the staff's
 * registered-app request and the recommended-app request together and writes each result back to
 * the cache. appList is shared state that generateDefaultApps rebuilds each time, and showAppData
 * acts as a two-arrival gate through isAppsLoadComplete, so the app grid is rebuilt once both app
 * callbacks have reported. Subscriptions are collected in mSubscription; clearData cancels them
 * and nulls the view, and the mView checks throughout turn late callbacks into no-ops.
 */
package com.syvero.toon.business.workbench.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.db.dao.entity.CardInfo;
import com.syvero.toon.business.workbench.adapter.MyFrameAppPluginAdapter;
import com.syvero.toon.business.workbench.bean.StaffCardBean;
import com.syvero.toon.business.workbench.bean.WorkBenchIntentBean;
import com.syvero.toon.business.workbench.config.WorkBenchConfig;
import com.syvero.toon.business.workbench.contact.StaffCardContract;
import com.syvero.toon.business.workbench.interfaces.WorkbenchDismissCallBack;
import com.syvero.toon.business.workbench.router.AppModuleRouter;
import com.syvero.toon.business.workbench.router.CardModuleRouter;
import com.syvero.toon.business.workbench.router.CompanyModuleRouter;
import com.syvero.toon.business.workbench.router.FeedModuleRouter;
import com.syvero.toon.business.workbench.router.ScannerModuleRouter;
import com.syvero.toon.business.workbench.utils.LocalPluginUtils;
import com.syvero.toon.business.workbench.utils.PluginClickListener;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPListStaffRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.app.TNPToonAppOutput;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;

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

public class StaffCardPresenter implements StaffCardContract.Presenter {
    private StaffCardContract.View mView;
    private StaffCardBean mStaffCardBean;
    private CompositeSubscription mSubscription;//添加订阅集合
    private CardModuleRouter cardRouter;
    private ScannerModuleRouter scannerModuleRouter;
    private CompanyModuleRouter companyModuleRouter;
    private AppModuleRouter appRouter;
    private FeedModuleRouter feedRouter;
    /**
     * Built in order: local default apps, then recommended and registered apps, then the add icon
     * last. A copy is handed to setAppPluginData, so later rebuilds of this list do not change
     * what the view holds.
     */
    private List<Object> appList = new ArrayList<>();
    /**
     * Gate for showAppData: the first app callback of a pair only sets it to true, and the second
     * renders and resets it to false. Error callbacks also pass through showAppData, so a failed
     * request still counts as an arrival.
     */
    private boolean isAppsLoadComplete;

    public StaffCardPresenter(StaffCardContract.View view) {
        this.mView = view;
        this.mStaffCardBean = new StaffCardBean();
        this.mSubscription = new CompositeSubscription();
        this.cardRouter = new CardModuleRouter();
        this.companyModuleRouter = new CompanyModuleRouter();
        this.scannerModuleRouter = new ScannerModuleRouter();
        this.appRouter = new AppModuleRouter();
        this.feedRouter = new FeedModuleRouter();
    }

    @Override
    public void updateCardData(String feedId, WorkbenchDismissCallBack isRef, boolean isUpdateSmallImageView) {
        // A null feedId or a cleared view makes the call do nothing.
        if (feedId == null || mView == null) {
            return;
        }
        // The cache read and the setup of the network chains run on an io thread, so disk work
        // stays off the UI thread; UI updates from the cache are posted back with runOnUiThread.
        // Nothing is emitted; unsubscribe just ends this wrapper.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                // Stored first, because openCardSetting, openCardBrief, openQRCode and
                // setActivityForResult all read the feed id from the bean.
                mStaffCardBean.setFeedId(feedId);
                // The cache is shown before the network result, which then overwrites the same
                // views.
                loadStaffCacheData(feedId, isUpdateSmallImageView);//先加载缓存
                getStaffInfo(feedId, isRef, isUpdateSmallImageView);
                obtainFeed(feedId);
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
        mSubscription.add(subscription);

    }

    /**
     * 加载缓存
     *
     * @param feedId
     */
    private void loadStaffCacheData(String feedId, boolean isUpdateSmallImageView) {
        CardModuleRouter cardModuleRouter = new CardModuleRouter();
        CardInfo myCardCache = cardModuleRouter.getMyCardInfoCache(feedId);
        // With no cached CardInfo for this feed, nothing is shown until getStaffInfo delivers.
        if (myCardCache != null) {
            final StaffCardEntity staffCardEntity = JsonConversionUtil.fromJson(myCardCache.getStaffEntity(), StaffCardEntity.class);

            if (staffCardEntity != null) {
                mStaffCardBean.setStaffCardEntity(staffCardEntity);
                ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showStaffInfo(staffCardEntity, isUpdateSmallImageView);
                    }
                });
            }

            //app列表先放入默认的系统应用
            generateDefaultApps("3");

            // Cached recommended apps are added after the defaults from generateDefaultApps("3"),
            // then cached registered apps, then the add icon.
            String toonAppList = myCardCache.getToonAppList();
            TNPToonAppListOutput toonAppListOutput = JsonConversionUtil.fromJson(toonAppList, TNPToonAppListOutput.class);
            if (toonAppListOutput != null) {
                List<TNPToonAppOutput> recommendList = toonAppListOutput.getList();
                if (recommendList != null && !recommendList.isEmpty()) {
                    appList.addAll(recommendList);
                }
            }

            List<TNPGetListRegisterAppOutput> listRegisterAppOutputs = JsonConversionUtil.fromJsonList(myCardCache.getRegisteredApps()
                    , TNPGetListRegisterAppOutput.class);
            if (listRegisterAppOutputs != null) {
                appList.addAll(listRegisterAppOutputs);
            }
            TNPGetListRegisterAppOutput addIcon = new TNPGetListRegisterAppOutput();
            addIcon.setAppId(WorkBenchConfig.APP_ADD_ID);
            appList.add(addIcon);
            // Plugin type "6" and a null feedFrom, because the company id is not known from the
            // cache alone.
            setAppPluginData(new ArrayList<>(appList), feedId, "6", null);
        }
    }

    private void showStaffInfo(StaffCardEntity staffCardEntity, boolean isUpdateSmallImageView) {
        mView.showBackground(staffCardEntity.getBackgroundId());

        mView.showCardNo(staffCardEntity.getCardNo());
        mView.showCardPhone(mStaffCardBean.getOtherLink());
        mView.showCardEmail(mStaffCardBean.getOtherLink());

        mView.showAvatar(staffCardEntity.getFeedId(), staffCardEntity.getAvatar());
        mView.showTitle(staffCardEntity.getName());
        mView.showSubtitle(staffCardEntity.getDepartment());

        // The small avatar is updated only when the caller asks; refresh passes true.
        if (isUpdateSmallImageView) {
            mView.showSmallImageView(staffCardEntity.getFeedId(), staffCardEntity.getAvatar());
        }
    }

    /**
     * 获取名片数据
     *
     * @param feedId
     */
    public void getStaffInfo(final String feedId, final WorkbenchDismissCallBack isRef, final boolean isUpdateSmallImageView) {
        // Results are delivered on the main thread. onCompleted and onError both dismiss the
        // caller's loading callback and reset the animation, so the refresh indicator closes
        // whether the request succeeds or fails.
        Subscription subscription = companyModuleRouter.getListStaffCard(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StaffCardEntity>() {
                    @Override
                    public void onCompleted() {
                        if (isRef != null) {
                            isRef.setDismissLoading();
                        }
                        if (mView != null) {
                            mView.setAnimationStatus();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isRef != null) {
                            isRef.setDismissLoading();
                        }
                        if (mView != null) {
                            mView.setAnimationStatus();
                        }
                    }

                    @Override
                    public void onNext(final StaffCardEntity data) {
                        // All three are checked because clearData nulls mStaffCardBean and mView
                        // while the request may still be in flight.
                        if (data != null && mStaffCardBean != null && mView != null) {
                            mStaffCardBean.setStaffCardEntity(data);
                            CardModuleRouter cardModuleRouter = new CardModuleRouter();
                            // Only the staff entity is passed to the cache here; the app lists are
                            // cached by their own requests.
                            cardModuleRouter.addOrUpdateCardInfoCache(feedId, null, null, null, data, null);
                            showStaffInfo(data, isUpdateSmallImageView);

                            // The numeric comId becomes a string by appending "". The two requests
                            // run concurrently, and their results meet in showAppData with card
                            // type "3" and plugin type "6".
                            getAppListForStaff(feedId, data.getComId() + "");
                            getRecommendList(feedId, data.getComId() + "", "3", "6");
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * 获取名片App列表
     *
     * @param feedFrom
     */
    private void getAppListForStaff(final String feedId, final String feedFrom) {
        TNPListStaffRegisterAppInput input = new TNPListStaffRegisterAppInput();
        input.setStaffFeedId(feedId);
        input.setCompanyId(feedFrom);
        // One page of up to 9999 entries is requested, so any entries beyond that are not fetched.
        input.setPageNum("1");
        input.setPageSize("9999");
        // The filter drops the result once the view is cleared. Observing on io means onNext runs
        // off the UI thread; setAppPluginData switches to the main thread itself.
        Subscription subscribe = appRouter.getListCompanyStaffRegisteredApp(input).filter(new Func1<List<TNPGetListRegisterAppOutput>, Boolean>() {
            @Override
            public Boolean call(List<TNPGetListRegisterAppOutput> listRegisterAppOutputs) {
                // Drops the result once the view is cleared; onCompleted and onError below check
                // mView as well.
                return mView != null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<List<TNPGetListRegisterAppOutput>>() {
                    @Override
                    public void onCompleted() {
                        // The view is copied into a local first, so clearData on another thread
                        // cannot null it between the check and getContext. The runnable checks
                        // mView again because it runs later.
                        final StaffCardContract.View view = mView;
                        if (view == null) {
                            return;
                        }
                        ((Activity) (view.getContext())).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.setAnimationStatus();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        final StaffCardContract.View view = mView;
                        if (view == null) {
                            return;
                        }
                        ((Activity) (view.getContext())).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    // A failed app request still calls showAppData, so the grid
                                    // can be rebuilt with whatever the bean already holds.
                                    showAppData("3", "6", feedId, feedFrom);
                                    mView.setAnimationStatus();
                                }
                            }
                        });
                    }

                    @Override
                    public void onNext(List<TNPGetListRegisterAppOutput> data) {
                        // The list is stored in the bean before showAppData, which reads it back
                        // through getAppAndRecomend.
                        mStaffCardBean.setAppList(data);
                        showAppData("3", "6", feedId, feedFrom);

                        CardModuleRouter cardModuleRouter = new CardModuleRouter();
                        // The registered apps go in the third cache argument; the recommend
                        // request writes its list through the fourth.
                        cardModuleRouter.addOrUpdateCardInfoCache(feedId, null, data, null);
                    }
                });
        mSubscription.add(subscribe);
    }

    /**
     * 获取推荐列表
     */
    private void getRecommendList(final String feedId, final String feedFrom, final String cardType, final String pluginType) {
        Subscription subscribe = appRouter.getListToonApp(feedId)
                .filter(new Func1<TNPToonAppListOutput, Boolean>() {
                    @Override
                    public Boolean call(TNPToonAppListOutput tnpToonAppListOutputs) {
                        // The same view gate as in getAppListForStaff.
                        return mView != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<TNPToonAppListOutput>() {
                    @Override
                    public void onCompleted() {
                        final StaffCardContract.View view = mView;
                        if (view == null) {
                            return;
                        }
                        ((Activity) (view.getContext())).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.setAnimationStatus();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        final StaffCardContract.View view = mView;
                        if (view == null) {
                            return;
                        }
                        ((Activity) (view.getContext())).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    // This mirrors the error path of the app request, so the pair
                                    // still completes the gate in showAppData.
                                    showAppData(cardType, pluginType, feedId, feedFrom);
                                    mView.setAnimationStatus();
                                }
                            }
                        });
                    }

                    @Override
                    public void onNext(TNPToonAppListOutput tnpToonAppListOutputs) {
                        // The recommend list is stored in the bean before showAppData reads the
                        // combined list.
                        mStaffCardBean.setRecommend(tnpToonAppListOutputs);
                        showAppData(cardType, pluginType, feedId, feedFrom);

                        CardModuleRouter cardModuleRouter = new CardModuleRouter();
                        cardModuleRouter.addOrUpdateCardInfoCache(feedId, null, null, tnpToonAppListOutputs);
                    }
                });
        mSubscription.add(subscribe);
    }

    /**
     * 加载本地App和插件数据
     *
     * @param localCardType
     */
    private void generateDefaultApps(String localCardType) {
        // Each rebuild starts from an empty list, so repeated loads do not accumulate duplicates.
        appList.clear();
        // getCurrentVersionObj returns an instance for the given class, cast here to
        // LocalPluginUtils; its list for the card type seeds appList.
        LocalPluginUtils localPluginUtils = (LocalPluginUtils) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LocalPluginUtils.class);
        List listLocalCard = localPluginUtils.getLocalPluginOrAppListForWorkbench(localCardType);
        appList.addAll(listLocalCard);
    }

    /**
     * 显示APP和插件
     *
     * @param cardType
     * @param pluginType
     * @param userId
     * @param feedFrom
     */
    private synchronized void showAppData(String cardType, String pluginType, String userId, String feedFrom) {
        // 应用列表和推荐列表都返回后才刷新
        if (isAppsLoadComplete) {
            // Trace: the app list arrives, the flag goes from false to true and nothing is shown;
            // the recommend list arrives, the flag is true, so the list is rebuilt from defaults,
            // the combined bean list and the add icon, then the flag returns to false. The method
            // is synchronized because both callbacks run on io threads and may arrive together.
            generateDefaultApps(cardType);
            List<Object> listAppAndRecomend = mStaffCardBean.getAppAndRecomend();
            appList.addAll(listAppAndRecomend);
            // Card type "2" gets no add icon. Every caller in this class passes "3", so the icon
            // is appended here.
            if (!TextUtils.equals("2", cardType)) {
                TNPGetListRegisterAppOutput addIcon = new TNPGetListRegisterAppOutput();
                addIcon.setAppId(WorkBenchConfig.APP_ADD_ID);
                appList.add(addIcon);
            }
            // A copy is passed, because appList is cleared and refilled on the next rebuild.
            setAppPluginData(new ArrayList<>(appList), userId, pluginType, feedFrom);
            isAppsLoadComplete = false;
        } else {
            isAppsLoadComplete = true;
        }
    }

    /**
     * 给APP赋值
     *
     * @param userId
     * @param pluginType
     * @param feedFrom
     */
    private void setAppPluginData(final List<?> pluginAndAppList, final String userId, final String pluginType, final String feedFrom) {
        // Listener setup runs on io and the result is delivered on the main thread. If the view is
        // gone, nothing is emitted. This chain is not added to mSubscription, so the mView check
        // in the subscriber guards any late delivery.
        Observable.create(new Observable.OnSubscribe<PluginClickListener>() {
            @Override
            public void call(final Subscriber<? super PluginClickListener> subscriber) {
                if (mView != null) {
                    PluginClickListener mClickListener = (PluginClickListener) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(PluginClickListener.class);
                    // The card type is fixed at "3", and userId fills two parameters.
                    mClickListener.initParams((Activity) mView.getContext(), pluginAndAppList, pluginType, "3", userId, userId, feedFrom);
                    subscriber.onNext(mClickListener);
                }
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PluginClickListener>() {
                    @Override
                    public void call(PluginClickListener pluginClickListener) {
                        if (mView != null){
                            // The list shown is the same one the listener was initialized with, so
                            // click positions line up with the displayed items.
                            mView.showAppPluginData(pluginAndAppList, pluginClickListener);
                            mView.setAnimationStatus();
                        }
                    }
                });
    }

    @Override
    public MyFrameAppPluginAdapter showAppPluginData(List<?> listAppAndRecomend, boolean isChange) {
        // Built per call from getCurrentVersionObj, with type 3 and no third list argument; this
        // calls mView without a null check.
        MyFrameAppPluginAdapter adapter = (MyFrameAppPluginAdapter)SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(MyFrameAppPluginAdapter.class);
        adapter.initParams(mView.getContext(), listAppAndRecomend, null, 3, isChange);
        return adapter;
    }

    /**
     * 获取Feed信息
     */
    private void obtainFeed(String feedId) {
        // All three callbacks are empty, so the feed result is discarded; the request is only
        // issued.
        Subscription subscription = feedRouter.obtainFeed(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPFeed>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TNPFeed tnpFeed) {
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void refresh(WorkBenchIntentBean wkIntentBean) {
        // A reload happens only for a non-empty visited feed id that cardRouter reports as the
        // user's own card; anything else is ignored.
        if (wkIntentBean != null) {
            String beVisitFeedId = wkIntentBean.getBeVisitFeedId();
            if (!TextUtils.isEmpty(beVisitFeedId)) {
                boolean isMyCard = cardRouter.isMyCard(beVisitFeedId);
                if (isMyCard) {
                    // The view's loadData receives a callback that hides the header view when
                    // loading ends; getStaffInfo calls it on both completion and error.
                    mView.loadData(beVisitFeedId, new WorkbenchDismissCallBack() {
                        @Override
                        public void setDismissLoading() {
                            //通过回调去关闭刷新
                            if (mView != null) {
                                mView.showHeadViewHide();
                            }
                        }
                    }, true);
                }
            }
        }
    }

    @Override
    public void setActivityForResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results with request codes 9992, 9993 or 1001 reload the card; other
        // codes and cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9992:
                case 9993:
                case 1001:
                    WorkBenchIntentBean wkIntentBean = new WorkBenchIntentBean();
                    // The current card's feed id is used as both visitor and visited, so refresh's
                    // own-card check applies to the card on screen.
                    wkIntentBean.setVisitFeedId(mStaffCardBean.getFeedId());
                    wkIntentBean.setBeVisitFeedId(mStaffCardBean.getFeedId());
                    refresh(wkIntentBean);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void openCardSetting(int openType) {
        if (mStaffCardBean != null && mView != null) {
            // openType is not used; the same settings screen opens for every value.
            companyModuleRouter.openCompanyCardSetting((Activity) mView.getContext(), mStaffCardBean.getFeedId());
        }
    }

    @Override
    public void openCardBrief() {
        if (mView != null && mStaffCardBean != null) {
            companyModuleRouter.openStaffMoreInfoActivity((Activity) mView.getContext(), mStaffCardBean.getFeedId());
        }
    }

    @Override
    public void openQRCode() {
        if (mView != null && mStaffCardBean != null) {
            SensorsDataUtils.track("MyQRCodeSee");
            scannerModuleRouter.openQRCodeOfSelf((Activity) mView.getContext(), mStaffCardBean.getFeedId());
        }
    }

    @Override
    public void onDestroyPresenter() {

    }

    @Override
    public void clearData() {
        if (mSubscription != null) {
            // Unsubscribing cancels the pending requests in the set. The nulled fields below make
            // the view-checking callbacks return early.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
        mStaffCardBean = null;
        appList = null;
        cardRouter = null;
        scannerModuleRouter = null;
        appRouter = null;
        feedRouter = null;
    }
}
