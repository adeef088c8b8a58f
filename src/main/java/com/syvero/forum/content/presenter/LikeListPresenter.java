/*
 * Drives a like-list screen: it pages through the likes of one content item, attaches each liker's
 * feed to its entry, and runs a card exchange when the user taps to add a liker. Refresh and load
 * share one FavourInput. Refresh clears the paging ids, while load keeps the endId that
 * obtainFeedInfo records after each successful feed lookup, so the next request continues from the
 * last entry shown. An exchange starts in changeFriend, which picks a card lookup by card type;
 * each lookup passes a join method to handleExchange, which either adds the friend at once or
 * opens the relation screen. Callbacks check mView for null, so they stay silent after
 * onDestroyPresenter clears it and unsubscribes the collected subscriptions.
 */
package com.syvero.forum.content.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.forum.bean.FavourInput;
import com.syvero.forum.bean.FavourResult;
import com.syvero.forum.bean.FavourResultBean;
import com.syvero.forum.content.R;
import com.syvero.forum.content.contract.LikeListContract;
import com.syvero.forum.content.listener.OnRecommendUpdateListener;
import com.syvero.forum.content.model.LikeListModel;
import com.syvero.forum.router.CardModuleRouter;
import com.syvero.forum.router.CompanyModuleRouter;
import com.syvero.forum.router.ContactModuleRouterEx;
import com.syvero.forum.router.FeedModuleRouter;
import com.syvero.forum.router.FeedRelationModuleRouter;
import com.syvero.forum.utils.GetRemarkNameUtil;
import com.syvero.forum.utils.RxJavaUtil;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.toon.router.provider.card.TNPGetListCardResult;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.contact.TNPAddFriendInput;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LikeListPresenter implements LikeListContract.Presenter {
    /**
     * Join method values that handleExchange switches on. A lookup returning any other value
     * starts no exchange.
     */
    protected final int MODE_OPEN = 1;
    protected final int MODE_APPLY = 2;
    protected final int MODE_HIDDEN = 3;
    /**
     * Holds the like entries of every loaded page. Refresh replaces its contents, load appends to
     * it, and obtainFeedInfo fills in each entry's feed in place; this same list is handed to
     * refreshLikeListView each time.
     */
    public List<FavourResultBean> favourList = new ArrayList<>();
    protected LikeListContract.View mView;
    protected LikeListContract.Model mModel;
    private String mRssId;
    // 点赞榜单列表的 Feeds
    private HashMap<String, TNPFeed> feedHashMap = new HashMap<>();
    /**
     * The single paging request used by both refresh and load. Its endId is the cursor that load
     * continues from.
     */
    private FavourInput input;
    private CompositeSubscription mSubscription;
    private FeedModuleRouter feedModuleRouter;
    private String mMyFeedId; // 我的 feedId
    /**
     * When true, handleExchange sends entry type 1 instead of 12.
     */
    private boolean mIsTourist;

    /**
     * Missing intent extras leave rssId and feedId null and the tourist flag false. The input is
     * seeded with the content id and a millisecond stamp, so a load issued before any refresh
     * still carries both.
     */
    public LikeListPresenter(final LikeListContract.View view, Intent intent) {
        mModel = new LikeListModel();
        mView = view;
        feedModuleRouter = new FeedModuleRouter();
        mSubscription = new CompositeSubscription();

        // 得到 rssId 和 feedId
        mRssId = intent.getStringExtra("rssId");
        mMyFeedId = intent.getStringExtra("feedId");
        mIsTourist = intent.getBooleanExtra("is_tourist", false);

        // 构造 Input
        input = new FavourInput();
        input.setContentId(mRssId);
        input.setStamp(System.currentTimeMillis() + "");
    }

    /**
     * 获取最新点赞列表
     */
    @Override
    public void refreshLikeListData() {
        // 初始化 Input
        // 不传值
        input.setEndId(null);
        input.setStartId(null);
        input.setContentId(mRssId);
        // 当前毫秒数
        input.setStamp(System.currentTimeMillis() + "");

        // Work runs on the io scheduler and results arrive on the main thread, since onNext
        // changes favourList and the view.
        mModel.getNewFavourList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FavourResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed refresh leaves the old list, shows a network error and calls
                    // complete on the view.
                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.net_error));
                            mView.complete(true);
                        }
                    }

                    @Override
                    public void onNext(FavourResult favourResult) {
                        // 清除原有数据
                        favourList.clear();
                        favourList.addAll(favourResult.getLikeList());

                        // 得到点赞列表对应的 Feeds
                        obtainFeedInfo(favourList, true);
                    }
                });
    }

    /**
     * 获取点赞列表对应的 Feed 信息并刷新界面
     *
     * @param favours
     * @param isDown
     */
    private void obtainFeedInfo(final List<FavourResultBean> favours, final boolean isDown) {
        // After the presenter is destroyed, no feed lookup is started.
        if (mView == null) {
            return;
        }
        // A null or empty page is shown and completed at once without a lookup, and endId keeps
        // its previous value.
        if (favours == null || favours.size() == 0) {
            mView.refreshLikeListView(favours);

            mView.complete(isDown);
            return;
        }

        // One feedId per entry in list order, duplicates included, so a single batched lookup
        // covers the whole list.
        List<String> feedIdList = new ArrayList<>();
        for (int i = 0; i < favours.size(); i++) {
            feedIdList.add(favours.get(i).getFeedId());
        }

        // Only the success action is written here. Failures are left to
        // RxJavaUtil.addOnNextActionErrorDeal.
        Subscription subscription = feedModuleRouter.obtainFeedList(feedIdList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxJavaUtil.addOnNextActionErrorDeal(new Action1<List<TNPFeed>>() {
                    @Override
                    public void call(List<TNPFeed> feeds) {
                        // A null result skips the merge, but entries can still match feeds cached
                        // by earlier lookups.
                        if (feeds != null) {
                            for (TNPFeed feed : feeds) {
                                feedHashMap.put(feed.getFeedId(), feed);
                            }
                        }

                        for (int i = 0; i < favours.size(); i++) {
                            String feedId = favours.get(i).getFeedId();
                            // A feedId with no cached feed yields null, and setFeed stores that
                            // null, so such entries reach the view without a feed.
                            TNPFeed tnpFeed = feedHashMap.get(feedId);

                            if (tnpFeed != null && tnpFeed != null) {
                                // The title is replaced with GetRemarkNameUtil's name for this
                                // feed relative to my feedId. Because the cached object is
                                // changed, the new title also sits in feedHashMap.
                                tnpFeed.setTitle(GetRemarkNameUtil.getName(tnpFeed.getTitle(), mMyFeedId, tnpFeed.getFeedId()));
                            }

                            favours.get(i).setFeed(tnpFeed);
                        }

                        if (mView != null) {
                            mView.refreshLikeListView(favours);

                            mView.complete(isDown);

                            // 记录下当前加载过的数据
                            // 记录之后，上啦时才知道从哪条数据开始加载
                            input.setEndId(favours.get(favours.size() - 1).getLikeId());
                        }
                    }
                }));

        // Tracked so onDestroyPresenter can cancel a pending feed lookup.
        mSubscription.add(subscription);
    }

    /**
     * 加载新的点赞列表到底部，即获取更多
     */
    @Override
    public void loadLikeListData() {
        // 当前毫秒数
        input.setStamp(System.currentTimeMillis() + "");

        // startId and endId are kept as the last refresh and page left them, and only the stamp is
        // renewed.
        mModel.getNewFavourList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FavourResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            // A failed load only ends the loading state. Unlike refresh, it shows
                            // no toast and keeps the loaded list.
                            mView.complete(false);
                        }
                    }

                    @Override
                    public void onNext(FavourResult favourResult) {
                        // The new page is appended, and the whole accumulated list goes through
                        // obtainFeedInfo, so feeds are fetched again for every entry, not just the
                        // new ones.
                        favourList.addAll(favourResult.getLikeList());

                        // 得到点赞列表对应的 Feeds
                        obtainFeedInfo(favourList, false);
                    }
                });
    }

    /**
     * 响应名片交换点击事件
     *
     * @param position
     * @param feedId
     */
    @Override
    public void clickExchangeBtn(final int position, final String feedId) {
        // The model reports a mode value for the feed, which is handed back to the view with the
        // row position. Errors lead to no view call at all.
        mModel.exchangeBusinessCard(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Integer modeType) {
                        if (mView != null) {
                            mView.exchangeBtnStateChange(position, feedId, modeType);
                        }
                    }
                });
    }


    @Override
    public void changeFriend(TNPFeed tnpFeed, OnRecommendUpdateListener onRecommendUpdateListener) {
        // The tap is logged before the card type is looked up.
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(),
                mMyFeedId,
                "4",
                "DTJHMP0001",
                "21",
                null,
                "4");
        // Type "1" goes to getToonCardExchangeMode, "3" to the staff lookup and "2" to the
        // organization lookup. Any other value starts no exchange.
        String cardType = new FeedModuleRouter().getCardType(tnpFeed.getFeedId(), null);
        switch (cardType) {
            case "1":
                getToonCardExchangeMode(tnpFeed, onRecommendUpdateListener);
                break;
            case "3":
                getToonStaffExchangeMode(tnpFeed, onRecommendUpdateListener);
                break;
            case "2":
                getOrgCardExchangeMode(tnpFeed, onRecommendUpdateListener);
                break;
        }
    }

    /**
     * 获取toon名片的交换状态
     */
    protected void getToonCardExchangeMode(final TNPFeed feed, final OnRecommendUpdateListener onRecommendUpdateListener) {
        String feedId = feed.getFeedId();
        Subscription subscription = new CardModuleRouter().getListCard(feedId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGetListCardResult>() {
                    @Override
                    public void onCompleted() {
                        if (mView == null) {
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.net_error));
                        }
                    }

                    @Override
                    public void onNext(TNPGetListCardResult cardBean) {
                        if (mView == null || cardBean == null) {
                            return;
                        }
                        int joinMethod = cardBean.getJoinMethod();
                        // A fixed useStatus of 1 is passed, so the organization-card status check
                        // in judgeCardBeforeExchange never rejects this path.
                        handleExchange(joinMethod, feed, 1, onRecommendUpdateListener);
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * 获取公司名片的交换状态
     */
    protected void getOrgCardExchangeMode(TNPFeed tnpFeed, OnRecommendUpdateListener onRecommendUpdateListener) {
        String feedId = tnpFeed.getFeedId();
        new CompanyModuleRouter().getListOrgCard(feedId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrgCardEntity>() {
                    @Override
                    public void onCompleted() {
                        if (mView == null) {
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.net_error));
                        }
                    }

                    @Override
                    public void onNext(OrgCardEntity orgCardInfoEntity) {
                        if (mView == null || orgCardInfoEntity == null) {
                            return;
                        }
                        // The organization card supplies its own useStatus.
                        // judgeCardBeforeExchange rejects the exchange when the feed's card type
                        // is "2" and this status is not 1.
                        int useStatus = orgCardInfoEntity.getUseStatus();
                        int joinMethod = orgCardInfoEntity.getExchangeMode();
                        handleExchange(joinMethod, tnpFeed, useStatus, onRecommendUpdateListener);
                    }
                });

    }

    /**
     * 获取职员名片的交换状态
     */
    protected void getToonStaffExchangeMode(TNPFeed tnpFeed, OnRecommendUpdateListener onRecommendUpdateListener) {
        String feedId = tnpFeed.getFeedId();
        Subscription subscription = new CompanyModuleRouter().getListStaffCard(feedId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StaffCardEntity>() {
                    @Override
                    public void onCompleted() {
                        if (mView == null) {
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.net_error));
                        }
                    }

                    @Override
                    public void onNext(StaffCardEntity staffCardEntity) {
                        if (mView == null || staffCardEntity == null) {
                            return;
                        }
                        // The staff card supplies its useStatus and exchange mode, just as the
                        // organization card does.
                        int useStatus = staffCardEntity.getUseStatus();
                        int joinMethod = staffCardEntity.getExchangeMode();
                        handleExchange(joinMethod, tnpFeed, useStatus, onRecommendUpdateListener);
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * 根据交换方式的不同进行不同的交换操作
     *
     * @param joinMethod
     * @param tnpFeed
     */
    protected void handleExchange(int joinMethod, TNPFeed tnpFeed, int useStatus, OnRecommendUpdateListener onRecommendUpdateListener) {
        String fromWhere = "4";
        String friendFeedId = tnpFeed.getFeedId();
        // 卡片入口类型
        int entryType = 12;
        // MODE_OPEN adds the friend directly through exchangeOpen. MODE_APPLY and MODE_HIDDEN both
        // open the relation screen and differ only in the join method sent as text. Other values
        // do nothing.
        switch (joinMethod) {
            case MODE_OPEN:
                exchangeOpen(tnpFeed, useStatus, onRecommendUpdateListener);
                break;
            case MODE_APPLY:
                RelationOfCardBean applyJoinerInfo = new RelationOfCardBean();
                applyJoinerInfo.setFromFeedId(mMyFeedId);
                applyJoinerInfo.setToFeedId(friendFeedId);
                applyJoinerInfo.setJoinMethod(String.valueOf(MODE_APPLY));
                applyJoinerInfo.setFromWhere(fromWhere);
                // Guests send entry type 1. Everyone else sends 12.
                if (mIsTourist) {
                    applyJoinerInfo.setEntryType(1);
                } else {
                    applyJoinerInfo.setEntryType(entryType);
                }
                // The view's context is cast to Activity, so the view must be hosted by an
                // Activity when this branch runs.
                new CardModuleRouter().openRelationOfCard((Activity) mView.getContext(), applyJoinerInfo);
                break;
            case MODE_HIDDEN:
                RelationOfCardBean hiddenJoinerInfo = new RelationOfCardBean();
                hiddenJoinerInfo.setFromFeedId(mMyFeedId);
                hiddenJoinerInfo.setToFeedId(friendFeedId);
                hiddenJoinerInfo.setJoinMethod(String.valueOf(MODE_HIDDEN));
                hiddenJoinerInfo.setFromWhere(fromWhere);
                if (mIsTourist) {
                    hiddenJoinerInfo.setEntryType(1);
                } else {
                    hiddenJoinerInfo.setEntryType(entryType);
                }
                new CardModuleRouter().openRelationOfCard((Activity) mView.getContext(), hiddenJoinerInfo);
                break;
        }
    }

    /**
     * 公开模式加好友
     *
     * @param tnpFeed
     * @param userStatus
     */
    protected void exchangeOpen(TNPFeed tnpFeed, int userStatus, final OnRecommendUpdateListener onRecommendUpdateListener) {
        String friendFeedId = tnpFeed.getFeedId();
        String friendUserId = tnpFeed.getUserId();
        // 自己屏蔽自己 ----- 已屏蔽 ----- 工作号 ---- 对端关系是否屏蔽判断
        if (judgeCardBeforeExchange(friendFeedId, friendUserId, userStatus)) {
            return;
        }
        // Built only after every check in judgeCardBeforeExchange has passed.
        TNPAddFriendInput addFriendInput = new TNPAddFriendInput();
        // 当前用户的feedId（自己）
        addFriendInput.setFeedId(mMyFeedId);
        // 要加的好友的feedId（好友）
        addFriendInput.setFriendFeedId(friendFeedId);
        // 来自于那里(需转型为int)
        addFriendInput.setFromWhere(Integer.parseInt("4"));
        // 要加的好友的名称
        addFriendInput.setFriendTitle(tnpFeed.getTitle());
        // 当前Feed的名称
        TNPFeed myFeed = new FeedModuleRouter().getFeedById(mMyFeedId);
        // My own feed is fetched by id, and its title names the requester in the friend request.
        addFriendInput.setTitle(myFeed.getTitle());
        // 是否主动(1是 0被动)
        addFriendInput.setIfInitiative(1);
        // 要加好友的userId（对方的userId）
        addFriendInput.setFriendUserId(Integer.parseInt(tnpFeed.getUserId()));

        Subscription subscription = new ContactModuleRouterEx().addFriend(addFriendInput).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            // Only RxError failures show the exchange-failed toast. Other errors
                            // pass silently.
                            if (e instanceof RxError) {
                                ToastUtil.showTextViewPromptLong(mView.getContext(), mView.getContext().getString(R.string.forum_content_change_card_fail));
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView == null) {
                            return;
                        }
                        // Success is reported only to the caller's listener, and only while the
                        // view is still attached.
                        onRecommendUpdateListener.onSuccess();
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * 加名片前的各种判断
     * 判断对方是否屏蔽
     * 判断对方名片是否是已屏蔽
     * 是否是工作号
     */
    protected boolean judgeCardBeforeExchange(String friendFeedId,
                                              String friendUserId, int useStatus) {
        // Checks run in order and stop at the first hit, each showing its own toast and returning
        // true to cancel the exchange: an empty friend userId, the friend being the signed-in
        // user, a type "2" card whose useStatus is not 1, and a blocked relation.
        if (TextUtils.isEmpty(friendUserId)) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.relation_of_card_not_exist));
            return true;
        }
        // The friend's userId is compared with the signed-in user's id from shared preferences, so
        // a user cannot exchange with their own card.
        if(TextUtils.equals(SharedPreferencesUtil.getInstance().getUserId(),
                String.valueOf(friendUserId))){
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.relation_of_card_not_swap));
            return true;
        }
        String cardType = new FeedModuleRouter().getCardType(friendFeedId, null);
        if (!TextUtils.isEmpty(friendFeedId) && TextUtils.equals(cardType, "2") && useStatus != 1) {
            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.relation_card_wrong));
            return true;
        }
        // 判断对端联系人关系是否被屏蔽
        if (getBlackListStatus(friendFeedId, mMyFeedId)) {
            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.relation_of_black_list));
            return true;
        }

        return false;
    }

    /**
     * 对端联系人关系 是否被屏蔽
     *
     * @param friendFeedId
     * @param cardFeedId
     */
    protected boolean getBlackListStatus(String friendFeedId, String cardFeedId) {
        // If either id is empty, the relation counts as not blocked and the router is not asked.
        if (TextUtils.isEmpty(friendFeedId) || TextUtils.isEmpty(cardFeedId)) {
            return false;
        }
        boolean relationType = false;
        int i = new FeedRelationModuleRouter().getRelationById(friendFeedId, cardFeedId, 1);
        // A relation value of 1 or 3 counts as blocked. Any other value, such as 0 or 2, returns
        // false.
        relationType = i == 1 || i == 3 ? true : false;
        return relationType;
    }

    /**
     * presenter 销毁
     */
    @Override
    public void onDestroyPresenter() {
        // Clearing mView first makes pending callbacks that check it return without touching the
        // screen. Because mSubscription is then null, no request may be started through this
        // presenter after this call.
        mView = null;
        mModel = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
