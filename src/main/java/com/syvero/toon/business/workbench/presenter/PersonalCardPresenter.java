/*
 * Drives the home page of the user's own personal card. updateCardData first paints from the local
 * card cache on an io thread, then starts network requests for the card, the recommended apps and
 * the feed. A card response also starts the registered-app request. Results are stored in the
 * shared PersonalCardBean, written back to the cache and drawn on the main thread. showAppData
 * waits for two calls, one per app list, before it builds the app grid from appList. clearData
 * cancels the requests and nulls every field, so callbacks check mView and mWorkBenchBean before
 * use.
 */
package com.syvero.toon.business.workbench.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.db.dao.entity.CardInfo;
import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.toon.business.workbench.adapter.MyFrameAppPluginAdapter;
import com.syvero.toon.business.workbench.bean.PersonalCardBean;
import com.syvero.toon.business.workbench.bean.WorkBenchIntentBean;
import com.syvero.toon.business.workbench.config.WorkBenchConfig;
import com.syvero.toon.business.workbench.contact.PersonalCardContract;
import com.syvero.toon.business.workbench.interfaces.WorkbenchDismissCallBack;
import com.syvero.toon.business.workbench.router.AppModuleRouter;
import com.syvero.toon.business.workbench.router.CardModuleRouter;
import com.syvero.toon.business.workbench.router.FeedModuleRouter;
import com.syvero.toon.business.workbench.router.ScannerModuleRouter;
import com.syvero.toon.business.workbench.utils.LocalPluginUtils;
import com.syvero.toon.business.workbench.utils.PluginClickListener;
import com.syvero.toon.common.utils.BirthdayUtils;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.app.TNPToonAppOutput;
import com.syvero.toon.router.provider.card.SettingImageBean;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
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

/*
 * PersonalCard主页的Presenter
 */
public class PersonalCardPresenter implements PersonalCardContract.Presenter {
    /**
     * Set to null by clearData; callbacks check it before touching the view or its context.
     */
    private PersonalCardContract.View mView;
    /**
     * Shared state filled by the async requests: feed id, card result, feed, registered apps and
     * recommended apps. showCardInfo and showAppData read from it.
     */
    private PersonalCardBean mWorkBenchBean;

    private CardModuleRouter cardRouter;
    private ScannerModuleRouter scannerModuleRouter;
    private AppModuleRouter appRouter;
    private FeedModuleRouter feedRouter;

    /**
     * Collects the request subscriptions so that clearData can cancel them all with one
     * unsubscribe.
     */
    private CompositeSubscription mSubscription;
    /**
     * Working list for the app grid, rebuilt on each pass: local defaults first, then the apps,
     * then the add icon. A copy is handed on, so a later clear does not change the list the view
     * already holds.
     */
    private List<Object> appList = new ArrayList<>();
    /**
     * Latch for showAppData. It turns true after the first of the two app results and goes back to
     * false once the grid is built from the second.
     */
    private boolean isAppsLoadComplete;

    /**
     * 功能：
     * * <p>
     * 普通名片主页展示
     */
    public PersonalCardPresenter(PersonalCardContract.View view) {
        mView = view;
        mWorkBenchBean = new PersonalCardBean();
        mSubscription = new CompositeSubscription();
        cardRouter = new CardModuleRouter();
        scannerModuleRouter = new ScannerModuleRouter();
        appRouter = new AppModuleRouter();
        feedRouter = new FeedModuleRouter();
    }

    @Override
    public void updateCardData(final String feedId, final WorkbenchDismissCallBack isRef, final boolean isUpdateSmallImageView) {
        // Without a feed id or a view there is nothing to load, so no work is scheduled.
        if (feedId == null || mView == null)
            return;
        // The body runs on an io thread. loadPersonCacheData reads the cache right here, while the
        // other three calls only subscribe to their own requests and return.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Set first because the cache load and the open/refresh actions read the feed id
                // from the bean.
                mWorkBenchBean.setFeedId(feedId);
                loadPersonCacheData(feedId, isUpdateSmallImageView);
                getListCardInfo(feedId, isRef, isUpdateSmallImageView);
                // The card type "1" and plugin type "1" given here are passed through unchanged to
                // showAppData when the results come back.
                getRecommendList(feedId, null, "1", "1");
                obtainFeed(feedId);

                // Nothing is emitted. The observable exists only to move this work onto the io
                // scheduler.
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
        mSubscription.add(subscription);
    }

    /**
     * 加载用户缓存的名片数据
     *
     * @param feedId 用户的feedId
     */
    private void loadPersonCacheData(String feedId, boolean isUpdateSmallImageView) {
        // When there is no cache entry nothing is drawn here, and the page waits for the network
        // results.
        CardInfo cardInfoCache = new CardModuleRouter().getMyCardInfoCache(feedId);
        if (cardInfoCache != null) {
            TNPGetListSceneCardResult cardInfo = JsonConversionUtil.fromJson(cardInfoCache.getCardResult(), TNPGetListSceneCardResult.class);
            if (cardInfo != null) {
                mWorkBenchBean.setCardResult(cardInfo);
                showCardInfo(isUpdateSmallImageView);
            }
            // Cached grid order: defaults for card type "1", then recommended apps, then
            // registered apps, then the add icon. This pass skips the showAppData latch.
            generateDefaultApps("1");

            TNPToonAppListOutput toonAppListOutput = JsonConversionUtil.fromJson(cardInfoCache.getToonAppList(), TNPToonAppListOutput.class);
            if (toonAppListOutput != null) {
                List<TNPToonAppOutput> recommendList = toonAppListOutput.getList();
                if (recommendList != null && !recommendList.isEmpty()) {
                    appList.addAll(recommendList);
                }
            }
            List<TNPGetListRegisterAppOutput> registerAppOutputs = JsonConversionUtil.fromJsonList(cardInfoCache.getRegisteredApps(), TNPGetListRegisterAppOutput.class);
            if (registerAppOutputs != null) {
                appList.addAll(registerAppOutputs);
            }
            // The add icon is a placeholder entry, marked only by APP_ADD_ID.
            TNPGetListRegisterAppOutput addIcon = new TNPGetListRegisterAppOutput();
            addIcon.setAppId(WorkBenchConfig.APP_ADD_ID);
            appList.add(addIcon);
            setAppPluginData(new ArrayList<>(appList), feedId, "1", null);
        }
    }

    /***
     * 获取用户名片信息
     * @param feedId 用户的feedId
     * @param back
     * @param isUpdateSmallImageView
     */
    private void getListCardInfo(final String feedId, final WorkbenchDismissCallBack back, final boolean isUpdateSmallImageView) {
        // The filter drops null results, and results that arrive after clearData has nulled the
        // bean, so onNext then never runs.
        Subscription subscription = cardRouter.getListCardNew(feedId)
                .filter(new Func1<TNPGetListSceneCardResult, Boolean>() {
                    @Override
                    public Boolean call(TNPGetListSceneCardResult cardResult) {
                        return cardResult != null && mWorkBenchBean != null;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Subscriber<TNPGetListSceneCardResult>() {
                    // Set when a card arrives and getAppList is started. If no card comes,
                    // onCompleted or onError calls showAppData in its place, so the latch still
                    // gets its second call after the recommended list.
                    private boolean appListRequested;

                    @Override
                    public void onCompleted() {
                        if (!appListRequested && mView != null && mWorkBenchBean != null) {
                            showAppData("1", "1", feedId, null);
                        }
                        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (back != null) {
                                    back.setDismissLoading();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!appListRequested && mView != null && mWorkBenchBean != null) {
                            showAppData("1", "1", feedId, null);
                        }
                        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (back != null) {
                                    back.setDismissLoading();
                                }
                            }
                        });
                        // On error, the stored feed is loaded into the bean. showCardInfo uses it
                        // only when no card result is present, for example when the cache was
                        // empty.
                        if (mView != null) {
                            TNPFeed feed = feedRouter.getFeedById(feedId);
                            if (feed != null && mWorkBenchBean != null) {
                                mWorkBenchBean.setFeed(feed);
                                showCardInfo(isUpdateSmallImageView);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPGetListSceneCardResult tnpGetListCardResults) {
                        if (mView != null) {
                            mWorkBenchBean.setCardResult(tnpGetListCardResults);
                            // Marked before getAppList so the completion handlers do not make a
                            // second showAppData call for this same request.
                            appListRequested = true;
                            getAppList(feedId, null, "1", "1");
                            showCardInfo(isUpdateSmallImageView);
                            // Each request writes only its own part to the cache and passes the
                            // other parts as null.
                            new CardModuleRouter().addOrUpdateCardInfoCache(feedId, tnpGetListCardResults, null, null);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * 获取用户的已注册的应用列表
     *
     * @param feedId
     */
    private void getAppList(final String feedId, final String orgFeedId, final String cardType, final String pluginType) {
        // The scene id comes from the card result stored in onNext just before this call.
        Subscription subscribe = appRouter.getRegisteredAppForScene(
                feedId, 4, mWorkBenchBean.getSceneId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<List<TNPGetListRegisterAppOutput>>() {
                    @Override
                    public void onCompleted() {
                        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null)
                                    mView.setAnimationStatus();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.setAnimationStatus();
                                    // Still counted toward the showAppData latch, so a failed
                                    // registered-app request does not block the grid. The grid is
                                    // built from whatever the bean holds.
                                    showAppData(cardType, pluginType, feedId, orgFeedId);
                                }
                            }
                        });

                    }

                    @Override
                    public void onNext(List<TNPGetListRegisterAppOutput> result) {
                        if (mView != null && mWorkBenchBean != null) {
                            mWorkBenchBean.setAppList(result);
                            showAppData(cardType, pluginType, feedId, orgFeedId);
                        }
                        // Written to the cache even when the view is already gone.
                        new CardModuleRouter().addOrUpdateCardInfoCache(feedId, null, result, null);
                    }
                });
        mSubscription.add(subscribe);
    }

    /**
     * 获取用户的推荐应用列表
     *
     * @param feedId
     */
    private void getRecommendList(final String feedId, final String orgFeedId, final String cardType, final String pluginType) {
        Subscription subscribe = appRouter.getListToonApp(feedId)
                .filter(new Func1<TNPToonAppListOutput, Boolean>() {
                    @Override
                    public Boolean call(TNPToonAppListOutput list) {
                        // Results that arrive after the view is gone are dropped before onNext.
                        return mView != null;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<TNPToonAppListOutput>() {
                    @Override
                    public void onCompleted() {
                        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null)
                                    mView.setAnimationStatus();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    showAppData(cardType, pluginType, feedId, orgFeedId);
                                    mView.setAnimationStatus();
                                }
                            }
                        });
                    }

                    @Override
                    public void onNext(TNPToonAppListOutput tnpToonAppListOutputs) {
                        // Stored and counted toward the latch. The same cache call pattern as the
                        // card and registered-app requests is used, with only the recommended part
                        // non-null.
                        mWorkBenchBean.setRecommend(tnpToonAppListOutputs);
                        showAppData(cardType, pluginType, feedId, orgFeedId);
                        new CardModuleRouter().addOrUpdateCardInfoCache(feedId, null, null, tnpToonAppListOutputs);
                    }
                });
        mSubscription.add(subscribe);
    }

    /**
     * 生成默认的应用列表
     */
    private void generateDefaultApps(String localCardType) {
        // Cleared so the defaults always come first, followed by whatever the caller appends.
        appList.clear();
        // The helper is looked up by its class and cast. The local list depends only on the card
        // type passed in.
        LocalPluginUtils localPluginUtils = (LocalPluginUtils) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LocalPluginUtils.class);
        //本地默认生成应用列表，通过cardType区分
        List listLocalCard = localPluginUtils.getLocalPluginOrAppListForWorkbench(localCardType);
        appList.addAll(listLocalCard);
    }

    /**
     * 当注册列表和推荐列表都获取完成后，才开始加载数据
     *
     * @param cardType
     * @param pluginType
     * @param feedId
     * @param orgFeedId
     */
    private synchronized void showAppData(String cardType, String pluginType, String feedId, String orgFeedId) {
        // Trace: the recommended list arrives first, so the flag goes from false to true and
        // nothing is drawn. The registered list arrives next, so the grid is built and drawn and
        // the flag resets to false. The method is synchronized because the callbacks run on io
        // threads.
        if (isAppsLoadComplete) {
            generateDefaultApps(cardType);
            List<Object> appAndRecomend = mWorkBenchBean.getAppAndRecomend();
            appList.addAll(appAndRecomend);
            // The add icon is appended for every card type except "2".
            if (!TextUtils.equals("2", cardType)) {
                TNPGetListRegisterAppOutput addIcon = new TNPGetListRegisterAppOutput();
                addIcon.setAppId(WorkBenchConfig.APP_ADD_ID);
                appList.add(addIcon);
            }
            // Reset after drawing so a later pair of results can trigger another rebuild.
            setAppPluginData(new ArrayList<>(appList), feedId, pluginType, orgFeedId);
            isAppsLoadComplete = false;
        } else {
            isAppsLoadComplete = true;
        }
    }

    /**
     * 初始化Plugin数据，本地默认数据,注册列表数据，推荐列表，最后加上加号进行展示。
     *
     * @param pluginAndAppList
     * @param feedId
     * @param pluginType
     * @param orgFeedId
     */
    private void setAppPluginData(final List<?> pluginAndAppList, final String feedId, final String pluginType, final String orgFeedId) {
        // The click listener is prepared on an io thread, and the view is updated on the main
        // thread.
        Observable.create(new Observable.OnSubscribe<PluginClickListener>() {
            @Override
            public void call(Subscriber<? super PluginClickListener> subscriber) {
                if (mView != null) {
                    PluginClickListener mClickListener = (PluginClickListener) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(PluginClickListener.class);
                    // The same feedId is passed for both feed-id parameters, with orgFeedId as
                    // given by the caller.
                    mClickListener.initParams((Activity) mView.getContext(), pluginAndAppList, pluginType, "3", feedId, feedId, orgFeedId);
                    subscriber.onNext(mClickListener);
                }
                // If the view is already gone, nothing is emitted and the Action1 never runs.
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PluginClickListener>() {
            @Override
            public void call(PluginClickListener pluginClickListener) {
                if (mView != null) {
                    mView.showAppPluginData(pluginAndAppList, pluginClickListener);
                    mView.setAnimationStatus();
                }
            }
        });
    }

    /**
     * 初始化个人的应用列表
     *
     * @param plugins
     * @param isChange
     * @return
     */
    @Override
    public MyFrameAppPluginAdapter showAppPluginData(List<?> plugins, boolean isChange) {
        // Uses mView's context without a null check, so the view must still be attached when this
        // is called.
        MyFrameAppPluginAdapter adapter = (MyFrameAppPluginAdapter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(MyFrameAppPluginAdapter.class);
        adapter.initParams(mView.getContext(), plugins, null, 3, isChange);
        return adapter;
    }

    /**
     * 获取Feed信息
     */
    private void obtainFeed(String feedId) {
        // The request is subscribed and added to mSubscription, so clearData cancels it along with
        // the others.
        Subscription subscription = feedRouter.obtainFeed(feedId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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

    /**
     * Reloads the page if the visited card is one of my cards.
     *
     * @param intentBean
     */
    @Override
    public void refresh(WorkBenchIntentBean intentBean) {
        // The page reloads only when the visited feed id is non-empty and is one of the user's own
        // cards. The callback hides the header view once loading ends.
        if (intentBean != null) {
            String bevisitFeedId = intentBean.getBeVisitFeedId();
            if (!TextUtils.isEmpty(bevisitFeedId) && cardRouter.isMyCard(bevisitFeedId))
                mView.loadData(bevisitFeedId, new WorkbenchDismissCallBack() {
                    @Override
                    public void setDismissLoading() {
                        if (mView != null) {
                            mView.showHeadViewHide();
                        }
                    }
                }, true);
        }
    }

    /***
     * 图片设置或基本信息设置返回成功后刷新页面
     * @param requestCode
     * @param resultCode
     */
    @Override
    public void setActivityForResult(int requestCode, int resultCode, Intent data) {
        // Codes 9992 and 9993 are the ones openImageSetting uses, and 1001 is openCardCompile's.
        // On success the page refreshes with the bean's own feed id as both visitor and visited.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9993:
                case 9992:
                case 1001:
                    WorkBenchIntentBean intentBean = new WorkBenchIntentBean();
                    intentBean.setVisitFeedId(mWorkBenchBean.getFeedId());
                    intentBean.setBeVisitFeedId(mWorkBenchBean.getFeedId());
                    refresh(intentBean);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 加载卡片信息到view层
     *
     * @param isUpdate 是否同时更新SmallImageView
     */
    private void showCardInfo(final boolean isUpdate) {
        // The view and bean are checked on an io thread, the filter drops false, and drawing
        // happens on the main thread.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(mView != null && mWorkBenchBean != null);
                subscriber.unsubscribe();
            }
        }).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean isContinue) {
                return isContinue;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Checked again because clearData can run between the io check and this
                // main-thread callback.
                if (mView == null || mWorkBenchBean == null) {
                    return;
                }
                if (mWorkBenchBean.getCardResult() != null) {
                    mView.showAvatar(mWorkBenchBean.getCardResult().getFeedId(), mWorkBenchBean.getCardResult().getAvatarId());
                    mView.showTitle(mWorkBenchBean.getCardResult().getTitle());
                    mView.showSubtitle(mWorkBenchBean.getCardResult().getSubtitle());
                    mView.showBackground(mWorkBenchBean.getCardResult().getBackgroundId());
                    mView.showCardNo(mWorkBenchBean.getCardResult().getCardNumber());
                    String sceneId = mWorkBenchBean.getCardResult().getSceneId();
                    SceneInfo sceneInfo = new CardModuleRouter().getSceneInfo(sceneId);
                    // The watermark is shown only when the scene's status is "1".
                    if (sceneInfo != null && TextUtils.equals(sceneInfo.getStatus(), "1")) {
                        mView.showWatermark(sceneInfo.getSceneWatermark());
                    }
                    // Trace: sex "1" plus a birthday gives "女 | <age>岁 | <constellation>". Any
                    // other sex value gives "男". With neither sex nor birthday, an empty string is
                    // shown.
                    StringBuilder sexAge = new StringBuilder();
                    if (mWorkBenchBean.getCardResult().getSex() != null) {
                        sexAge.append(TextUtils.equals("1", mWorkBenchBean.getCardResult().getSex().toString()) ? "女" : "男");
                    }
                    String birthday = mWorkBenchBean.getBirthday();
                    if (!TextUtils.isEmpty(birthday)) {
                        if (sexAge.length() > 0) sexAge.append(" | ");
                        sexAge.append(BirthdayUtils.getAge(birthday)).append("岁").append(" | ");
                        String constellation = BirthdayUtils.getConstellation(birthday);
                        sexAge.append(constellation);
                    }
                    mView.showCardSexAge(sexAge.toString());
                    if (isUpdate) {
                        mView.showSmallImageView(mWorkBenchBean.getCardResult().getFeedId(), mWorkBenchBean.getCardResult().getAvatarId());
                    }
                } else if (mWorkBenchBean.getFeed() != null) {
                    mView.showAvatar(mWorkBenchBean.getFeed().getFeedId(), mWorkBenchBean.getFeed().getAvatarId());
                    mView.showTitle(mWorkBenchBean.getFeed().getTitle());
                    mView.showSubtitle(mWorkBenchBean.getFeed().getSubtitle());
                }
            }
        });
    }


    @Override
    public void openCardSetting(int index) {
        if (mWorkBenchBean == null || mView == null)
            return;
        // The settings screen opens for the bean's current feed id.
        cardRouter.openCardSettingActivity((Activity) mView.getContext(), mWorkBenchBean.getFeedId(), 0);
    }

    /**
     * 更新头像
     *
     * @param url
     */
    @Override
    public void updateCardHeadInfo(String url) {
        // Only the card result in the bean changes; the view is not redrawn here.
        if (url != null && mWorkBenchBean != null && mWorkBenchBean.getCardResult() != null)
            mWorkBenchBean.getCardResult().setAvatarId(url);
    }

    /**
     * 更新背景图
     *
     * @param url
     */
    @Override
    public void updateCardBackgroundInfo(String url) {
        if (url != null && mWorkBenchBean != null && mWorkBenchBean.getCardResult() != null)
            mWorkBenchBean.getCardResult().setBackgroundId(url);
    }

    /**
     * 打开名片详情
     */
    @Override
    public void openCardBrief() {
        if (mView == null || mWorkBenchBean == null) {
            return;
        }
        cardRouter.openCardPreviewActivity(mWorkBenchBean.getFeedId());
    }

    /***
     * 打开二维码页
     *
     */
    @Override
    public void openQRCode() {
        if (mView == null || mWorkBenchBean == null) {
            return;
        }
        SensorsDataUtils.track("MyQRCodeSee");
        scannerModuleRouter.openQRCodeOfSelf((Activity) mView.getContext(), mWorkBenchBean.getFeedId());
    }

    /***
     * 打开编辑照片页
     * @param type
     */
    @Override
    public void openImageSetting(int type) {
        if (mWorkBenchBean == null || mWorkBenchBean.getCardResult() == null || mView == null) {
            return;
        }

        SettingImageBean bean = new SettingImageBean();
        bean.setCardFeedId(mWorkBenchBean.getFeedId());
        bean.setFeedId(mWorkBenchBean.getFeedId());
        bean.setType(type);
        bean.setUpdate(true);
        bean.setSceneId("" + mWorkBenchBean.getSceneId());
        // Type 0 edits the avatar with code 9992, and any other type edits the background with
        // 9993. Both codes return through setActivityForResult.
        if (type == 0) {
            bean.setUrl(mWorkBenchBean.getCardResult().getAvatarId());
            cardRouter.openSettingImage((Activity) mView.getContext(), bean, 9992);
        } else {
            bean.setUrl(mWorkBenchBean.getCardResult().getBackgroundId());
            cardRouter.openSettingImage((Activity) mView.getContext(), bean, 9993);
        }
    }

    /**
     * 跳入基本信息设置页
     */
    @Override
    public void openCardCompile() {
        if (mWorkBenchBean == null || mWorkBenchBean.getCardResult() == null) {
            return;
        }
        // Code 1001 makes setActivityForResult refresh the page when this screen returns with
        // RESULT_OK.
        cardRouter.openCardBasicInfoActivity((Activity) mView.getContext(), mWorkBenchBean.getFeedId(), 1001);
    }

    /**
     * Left empty; teardown is done in clearData.
     */
    @Override
    public void onDestroyPresenter() {

    }

    @Override
    public void clearData() {
        // Pending requests are cancelled before the fields they use are nulled. Afterwards
        // updateCardData returns at its null check on mView.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
        mWorkBenchBean = null;
        appList = null;
        cardRouter = null;
        scannerModuleRouter = null;
        appRouter = null;
        feedRouter = null;
    }
}
