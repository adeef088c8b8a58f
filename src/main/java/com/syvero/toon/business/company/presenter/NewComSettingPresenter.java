/*
 * Drives a card settings screen for one feed, whose id prefix picks whether it is handled as an
 * organization card, a staff card or neither. The feed id comes from the launch intent, the card
 * type is derived from it on create, and each resume either draws cached card data from the local
 * database or builds Rx observables that fetch the feed, the registered apps and links, and the
 * toon app list, merging them into one subscription. Fetched results are kept in fields (company
 * id, link list, app list, toon app list) that the later open and delete actions read. Activity
 * results and deletions set flags that steer the next resume and decide whether a workbench
 * refresh event is sent.
 */
package com.syvero.toon.business.company.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.AdapterView;

import com.syvero.db.dao.entity.CardInfo;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.business.bean.TrendsStatus;
import com.syvero.toon.business.bean.toontnp.TNPFeedIdStrInputForm;
import com.syvero.toon.business.company.contract.NewComSettingContract;
import com.syvero.toon.business.company.model.CompanyModel;
import com.syvero.toon.business.company.mutual.OpenCompanyAssist;
import com.syvero.toon.business.company.router.AppRouter;
import com.syvero.toon.business.company.router.BlackListRouter;
import com.syvero.toon.business.company.router.CardRouter;
import com.syvero.toon.business.company.router.FeedRouter;
import com.syvero.toon.business.company.router.LinkRouter;
import com.syvero.toon.business.company.router.TrendsRouter;
import com.syvero.toon.business.company.util.AppOrLinkUtils;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPRemoveToonAppByIdInput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.app.TNPToonAppOutput;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.logger.log.ToonLog;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class NewComSettingPresenter implements NewComSettingContract.Presenter {
    /**
     * Intent extra key read only for a successful result with request code 222 in
     * onActivityResult.
     */
    static final String EXCHANGE_MODE = "exchange_mode";
    private static final String FEEDID = "feedId";
    /**
     * Deployment type strings handed to the link and app routers: "3" when the card type is 2, "6"
     * for every other type.
     */
    private static final String DEPLOYMENTTYPE_STAFF = "6";
    private static final String DEPLOYMENTTYPE_COMPANY = "3";
    /**
     * Request codes for the two trends status screens; onActivityResult has no case for them, so
     * their results fall to the default branch and set needRefresh.
     */
    private static final int REQUEST_SCREEN_TRENDS = 1000;
    private static final int REQUEST_SCREEN_MY_TRENDS = 1001;
    private NewComSettingContract.View mView;
    /**
     * Makes only the first completed loadFeedAndApp scroll the view to the top.
     */
    private boolean needScroll = true;
    private String mFeedId = "";
    /**
     * Set by onActivityResult and consumed by the next onResumePresenter, which then reloads only
     * the app, link and toon app areas.
     */
    private boolean needRefresh = false;
    /**
     * Read by sendBroadCast; nothing in this class sets it back to false.
     */
    private boolean mContentChange = false;
    /**
     * Keeps the full load (trends, feed, apps) to the first resume; later resumes skip it unless
     * needRefresh is set.
     */
    private boolean mLoadMajorContent = false;
    private TrendsRouter mTrendsRouter;
    private CardRouter mCardRouter;
    private AppRouter mAppRouter;
    private LinkRouter mLinkRouter;
    private BlackListRouter mBlackListRouter;
    private NewComSettingContract.Model mModel;
    /**
     * Holds the toon app delete subscriptions so onDestroyPresenter can cancel them; set to null
     * after that.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * Links and apps split from the same registered app list; the delete callbacks remove items
     * from these lists and redraw them.
     */
    private List<TNPGetListRegisterAppOutput> mLinkList;
    private List<TNPGetListRegisterAppOutput> mAppList;
    /**
     * Company id taken from the cached card entity or from a staff card fetch; while it is empty,
     * initStaffAppAndLinkData fetches the staff card first to fill it.
     */
    private String mComId;
    /**
     * 1 for a staff card, 2 for an organization card, -1 when the feed id is empty or has another
     * prefix.
     */
    private int mCardType;
    private List<TNPToonAppOutput> mToonAppList;

    /**
     * Creates every router and the model up front and registers this presenter with the view, so
     * the view can call back at once.
     */
    public NewComSettingPresenter(NewComSettingContract.View view) {
        this.mView = view;
        mAppRouter = new AppRouter();
        mBlackListRouter = new BlackListRouter();
        mCardRouter = new CardRouter();
        mLinkRouter = new LinkRouter();
        mTrendsRouter = new TrendsRouter();
        mModel = new CompanyModel();
        view.setPresenter(this);
    }

    @Override
    public void onIntentInit(Intent intent) {
        // Stays null when the extra is absent; later steps test it with TextUtils.isEmpty.
        mFeedId = intent.getStringExtra(FEEDID);
    }

    @Override
    public void onCreatePresenter() {
        // Needs onIntentInit to have run first. Example: "o1024" gives 2, "s77" gives 1, and "x5",
        // "" or null give -1.
        if (!TextUtils.isEmpty(mFeedId)) {
            if (mFeedId.startsWith("o")) {
                //企业
                mCardType = 2;
            } else if (mFeedId.startsWith("s")) {
                //员工
                mCardType = 1;
            } else {
                mCardType = -1;
            }
        } else mCardType = -1;
    }

    @Override
    public void onResumePresenter() {
        // With no feed id, or after onDestroyPresenter has cleared the view, the resume does
        // nothing.
        if (TextUtils.isEmpty(mFeedId)) return;
        if (mView == null) return;
        //根据cardType显隐不同的内容
        mView.showContentAreaVisibility(mCardType);
        Observable<Object> excuteObservable = null;

        // Refresh path: after a result from another screen, only apps, links and toon apps are
        // fetched again; feed and trends are left as they are. Either observable may be null, so
        // the non-null one is used or both are merged.
        if (needRefresh) {
            needRefresh = false;
            // 只刷新应用区/连接区
            Observable<Object> staffAppObservable = initStaffAppAndLinkData();
            Observable<Object> toonAppObservable = initToonAppData(mFeedId);
            excuteObservable = staffAppObservable;
            // For an organization card initStaffAppAndLinkData returns null, so only the toon app
            // observable runs here.
            if (excuteObservable == null) {
                excuteObservable = toonAppObservable;
            } else {
                if (toonAppObservable != null) {
                    excuteObservable = excuteObservable.mergeWith(toonAppObservable);
                }
            }
        } else {
            //只刷新一次，再次从其他界面返回不用再请求数据
            if (!mLoadMajorContent) {
                mLoadMajorContent = true;
                // Trends status is fetched on its own with callbacks and is not part of the merged
                // observable.
                initTrendsStatus(mFeedId);
                // 首次加载页面时,从数据库取上次缓存的数据
                CardInfo mCardInfo = mCardRouter.getMyCardInfoCache(mFeedId);
                // Without a cache row, loadFeedAndApp subscribes by itself with a loading dialog,
                // so excuteObservable stays null and no second subscription is made below.
                if (mCardInfo == null) {
                    loadFeedAndApp(mFeedId);
                } else {
                    // Each cached section that cannot be shown (empty JSON or a card type it does
                    // not apply to) falls back to its network observable, and these are merged
                    // into one. For an organization card the app and link fallback is null and is
                    // skipped.
                    if (!showFeedInfo(mCardInfo)) {
                        Observable<Object> feedObservable = initTnpFeed(mFeedId);
                        if (feedObservable != null) {
                            excuteObservable = feedObservable;
                        }
                    }
                    if (!showLinkAndApp(mCardInfo)) {
                        Observable<Object> appObservable = initStaffAppAndLinkData();
                        if (appObservable != null) {
                            if (excuteObservable == null)
                                excuteObservable = appObservable;
                            else
                                excuteObservable = excuteObservable.mergeWith(appObservable);
                        }
                    }
                    if (!showToonApp(mCardInfo)) {
                        Observable<Object> toonAppObservable = initToonAppData(mFeedId);
                        if (toonAppObservable != null) {
                            if (excuteObservable == null) {
                                excuteObservable = toonAppObservable;
                            } else {
                                excuteObservable = excuteObservable.mergeWith(toonAppObservable);
                            }
                        }
                    }
                }
            }
        }
        // Emitted items are ignored because the views are updated in the doOnNext steps of each
        // source; only an RxError reaching this handler becomes a prompt, with text looked up from
        // its error code.
        if (excuteObservable != null) {
            excuteObservable.subscribe(Actions.empty(), new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (mView == null) return;
                    if (throwable == null) return;
                    if (throwable instanceof RxError) {
                        mView.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) throwable).errorCode).userMessage);
                    }
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private boolean showToonApp(CardInfo cardInfo) {
        if (mView == null) return false;
        if (mCardType != 1) return false;
        String toonAppJson = cardInfo.getToonAppList();
        if (TextUtils.isEmpty(toonAppJson)) return false;
        TNPToonAppListOutput listOutput = JsonConversionUtil.fromJson(toonAppJson, TNPToonAppListOutput.class);
        mToonAppList = listOutput.getList();
        mView.showListToonApps(mToonAppList);
        return true;
    }

    /**
     * Reads staff JSON for type 1 and organization JSON for any other type, parses it into the
     * matching entity, fills mComId and hands the entity to the view. For type -1 with non-empty
     * organization JSON, neither branch parses, yet the result is still true.
     */
    private boolean showFeedInfo(CardInfo cardInfo) {
        if (mView == null) return false;
        if (cardInfo == null) return false;
        boolean result = false;
        String cardJson;
        if (mCardType == 1) {
            cardJson = cardInfo.getStaffEntity();
        } else {
            cardJson = cardInfo.getOrgEntity();
        }
        if (!TextUtils.isEmpty(cardJson)) {
            try {
                if (mCardType == 1) {
                    StaffCardEntity cardFeed = JsonConversionUtil.fromJson(cardJson, StaffCardEntity.class);
                    mComId = String.valueOf(cardFeed.getComId());
                    mView.setData(cardFeed);
                } else if (mCardType == 2) {
                    OrgCardEntity cardFeed = JsonConversionUtil.fromJson(cardJson, OrgCardEntity.class);
                    mComId = String.valueOf(cardFeed.getComId());
                    mView.setData(cardFeed);
                }
                result = true;
            } catch (Exception e) {
                ToonLog.log_d(mView.getTag(), "Json Format exception!");
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private boolean showLinkAndApp(CardInfo cardInfo) {
        if (mView == null) return false;
        if (mCardType != 1) return false;
        String appJson = cardInfo.getRegisteredApps();
        if (TextUtils.isEmpty(appJson)) return false;
        List<TNPGetListRegisterAppOutput> appOrLink = JsonConversionUtil.fromJsonList(appJson, TNPGetListRegisterAppOutput.class);
        mLinkList = AppOrLinkUtils.getAppOrLink(appOrLink, 0, 2);
        mAppList = AppOrLinkUtils.getAppOrLink(appOrLink, 0, 1);
        mView.showListLinks(mLinkList);
        mView.showListApps(mAppList);
        return true;
    }

    /**
     * Used when no cache row exists. The feed observable is required; staff cards also merge in
     * the app, link and toon app observables.
     */
    private void loadFeedAndApp(String feedId) {
        Observable<Object> resultOb = initTnpFeed(feedId);
        // Without a feed observable the user sees the prompt for error code -1, and no loading
        // dialog is opened.
        if (resultOb == null) {
            mView.showTextViewPrompt(ErrorCodeUtil.getMessage(-1).userMessage);
            return;
        } else {
            if (mCardType == 1) {
                Observable<Object> appAndLinkObservable = initStaffAppAndLinkData();
                Observable<Object> toonAppObservable = initToonAppData(feedId);
                if (appAndLinkObservable != null) {
                    resultOb = resultOb.mergeWith(appAndLinkObservable);
                }
                if (toonAppObservable != null) {
                    resultOb = resultOb.mergeWith(toonAppObservable);
                }
            }
        }
        mView.showLoadingDialog(false);
        // Both the error and the completion handlers close the loading dialog; only completion
        // scrolls to the top, and only once per presenter.
        resultOb.subscribe(Actions.empty(), new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mView == null) return;
                mView.dismissLoadingDialog();
            }
        }, new Action0() {
            @Override
            public void call() {
                if (mView != null) {
                    if (needScroll) {
                        mView.postScrollTop();
                        needScroll = false;
                    }
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void initTrendsStatus(String feedId) {
        mTrendsRouter.getTrendsStatus(feedId, new Action1<TrendsStatus>() {
            @Override
            public void call(TrendsStatus getTrendsStatusBean) {
                if (getTrendsStatusBean == null) return;
                if (mView == null) return;
                mView.showTrendsStatus(getTrendsStatusBean.getNotAllowStatus(),
                        getTrendsStatusBean.getCardNotRecommendStatus(),
                        getTrendsStatusBean.getGroupNotRecommendStatus());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mView == null) return;
                //如果读取不正确,默认显示不对陌生人开放\信任好友\信任群 为关的状态
                mView.showTrendsStatus(String.valueOf(0), String.valueOf(0), String.valueOf(0));
            }
        });
    }

    @Nullable
    private Observable<Object> initStaffAppAndLinkData() {
        Observable<Object> observable = null;
        if (mCardType == 1) {
            Observable<Object> appAndLinkObservable;
            final TNPFeedIdStrInputForm input = new TNPFeedIdStrInputForm();
            input.setFeedIdStr(mFeedId);
            if (TextUtils.isEmpty(mComId)) {
                appAndLinkObservable =
                        mModel.getListStaffCard(input).flatMap(new Func1<StaffCardEntity, Observable<?>>() {
                            @Override
                            public Observable<?> call(StaffCardEntity data) {
                                if (data != null) {
                                    // If the card has no company id, mComId keeps its current
                                    // value and the app request is still built with it.
                                    if (data.getComId() != null)
                                        mComId = "" + data.getComId();
                                    Observable<?> observable = initStaffAppAndLinkDataObservable(mComId, mFeedId);
                                    if (observable != null) {
                                        return observable;
                                    }
                                }
                                // When there is no card or no app observable, the card itself is
                                // emitted so the chain still completes.
                                return Observable.just(data);
                            }
                        });
            } else {
                appAndLinkObservable = initStaffAppAndLinkDataObservable(mComId, mFeedId);
            }
            if (appAndLinkObservable != null) {
                // Errors are emitted as ordinary items (the throwable itself), so a merged stream
                // keeps running and the subscriber's error handler does not receive them.
                observable = appAndLinkObservable.onErrorReturn(new Func1<Throwable, Object>() {
                    @Override
                    public Object call(Throwable throwable) {
                        return throwable;
                    }
                });
            }
        }
        return observable;
    }

    @Nullable
    private Observable<Object> initTnpFeed(@NonNull String feedId) {
        Observable<Object> feedOb = new FeedRouter().obtainFeed(feedId);
        if (feedOb == null) {
            return null;
        }
        return feedOb.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (mView != null && o != null && o instanceof TNPFeed) {
                    TNPFeed result = (TNPFeed) o;
                    mView.setData(result);
                }
            }
        }).onErrorReturn(new Func1<Throwable, Object>() {
            @Override
            public Object call(Throwable throwable) {
                if (mView == null) return new TNPFeed();
                if (throwable instanceof RxError) {
                    int errorCode = ((RxError) throwable).errorCode;
                    mView.showTextViewPrompt(ErrorCodeUtil.getMessage(errorCode).userMessage);
                }
                return new TNPFeed();
            }
        });
    }

    @Nullable
    private Observable<Object> initStaffAppAndLinkDataObservable(@NonNull String comId, @NonNull String staffFeedId) {
        Observable<List<TNPGetListRegisterAppOutput>> staffAppOb =
                mAppRouter.getListCompanyStaffRegisteredApp(staffFeedId, comId);
        if (staffAppOb == null) {
            return null;
        }
        return staffAppOb.doOnNext(new Action1<List<TNPGetListRegisterAppOutput>>() {
            @Override
            public void call(List<TNPGetListRegisterAppOutput> data) {
                //获取的数据保存在变量中
                mLinkList = AppOrLinkUtils.getAppOrLink(data, 0, 2);
                mAppList = AppOrLinkUtils.getAppOrLink(data, 0, 1);
                if (mView != null) {
                    mView.showListLinks(mLinkList);
                    mView.showListApps(mAppList);
                }
            }
        }).map(new Func1<List<TNPGetListRegisterAppOutput>, Object>() {
            @Override
            public List<TNPGetListRegisterAppOutput> call(List<TNPGetListRegisterAppOutput> tnpGetListRegisterAppOutputs) {
                return tnpGetListRegisterAppOutputs;
            }
        });
    }

    @Nullable
    private Observable<Object> initToonAppData(String staffFeedId) {

        Observable<TNPToonAppListOutput> listToonAppOb = mAppRouter.getListToonApp(staffFeedId);
        if (listToonAppOb == null) {
            return null;
        }
        return listToonAppOb.doOnNext(new Action1<TNPToonAppListOutput>() {
            @Override
            public void call(TNPToonAppListOutput tnpToonAppListOutput) {
                //获取的数据保存在变量中
                mToonAppList = tnpToonAppListOutput.getList();
                if (mView != null && mToonAppList != null && mToonAppList.size() > 0) {
                    mView.showListToonApps(mToonAppList);
                }
            }
        }).map(new Func1<TNPToonAppListOutput, Object>() {
            @Override
            public TNPToonAppListOutput call(TNPToonAppListOutput tnpToonAppListOutput) {
                return tnpToonAppListOutput;
            }
        }).onErrorReturn(new Func1<Throwable, Object>() {
            @Override
            public Object call(Throwable throwable) {
                //请求TOON应用抛出异常不做处理
                return throwable;
            }
        });
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }

        mAppRouter = null;
        mBlackListRouter = null;
        mCardRouter = null;
        mLinkRouter = null;
        mTrendsRouter = null;
        mView = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result marks the content as changed, so sendBroadCast will send its event.
        isContentChanged(true);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 222 carries the chosen exchange mode and needs no reload. Any other
                // successful result, and any result that is not RESULT_OK, makes the next resume
                // reload the app areas.
                case 222:
                    String mode = data.getStringExtra(EXCHANGE_MODE);
                    mView.setExchangeMode(mode);
                    needRefresh = false;
                    break;
                default:
                    needRefresh = true;
                    break;
            }
        } else {
            needRefresh = true;
        }
    }

    @Override
    public int getCardType() {
        return mCardType;
    }

    @Override
    public void openInfo() {

    }

    @Override
    public void openAuth() {

    }

    @Override
    public void openOtherContacts() {
        // Opens the other contact ways screen for this feed with the fixed value 3 and the current
        // card type.
        new OpenCompanyAssist().openCompanyOtherLinkWayActivity(
                (Activity) mView.getContext(), mFeedId, null, 3, mCardType);
    }

    @Override
    public void openCardExchangMode() {

    }

    @Override
    public void openCreateLinkDetailView(AdapterView<?> parent, int position, long id) {
        // Logs the operation first, then opens the new link screen with request code 201. An
        // organization card sends "3" and 1, any other sends "6" and 0.
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), mFeedId, "1", "GZ0143", null, null, "4");
        mLinkRouter.openNewLink((Activity) mView.getContext(), mFeedId, null,
                mCardType == 2 ? DEPLOYMENTTYPE_COMPANY : DEPLOYMENTTYPE_STAFF,
                mCardType == 2 ? 1 : 0, 201);
    }

    @Override
    public void openSettingLinkDetailView(AdapterView<?> parent, int position, long id) {
        // The link type is read from the item's sfUrl: "1" opens the link manage screen, "0" opens
        // the edit screen, and any other value does nothing.
        Object itemObject = parent.getItemAtPosition(position);
        if (itemObject != null && itemObject instanceof TNPGetListRegisterAppOutput) {
            final TNPGetListRegisterAppOutput pi = ((TNPGetListRegisterAppOutput) itemObject);
            String linkType = AppOrLinkUtils.getUriLinkTypeData(pi.getSfUrl());
            if (TextUtils.equals("1", linkType)) {
                mLinkRouter.openLinkManage((Activity) mView.getContext(), mFeedId,
                        null, mCardType == 2 ? 1 : 0, pi,
                        201, mView.getContext().getResources().getString(com.syvero.org.R.string.setting));
            } else if (TextUtils.equals("0", linkType)) {
                mLinkRouter.openEditLink((Activity) mView.getContext(), false, pi,
                        mCardType == 2 ? 1 : 0, mFeedId,
                        mCardType == 2 ? DEPLOYMENTTYPE_COMPANY : DEPLOYMENTTYPE_STAFF, null, 0);
            }
        }
    }

    @Override
    public void deleteLinkInfo(AdapterView<?> parent, int position, long id) {
        // Only TNPGetListRegisterAppOutput items are handled. On success the item is removed from
        // mLinkList and the list is redrawn; on failure a toast shows the text for the error code.
        Object itemObject = parent.getItemAtPosition(position);
        if (itemObject != null && itemObject instanceof TNPGetListRegisterAppOutput) {
            final TNPGetListRegisterAppOutput pi = ((TNPGetListRegisterAppOutput) itemObject);
            ToonModelListener<Object> modelListener = new ToonModelListener<Object>() {
                @Override
                public void onSuccess(MetaBean meta, Object data) {
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        mLinkList.remove(pi);
                        mView.showListLinks(mLinkList);
                        isContentChanged(true);
                    }
                }

                @Override
                public void onFail(int code) {
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(code).userMessage);
                    }
                }
            };
            mAppRouter.deleteApp(pi.getAppRegisterId() + "", pi.getAppId() + "", null, pi.getFeedId(), mComId, modelListener);
        }
    }

    @Override
    public void openCreateAppDetailView(AdapterView<?> parent, int position, long id) {
        // Logs the operation, then opens the plugin app library with request code 1112, whose
        // result sets needRefresh.
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), mFeedId, "1", "GZ0142", null, null, "4");
        mAppRouter.openPluginAppLibraryActivity((Activity) mView.getContext(), mFeedId,
                mFeedId, mComId + "",
                "", "", mCardType == 2 ? DEPLOYMENTTYPE_COMPANY : DEPLOYMENTTYPE_STAFF,
                1112);
    }

    @Override
    public void openSettingAppDetailView(AdapterView<?> parent, int position, long id) {
        // Opens the app display screen with the item's namespace, update URL, visit type, register
        // type and ids, and request code 1112.
        Object itemObject = parent.getItemAtPosition(position);
        if (itemObject != null && itemObject instanceof TNPGetListRegisterAppOutput) {
            final TNPGetListRegisterAppOutput tnpBizApp = (TNPGetListRegisterAppOutput) itemObject;
            mAppRouter.openAppDisplay((Activity) mView.getContext(), mFeedId, mFeedId,
                    mCardType == 2 ? DEPLOYMENTTYPE_COMPANY : DEPLOYMENTTYPE_STAFF,
                    tnpBizApp.getAppNamespace(), tnpBizApp.getUpdateUrl(), tnpBizApp, "", tnpBizApp.getVisitType(),
                    tnpBizApp.getRegisterType(), true, "3", tnpBizApp.getAppId() + "", false,
                    tnpBizApp.getCompanyId(), 1112);
        }
    }

    @Override
    public void openToonAppDetailView(AdapterView<?> parent, int position, long id) {
        // Only toon app items are handled; their id, icon, name and open flag prefill the add
        // recommended app screen.
        Object itemObject = parent.getItemAtPosition(position);
        if (itemObject != null && itemObject instanceof TNPToonAppOutput) {
            final TNPToonAppOutput appBean = (TNPToonAppOutput) itemObject;
            //跳转到添加应用页面
            mAppRouter.openAddRecommendApp((Activity) mView.getContext(), appBean.getAppId() + "",
                    appBean.getAppIcon(), appBean.getAppName(), appBean.getAppOpen(), mFeedId);
        }
    }
    @Override
    public void deleteAppInfo(AdapterView<?> parent, int position, long id) {
        if (parent.getAdapter().getItem(position) instanceof TNPGetListRegisterAppOutput) {
            final TNPGetListRegisterAppOutput pi = (TNPGetListRegisterAppOutput) parent.getAdapter().getItem(position);
            mView.showLoadingDialog(true);
            ToonModelListener<Object> modelListener = new ToonModelListener<Object>() {
                @Override
                public void onSuccess(MetaBean meta, Object data) {
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        mAppList.remove(pi);
                        mView.showListApps(mAppList);
                        isContentChanged(true);
                    }
                }

                @Override
                public void onFail(int code) {
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(code).userMessage);
                    }
                }
            };
            mAppRouter.deleteApp(pi.getAppRegisterId() + "", pi.getAppId() + "", null, pi.getFeedId(), mComId, modelListener);
        }
    }

    @Override
    public void deleteToonAppInfo(AdapterView<?> parent, final int position, long id) {
        TNPRemoveToonAppByIdInput input = new TNPRemoveToonAppByIdInput();
        final TNPToonAppOutput toonApp = mToonAppList.get(position);
        input.setAppId(toonApp.getAppId() + "");
        Subscription subscription = mAppRouter.deleteToonAppById(input, new Action1() {
            @Override
            public void call(Object o) {
                // The item chosen when the request was made is removed when the callback runs.
                mToonAppList.remove(toonApp);
                if (mView != null) {
                    if (mToonAppList != null && mToonAppList.size() >= 0) {
                        mView.showListToonApps(mToonAppList);
                    }
                    isContentChanged(true);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mView == null) return;
                if (throwable == null) return;
                // An RxError shows its user message; any other throwable is only logged.
                if (throwable instanceof RxError) {
                    RxError error = (RxError) throwable;
                    mView.showTextViewPrompt(ErrorCodeUtil.getMessage(error.errorCode).userMessage);
                } else {
                    ToonLog.log_d(mView.getTag(), throwable.getMessage());
                }
            }
        }, Actions.empty());
        if (subscription != null) {
            mSubscription.add(subscription);
        }
    }

    @Override
    public void sendBroadCast() {
        if (mContentChange) {
            RefreshWorkBenchEvent event = new RefreshWorkBenchEvent();
            event.setBeVisitFeedId(mFeedId);
            event.setVisitFeedId(mFeedId);
            event.setRefreshType(0);
            RxBus.getInstance().send(event);
        }
    }

    @Override
    public void openScreenTrendsStaff() {
        // Opens the trends status screen with type 0; its result arrives with code 1000 and sets
        // needRefresh.
        new TrendsRouter().openTrendsStatusSetActivity((Activity) mView.getContext(), mFeedId, 0, REQUEST_SCREEN_TRENDS);
    }

    @Override
    public void openScreenMyTrendsStaff() {
        // Same screen with type 1 and request code 1001.
        new TrendsRouter().openTrendsStatusSetActivity((Activity) mView.getContext(), mFeedId, 1, REQUEST_SCREEN_MY_TRENDS);
    }

    @Override
    public void openTrendsBlackList() {
        mBlackListRouter.openBlackListActivity((Activity) mView.getContext(), mFeedId);
    }

    @Override
    public void openLocationSettingView() {

    }

    @Override
    public void checkMessageMask(boolean isChecked) {
        // A checked box sends 0 and an unchecked one sends 1.
        mCardRouter.updateAcceptMsgStatus(mFeedId, isChecked ? 0 : 1);
    }

    @Override
    public void checkNoStrange(boolean isChecked) {
        // The three trends toggles send "1" when checked and "0" when not.
        mTrendsRouter.updateFeedNotAllowStatus(mFeedId, String.valueOf(isChecked ? 1 : 0));
    }

    @Override
    public void checkNoFriend(boolean isChecked) {
        mTrendsRouter.updateCardNotRecomendStatus(mFeedId, String.valueOf(isChecked ? 1 : 0));
    }

    @Override
    public void checkNoGroup(boolean isChecked) {
        mTrendsRouter.updateGroupNotRecommendStatus(mFeedId, String.valueOf(isChecked ? 1 : 0));
    }

    @Override
    public void openEditStaffInfoView() {
        new OpenCompanyAssist().openStaffBasicInfo((Activity) mView.getContext(), mFeedId);
    }

    /**
     * Records whether content changed; every call in this class passes true.
     */
    private void isContentChanged(boolean change) {
        this.mContentChange = change;
    }
}
