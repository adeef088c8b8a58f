/*
 * Drives a forum's main page. It works out which forum and visiting card to show from the
 * launching Intent, then starts parallel Rx requests for the forum's info, level, sign-in state,
 * pinned titles, recommended and registered apps, links and group chats, and passes each result to
 * the view on the main thread. Each request has a status field that moves from GET_NO to GET_ING
 * and then to GET_FINISH or GET_ERROR. The header is drawn once info, level and sign-in have
 * settled, and the loading dialog closes only when all nine statuses have settled. App, link and
 * recommended entries build up in the shared mAppsInfo list, and its trailing 添加 entry is stripped
 * and re-added around each merge; onDestroyPresenter cancels the collected subscriptions and drops
 * every reference.
 */
package com.syvero.forum.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.forum.R;
import com.syvero.forum.bean.CAddLinkForSettingBean;
import com.syvero.forum.bean.ContentGroupInfo;
import com.syvero.forum.bean.ContentStatusOutput;
import com.syvero.forum.bean.ContentTitleListOutput;
import com.syvero.forum.bean.ForumLevelInput;
import com.syvero.forum.bean.ForumLevelOutput;
import com.syvero.forum.bean.ForumMainAppsContent;
import com.syvero.forum.bean.ForumMainAppsItem;
import com.syvero.forum.bean.ForumMainBean;
import com.syvero.forum.bean.ForumMainForumInfo;
import com.syvero.forum.bean.ForumMainGroupContentItem;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.bean.SignInInput;
import com.syvero.forum.bean.TNPFeedGroupChat;
import com.syvero.forum.contract.ForumMainChangeContract;
import com.syvero.forum.model.Decode;
import com.syvero.forum.model.ForumFeedDBMgr;
import com.syvero.forum.model.ForumMainChangeModel;
import com.syvero.forum.model.MyForumDB;
import com.syvero.forum.router.FeedModuleRouter;
import com.syvero.forum.router.MessageModuleRouter;
import com.syvero.forum.utils.BuriedPointUtil;
import com.syvero.forum.utils.ForumUtil;
import com.syvero.forum.utils.StrUtils;
import com.syvero.forum.utils.UriParams;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.ToonMetaData;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.app.OrgAdminEntity;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.app.TNPToonAppOutput;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@NBSInstrumented
public class ForumMainChangePresenter implements ForumMainChangeContract.Presenter {

    private ForumMainChangeContract.View mView;
    private ForumMainChangeContract.Model mModel;
    /**
     * Built only when forum info loads successfully, so getForumContentData returns null until
     * then and again after onDestroyPresenter.
     */
    private ContentGroupInfo mContentGroupInfo;
    /**
     * Holds every value the page shows; it is created in initData, so every loader assumes
     * initData has run first.
     */
    private ForumMainBean mForumMainBean;
    /**
     * Holds every Rx subscription this class makes, so one unsubscribe stops their pending
     * callbacks; the router lookup in updateGroupChat is not one of them.
     */
    private CompositeSubscription mSubscription;
    /**
     * Shared list of app entries: getForumAppData and the app and link branch of
     * getForumGroupChatData both append to it, and the synchronized updateAppAndLink does the
     * merging.
     */
    public volatile ForumMainAppsContent mAppsInfo;
    /**
     * Load states with distinct values; isGetFinish treats GET_FINISH and GET_ERROR alike as
     * settled.
     */
    public static final int GET_NO = 1;
    public static final int GET_FINISH = 256;
    public static final int GET_ING = 16;
    public static final int GET_ERROR = 4096;

    /**
     * One state per request. tryDismissLoadingDialog waits on all nine, while updateHeadView waits
     * only on getGroupInfo, getGroupLevel and getSign.
     */
    public int getGroupInfo = GET_NO;
    public int getGroupLevel = GET_NO;
    public int getSign = GET_NO;
    public int getAppRecommend = GET_NO;
    public int getApp = GET_NO;
    public int getTop = GET_NO;
    public int getGroupChat = GET_NO;
    public int getGroupChatInfo = GET_NO;
    /**
     * Apart from a forum info failure, only updateContentStatus changes this, so the dialog stays
     * up until that method is called with a settled value.
     */
    public int getInitContent = GET_NO;

    /**
     * Selectors for getForumGroupChatData: UPDATE_ALL covers group chats, apps and links, and
     * UPDATE_APP_AND_LINK covers both lists but not the group chats. updateAppAndLink also takes 0
     * for recommended apps and reuses UPDATE_APP and UPDATE_LINK as its list kinds.
     */
    public static final int UPDATE_GROUP = 1;
    public static final int UPDATE_APP = 2;
    public static final int UPDATE_LINK = 3;
    public static final int UPDATE_APP_AND_LINK = 4;
    public static final int UPDATE_ALL = 5;
    /**
     * True from the start of a full load until tryDismissLoadingDialog sees every status settled.
     * While it is true, convertVisitIdAndGetData does nothing, so full loads never overlap.
     */
    private boolean isRefresh = false;

    private static final String TAG = ForumMainChangePresenter.class.getSimpleName();

    /**
     * The view is cast to the contract view, so any other IBaseView fails here with a
     * ClassCastException. The refresh listener is registered at construction, before initData sets
     * mForumMainBean.
     */
    public ForumMainChangePresenter(IBaseView view) {
        this.mView = (ForumMainChangeContract.View) view;
        this.mModel = new ForumMainChangeModel();
        this.mSubscription = new CompositeSubscription();
        mAppsInfo = new ForumMainAppsContent();
        registerReceiver();
    }

    @Override
    public void initData(Intent intent) {
        mForumMainBean = new ForumMainBean();
        // A share code replaces the plain extras. It is decoded asynchronously, and initData is
        // then called again with a new Intent that carries only the forum id.
        String code = intent.getStringExtra("code");
        if (code == null) {
            String cardFeedId = intent.getStringExtra("visitFeedId");
            mForumMainBean.setFeedId(intent.getStringExtra("forumId"));
            // Without a visiting card id the default feed id is used; getPermissionType may still
            // overwrite it from the local record.
            if (TextUtils.isEmpty(cardFeedId)) {
                cardFeedId = ForumUtil.getDefaultFeedId();
            }
            mForumMainBean.setGroupSource(intent.getStringExtra("mGroupSource"));
            mForumMainBean.setCardFeedId(cardFeedId);
            // Starts as identity 0; getPermissionType in convertVisitIdAndGetData sets the real
            // value before any request reads it.
            mForumMainBean.setIdentity("0");
            convertVisitIdAndGetData(true);
        } else {
            // The decode subscription goes into mSubscription, so onDestroyPresenter cancels a
            // decode that is still pending.
            Subscription subscribe = new Decode().decode(code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Decode.ShareDecryptBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A decode failure is only printed: nothing is loaded and no error
                            // view is shown.
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Decode.ShareDecryptBean shareGroupDecryptBean) {
                            // The new Intent has no code extra, so the repeated call takes the
                            // first branch. It has no visitFeedId either, so the default feed id
                            // is used.
                            Intent temp = new Intent();
                            temp.putExtra("forumId", shareGroupDecryptBean.getForumId());
                            temp.putExtra("mGroupSource", "");
                            initData(temp);
                        }
                    });
            mSubscription.add(subscribe);
        }
    }

    @Override
    public void convertVisitIdAndGetData(boolean isLoading) {
        // mView is null after onDestroyPresenter, which makes this a no-op.
        if (mView != null && !isRefresh) {
            if (isLoading) mView.showLoadingDialog(true);
            // Identity and card feed id must be settled first, because the requests and isInGroup
            // read them.
            getPermissionType();
            // Set before the requests start; it is cleared only when all nine statuses settle.
            isRefresh = true;
            assembleData();
        }
    }

    /**
     * Starts every load of the page: the forum's info, level, sign-in state, top posts, apps and
     * links, and group chats.
     */
    private void assembleData() {
        // The six loads start without waiting for each other, and their callbacks run on the main
        // thread in whatever order the responses arrive.
        getForumBaseInfoData();
        getGroupLevel();
        getForumSignData();
        getTopData();
        getForumAppData();
        getForumGroupChatData(UPDATE_ALL);
    }

    /**
     * Reads the local record for this forum. A record with status 0 counts as identity 0 whatever
     * its permission type; otherwise its permission type becomes the identity and its card feed id
     * replaces the one from the Intent. With no record the identity is 0 and the card feed id from
     * the Intent stays.
     */
    public void getPermissionType() {
        MyForumBean myForumBean = ForumFeedDBMgr.getInstance().getGroupMaxAspect(mForumMainBean.getFeedId());
        if (myForumBean != null) {
            if (myForumBean.getStatus() == 0) {
                mForumMainBean.setIdentity("" + 0);
            } else {
                mForumMainBean.setIdentity("" + myForumBean.getPermissionType());
            }
            mForumMainBean.setCardFeedId(myForumBean.getCardFeedId());
        } else {
            mForumMainBean.setIdentity("" + 0);
        }
    }

    @Override
    public void getForumBaseInfoData() {
        // Marked in progress before subscribing, so updateHeadView and tryDismissLoadingDialog
        // wait for it.
        getGroupInfo = GET_ING;
        Subscription sub = mModel.getForumMainInfo(mForumMainBean.getFeedId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ForumMainForumInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // getInitContent is failed here too: the content list is started only
                        // after forum info succeeds, so nothing else would settle it.
                        getGroupInfo = GET_ERROR;
                        getInitContent = GET_ERROR;
                        updateHeadView();
                    }

                    @Override
                    public void onNext(ForumMainForumInfo bean) {
                        if (mView != null) {
                            if (bean == null || bean.getList() == null ||
                                    bean.getList().size() <= 0) {
                                getGroupInfo = GET_ERROR;
                                getInitContent = GET_ERROR;
                                // The server returned nothing usable, so the error view is shown.
                                mView.showNetErrorView();
                                updateHeadView();
                                return;
                            }
                            // Only the first entry of the list is used.
                            ForumMainForumInfo.TNPGroupOutput info = bean.getList().get(0);
                            if (info != null) {
                                // The analytics call uses the feed id from before the server's
                                // value replaces it two lines below.
                                BuriedPointUtil.groupSee(mForumMainBean.getFeedId(), info.getName(), mForumMainBean.getGroupSource());
                                mForumMainBean.setEnrollType(info.getEnrollType());
                                mForumMainBean.setFeedId(info.getFeedId());
                                mForumMainBean.setIconUrl(info.getGroupLogo());
                                // An empty member count becomes 0; any other value is parsed with
                                // Integer.parseInt, so it has to be numeric.
                                mForumMainBean.setMembers(!TextUtils.isEmpty(info.getGroupMemberCount()) ?
                                        Integer.parseInt(info.getGroupMemberCount()) : 0);
                                mForumMainBean.setSubTitle(info.getSpreadTitle());
                                mForumMainBean.setName(info.getName());
                                mForumMainBean.setBackground(info.getGroupBlackImg());
                                mForumMainBean.setIsDel(info.getIsDel());
                                mForumMainBean.setBbsType(info.getBbsType());
                                mForumMainBean.setBroadcastCategory(info.getBroadcastCategory());
                                mForumMainBean.setBroadcastSubCategory(info.getBroadcastSubCategory());
                                mForumMainBean.setGroupNo(info.getGroupNo());
                                // Built after the bean is updated, so it carries the server's
                                // forum id and name together with the card feed id and identity.
                                mContentGroupInfo = new ContentGroupInfo();
                                mContentGroupInfo.setFeedId(mForumMainBean.getCardFeedId());
                                mContentGroupInfo.setForumId(mForumMainBean.getFeedId());
                                mContentGroupInfo.setGroupName(mForumMainBean.getName());
                                mContentGroupInfo.setIdentity(mForumMainBean.getIdentity());
                                // Settled before the cache writes and updateHeadView, so the
                                // header can be drawn in this same pass if level and sign-in are
                                // already done.
                                getGroupInfo = GET_FINISH;
                                updateMyForumDBData();
                                updateForumFeed();
                                updateHeadView();
                                // The content list starts only here, and getInitContent stays
                                // unsettled until updateContentStatus is called.
                                mView.initContentListView();
                            } else {
                                // A null first entry is handled as a load failure, like an empty
                                // list.
                                getGroupInfo = GET_ERROR;
                                getInitContent = GET_ERROR;
                                mView.showNetErrorView();
                            }
                        }
                    }
                });
        mSubscription.add(sub);
    }

    @Override
    public void getForumSignData() {
        // Sends the forum's feed id as the group feed id and the card feed id as the feed id.
        SignInInput signInInput = new SignInInput();
        signInInput.setGroupFeedId(mForumMainBean.getFeedId());
        signInInput.setFeedId(mForumMainBean.getCardFeedId());
        getSign = GET_ING;
        Subscription sub = mModel.getSignInStatus(signInInput).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ContentStatusOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getSign = GET_ERROR;
                        updateHeadView();
                    }

                    @Override
                    public void onNext(ContentStatusOutput bean) {
                        // Settles as finished even when the result is null, so the header never
                        // waits on a missing body.
                        getSign = GET_FINISH;
                        if (mView != null && bean != null) {
                            // The second argument is false here, while signForum passes true after
                            // an explicit sign-in.
                            mView.updateSignStatus(bean.isSuccess(), false);
                        }
                        updateHeadView();
                    }
                });
        mSubscription.add(sub);
    }

    @Override
    public void getGroupLevel() {
        ForumLevelInput forumLevelInput = new ForumLevelInput();
        forumLevelInput.setForumIds(mForumMainBean.getFeedId());
        forumLevelInput.setMsgId("r12fc9ac4d8dacce014d8dad55a30dba");
        forumLevelInput.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        getGroupLevel = GET_ING;
        Subscription sub = mModel.getForumLevelData(forumLevelInput).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ForumLevelOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getGroupLevel = GET_ERROR;
                        updateHeadView();
                    }

                    @Override
                    public void onNext(ForumLevelOutput bean) {
                        // Uses the first level entry and parses its level string with
                        // Integer.parseInt. A null or empty list keeps the earlier level but still
                        // settles as finished.
                        if (bean != null && bean.getLevelsList() != null && !bean.getLevelsList().isEmpty()) {
                            mForumMainBean.setLevel(Integer.parseInt(bean.getLevelsList().get(0).getLevel()));
                        }
                        getGroupLevel = GET_FINISH;
                        updateHeadView();
                    }
                });
        mSubscription.add(sub);
    }

    @Override
    public void getForumGroupChatData(int updateType) {
        ToonLog.log_d(TAG, "//小组群聊信息 getForumGroupChatData");
        getGroupChat = GET_ING;
        // This subscription is added to mSubscription, so onDestroyPresenter cancels it. The
        // callbacks check mView where they touch the view.
        Subscription sub = mModel.getRegisteredAppListParse(mForumMainBean.getFeedId(), mForumMainBean.getIdentity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HashMap<String, List<TNPGetListRegisterAppOutput>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both chat states fail together, because updateGroupChat, which settles
                        // getGroupChatInfo, will not run.
                        getGroupChat = GET_ERROR;
                        getGroupChatInfo = GET_ERROR;
                        tryDismissLoadingDialog();
                    }

                    @Override
                    public void onNext(HashMap<String, List<TNPGetListRegisterAppOutput>> data) {
                        // Apart from a null result, getGroupChatInfo is not changed here.
                        // updateGroupChat sets it later, and only when the update type includes
                        // the group.
                        getGroupChat = GET_FINISH;
                        if (data != null) {
                            // Example: UPDATE_ALL rebuilds group chats and appends apps and then
                            // links; UPDATE_APP_AND_LINK skips the group chats; UPDATE_GROUP
                            // rebuilds only the group chats and leaves mAppsInfo unchanged.
                            if (updateType == UPDATE_GROUP || updateType == UPDATE_ALL) {
                                updateGroupChat(data.get("groupChat"));
                            }
                            if (updateType == UPDATE_APP) {
                                // A missing key skips the merge entirely, so neither the view
                                // update nor tryDismissLoadingDialog runs from that branch.
                                if (data.containsKey("app")) updateAppAndLink(data.get("app"), UPDATE_APP);
                            } else if (updateType == UPDATE_LINK) {
                                if (data.containsKey("link")) updateAppAndLink(data.get("link"), UPDATE_LINK);
                            } else if (updateType == UPDATE_APP_AND_LINK || updateType == UPDATE_ALL) {
                                if (data.containsKey("app")) updateAppAndLink(data.get("app"), UPDATE_APP);
                                if (data.containsKey("link")) updateAppAndLink(data.get("link"), UPDATE_LINK);
                            }
                        } else {
                            getGroupChatInfo = GET_ERROR;
                            tryDismissLoadingDialog();
                        }
                    }
                });
        mSubscription.add(sub);
    }

    @Override
    public void getForumAppData() {
        ToonLog.log_d(TAG, "getForumAppData");
        // Clearing first drops recommended, app and link entries from an earlier load;
        // initLocalAppData then installs a new list that holds only the fixed entries.
        if (mAppsInfo != null) {
            mAppsInfo.getList().clear();
        }
        initLocalAppData();
        // Set after initLocalAppData, so getApp is already finished while the recommendation
        // request runs.
        getAppRecommend = GET_ING;
        Subscription sub = mModel.getListToonApp(mForumMainBean.getFeedId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TNPToonAppListOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getAppRecommend = GET_ERROR;
                        // A failed recommendation load still goes through the merge with no data.
                        // This re-places the add entry and lets the view get the list if the other
                        // loads have settled.
                        updateAppAndLink(null, 0);
                    }

                    @Override
                    public void onNext(TNPToonAppListOutput data) {
                        // A null body settles the state but skips the merge, so this callback
                        // updates neither the view nor the dialog.
                        getAppRecommend = GET_FINISH;
                        if (data != null) {
                            updateAppAndLink(data.getList(), 0);
                        }
                    }
                });
        mSubscription.add(sub);
    }

    /**
     * Rebuilds the fixed entries. Two are always present, a third only when isInGroup is true, and
     * the last has a fixed app id and a link URL chosen by ToonMetaData.TOON_DOMAIN. Example: with
     * isInGroup false the list has three entries, with it true four.
     */
    @Override
    public void initLocalAppData() {
        ToonLog.log_d(TAG, "initLocalAppData 本地固定");
        getApp = GET_ING;
        List<ForumMainAppsItem> appList = new ArrayList<>();
        ForumMainAppsItem eliteItem = new ForumMainAppsItem();
        eliteItem.setName("精华");
        appList.add(eliteItem);

        ForumMainAppsItem dareItem = new ForumMainAppsItem();
        dareItem.setName("达人榜");
        appList.add(dareItem);

        if (isInGroup()) {
            ForumMainAppsItem knowItem = new ForumMainAppsItem();
            knowItem.setName("公告");
            appList.add(knowItem);
        }

        ForumMainAppsItem activityItem = new ForumMainAppsItem();
        activityItem.setName("活动");
        activityItem.setAppId("716");
        if (TextUtils.equals(ToonMetaData.TOON_DOMAIN, "")) {
            activityItem.setLinkUrl("https://activities.example/manifest.json?toongine=101");
        } else {
            activityItem.setLinkUrl("http://p100activities.example/manifest.json?toongine=101");
        }
        appList.add(activityItem);
        // setList replaces the whole list, so any earlier entries are dropped here.
        mAppsInfo.setList(appList);
        getApp = GET_FINISH;
    }

    /**
     * Settled means finished or failed; GET_NO and GET_ING both count as pending.
     */
    private Boolean isGetFinish(int status) {
        return status == GET_ERROR || status == GET_FINISH;
    }

    private void updateHeadView() {
        // Each of the three loads calls this after setting its own state, so whichever of them
        // settles last draws the header; the earlier calls only log.
        if (isGetFinish(getGroupLevel) && isGetFinish(getGroupInfo) && isGetFinish(getSign) && mView != null) {
            mView.updateHeadView(mForumMainBean);
            tryDismissLoadingDialog();
        } else {
            ToonLog.log_d(TAG, "getGroupLevel " + getGroupLevel + "getGroupInfo " + getGroupInfo + "getSign " + getSign);
        }
    }

    @Override
    public void tryDismissLoadingDialog() {
        ToonLog.log_d(TAG, "getGroupLevel " + getGroupLevel + "getGroupInfo " + getGroupInfo + "getSign " + getSign + "getTop " + getTop +
                "getGroupChat " + getGroupChat + "getApp " + getApp + "getAppRecommend " + getAppRecommend + "getGroupChatInfo " + getGroupChatInfo + "getInitContent " + getInitContent);
        // All nine states must be settled. Resetting isRefresh here is what lets the next
        // convertVisitIdAndGetData call start a full load.
        if (isGetFinish(getGroupLevel) && isGetFinish(getGroupInfo) && isGetFinish(getSign) && isGetFinish(getTop)
                && isGetFinish(getGroupChat) && isGetFinish(getApp) && isGetFinish(getAppRecommend) && isGetFinish(getGroupChatInfo)
                && isGetFinish(getInitContent) && mView != null) {
            mView.dismissLoadingDialog();
            isRefresh = false;
        }
    }


    @Override
    public boolean isInGroup() {
        return mForumMainBean.isInGroup();
    }

    @Override
    public ContentGroupInfo getForumContentData() {
        return mContentGroupInfo;
    }

    @Override
    public ForumMainBean getForumBaseInfo() {
        return mForumMainBean;
    }

    private void updateGroupChat(List<TNPGetListRegisterAppOutput> groupChat) {
        // Final because both async callbacks below fill this list and pass it to the view.
        final List<ForumMainGroupContentItem> groupChatList = new ArrayList<>();
        if (groupChat != null && groupChat.size() > 0) {
            ToonLog.log_d(TAG, "updateGroupChat 开始处理群聊数据");
            for (TNPGetListRegisterAppOutput bean : groupChat) {
                ForumMainGroupContentItem item = new ForumMainGroupContentItem();
                // Title, icon and URL come from the identity: 1 or 2 use the af fields, 3 uses the
                // ff fields, and anything else uses the sf fields. The group chat id is taken from
                // that same URL.
                if ("1".equals(mForumMainBean.getIdentity()) || "2".equals(mForumMainBean.getIdentity())) {
                    item.setName(bean.getAfTitle());
                    item.setIcon(bean.getAfIcon());
                    item.setUrl(bean.getAfUrl());
                    item.setGroupChatId(ForumMainGroupContentItem.getGroupChatId(bean.getAfUrl()));
                } else if ("3".equals(mForumMainBean.getIdentity())) {
                    item.setName(bean.getFfTitle());
                    item.setIcon(bean.getFfIcon());
                    item.setUrl(bean.getFfUrl());
                    item.setGroupChatId(ForumMainGroupContentItem.getGroupChatId(bean.getFfUrl()));
                } else {
                    item.setName(bean.getSfTitle());
                    item.setIcon(bean.getSfIcon());
                    item.setUrl(bean.getSfUrl());
                    item.setGroupChatId(ForumMainGroupContentItem.getGroupChatId(bean.getSfUrl()));
                }
                item.setAppId(bean.getAppId());
                item.setGroupId(bean.getFeedId());
                groupChatList.add(item);
            }
            ToonLog.log_d(TAG, "updateGroupChat 获取群聊成员名称");
            // at most the first six group chats are looked up
            final int size = Math.min(6, groupChatList.size());
            final String[] groupChatIds = new String[size];
            for (int i = 0; i < size; i++) {
                groupChatIds[i] = groupChatList.get(i).getGroupChatId();
            }
            // Settled by either callback below; until then the loading dialog stays up.
            getGroupChatInfo = GET_ING;
            ToonLog.log_d(TAG, "updateGroupChat getChatGroupDesByChatIdsFromServer");
            // This router call is not in mSubscription, so onDestroyPresenter does not cancel it;
            // its callbacks check mView before using the view.
            new MessageModuleRouter().getChatGroupDesByChatIdsFromServer(groupChatIds)
                    .call(new Resolve<List<TNPFeedGroupChat>>() {
                        @Override
                        public void call(List<TNPFeedGroupChat> result) {
                            ToonLog.log_d(TAG, "updateGroupChat getChatGroupDesByChatIdsFromServer 成功");
                            // Each result is matched by group chat id against the first size items
                            // only, and it overwrites their icon, name and member count. Example:
                            // with eight group chats only six ids are sent, and items seven and
                            // eight keep the values from the registered app list.
                            if (result != null && result.size() > 0) {
                                for (TNPFeedGroupChat chat : result) {
                                    String name = chat.getGroupName();
                                    long num = 0;
                                    try {
                                        // If reading the member count throws, the error is printed
                                        // and the count stays 0.
                                        num = chat.getCurrNum();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    final String groupId = chat.getGroupId();
                                    for (int i = 0; i < size; i++) {
                                        ForumMainGroupContentItem item = groupChatList.get(i);
                                        if (groupId != null && groupId.equals(item.getGroupChatId())) {
                                            item.setIcon(chat.getGroupHeadImage());
                                            item.setName(name);
                                            item.setMems(num + "");
                                        }
                                    }
                                }
                            }
                            if (mView != null) mView.updateGroupChat(groupChatList);
                            getGroupChatInfo = GET_FINISH;
                            tryDismissLoadingDialog();
                        }
                    }, new Reject() {
                        @Override
                        public void call(Exception e) {
                            ToonLog.log_d(TAG, "updateGroupChat getChatGroupDesByChatIdsFromServer 失败");
                            // On failure the view still gets the full list, with titles and icons
                            // from the registered app data.
                            if (mView != null) mView.updateGroupChat(groupChatList);
                            getGroupChatInfo = GET_ERROR;
                            tryDismissLoadingDialog();
                        }
                    });
        } else {
            ToonLog.log_d(TAG, "updateGroupChat getChatGroupDesByChatIdsFromServer 群聊数据为空");
            // A missing or empty list reaches the view as null and settles as finished, not
            // failed.
            if (mView != null) mView.updateGroupChat(null);
            getGroupChatInfo = GET_FINISH;
            tryDismissLoadingDialog();
        }
    }

    /**
     * Merges one list into mAppsInfo. Because the casts are unchecked, type 0 must receive
     * TNPToonAppOutput elements, and UPDATE_APP or UPDATE_LINK must receive
     * TNPGetListRegisterAppOutput elements. Any other type only moves the add entry and refreshes
     * the view.
     */
    private synchronized <T> void updateAppAndLink(List<T> data, int type) {
        if (mAppsInfo == null) {
            mAppsInfo = new ForumMainAppsContent();
        }
        //添加按钮 前端手动添加，不会被覆盖
        if (mAppsInfo.getList() != null && !mAppsInfo.getList().isEmpty()) {
            // A trailing add entry is removed first, so new items are placed before it; it is put
            // back at the end further down.
            ForumMainAppsItem last = mAppsInfo.getList().get(mAppsInfo.getList().size() - 1);
            String name = "添加";
            if (TextUtils.equals(name, last.getName())) {
                mAppsInfo.getList().remove(last);
            }
        }
        ToonLog.log_d(TAG, "updateAppAndLink mAppsInfo size= " + mAppsInfo.getList().size());
        // Recommended apps are added only when isInGroup is true. They get item type 1, which
        // getOpenAppData sends down the recommend path.
        if (type == 0 && data != null && !data.isEmpty()) {
            List<ForumMainAppsItem> appList = mAppsInfo.getList();
            List<TNPToonAppOutput> recommendList = (List<TNPToonAppOutput>) data;
            if (!recommendList.isEmpty()) {
                for (TNPToonAppOutput output : recommendList
                        ) {
                    if (isInGroup()) {
                        ForumMainAppsItem item = new ForumMainAppsItem();
                        item.setName(output.getAppName());
                        item.setIcon(output.getAppIcon());
                        item.setAppId(output.getAppId() + "");
                        item.setLinkUrl(output.getAppUrl());
                        item.setType(1);
                        appList.add(item);
                    }
                }
            }
        }
        if (type == UPDATE_APP && data != null && !data.isEmpty()) {
            List<ForumMainAppsItem> appList = mAppsInfo.getList();
            List<TNPGetListRegisterAppOutput> app = (List<TNPGetListRegisterAppOutput>) data;
            if (!app.isEmpty()) {
                for (TNPGetListRegisterAppOutput bean : app
                        ) {
                    // Registered apps with pubStatus 2 are added only when isInGroup is true; apps
                    // with any other pubStatus are always added, with item type 2.
                    if (bean.getPubStatus() != 2 || isInGroup()) {
                        ForumMainAppsItem item = new ForumMainAppsItem();
                        item = setAppParams(bean, item);
                        item.setType(2);
                        appList.add(item);
                    }
                }
            }
        }
        String identity = mForumMainBean.getIdentity();
        if (type == UPDATE_LINK && data != null && !data.isEmpty()) {
            List<ForumMainAppsItem> appList = mAppsInfo.getList();
            List<TNPGetListRegisterAppOutput> link = (List<TNPGetListRegisterAppOutput>) data;
            if (!link.isEmpty()) {
                for (TNPGetListRegisterAppOutput bean : link
                        ) {
                    // Link visibility: pubStatus 2 is hidden from identity 0, pubStatus 0 is shown
                    // only to identity 1 or 2, and any other pubStatus is shown to all. Example:
                    // identity 3 sees a pubStatus 2 link but not a pubStatus 0 one.
                    if (bean.getPubStatus() == 2) {
                        if ("0".equals(identity)) {
                            continue;
                        }
                    } else if (bean.getPubStatus() == 0) {
                        if (!"1".equals(identity) && !"2".equals(identity)) {
                            continue;
                        }
                    }
                    ForumMainAppsItem item = new ForumMainAppsItem();
                    item = setAppParams(bean, item);
                    item.setType(3);
                    appList.add(item);
                }
            }
        }

        //添加按钮 前端手动添加，不会被覆盖
        if (("1".equals(identity) || "2".equals(identity)) && mAppsInfo.getList() != null && !mAppsInfo.getList().isEmpty()) {
            ForumMainAppsItem last = mAppsInfo.getList().get(mAppsInfo.getList().size() - 1);
            String name = "添加";
            if (!TextUtils.equals(name, last.getName())) {
                // Identities 1 and 2 get the add entry back at the end, flagged through setIsAdd;
                // other identities keep it removed.
                ForumMainAppsItem dareItem = new ForumMainAppsItem();
                dareItem.setName("添加");
                dareItem.setIsAdd(true);
                mAppsInfo.getList().add(dareItem);
            }
        }
        ToonLog.log_d(TAG, "updateAppAndLink 更新前 mAppsInfo size= " + mAppsInfo.getList().size());
        // The view gets the list only once the group chat request, the local apps and the
        // recommendations have all settled, so the partial list from whichever request arrives
        // first is not shown.
        if (mView != null && isGetFinish(getGroupChat) && isGetFinish(getApp) && isGetFinish(getAppRecommend)) {
            mView.updateAppAndLink(mAppsInfo.getList());
        }

        // Called after every merge, because a merge can be the step that settles the page.
        tryDismissLoadingDialog();
    }

    /**
     * Fills title, icon and URL from four candidates each through StrUtils.getValueFrom, ordered
     * by identity. For 1 or 2 the sf value comes first, for 3 the ff value, and for anything else
     * the af value; the console value is second in every case.
     */
    private ForumMainAppsItem setAppParams(TNPGetListRegisterAppOutput bean, ForumMainAppsItem item) {
        if ("1".equals(mForumMainBean.getIdentity()) || "2".equals(mForumMainBean.getIdentity())) {
            item.setName(StrUtils.getValueFrom(bean.getSfTitle(), bean.getConsoleTitle(),
                    bean.getFfTitle(), bean.getAfTitle()));
            item.setIcon(StrUtils.getValueFrom(bean.getSfIcon(), bean.getConsoleIcon(),
                    bean.getFfIcon(), bean.getAfIcon()));
            item.setLinkUrl(StrUtils.getValueFrom(bean.getSfUrl(), bean.getConsoleUrl(),
                    bean.getFfUrl(), bean.getAfUrl()));
        } else if ("3".equals(mForumMainBean.getIdentity())) {
            item.setName(StrUtils.getValueFrom(bean.getFfTitle(), bean.getConsoleTitle(),
                    bean.getSfTitle(), bean.getAfTitle()));
            item.setIcon(StrUtils.getValueFrom(bean.getFfIcon(), bean.getConsoleIcon(),
                    bean.getSfIcon(), bean.getAfIcon()));
            item.setLinkUrl(StrUtils.getValueFrom(bean.getFfUrl(), bean.getConsoleUrl(),
                    bean.getSfUrl(), bean.getAfUrl()));
        } else {
            item.setName(StrUtils.getValueFrom(bean.getAfTitle(), bean.getConsoleTitle(),
                    bean.getSfTitle(), bean.getFfTitle()));
            item.setIcon(StrUtils.getValueFrom(bean.getAfIcon(), bean.getConsoleIcon(),
                    bean.getSfIcon(), bean.getFfIcon()));
            item.setLinkUrl(StrUtils.getValueFrom(bean.getAfUrl(), bean.getConsoleUrl(),
                    bean.getSfUrl(), bean.getFfUrl()));
        }
        // The app id is stored as a string; getOpenAppData parses it back with Long.parseLong on
        // the recommend path.
        item.setAppId(bean.getAppId() + "");
        return item;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 reloads apps and links, 8 either closes the page or marks it for refresh,
        // 9 reloads group chats, 10 applies a new icon and 11 a new background; other codes are
        // ignored.
        switch (requestCode) {
            case 5:
                ToonLog.log_d(TAG, "REQUESTCODE_TO_APP_LIBRARY 应用库 返回");
                // Without a network only a toast is shown and nothing is reloaded.
                if (!NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
                    ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext().getString(R.string.net_error));
                    return;
                }
                if (mView != null) {
                    mView.showLoadingDialog(true);
                    mView.setIsNeedRefresh(false);
                    // A new container replaces the shared list before reloading. Group chats are
                    // left as they are, because UPDATE_APP_AND_LINK skips them.
                    mAppsInfo = new ForumMainAppsContent();
                    getForumAppData();
                    getForumGroupChatData(UPDATE_APP_AND_LINK);
                }
                break;
            case 8:
                ToonLog.log_d(TAG, "REQUESTCODE_TO_FORUM_INFO 资料页 返回");
                // Result code 14 closes this page with RESULT_OK; any other result shows the
                // dialog and marks the page for refresh.
                if (resultCode == 14) {
                    if (mView != null) {
                        mView.setResultCode(Activity.RESULT_OK);
                        mView.destroySelf();
                    }
                } else {
                    if (mView != null) {
                        mView.showLoadingDialog(true);
                        mView.setIsNeedRefresh(true);
                        mView.setReadyIsNeedRefresh();
                    }
                }
                break;
            case 9:
                ToonLog.log_d(TAG, "REQUESTCODE_TO_FORUM_CHAT_GROUP 群聊 返回");
                if (mView != null) {
                    mView.showLoadingDialog(true);
                    // Only group chats are reloaded, and updateGroupChat settles getGroupChatInfo
                    // again so tryDismissLoadingDialog can close the dialog.
                    getForumGroupChatData(UPDATE_GROUP);
                }
                break;
            case 10:
                if (data != null) {
                    // The new image URL arrives in the avatarUrl extra; if it is missing, nothing
                    // changes.
                    String newAvatarUrl = data.getStringExtra("avatarUrl");
                    if (newAvatarUrl != null) {
                        mForumMainBean.setIconUrl(newAvatarUrl);
                        // Marking info as finished lets updateHeadView redraw with the new icon,
                        // as long as level and sign-in have settled.
                        getGroupInfo = GET_FINISH;
                        updateHeadView();
                        updateMyForumDBData();
                        // The icon change is written both to the local forum record and to the
                        // feed cache.
                        updateForumFeed();
                    }
                }
                break;
            case 11:
                if (data != null) {
                    // The background also arrives under the avatarUrl key. Unlike case 10, only
                    // the forum record is updated, not the feed.
                    String newBackGroundUrl = data.getStringExtra("avatarUrl");
                    if (newBackGroundUrl != null) {
                        mForumMainBean.setBackground(newBackGroundUrl);
                        getGroupInfo = GET_FINISH;
                        updateHeadView();
                        updateMyForumDBData();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean getCurrentDataStatus() {
        // True only when all eight network states have failed. getApp is left out, and
        // initLocalAppData only ever sets it to in progress or finished.
        return getGroupLevel == GET_ERROR && getGroupInfo == GET_ERROR &&
                getSign == GET_ERROR && getTop == GET_ERROR && getGroupChat == GET_ERROR
                && getAppRecommend == GET_ERROR && getGroupChatInfo == GET_ERROR
                && getInitContent == GET_ERROR;
    }

    @Override
    public OpenAppInfo getOpenGroupChatData(final ForumMainGroupContentItem item) {
        OpenAppInfo info = new OpenAppInfo();
        // The raw URL is kept if re-encoding fails.
        info.appId = item.getAppId() + "";
        info.url = item.getUrl();
        try {
            // The stored URL is decoded, given myFeedId (the card feed id) and backToPrev 1 as
            // extra parameters, and then encoded again as a whole.
            String urlDecode = URLDecoder.decode(item.getUrl(),
                    "utf-8");
            UriParams uriParams = new UriParams(Uri.parse(urlDecode));
            Map<String, Object> params = uriParams.getParams();
            params.put("myFeedId", mForumMainBean.getCardFeedId());
            params.put("backToPrev", "1");
            uriParams.setParams(params);
            info.url = URLEncoder.encode(uriParams.getUrl(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        info.visitType = 1;
        return info;
    }

    @Override
    public OpenAppInfo getOpenActivityData(ForumMainAppsItem item) {
        String aspect = mForumMainBean.getIdentity(); // 渠道
        // Identity maps to the aspect value: 3 gives 2, 1 or 2 give 3, and anything else gives 1.
        // Example: identity 0 opens with aspect 1.
        if (TextUtils.equals("3", aspect)) {
            aspect = "2";
        } else if (TextUtils.equals("1", aspect) || TextUtils.equals("2", aspect)) {
            aspect = "3";
        } else {
            aspect = "1";
        }
        // The card feed id is passed as the visitor and the forum feed id as the visited feed.
        OpenAppInfo info = new OpenAppInfo(mForumMainBean.getCardFeedId(), mForumMainBean.getFeedId(),
                null, null, item.getLinkUrl(), null,
                null, true, 7);
        info.appId = item.getAppId(); // 群应用id
        info.aspect = aspect; // 渠道
        return info;
    }

    @Override
    public OpenAppInfo getOpenAppData(ForumMainAppsItem item) {
        int type = item.getType(); // 1.推荐 2.应用 3.连接
        // Every type other than 2 or 3, not only 1, takes the recommend path.
        int registerType = 1;
        if (type == 1) {
            registerType = 1;
        } else if (type == 3 || type == 2) {
            registerType = 2;
        }
        String aspect = mForumMainBean.getIdentity(); // 渠道
        // Same identity-to-aspect mapping as getOpenActivityData.
        if (TextUtils.equals("3", aspect)) {
            aspect = "2";
        } else if (TextUtils.equals("1", aspect) || TextUtils.equals("2", aspect)) {
            aspect = "3";
        } else {
            aspect = "1";
        }
        OpenAppInfo info = null;
        if (registerType == 1) {
            info = new OpenAppInfo();
            info.url = assembleAppRecommendURL(item.getLinkUrl(), mForumMainBean.getCardFeedId(), mForumMainBean.getFeedId(),
                    Long.parseLong(item.getAppId()), Integer.valueOf(aspect), item.getName());
        } else {
            info = new OpenAppInfo(mForumMainBean.getCardFeedId(), mForumMainBean.getFeedId(),
                    null, null, item.getLinkUrl(), null,
                    null, true, 7);
            info.visitType = 1;
            info.appId = item.getAppId(); // 群应用id
            // Item type 2 gives registerType 1, and type 3 gives registerType 2.
            info.registerType = type == 2 ? 1 : 2;
            info.url = item.getLinkUrl();
            info.aspect = aspect; // 渠道
        }
        return info;
    }

    private String assembleAppRecommendURL(String domain, String visitFeedId, String beVisitFeedId, long instanceId, int aspectType, String name) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("visitFeedId", visitFeedId);
        map.put("beVisitFeedId", beVisitFeedId);
        map.put("instanceId", instanceId);
        map.put("appName", name);
        map.put("aspectType", aspectType);
        return build("recommend", null, map);
    }

    public String build(String host, String path, HashMap<String, Object> map) {
        // An empty host yields null instead of a URI.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        StringBuilder uri = new StringBuilder("toon://").append(host);
        if (path != null && path.length() > 0) {
            if (!path.startsWith("/")) {
                uri.append("/");
            }
            uri.append(path);
        }
        // The map must be non-null, and an empty map adds no query. The JSON text is appended as
        // produced, without URL encoding.
        if (map.size() > 0) {
            JSONObject value = new JSONObject(map);
            uri.append("?params=").append(NBSJSONObjectInstrumentation.toString(value));
        }
        return uri.toString();
    }


    @Override
    public CAddLinkForSettingBean getAddLinkForSettingBean() {
        // Every value except the two feed ids is fixed: a null entity, type 1, source 2 and use
        // scope -3. The forum feed id goes into feedId and the card feed id into beFeedId.
        OrgAdminEntity entity = null;
        String feedId = mForumMainBean.getFeedId();
        String cardFeedId = mForumMainBean.getCardFeedId();
        String type = "1";
        String source = "2";
        int useScope = -3;

        CAddLinkForSettingBean beanLink = new CAddLinkForSettingBean();
        beanLink.setFeedId(feedId);
        beanLink.setBeFeedId(cardFeedId);
        beanLink.setSource(source);
        beanLink.setUseScope(useScope);
        beanLink.setEntity(entity);
        beanLink.setType(type);

        return beanLink;
    }

    @Override
    public void updateContentStatus(int status) {
        // Any status is stored, but only GET_FINISH or GET_ERROR lets the dialog close.
        getInitContent = status;
        tryDismissLoadingDialog();
    }

    @Override
    public void getTopData() {
        // Same feed id pairing as the sign-in status request.
        SignInInput signInInput = new SignInInput();
        signInInput.setFeedId(mForumMainBean.getCardFeedId());
        signInInput.setGroupFeedId(mForumMainBean.getFeedId());
        getTop = GET_ING;
        Subscription sub = mModel.getTopTitleList(signInInput).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ContentTitleListOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view is given null, so it does not keep showing older
                        // pinned titles.
                        getTop = GET_ERROR;
                        if (mView != null) {
                            mView.updateTopData(null);
                        }
                        tryDismissLoadingDialog();
                    }

                    @Override
                    public void onNext(ContentTitleListOutput bean) {
                        // A missing or empty title list reaches the view as null.
                        getTop = GET_FINISH;
                        if (mView != null) {
                            if (bean != null && bean.getTitleList() != null &&
                                    !bean.getTitleList().isEmpty()) {
                                mView.updateTopData(bean.getTitleList());
                            } else {
                                mView.updateTopData(null);
                            }
                        }
                        tryDismissLoadingDialog();
                    }
                });
        mSubscription.add(sub);
    }

    @Override
    public void signForum() {
        // Unlike the loads, the sign-in has no status field and does not touch the loading dialog.
        // Failures are ignored, and only a successful result updates the view.
        if (!NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
            ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext().getString(R.string.net_error));
            return;
        }
        SignInInput signInInput = new SignInInput();
        signInInput.setFeedId(mForumMainBean.getCardFeedId());
        signInInput.setGroupFeedId(mForumMainBean.getFeedId());
        Subscription sub = mModel.signIn(signInInput).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ContentStatusOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ContentStatusOutput bean) {
                        if (bean != null && bean.isSuccess() && mView != null) {
                            mView.updateSignStatus(bean.isSuccess(), true);
                        }
                    }
                });
        mSubscription.add(sub);
    }

    @Override
    public void updateMyForumDBData() {
        boolean isChange = false;
        // Compares the cached record with the bean field by field and writes it back only if
        // something differs. The level is compared as a string and the identity is parsed as an
        // int, so the identity must be numeric. Example: the record has level 3 and the bean has
        // 4, so the level is set to 4 and the record is saved.
        MyForumBean myForum = MyForumDB.getInstance().getMyForumByFeedId(
                mForumMainBean.getCardFeedId(), mForumMainBean.getFeedId());
        if (myForum != null) {
            if (!myForum.getGroupName().equals(mForumMainBean.getName())) {
                myForum.setGroupName(mForumMainBean.getName());
                isChange = true;
            }
            if (!myForum.getGroupLogo().equals(mForumMainBean.getIconUrl())) {
                myForum.setGroupLogo(mForumMainBean.getIconUrl());
                isChange = true;
            }
            if (myForum.getGroupMemberCount() != mForumMainBean.getMembers()) {
                myForum.setGroupMemberCount(mForumMainBean.getMembers());
                isChange = true;
            }
            if (!myForum.getLevel().equals("" + mForumMainBean.getLevel())) {
                myForum.setLevel("" + mForumMainBean.getLevel());
                isChange = true;
            }
            int identity = Integer.parseInt(mForumMainBean.getIdentity());
            if (myForum.getPermissionType() != identity) {
                myForum.setPermissionType(identity);
                isChange = true;
            }
            if (isChange)
                MyForumDB.getInstance().addOrUpdateMyForum(myForum);
        }
        // RESULT_OK is set when nothing was cached or when the record changed; a record that
        // already matched leaves the result code alone.
        if (mView != null && (null == myForum || isChange)) {
            mView.setResultCode(Activity.RESULT_OK);
        }
    }

    @Override
    public void updateForumFeed() {
        Subscription subscription = new FeedModuleRouter().obtainFeed(mForumMainBean.getFeedId())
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
                        if (tnpFeed != null) {
                            FeedModuleRouter feedModuleRouter = new FeedModuleRouter();
                            // The fetched feed is compared with the local copy and saved only when
                            // there is no local copy or the titles differ; it is then stored under
                            // this page's forum name. Example: local title A, fetched title B and
                            // forum name C, so the feed is saved with title C.
                            TNPFeed dbFeed = feedModuleRouter.getFeedById(mForumMainBean.getFeedId());
                            if (dbFeed == null || (dbFeed != null && !tnpFeed.getTitle().equals(dbFeed.getTitle()))) {
                                if (mForumMainBean != null && !tnpFeed.getTitle().equals(mForumMainBean.getName())) {
                                    tnpFeed.setTitle(mForumMainBean.getName());
                                }
                                feedModuleRouter.addOrUpdateFeed(tnpFeed);
                                if (mView != null) {
                                    mView.setResultCode(Activity.RESULT_OK);
                                }
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    public void registerReceiver() {
        // Listens on RxBus for Intents with either refresh action. Only those whose beVisitFeedId
        // equals this forum's feed id mark the view for refresh; all others are dropped.
        Subscription sub = RxBus.getInstance().toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        if (intent == null) {
                            return false;
                        }
                        if (TextUtils.equals(intent.getAction(), "refresh_group_frame_date")
                                || TextUtils.equals(intent.getAction(), "broadcast_refresh")) {
                            ToonLog.log_d(TAG, "收到广播" + intent.getAction());
                            return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        String groupId = intent.getStringExtra("beVisitFeedId");
                        if (mView != null && mForumMainBean.getFeedId().equals(groupId)) {
                            mView.setReadyIsNeedRefresh();
                        }
                    }
                });
        mSubscription.add(sub);
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            // Cancels every subscription in the set, including the RxBus listener. The group chat
            // lookup is not in this set; its callbacks find mView null afterwards.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mContentGroupInfo = null;
        mForumMainBean = null;
        mAppsInfo = null;
        mModel = null;
        // With the view set to null, the callbacks that check mView skip their view updates.
        mView = null;
    }
}
