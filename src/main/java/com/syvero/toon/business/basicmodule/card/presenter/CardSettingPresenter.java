/*
 * Drives the settings screen for one card feed. It shows cached card data first, then fetches
 * fresh data from the network into a shared CardSettingBean and passes the values to the view.
 * Taps on the screen become navigation or network updates. loadData must run first: it stores the
 * feedId and starts the card, recommendation and trend requests, and the card request then starts
 * the registered app and link request. The app and link lists appear only once both list requests
 * have reported. Deleting a card runs several counted removals before the card itself is removed.
 * onBackPressed writes the bean to the cache that loadData reads, and onDestroyPresenter drops the
 * view and cancels every tracked request.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.AdapterView;

import com.syvero.card.router.AppModuleRouter;
import com.syvero.card.router.BlackListRouter;
import com.syvero.card.router.CollectionsModuleRouter;
import com.syvero.card.router.ContactModuleRouter;
import com.syvero.card.router.FeedModuleRouter;
import com.syvero.card.router.GroupModuleRouter;
import com.syvero.card.router.MainModuleRouter;
import com.syvero.card.router.MessageModuleRouter;
import com.syvero.card.router.TrendsModuleRouter;
import com.syvero.card.router.bean.GetTrendsStatusBean;
import com.syvero.card.router.bean.UpdateCardTrendsStatusBean;
import com.syvero.db.dao.entity.CardInfo;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.business.basicmodule.card.bean.local.CardSettingBean;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPDeleteCardInput;
import com.syvero.toon.business.basicmodule.card.contract.CardSettingContract;
import com.syvero.toon.business.basicmodule.card.interfaces.ICardOtherSettingDialogCallBack;
import com.syvero.toon.business.basicmodule.card.model.CardInfoDBMgr;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.mutual.OpenCardAssist;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.app.TNPDeleteRegisterAppInput;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPGetListToonAppInput;
import com.syvero.toon.router.provider.app.TNPRemoveRecommendByFeedIdInput;
import com.syvero.toon.router.provider.app.TNPRemoveToonAppByFeedIdInput;
import com.syvero.toon.router.provider.app.TNPRemoveToonAppByIdInput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.app.TNPToonAppOutput;
import com.syvero.toon.router.provider.app.TNPUpdateToonAppInput;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPQuitJoinGroupInput;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 卡片设置页面的presenter
 */
public class CardSettingPresenter implements CardSettingContract.Presenter {

    /**
     * Request code given to the plugin app library and to apps opened from the grid. dealBackData
     * has no case for it, so a result with this code reloads the whole screen.
     */
    public static final int REQUEST_CODE_APPLIBRARY = 1112;
    //我的卡片的数据来源
    public static final String SOURCE_CARD = "card";
    public static final String SOURCE_TOONCARD = "1";
    //限制表示卡片及群组
    public static final int USE_SCOPE_CARD_AND_GROUP = -3;
    /**
     * Request code for the link pages opened from dealLinkData. Like the app library code, it
     * lands in the default branch of dealBackData and triggers a full reload.
     */
    public static final int REQ_PLUGIN_LIBRARY = 201;
    /**
     * Context read from the view once, in the constructor. It is cast to Activity for navigation
     * and used for toast texts, so the view must be backed by an Activity.
     */
    private final Context mContext;
    //卡片设置的视图
    private CardSettingContract.View mView;
    //卡片设置的model
    private CardSettingContract.Model mModel;
    //rx订阅
    private CompositeSubscription mSubscription;
    //应用数组
    private ArrayList appList;
    //链接数组
    private ArrayList<TNPGetListRegisterAppOutput> linkList;
    //用来表示应用和链接数据是否加载完成
    private boolean isAppsLoadComplete;
    //卡片设置所需的bean
    private CardSettingBean cardSettingBean;
    //删除卡片时已完成的删除请求计数
    private AtomicInteger deleteCount;

    /**
     * 构建器
     */
    public CardSettingPresenter(CardSettingContract.View view) {
        // The view is stored first because the context is read from it on the next line.
        mView = view;
        mContext = mView.getContext();
        // Each presenter has its own CardModel, used only to fetch the card and to delete it.
        mModel = new CardModel();
        // Every Rx request this presenter tracks is added here, so onDestroyPresenter can cancel
        // them all in one call.
        mSubscription = new CompositeSubscription();
        // The bean starts empty. Its card result stays null until the cache or the network fills
        // it, and several actions check that null before doing anything.
        cardSettingBean = new CardSettingBean();
    }

    /**
     * Called with the card's feedId. Later actions read the feed either from the bean field set
     * here or from their own parameter.
     */
    @Override
    public void loadData(String feedId) {
        //需要判断当前feedId不能为空
        if (TextUtils.isEmpty(feedId)) {
            // A null or empty feedId leaves the screen untouched: no switch, cache or network load
            // happens.
            return;
        }
        // Stored before any load so that openExchangeMode, openLocationMode and onBackPressed work
        // on this feed.
        cardSettingBean.setFeedId(feedId);
        //消息免打扰
        showAcceptMsgStatus(!FeedCardProvider.getInstance().isAcceptMsg(feedId));
        //加载本地和网络数据并且展示出来
        loadLocalDataAndShow(feedId);
        // The cached data comes first so the screen fills at once. The network results then
        // overwrite the same bean fields as they arrive, in any order.
        loadNetDataAndShow(feedId);
    }

    /**
     * Reads the row CardInfoDBMgr keeps for this feed, which is the row onBackPressed writes.
     * Nothing is shown if there is no row or its card JSON gives no result. Trend status is parsed
     * only when the card parsed, and a null trend status is stored as is and skipped by showDymic.
     */
    private void loadLocalDataAndShow(String feedId) {
        CardInfo cardInfoCache = CardInfoDBMgr.getInstance().getMyCardInfoCache(feedId);
        if (cardInfoCache != null) {
            TNPGetListSceneCardResult cardResult = JsonConversionUtil.fromJson(cardInfoCache.getCardResult(), TNPGetListSceneCardResult.class);
            if (cardResult != null) {
                cardSettingBean.setCardResult(cardResult);
                GetTrendsStatusBean getTrendsStatusBean = JsonConversionUtil.fromJson(cardInfoCache.getTrendsStatus(), GetTrendsStatusBean.class);
                cardSettingBean.setDymicStatus(getTrendsStatusBean);
                showCardData();
                showDymic(cardSettingBean.getDymicStatus());
            }
        }

    }

    /**
     * 展示消息直接到达状态
     *
     */
    private void showAcceptMsgStatus(boolean isAspectMsgFlag) {
        // The view gets the flag unchanged: loadData passes the negation of isAcceptMsg, and
        // changeAccpeptMsgStatus passes the switch state directly.
        mView.changeAcceptMsgStatus(isAspectMsgFlag);
    }

    /**
     * 网络请求数据
     */
    private void loadNetDataAndShow(final String feedId) {
        // These three requests run in parallel and finish in any order. The registered app and
        // link request is not started here; getCardData starts it once card data arrives.
        getCardData(feedId);
        getRecommend(feedId);
        getDymic(feedId);
    }

    /**
     * Fetches the three trend flags. Errors are ignored, so any flags drawn from the cache stay on
     * screen.
     */
    private void getDymic(String feedId) {
        Subscription subscribe = new TrendsModuleRouter().getTrendsStatus(feedId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetTrendsStatusBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GetTrendsStatusBean bean) {
                        // A result that arrives after onDestroyPresenter (view null), or an empty
                        // result, is dropped.
                        if (mView != null && bean != null) {
                            // Stored so the three toggle handlers can patch it and onBackPressed
                            // can cache it.
                            cardSettingBean.setDymicStatus(bean);
                            //拿到trends数据之后的更改ui
                            showDymic(bean);
                        }
                    }
                });

        mSubscription.add(subscribe);
    }

    /**
     * Each switch is on only when its field is exactly the string "1". "0", any other text or null
     * turns it off. For example, notAllowStatus "1", cardNotRecommendStatus null and
     * groupNotRecommendStatus "0" give on, off, off.
     */
    private void showDymic(GetTrendsStatusBean bean) {
        if (bean != null) {
            mView.changeDymicNotAllowOtherAccessStatus(TextUtils.equals(bean.getNotAllowStatus(), "1"));
            mView.changeDymicNotReceiveCardRecommendStatus(TextUtils.equals(bean.getCardNotRecommendStatus(), "1"));
            mView.changeDymicNotReceiveGroupRecommendStatus(TextUtils.equals(bean.getGroupNotRecommendStatus(), "1"));
        }
    }

    /**
     * 获取卡片的基本信息数据交互
     */
    private void getCardData(final String feedId) {
        // This is the only load request with a loading dialog. The dialog closes on error or after
        // the first result, whether or not that result is null.
        mView.showLoadingDialog(true);
        Subscription subscription = mModel.getListCardNew(feedId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGetListSceneCardResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }

                    }

                    @Override
                    public void onNext(TNPGetListSceneCardResult data) {
                        if (mView != null) {
                            // Only a non-null result is stored. Without one, the registered app
                            // request is never started, so showApps hears only from getRecommend
                            // and the lists stay hidden.
                            if (data != null) {
                                cardSettingBean.setCardResult(data);
                                // Started here, after the card result is stored, because it reads
                                // the scene id from the bean.
                                getCardSettingAppAndLinkData(feedId);
                                showCardData();
                            }
                            mView.dismissLoadingDialog();
                        }
                    }

                });
        mSubscription.add(subscription);
    }

    /**
     * Pushes the five header fields to the view: exchange mode, location mode, title, subtitle and
     * avatar. They all come from the bean, whether it was filled from the cache or the network.
     */
    private void showCardData() {
        mView.setExchangeMode(cardSettingBean.getExchangeMode());
        mView.showLocationMode(cardSettingBean.getLocationMode());
        mView.setCardTitle(cardSettingBean.getTitle());
        mView.setCardSubTitle(cardSettingBean.getSubtitle());
        mView.setCardAvatar(cardSettingBean.getAvatarId());
    }

    /**
     * 获取推荐的数据
     */
    private void getRecommend(String feedId) {
        //获取推荐数据
        TNPGetListToonAppInput tnpGetListToonAppInput = new TNPGetListToonAppInput();
        tnpGetListToonAppInput.setFeedId(feedId);
        // Fetches the recommended apps for this feed. It is one of the two list sources that
        // showApps waits for.
        Subscription subscribe = new AppModuleRouter().getListToonApp(tnpGetListToonAppInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).filter(new Func1<TNPToonAppListOutput, Boolean>() {
                    @Override
                    public Boolean call(TNPToonAppListOutput tnpGetListToonAppOutputs) {
                        // Results that arrive after onDestroyPresenter are dropped here, before
                        // onNext.
                        return mView != null;
                    }
                })
                .subscribe(new Observer<TNPToonAppListOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure still counts as this request's report, so the lists can render
                        // from whatever the other request delivered.
                        showApps();
                    }

                    @Override
                    public void onNext(TNPToonAppListOutput data) {
                        // Stored in the bean so showApps can merge it and onBackPressed can cache
                        // it.
                        cardSettingBean.setRecommend(data);
                        showApps();
                    }
                });
        mSubscription.add(subscribe);
    }

    /**
     * Works as a two-arrival gate for getRecommend and getCardSettingAppAndLinkData. The first
     * call only sets the flag; the second builds and shows both lists, then clears the flag.
     * Example: recommendations arrive (flag false to true, nothing shown), then registered apps
     * arrive (flag true, both lists shown, flag back to false). A failed request still counts as
     * an arrival.
     */
    private void showApps() {
        if (isAppsLoadComplete) {
            // The previous lists are handed to the bean and replaced by what it returns. deleteApp
            // and deleteLink later remove items from these same list objects.
            appList = cardSettingBean.getApps(appList);
            linkList = cardSettingBean.getLinks(linkList);
            mView.showAppData(appList);
            mView.showLinkData(linkList);
            // Reset so that the next load round again waits for both requests.
            isAppsLoadComplete = false;
        } else {
            isAppsLoadComplete = true;
        }
    }

    /**
     * 获取卡片设置应用和链接数据
     */
    private void getCardSettingAppAndLinkData(String feedId) {
        // Fetches the registered apps and links for this card's scene. One response carries both
        // kinds.
        Subscription subscription = new AppModuleRouter().
                getRegisteredAppForScene(feedId, 2, cardSettingBean.getSceneId())
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                filter(new Func1<List<TNPGetListRegisterAppOutput>, Boolean>() {
                    @Override
                    public Boolean call(List<TNPGetListRegisterAppOutput> tnpGetListRegisterAppOutputs) {
                        return mView != null;
                    }
                }).subscribe(new Observer<List<TNPGetListRegisterAppOutput>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in getRecommend, an error still counts as an arrival for showApps.
                        showApps();
                    }

                    @Override
                    public void onNext(List<TNPGetListRegisterAppOutput> data) {
                        // One list is stored for both kinds. showApps reads apps and links back
                        // out of the bean through getApps and getLinks.
                        cardSettingBean.setRegistAppsOrLinks(data);
                        showApps();
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * 跳转交换方式设置
     */
    @Override
    public void openExchangeMode() {
        // Nothing opens until a card result has loaded, because the join method comes from the
        // bean.
        if (cardSettingBean.getCardResult() != null) {
            // mContext must be an Activity here. Request code 14 has no case in dealBackData, so
            // returning from this page reloads the whole screen.
            new OpenCardAssist().openExchangeMode((Activity) mContext, cardSettingBean.getFeedId(),
                    cardSettingBean.getJoinMethod() + "", 14);
        }
    }

    /**
     * 处理卡片设置的返回数据
     */
    @Override
    public void dealBackData(int requestCode, int resultCode, Intent data, String feedId) {
        // Routes page results. Code 15 finishes this screen on success, and 18 applies a new
        // location. Every other code, including the 0, 14, 201, 1001 and 1112 this class launches
        // with, reloads all data for feedId whatever the result code.
        switch (requestCode) {
            case 15:
                if (resultCode == Activity.RESULT_OK) {
                    ((Activity) mView.getContext()).finish();
                }
                break;
            //卡片位置设置的返回数据
            case 18:
                // Location results come from openLocationMode, which launches with code 18. A
                // cancelled page or a missing intent changes nothing.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String locationCoordinate = data.getExtras().getString("locationCoordinate");
                    String locationDetail = data.getExtras().getString("locationDetail");
                    String lbsStatus = data.getExtras().getString("lbsStatus");
                    String adCode = data.getExtras().getString("locationAdCode");
                    // lbsStatus gates the update: without it, none of the four values is stored.
                    // When present it must be a decimal integer string, or Integer.parseInt throws
                    // NumberFormatException.
                    if (lbsStatus != null) {
                        cardSettingBean.setLbsStatus(Integer.parseInt(lbsStatus));
                        cardSettingBean.setLocationCoordinate(locationCoordinate);
                        cardSettingBean.setLocationDetail(locationDetail);
                        cardSettingBean.setAdCodes(adCode);
                        // Only the location row is redrawn. The other card fields are left as they
                        // are.
                        mView.showLocationMode(cardSettingBean.getLocationMode());
                    }

                }
                break;
            default:
                // loadData runs in full: cached data is redrawn, then every network request starts
                // again.
                loadData(feedId);
                break;
        }
    }

    /**
     * 处理我的应用的点击数据
     */
    @Override
    public void dealAppData(AdapterView<?> parent, int position, String feedId) {
        //判断应用的来源，来源于各种应用库
        if (parent.getAdapter().getItem(position) instanceof TNPGetListRegisterAppOutput) {
            // Registered apps and the add entry share this type. Recommended apps are handled in
            // the branch below.
            TNPGetListRegisterAppOutput appBean = (
                    TNPGetListRegisterAppOutput) parent.getAdapter().getItem(position);
            if (appBean != null) {
                // An item whose app id prints as exactly "-1" stands for adding an app. Tapping it
                // logs an operation entry and opens the plugin app library instead of an app.
                if (!TextUtils.isEmpty(String.valueOf(appBean.getAppId()))
                        && TextUtils.equals(String.valueOf(appBean.getAppId()), "-1")) {
                    //跳转应用库添加应用
                    TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), feedId, "1",
                            "GZ0142", null, feedId, "4");
                    // The library returns with REQUEST_CODE_APPLIBRARY, which reloads the screen
                    // through dealBackData.
                    new AppModuleRouter().enterPluginAppLibraryActivity((Activity) mView.getContext(),
                            feedId, feedId, "1", REQUEST_CODE_APPLIBRARY);

                } else {
                    // Any other registered app opens with this feed passed as both feed arguments,
                    // plus the app's namespace, update URL, visit type and register type. Any
                    // result comes back with the same request code.
                    OpenAppInfo openAppInfo = new OpenAppInfo(feedId, feedId, "1", appBean.getAppNamespace(),
                            appBean.getUpdateUrl(), appBean, "", appBean.getVisitType(),
                            appBean.getRegisterType(), true, REQUEST_CODE_APPLIBRARY);
                    openAppInfo.aspect = "3";
                    openAppInfo.appId = appBean.getAppId() + "";
                    openAppInfo.companyId = appBean.getCompanyId();
                    new AppModuleRouter().openAppDisplay((Activity) mView.getContext(),
                            openAppInfo);
                }
            }
        } else if (parent.getAdapter().getItem(position) instanceof TNPToonAppOutput) {
            // Recommended apps are not opened. They go to the add-recommend page, seeded with the
            // app's id, icon, name and open field; its request code 0 falls into the reload branch
            // of dealBackData.
            TNPToonAppOutput appBean = (
                    TNPToonAppOutput) parent.getAdapter().getItem(position);
            if (appBean != null) {
                TNPUpdateToonAppInput inputBean = new TNPUpdateToonAppInput();
                inputBean.setAppId(appBean.getAppId() + "");
                inputBean.setAppIcon(appBean.getAppIcon());
                inputBean.setAppName(appBean.getAppName());
                inputBean.setAppOpen(appBean.getAppOpen());
                new AppModuleRouter().openAddRecommendApp((Activity) mView.getContext(),
                        feedId, inputBean, 0);
            }
        }
    }

    /**
     * 处理链接点击事件
     */
    @Override
    public void dealLinkData(AdapterView<?> parent, int position, String feedId) {
        // The cast assumes the link list holds only TNPGetListRegisterAppOutput items.
        TNPGetListRegisterAppOutput linkBean = (
                TNPGetListRegisterAppOutput) parent.getAdapter().getItem(position);
        if (linkBean != null) {
            // As with apps, an id of "-1" marks the add entry. It logs an operation entry and
            // opens the new-link page with the card source and the card-and-group scope.
            if (!TextUtils.isEmpty(String.valueOf(linkBean.getAppId()))
                    && TextUtils.equals(String.valueOf(linkBean.getAppId()), "-1")) {
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), feedId, "1", "GZ0143",
                        null, feedId, "4");
                new AppModuleRouter().openNewLink((Activity) mView.getContext(),
                        feedId, SOURCE_CARD, USE_SCOPE_CARD_AND_GROUP, REQ_PLUGIN_LIBRARY);
            } else {
                // linkType chooses the page: "1" opens link management titled with the setting
                // string, "0" opens the link editor, and any other value does nothing.
                String registerType = String.valueOf(linkBean.getLinkType());
                if (TextUtils.equals("1", registerType)) {
                    new AppModuleRouter().openLinkManage((Activity) mView.getContext(),
                            feedId, USE_SCOPE_CARD_AND_GROUP, linkBean, REQ_PLUGIN_LIBRARY, mView.getContext().getResources().getString(com.syvero.card.R.string.setting));
                } else if (TextUtils.equals("0", registerType)) {
                    new AppModuleRouter().openEditLink((Activity) mView.getContext(),
                            feedId, 0, USE_SCOPE_CARD_AND_GROUP, false, linkBean);
                }
            }
        }
    }

    /**
     * 删除某条链接
     */
    @Override
    public boolean deleteLink(AdapterView<?> parent, int position, String feedId) {
        // Only registered items can be deleted from the link list. The "-1" add entry is excluded,
        // so nothing happens for it.
        if (parent.getAdapter().getItem(position) instanceof TNPGetListRegisterAppOutput) {
            TNPGetListRegisterAppOutput linkBean = (TNPGetListRegisterAppOutput) parent.getAdapter()
                    .getItem(position);
            if (linkBean != null) {
                if (!TextUtils.isEmpty(String.valueOf(linkBean.getAppId()))
                        && !TextUtils.equals(String.valueOf(linkBean.getAppId()), "-1")) {
                    // The confirmation dialog opens through AndroidRouter. These four keys give it
                    // the context, the message and the two button texts.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("context", mView.getContext());
                    params.put("message", "确定删除此链接");
                    params.put("btnLeftContent", mView.getContext().getString(com.syvero.card.R.string.cancel));
                    params.put("btnRightContent", mView.getContext().getString(com.syvero.card.R.string.confirm));
                    AndroidRouter.open("toon", "viewProvider", "/dialogUtils",
                            params).call(new Resolve<Integer>() {

                        @Override
                        public void call(Integer integer) {
                            // Only a resolved value of 1 goes ahead with deletion. Any other value
                            // leaves the link in place.
                            if (integer == 1) {
                                // The request carries the link's register id, app id, feed and
                                // company id, all taken from the item. deleteApp, by contrast,
                                // sends only the register id and the feedId parameter.
                                TNPDeleteRegisterAppInput appInput = new TNPDeleteRegisterAppInput();
                                appInput.setAppRegisterId(linkBean.getAppRegisterId() + "");
                                appInput.setAppId(linkBean.getAppId() + "");
                                appInput.setFeedId(linkBean.getFeedId());
                                appInput.setCompanyId(linkBean.getCompanyId());
                                new AppModuleRouter().deleteApp(appInput, new ToonModelListener<Object>() {
                                    @Override
                                    public void onSuccess(MetaBean meta, Object data) {
                                        // The screen may have been destroyed while the request
                                        // ran; in that case the result is ignored.
                                        if (mView != null) {
                                            if (linkList != null && !linkList.isEmpty()) {
                                                // The item is removed by equals from the list the
                                                // view holds, and the list is redrawn.
                                                // setChangeData(true) marks on the view that the
                                                // data changed.
                                                linkList.remove(linkBean);
                                            }
                                            mView.showLinkData(linkList);
                                            mView.setChangeData(true);
                                        }
                                    }

                                    @Override
                                    public void onFail(int i) {
                                        // The failure code is not used. The message depends only
                                        // on the network: no network shows the network error text,
                                        // otherwise the parameter error text.
                                        if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                                            ToastUtil.showTextViewPrompt(mContext.getResources().getString(com.syvero.card.R.string.net_error));
                                        } else {
                                            ToastUtil.showTextViewPrompt(mContext.getResources().getString(com.syvero.card.R.string.relation_of_card_group_params_error));
                                        }
                                    }
                                });
                            }
                        }
                    });

                }
            }

        }
        // Always returns true, whatever the item, and before any deletion finishes. The outcome
        // shows only through the view and toasts.
        return true;
    }

    /**
     * 删除卡片设置进入的某个应用
     */
    @Override
    public boolean deleteApp(AdapterView<?> parent, int position, String feedId) {

        // Two kinds of item can be deleted. Registered apps go through deleteApp with a listener;
        // recommended apps go through an Rx request tracked in mSubscription.
        if (parent.getAdapter().getItem(position) instanceof TNPGetListRegisterAppOutput) {
            final TNPGetListRegisterAppOutput appBean = (TNPGetListRegisterAppOutput) parent.getAdapter()
                    .getItem(position);
            if (appBean != null) {
                // The "-1" add entry is never offered for deletion.
                if (!TextUtils.isEmpty(String.valueOf(appBean.getAppId()))
                        && !TextUtils.equals(String.valueOf(appBean.getAppId()), "-1")) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("context", mView.getContext());
                    params.put("message", "确定删除此应用");
                    params.put("btnLeftContent", mView.getContext().getString(com.syvero.card.R.string.cancel));
                    params.put("btnRightContent", mView.getContext().getString(com.syvero.card.R.string.confirm));
                    AndroidRouter.open("toon", "viewProvider", "/dialogUtils",
                            params).call(new Resolve<Integer>() {

                        @Override
                        public void call(Integer integer) {
                            if (integer == 1) {
                                TNPDeleteRegisterAppInput appInput = new TNPDeleteRegisterAppInput();
                                appInput.setAppRegisterId(appBean.getAppRegisterId() + "");
                                // Only the register id and the feedId parameter are sent, not the
                                // app or company id.
                                appInput.setFeedId(feedId);
                                new AppModuleRouter().deleteApp(appInput, new ToonModelListener<Object>() {
                                    @Override
                                    public void onSuccess(MetaBean meta, Object data) {
                                        if (mView != null) {
                                            if (appList != null && !appList.isEmpty()) {
                                                // The app chosen when the request was made is
                                                // removed, whatever was removed in between.
                                                appList.remove(appBean);
                                            }
                                            mView.setChangeData(true);
                                            mView.showAppData(appList);
                                        }
                                    }

                                    @Override
                                    public void onFail(int i) {
                                        // Same failure messages as deleteLink, chosen by network
                                        // availability alone.
                                        if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                                            ToastUtil.showTextViewPrompt(mContext.getResources().getString(com.syvero.card.R.string.net_error));
                                        } else {
                                            ToastUtil.showTextViewPrompt(mContext.getResources().getString(com.syvero.card.R.string.relation_of_card_group_params_error));
                                        }
                                    }
                                });
                            }
                        }
                    });

                }
            }
        } else if (parent.getAdapter().getItem(position) instanceof TNPToonAppOutput) {
            final TNPToonAppOutput appBean = (
                    TNPToonAppOutput) parent.getAdapter().getItem(position);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("context", mView.getContext());
            params.put("message", "确定删除此应用");
            params.put("btnLeftContent", mView.getContext().getString(com.syvero.card.R.string.cancel));
            params.put("btnRightContent", mView.getContext().getString(com.syvero.card.R.string.confirm));
            // The confirmation uses the same dialog parameters as the registered-app branch.
            AndroidRouter.open("toon", "viewProvider", "/dialogUtils",
                    params).call(new Resolve<Integer>() {

                @Override
                public void call(Integer integer) {
                    if (integer == 1) {
                        // The recommendation is removed by app id alone; no feed is sent.
                        TNPRemoveToonAppByIdInput inputBean = new TNPRemoveToonAppByIdInput();
                        inputBean.setAppId(appBean.getAppId() + "");
                        Subscription subscription = new AppModuleRouter().
                                deleteToonAppById(inputBean).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).filter(new Func1<Object, Boolean>() {
                                    @Override
                                    public Boolean call(Object o) {
                                        // Results that arrive after onDestroyPresenter are dropped
                                        // before onNext.
                                        return mView != null;
                                    }
                                }).subscribe(new Observer<Object>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                                            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(com.syvero.card.R.string.net_error));
                                        } else {
                                            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(com.syvero.card.R.string.relation_of_card_group_params_error));
                                        }
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        // The item is removed by equals from the list currently
                                        // shown, and the grid is redrawn.
                                        if (appList != null && !appList.isEmpty()) {
                                            appList.remove(appBean);
                                        }
                                        mView.setChangeData(true);
                                        mView.showAppData(appList);
                                    }
                                });
                        // Tracked so that onDestroyPresenter can cancel a pending removal.
                        mSubscription.add(subscription);
                    }
                }
            });
        }
        // Always returns true, like deleteLink, without waiting for the confirmation or the
        // request.
        return true;
    }

    /**
     * 删除卡片
     */
    @Override
    public void deleteCard(final String feedId) {
        // Does nothing until card data has loaded.
        if (cardSettingBean.getCardResult() != null) {
            //判断该卡片是否为唯一生活圈卡片
            List<TNPFeed> cards = new FeedCardProvider().getMyCardsByType("0");
            // If the user owns exactly one card of type "0", it is kept and a hint is shown
            // instead. Two or more cards move on to the group check.
            if (cards.size() == 1) {
                //给出提示，暂不删除
                mView.showDialog(com.syvero.card.R.string.delete_card_last_card_hint,null,null);
            } else {
                //判断该卡片所加的群是否存在，如果没有群的话直接删除
                List<TNPFeed> mGroupData = new GroupModuleRouter().getMyGroupBySearch(feedId, "2", "");
                // If the group search for this card returns any groups, deletion goes to a
                // separate card delete page. Otherwise it happens here, after a confirmation
                // dialog.
                if (mGroupData != null && !mGroupData.isEmpty()) {
                    //跳转卡片删除页面
                    new OpenCardAssist().openCardDelete(mView.getContext(), feedId);
                } else {
                    //弹出删除卡片的确认对话框
                    mView.showDialog(com.syvero.card.R.string.delete_card_hint,
                            mView.getContext().getResources().getString(
                                    com.syvero.card.R.string.card_delete), new ICardOtherSettingDialogCallBack() {
                                @Override
                                public void doOk() {
                                    // Each confirmed attempt gets a fresh counter. Three steps
                                    // count toward it: quitting groups, removing contact relations
                                    // and removing group chats. Each success adds one, and only
                                    // the call that brings the count to 3 deletes the card.
                                    // Collections and recommendations are removed alongside but
                                    // are not counted.
                                    deleteCount = new AtomicInteger(0);
                                    // The dialog stays up until deleteCardData finishes or a
                                    // counted step fails.
                                    mView.showLoadingDialog(false);
                                    //删除卡片数据
                                    deleteGroupData(feedId);
                                    deleteContactData(feedId);
                                    // The feed is looked up locally to get its title, which the
                                    // group-chat step sends.
                                    TNPFeed feed = new FeedModuleRouter().getFeedById(feedId);
                                    // The group-chat step runs only when a local feed is found;
                                    // without one it has nothing to delete and counts as done.
                                    if (feed != null) {
                                        deleteGroupChatData(feedId, feed.getTitle());
                                    } else if (deleteCount.addAndGet(1) == 3) {
                                        deleteCardData(feedId);
                                    }
                                    // These two run alongside the counted steps. Their results and
                                    // errors are ignored and never touch the counter.
                                    deleteMyCollection(feedId);
                                    deleteRecommend(feedId);
                                }

                                @Override
                                public void doCancel() {

                                }
                            });
                }

            }
        }
    }

    /**
     * 跳转卡片位置设置功能
     */
    @Override
    public void openLocationMode() {
        // Needs loaded card data. The location page returns through request code 18, which
        // dealBackData applies to the location fields.
        if (cardSettingBean.getCardResult() != null) {
            new OpenCardAssist().openCardLocationActivity((Activity) mView.getContext(),
                    cardSettingBean.getLbsStatus() + "",
                    cardSettingBean.getLocationDetail(),
                    true, cardSettingBean.getFeedId(), 18);
        }
    }

    /**
     * 点击返回按钮保存数据
     */
    @Override
    public void onBackPressed() {
        // Writes the current card, registered apps and links, recommendations and trend flags to
        // the local cache, so the next loadData for this feed shows them before the network
        // answers. Anything that never loaded is passed as null.
        if (cardSettingBean != null) {
            CardInfoDBMgr.getInstance().insertOrUpdate(
                    cardSettingBean.getFeedId(),
                    cardSettingBean.getCardResult(),
                    cardSettingBean.getRegistAppsOrLinks(),
                    cardSettingBean.getRecommend(),
                    cardSettingBean.getDymicStatus(), null);
        }
    }

    @Override
    public void openNotAccessOtherTrends(String feedId) {
        // Opens the same page as openNotAllowOtherAccessTrends; the third argument is 0 here and 1
        // there.
        new TrendsModuleRouter().openTrendsStatusSetActivity((Activity) mView.getContext(), feedId, 0, 0);
    }

    @Override
    public void openNotAllowOtherAccessTrends(String feedId) {
        new TrendsModuleRouter().openTrendsStatusSetActivity((Activity) mView.getContext(), feedId, 1, 0);
    }

    @Override
    public void changeDymicNotAllowOtherAccessStatus(String feedId, final boolean isChecked) {
        // Sends "1" when checked and "0" otherwise, matching how showDymic reads the flag.
        mView.showLoadingDialog(true);

        Subscription subscribe = new TrendsModuleRouter().updateFeedNotAllowStatus(isChecked ? "1" : "0", feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateCardTrendsStatusBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Only an RxError reaches the user, as the message mapped from its error code.
                    // Any other error is only logged, and a null throwable does nothing beyond
                    // closing the dialog.
                    @Override
                    public void onError(Throwable throwable) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (!(throwable instanceof RxError) && throwable != null) {
                                ToonLog.log_d(CardSettingPresenter.class.getSimpleName(), throwable.getMessage());
                            } else if (throwable != null) {
                                ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext(),
                                        ErrorCodeUtil.getMessage(((RxError) throwable).errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(UpdateCardTrendsStatusBean o) {
                        if (mView != null) {
                            // A null response, or one not marked successful, leaves the switch and
                            // the bean unchanged and shows a retry message.
                            if (o != null && o.isSuccess()) {
                                // getDymicStatus() may be null. It is set only from
                                // the cache or from a successful getDymic response.
                                if (cardSettingBean.getDymicStatus() != null) {
                                    cardSettingBean.getDymicStatus().setNotAllowStatus(isChecked ? "1" : "0");
                                }
                                // The switch shows the requested state even when no cached status
                                // object exists to patch.
                                mView.changeDymicNotAllowOtherAccessStatus(isChecked);
                            } else {
                                mView.showToast("更新状态失败，请稍后再试");
                            }
                            mView.dismissLoadingDialog();
                        }
                    }
                });

        mSubscription.add(subscribe);
    }

    @Override
    public void changeDymicNotReceiveCardRecommendStatus(String feedId, final boolean isChecked) {
        // Same flow as changeDymicNotAllowOtherAccessStatus, applied to the card-recommendation
        // flag.
        mView.showLoadingDialog(true);

        Subscription subscribe = new TrendsModuleRouter().updateCardNotRecomendStatus(isChecked ? "1" : "0", feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateCardTrendsStatusBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (!(throwable instanceof RxError) && throwable != null) {
                                ToonLog.log_d(CardSettingPresenter.class.getSimpleName(), throwable.getMessage());
                            } else if (throwable != null) {
                                ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext(),
                                        ErrorCodeUtil.getMessage(((RxError) throwable).errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(UpdateCardTrendsStatusBean o) {
                        if (mView != null) {
                            if (o != null && o.isSuccess()) {
                                if (cardSettingBean.getDymicStatus() != null) {
                                    cardSettingBean.getDymicStatus().setCardNotRecommendStatus(isChecked ? "1" : "0");
                                }
                                mView.changeDymicNotReceiveCardRecommendStatus(isChecked);
                            } else {
                                mView.showToast("更新状态失败，请稍后再试");
                            }
                            mView.dismissLoadingDialog();
                        }
                    }
                });

        mSubscription.add(subscribe);
    }

    @Override
    public void changeDymicNotReceiveGroupRecommendStatus(String feedId, final boolean isChecked) {
        // Same flow as changeDymicNotAllowOtherAccessStatus, applied to the group-recommendation
        // flag.
        mView.showLoadingDialog(true);

        Subscription subscribe = new TrendsModuleRouter().updateGroupNotRecommendStatus(isChecked ? "1" : "0", feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateCardTrendsStatusBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (!(throwable instanceof RxError) && throwable != null) {
                                ToonLog.log_d(CardSettingPresenter.class.getSimpleName(), throwable.getMessage());
                            } else if (throwable != null) {
                                ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext(),
                                        ErrorCodeUtil.getMessage(((RxError) throwable).errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(UpdateCardTrendsStatusBean o) {
                        if (mView != null) {
                            if (o != null && o.isSuccess()) {
                                if (cardSettingBean.getDymicStatus() != null) {
                                    cardSettingBean.getDymicStatus().setGroupNotRecommendStatus(isChecked ? "1" : "0");
                                }
                                mView.changeDymicNotReceiveGroupRecommendStatus(isChecked);
                            } else {
                                mView.showToast("更新状态失败，请稍后再试");
                            }
                            mView.dismissLoadingDialog();
                        }
                    }
                });

        mSubscription.add(subscribe);
    }

    @Override
    public void openBlackList(String feedId) {
        // The view's context must be an Activity, because of this cast.
        new BlackListRouter().openBackListActivity((Activity) mView.getContext(), feedId);
    }

    @Override
    public void changeAccpeptMsgStatus(String feedId, boolean isChecked) {
        // A checked switch stores 0 and an unchecked one stores 1 in FeedCardProvider. The switch
        // then shows isChecked, while loadData later shows the negation of isAcceptMsg.
        FeedCardProvider.getInstance().updateAcceptMsgStatus(feedId, isChecked ? 0 : 1);
        showAcceptMsgStatus(isChecked);
    }

    @Override
    public void openCardEditPage(String feedId) {
        // Request code 1001 has no case in dealBackData, so returning from the edit page reloads
        // the screen.
        new OpenCardAssist().openCardBasicInfoActivity((Activity) mView.getContext(),
                feedId, null, 1001);
    }

    /**
     * 删除推荐的Feed
     */
    private void deleteRecommend(String feedId) {
        // Two separate removals share one router: recommendations by feed id and toon apps by feed
        // id. Both ignore every outcome, so the card deletion never waits on them.
        AppModuleRouter appModuleRouter = new AppModuleRouter();
        TNPRemoveRecommendByFeedIdInput inputBean = new TNPRemoveRecommendByFeedIdInput();
        inputBean.setFeedId(feedId);
        Subscription subscribe = appModuleRouter.deleteRecommendByFeedId(inputBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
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
        mSubscription.add(subscribe);

        TNPRemoveToonAppByFeedIdInput toonAppByFeedIdInput = new TNPRemoveToonAppByFeedIdInput();
        toonAppByFeedIdInput.setFeedId(feedId);
        Subscription subscription = appModuleRouter.deleteToonAppByFeedId(toonAppByFeedIdInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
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

        mSubscription.add(subscription);
    }

    private void deleteMyCollection(String feedId) {
        // Removes this feed's collections during card deletion. No callback acts on the result.
        Subscription subscribe = new CollectionsModuleRouter().deleteMyCollection(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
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
        mSubscription.add(subscribe);
    }

    /**
     * 删除和群相关聊天，同时删除群消息
     */
    private void deleteGroupChatData(String feedId, String cardName) {
        // The current user id from preferences is sent with the feed and card title to remove the
        // group chats.
        String cardUserId = SharedPreferencesUtil.getInstance().getUserId();
        Subscription subscription = new MessageModuleRouter().removeAllChatGroupByFeedId(feedId, cardName, cardUserId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure shows the delete-failed toast, resets the counter to 0
                                // and closes the dialog. The remaining counted steps can then add
                                // at most 2, so this attempt does not delete the card.
                                if (mView != null) {
                                    mView.showToast(mView.getContext().getString(com.syvero.card.R.string.delete_card_fail));
                                    deleteCount.set(0); //如果有异常，计数器数值改为0
                                    mView.dismissLoadingDialog();
                                }
                            }

                            @Override
                            public void onNext(Object o) {
                                if (mView != null) {
                                    // Local chat info is cleared only after the server call
                                    // succeeds.
                                    new MessageModuleRouter().deleteChatInfo(null, feedId);
                                    // Whichever of the three counted steps finishes third triggers
                                    // deleteCardData; their order does not matter.
                                    if (deleteCount.addAndGet(1) == 3) {
                                        deleteCardData(feedId);
                                    }
                                }
                            }
                        });
        mSubscription.add(subscription);
    }

    /**
     * 先删除群
     */
    private void deleteGroupData(String feedId) {
        // The quit request names the card by its feed, its current title and the current user id.
        TNPQuitJoinGroupInput tnpQuitGroupInput = new TNPQuitJoinGroupInput();
        tnpQuitGroupInput.setCardFeedId(feedId);
        tnpQuitGroupInput.setCardName(cardSettingBean.getTitle());
        tnpQuitGroupInput.setCardUserId(SharedPreferencesUtil.getInstance().getUserId());
        Subscription subscription = new GroupModuleRouter().quitJoinGroup(tnpQuitGroupInput)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mView != null) {
                                    ToastUtil.showErrorToast(mView.getContext().getString(com.syvero.card.R.string.delete_card_fail));
                                    deleteCount.set(0);  //如果有异常，计数器数值改为0
                                    mView.dismissLoadingDialog();
                                }
                            }

                            @Override
                            public void onNext(Object o) {
                                if (mView != null) {
                                    // Local group records for this card are removed only after the
                                    // server confirms.
                                    new GroupModuleRouter().deleteMyGroupByCard(feedId);
                                    if (deleteCount.addAndGet(1) == 3) {   //deleteCount为3，代表这个删除数据和接口都已完成
                                        deleteCardData(feedId);
                                    }
                                }
                            }
                        });
        mSubscription.add(subscription);
    }

    /**
     * 删除卡片的相关联系人
     *
     * @param feedId                需要请求的卡片ID
     */
    private void deleteContactData(String feedId) {
        // Kept in a local variable so onNext can remove local contacts with the same router.
        final ContactModuleRouter contactModuleRouter = new ContactModuleRouter();
        Subscription subscription = contactModuleRouter.deleteFeedIdContactRelation(feedId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mView != null) {

                                    mView.showToast(mView.getContext().getString(com.syvero.card.R.string.delete_card_fail));
                                    deleteCount.set(0);  //如果有异常，计数器数值改为0
                                    mView.dismissLoadingDialog();
                                }
                            }

                            @Override
                            public void onNext(Object o) {
                                if (mView != null) {
                                    contactModuleRouter.deleteContact(feedId);
                                    //删除卡片的相关联系人
                                    if (deleteCount.addAndGet(1) == 3) {
                                        deleteCardData(feedId);
                                    }
                                }
                            }
                        });
        mSubscription.add(subscription);
    }

    /**
     * 数据交互删除卡片数据
     */
    private void deleteCardData(final String feedId) {
        // Reached only when all three counted steps have succeeded in this attempt.
        TNPDeleteCardInput form = new TNPDeleteCardInput();
        form.setFeedId(feedId);
        Subscription subscription = mModel.deleteCard(form).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Object>() {
                    // On success onCompleted closes the dialog; on failure onError closes it and
                    // shows the failure toast.
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.showToast(mView.getContext().getString(com.syvero.card.R.string.delete_card_fail));
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The local card and feed records are removed first. Then a workbench
                        // refresh event for this feed goes out on RxBus, and the calling screen
                        // gets RESULT_OK with isDeleteCard set to true.
                        if (mView != null) {
                            new FeedCardProvider().deleteCard(feedId);
                            new FeedModuleRouter().deleteFeedById(feedId);
                            mView.showToast(mView.getContext().getString(com.syvero.card.R.string.delete_card_success));
                            RefreshWorkBenchEvent event = new RefreshWorkBenchEvent();
                            event.setBeVisitFeedId(feedId);
                            event.setVisitFeedId(feedId);
                            event.setRefreshType(1);
                            RxBus.getInstance().send(event);
                            Activity activity = (Activity) mView.getContext();
                            Intent intent = new Intent();
                            intent.putExtra("isDeleteCard", true);
                            activity.setResult(Activity.RESULT_OK, intent);
                            MainModuleRouter mainRouter = new MainModuleRouter();
                            // The two calls differ only in the last boolean, chosen by whether a
                            // main activity already exists.
                            if (mainRouter.isExistMainActivity()) {
                                mainRouter.openMainActivity(mView.getContext(), 4, "", "", false);
                            } else {
                                mainRouter.openMainActivity(mView.getContext(), 4, "", "", true);
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        // After this, every callback guarded by mView != null ignores late results.
        mModel = null;
        mView = null;
        appList = null;
        linkList = null;
        cardSettingBean = null;
        // Unsubscribing cancels every pending tracked request, including a card deletion still in
        // progress. The field is set to null only if it was still subscribed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
