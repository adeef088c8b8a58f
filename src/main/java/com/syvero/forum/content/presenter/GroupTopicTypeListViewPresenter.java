/*
 * Drives a paged list of posts for one group feed. It checks that the group still exists, fetches
 * the viewer's permission once, loads a page of posts, attaches each post's author feed and card
 * level, and hands a filtered list to the view. Every load starts with initData, pullDownList or
 * getPullUpList and runs checkForumMain, then getRelationWithForum when needed, then
 * assembleGroupList, replaceFeedInfo and queryFeedsLevel. Callbacks run on the main thread and
 * read the shared flags mIsDown and mIsInitData to decide how the view's loading state ends.
 * Likes, detail results, publish events and delete broadcasts patch mDataList in place, and one
 * CompositeSubscription holds every request until onDestroyPresenter.
 */
package com.syvero.forum.content.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.syvero.content.bean.output.ContentPublishEvent;
import com.syvero.content.util.BroadcastUtils;
import com.syvero.content.util.LocalBroadcastUtils;
import com.syvero.forum.bean.CardLevelBean;
import com.syvero.forum.bean.FrumListInfos;
import com.syvero.forum.bean.GetLikeCommentNumInput;
import com.syvero.forum.bean.GetLikeCommentNumOutPut;
import com.syvero.forum.bean.GroupContentListOutput;
import com.syvero.forum.bean.GroupForumInfo;
import com.syvero.forum.bean.PermissionBean;
import com.syvero.forum.bean.PraiseBean;
import com.syvero.forum.bean.PraiseInput;
import com.syvero.forum.bean.RichDetailForResultBean;
import com.syvero.forum.bean.ToonTrends;
import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.content.R;
import com.syvero.forum.content.bean.GroupContentTypeListInput;
import com.syvero.forum.content.contract.GroupTopicTypeContentContract;
import com.syvero.forum.content.model.GroupForumModel;
import com.syvero.forum.content.model.GroupTopicTypeModel;
import com.syvero.forum.content.router.AppModuleRouter;
import com.syvero.forum.listener.OnGetGroupDataListener;
import com.syvero.forum.listener.OnTrendsItemClickListener;
import com.syvero.forum.model.LikeShareModel;
import com.syvero.forum.router.CardModuleRouter;
import com.syvero.forum.router.FeedModuleRouter;
import com.syvero.forum.router.ForumAssistRouter;
import com.syvero.forum.router.FrameModuleRouterEx;
import com.syvero.forum.router.ShareModuleRouter;
import com.syvero.forum.router.TrendsModuleRouter;
import com.syvero.forum.utils.BuriedPointUtil;
import com.syvero.forum.utils.DateUtil;
import com.syvero.forum.utils.ForumUtil;
import com.syvero.forum.utils.SharePanelBuilder;
import com.syvero.forum.utils.TrendsDelToast;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.logger.log.ToonLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the unfiltered post list in mDataList and gives the view only copies made by filterDatas,
 * so a position in the view and an index in mDataList can differ.
 */
@SuppressWarnings("unchecked")
public class GroupTopicTypeListViewPresenter implements GroupTopicTypeContentContract.Presenter {
    /**
     * Like status that means not liked. A like response carrying this value shows the unliked
     * icon, and a tap with this status is tracked as a like rather than a cancel.
     */
    protected static final int LIKE_STATUS_DEFAULT = 0;

    /**
     * Paging reset values. Every fresh request sets the start and end id back to these, and only
     * getPullUpList replaces the end id, using the content id of the last loaded post.
     */
    protected static final String REQUEST_DEFAULT_START = "0";
    protected static final String REQUEST_DEFAULT_END = "0";
    /**
     * Passed to setLine on the request input in the constructor and again in refreshGroupList.
     */
    protected static final String REQUEST_DEFAULT_LINE = "20";

    /**
     * Delay before a pull-down page is merged into the list or the loading state is ended. It is
     * posted on the RecyclerView, so the runnable runs on the main thread.
     */
    protected static final long DELAY_UPDATE_MS = 300;

    /**
     * Delay between a matching publish event and the pullDownList it triggers.
     */
    private static final long RUN_ON_UI_UPDATE_DEALY_MS = 200;

    /**
     * Value of the group's isDel field that stops loading; checkForumMain then reports error 1001.
     */
    private static final String GROUP_HAS_DISMISS = "1";

    private GroupTopicTypeContentContract.View mView;

    /**
     * Starts as the identity passed to the constructor. getRelationWithForum overwrites it with
     * the permission string when that string is "1", "2" or "3".
     */
    private String mIdentity = null;
    /**
     * Set once getRelationWithForum succeeds, so later passes through checkForumMain go straight
     * to assembleGroupList instead of asking for the relation again.
     */
    private boolean mHasGetIdentity = false;

    /**
     * Computed from the constructor identity only, and never updated by the permission call.
     */
    private boolean mIsInGroup = false;
    private String mForumId;
    /**
     * Sent with tracking events; it stays at this default until setGroupName is called.
     */
    private String mForumName = "Unknown";
    private boolean mIsShowFooter = true;
    /**
     * Every loaded post, including those whose show type filterDatas hides. Position-based lookups
     * and updates use indices in this list.
     */
    private LinkedList<TrendsHomePageListItem> mDataList = new LinkedList<>();
    /**
     * Staging list for a pull-down page. replaceFeedInfo fills it, and updateList copies it into
     * mDataList after the delay.
     */
    private List<TrendsHomePageListItem> mGroupContentList;
    /**
     * Gate for updateList. initDataGet clears it, and it becomes true only in the delayed
     * runnables or after a load error, so updateList does nothing before the staged page is ready.
     */
    private boolean mIsGetGroupList = false;
    /**
     * Holds every request and bus subscription so onDestroyPresenter can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Set while a pull-down is starting and cleared by initDataGet, by updateList or by a list
     * load error.
     */
    private boolean mIsRefresh = false;
    /**
     * True only for the load started by initData. Callbacks then end with loadEnd and reset the
     * flag, while every other load ends with complete(mIsDown).
     */
    private boolean mIsInitData = false;
    private GroupForumModel mGroupForumModel;
    /**
     * Set after the share panel opens, so that the next onActivityResult forwards its result to
     * the share module once.
     */
    private boolean mIsOnClickShare = false;
    private GroupContentTypeListInput mGroupListInput;
    /**
     * When this is 1, successful likes and updated detail results are also broadcast through
     * BroadcastUtils.
     */
    private int mSourceChannel = 1;
    private LocalBroadcastUtils localBroadcastUtils;

    private GroupTopicTypeContentContract.Model mModel;
    /**
     * True for initData and pullDownList and false for getPullUpList. Async callbacks read it to
     * choose between replacing and appending posts.
     */
    private boolean mIsDown;
    private String mMyFeedId;
    /**
     * True when the permission from getRelationWithForum is "1", "2" or "3", and set to false when
     * that call fails.
     */
    private boolean hasComment;
    /**
     * Raw permission string from the relation call; it stays "-1" until that call succeeds.
     */
    private String permission = "-1";

    /**
     * Builds the first request input with reset paging, the classify id and the group feed id. It
     * falls back to the default feed id when none is given, and subscribes at once to publish
     * events and local delete broadcasts, which only onDestroyPresenter releases.
     */
    public GroupTopicTypeListViewPresenter(GroupTopicTypeContentContract.View mView, int souceChannel,
                                           String forumId, String myFeedId, String identity, String classifyId) {
        this.mView = mView;
        mCompositeSubscription = new CompositeSubscription();
        mModel = new GroupTopicTypeModel();
        mGroupForumModel = new GroupForumModel();
        mGroupListInput = new GroupContentTypeListInput();
        mGroupListInput.setLine(REQUEST_DEFAULT_LINE);
        mGroupListInput.setEndId(REQUEST_DEFAULT_END);
        mGroupListInput.setStartId(REQUEST_DEFAULT_START);
        mGroupListInput.setClassifyId(classifyId);
        mGroupContentList = new ArrayList<>();
        mForumId = forumId;
        this.mMyFeedId = myFeedId;
        this.mIdentity = identity;
        this.mSourceChannel = souceChannel;
        mIsDown = true;
        if (TextUtils.isEmpty(mMyFeedId)) {
            mMyFeedId = ForumUtil.getDefaultFeedId();
        }
        mIsInGroup = ForumUtil.isInGroup(mIdentity);
        mGroupListInput.setGroupFeedId(mForumId);
        receivePublishResult();
        registerDetailDeleteReceiver();
    }

    /**
     * Asks for the main info of this single group before any list load. The first item of the
     * response decides whether to stop with error 1001, fetch the viewer's relation, or load
     * posts, and a failed call ends with error 1003. A response with no items leads to no further
     * call.
     */
    private void checkForumMain(final boolean isFirstRequest) {
        if (isFirstRequest) {
            mView.showLoadDialog();
        }
        List<String> groupFeedIds = Collections.singletonList(mForumId);
        Subscription subForumMain = mGroupForumModel.getForumMainInfo(groupFeedIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupForumInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != mView) {
                            mView.dismissLoadDialog();
                            mView.onGroupError(1003);
                        }
                    }

                    @Override
                    public void onNext(GroupForumInfo forumMainInfo) {
                        if (null != mView && null != forumMainInfo) {
                            if (null != forumMainInfo.getList() && forumMainInfo.getList().size() > 0) {
                                // Only the first output is checked, since the request carries
                                // exactly one group feed id.
                                GroupForumInfo.TNPGroupOutput output = forumMainInfo.getList().get(0);
                                if (null != output && TextUtils.equals(GROUP_HAS_DISMISS, output.getIsDel())) {
                                    mView.dismissLoadDialog();
                                    mView.onGroupError(1001);
                                } else if (!mHasGetIdentity && !mIsInGroup) {
                                    getRelationWithForum();
                                } else {
                                    assembleGroupList();
                                }
                            }
                        }
                    }
                });
        mCompositeSubscription.add(subForumMain);
    }

    private void registerDetailDeleteReceiver() {
        // The receiver is registered only when a view exists, because it needs the view's context;
        // onDestroyPresenter unregisters it.
        if (mView != null) {
            localBroadcastUtils = new LocalBroadcastUtils();
            // Registers for "com.syvero.forumcontent.detaildelete". The id of the deleted content
            // is read from the "group_detail_delete" extra and then removed from the list.
            localBroadcastUtils.registerReceiver(mView.getContext(), "com.syvero.forumcontent.detaildelete",
                    new LocalBroadcastUtils.LocalBroadcastReciveInterface() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // deleteContent removes only the first post with a matching id and
                            // does nothing when no post matches.
                            deleteContent(intent.getStringExtra("group_detail_delete"));
                        }
                    });
        }
    }

    /**
     * 查询当前登录用户与圈子的关系
     */
    @Override
    public void getRelationWithForum() {
        // On success it stores the viewer's feed id and permission and continues to
        // assembleGroupList. On failure it reports error 1003 and ends the loading state the same
        // way a failed list load does.
        Observer<PermissionBean> observer = new Observer<PermissionBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (null != mView) {
                    mView.dismissLoadingDialog();
                    mView.dismissLoadDialog();
                    hasComment = false;
                    mView.onGroupError(1003);
                    // After a failure the first load ends with loadEnd and any other load with
                    // complete(mIsDown), matching the other error paths.
                    if (mIsDown && mIsInitData) {
                        mView.loadEnd();
                        mIsInitData = false;
                    } else {
                        mView.complete(mIsDown);
                    }
                }
            }

            @Override
            public void onNext(PermissionBean bean) {
                if (null != mView && null != bean) {
                    mHasGetIdentity = true;
                    // An empty feed id in the response keeps the current mMyFeedId. A non-empty
                    // one replaces it and is also put on the list request, so the page that
                    // follows is asked for as that feed.
                    if (!TextUtils.isEmpty(bean.getFeedId())) {
                        mMyFeedId = bean.getFeedId();
                        if (null != mView) {
                            mView.setAdapterVisitFeedId();
                        }
                        if (null != mGroupListInput) {
                            mGroupListInput.setFeedId(mMyFeedId);
                        }
                    }
                    permission = bean.getPermission();
                    // For example, permission "2" gives hasComment true and mIdentity "2", while
                    // permission "0" gives false and leaves mIdentity as it was.
                    hasComment = (TextUtils.equals(permission, "1")
                            || TextUtils.equals(permission, "2")
                            || TextUtils.equals(permission, "3")
                    );
                    if (hasComment) {
                        mIdentity = permission;
                    }
                    // The view receives hasComment as its in-group flag, so on this path
                    // membership follows the permission string.
                    mView.setIsInGroupAndMyFeedId(mMyFeedId, hasComment);
                    assembleGroupList();
                }
            }
        };
        Subscription subscription = mModel.getRelationWithForum(mForumId).observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
        mCompositeSubscription.add(subscription);
    }

    public void setGroupName(String groupName) {
        this.mForumName = groupName;
    }

    @Override
    public void setFeedId(String feedId) {
        mGroupListInput.setFeedId(feedId);
    }

    @Override
    public void initData() {
        if (null != mView) {
            if (mIsInGroup) {
                mView.setAdapterVisitFeedId();
                mView.setIsInGroupAndMyFeedId(mMyFeedId, mIsInGroup);
                if (null != mGroupListInput) {
                    mGroupListInput.setFeedId(mMyFeedId);
                }
            }
            mIsInitData = true;
            mView.loadStart();
            checkForumMain(true);
        }
    }

    /**
     * 接受发布结果的通知
     */
    private void receivePublishResult() {
        // Only events with a non-empty result and source channel 1 cause a reload. mDataList is
        // cleared at once, and pullDownList runs after the delay posted on the RecyclerView.
        Subscription publishBus = RxBus.getInstance().toObservable(ContentPublishEvent.class)
                .subscribe(new Subscriber<ContentPublishEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ContentPublishEvent contentPublishEvent) {
                        if (null != contentPublishEvent
                                && !TextUtils.isEmpty(contentPublishEvent.getResult())
                                && contentPublishEvent.getSourceCannel() == 1
                                && null != mView) {
                            if (null != mDataList) {
                                mDataList.clear();
                            }
                            mView.getRecyclerview().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pullDownList();
                                }
                            }, RUN_ON_UI_UPDATE_DEALY_MS);
                        }
                    }
                });
        mCompositeSubscription.add(publishBus);
    }

    /**
     * Opens the detail screen for one post with visit type 0, using this group's forum id and the
     * viewer's feed id.
     */
    private void openRichDetailActivity(String contentId) {
        int visitTypeContent = 0;
        new ForumAssistRouter().openRichDetailActivity(mView.getCurrentActivity(), contentId, mForumId, mMyFeedId,
                visitTypeContent, 1);
    }

    /**
     * 更新点赞和评论信息
     *
     * @param bean
     */
    private void updatePraiseAndComment(PraiseBean bean) {
        // Unlike getLikeCommentNum, which stops at the first match, this updates every post with
        // the same content id: like count, like status, comment count and update time. For
        // example, if positions 1 and 4 both hold content "c7", both get the new values.
        String contentId = bean.getContentId();
        if (null != mDataList && mDataList.size() > 0) {
            List<Integer> indexList = new ArrayList<>();
            TrendsHomePageListItem item;
            ToonTrends trend;
            int index = 0;
            for (TrendsHomePageListItem entry : mDataList) {
                if (contentId.equals(entry.getTrends().getContentId())) {
                    indexList.add(index);
                }
                index++;
            }

            if (indexList.size() > 0) {
                for (Integer i : indexList) {
                    item = mDataList.get(i);
                    trend = item.getTrends();
                    trend.setLikeCount(bean.getLikeCount());
                    trend.setLikeStatus(bean.getLikeStatus());
                    trend.setCommentCount(bean.getCommentCount());
                    trend.setLastUpdateTime(bean.getLastUpdateTime());
                    item.setTrends(trend);
                    mDataList.set(i, item);
                }
            }

            // The view gets the whole filtered list rather than a single position.
            if (null != mView) {
                mView.updateLikeComment(filterDatas(mDataList));
            }
        }
    }

    @Override
    public void pullDownList() {
        if (mIsRefresh) {
            return;
        }
        mIsInitData = false;
        mIsRefresh = true;
        mIsDown = true;
        if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
            mView.complete(mIsDown);
            mIsRefresh = false;
        } else {
            initDataGet();
            //判断群是否被解散
            checkForumMain(false);
        }
    }

    /**
     * Runs before checkForumMain on a pull-down so that the request starts from the reset ids and
     * the delayed merge in updateList starts from empty lists.
     */
    private void initDataGet() {
        //设置请求参数
        mGroupListInput.setStartId(REQUEST_DEFAULT_START);
        mGroupListInput.setEndId(REQUEST_DEFAULT_END);

//                    list下拉刷新时替换全部数据
        mDataList.clear();
        mGroupContentList.clear();

        mIsRefresh = false;
        mIsGetGroupList = false;
    }

    @Override
    public void getPullUpList() {
        mIsDown = false;
        if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
            mView.complete(mIsDown);
        } else {
            mGroupListInput.setStartId(REQUEST_DEFAULT_START);
            mGroupListInput.setEndId(REQUEST_DEFAULT_END);
            if (null != mDataList && mDataList.size() > 0) {
                TrendsHomePageListItem item = mDataList.get(mDataList.size() - 1);
                if (null != item && item.getTrends().getShowType() > 0) {
                    mGroupListInput.setEndId(item.getTrends().getContentId());
                }
            }
            mIsInitData = false;
            checkForumMain(false);
        }
    }

    /**
     * 拼装group相关list
     */
    private void assembleGroupList() {
        // On error, an RxError passes its own code to onGroupError and any other throwable passes
        // code 1003. mIsGetGroupList is then set so that the gate is open for the next updateList.
        getGroupData(new OnGetGroupDataListener() {
            @Override
            public void onError(Throwable e) {
                if (null != mView && null != mView.getContext()) {
                    mIsRefresh = false;
                    mView.dismissLoadDialog();
                    if (null != e) {
                        if (e instanceof RxError) {
                            RxError error = (RxError) e;
                            mView.onGroupError(error.errorCode);
                        } else {
                            mView.onGroupError(1003);
                        }
                    }
                    if (mIsDown && mIsInitData) {
                        mView.loadEnd();
                        mIsInitData = false;
                    } else {
                        mView.complete(mIsDown);
                    }
                    mIsGetGroupList = true;
                }
            }

            @Override
            public void onNext(GroupContentListOutput bean) {
                if (null != mView) {
                    // An empty or missing page ends the loading state, after DELAY_UPDATE_MS on a
                    // pull-down and at once on a pull-up. Error 1002 is reported only when
                    // mDataList holds no post at all.
                    if (bean == null
                            || null == bean.getGroupContentList()
                            || bean.getGroupContentList().size() <= 0) {
                        if (mIsDown) {
                            mView.dismissLoadDialog();
                            mView.getRecyclerview().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mIsGetGroupList = true;
                                    if (mIsInitData) {
                                        mView.loadEnd();
                                        mIsInitData = false;
                                    } else {
                                        mView.complete(mIsDown);
                                    }
                                }
                            }, DELAY_UPDATE_MS);
                        } else {
                            mView.complete(mIsDown);
                            mView.dismissLoadingDialog();
                        }

                        if (null == mDataList || mDataList.size() == 0) {
                            mView.onGroupError(1002);
                        }
                    } else {
                        // A non-empty page goes on to replaceFeedInfo, which attaches author feeds
                        // before anything reaches the view.
                        replaceFeedInfo(bean.getGroupContentList());
                    }
                }
            }
        });
    }

    private void getGroupData(OnGetGroupDataListener listener) {
        // Sends the current mGroupListInput on an IO thread and forwards the single result or
        // error to the listener on the main thread.
        Subscription sub = mModel.getGroupContentList(mGroupListInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupContentListOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != listener) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onNext(GroupContentListOutput bean) {
                        if (null != listener) {
                            listener.onNext(bean);
                        }
                    }
                });
        mCompositeSubscription.add(sub);
    }

    /**
     * 通过feedId获取feed信息替换list上的feed
     *
     * @param trendses
     */
    private void replaceFeedInfo(List<ToonTrends> trendses) {
        // On a pull-down the page goes into mGroupContentList and updateList merges it after
        // DELAY_UPDATE_MS. On a pull-up it is appended to mDataList at once, and card levels are
        // requested for the whole list.
        getFeedInfos(trendses, new ModelListener<List<TrendsHomePageListItem>>() {
            @Override
            public void onSuccess(final List<TrendsHomePageListItem> result) {
                if (null != mView) {
                    if (mIsDown) {
                        mGroupContentList.clear();
                        mGroupContentList.addAll(result);
                        ToonLog.log_d("--------", "mIsGetGroupList");
                        mView.getRecyclerview().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mIsGetGroupList = true;
                                updateList();
                            }
                        }, DELAY_UPDATE_MS);
                    } else {
                        mDataList.addAll(result);
                        queryFeedsLevel(mDataList, mIsDown);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorStr) {
                // Only ends the loading state; mDataList and the staged list are left as they
                // were.
                if (null != mView) {
                    mView.dismissLoadDialog();
                    if (mIsDown) {
                        if (mIsInitData) {
                            mView.loadEnd();
                            mIsInitData = false;
                        } else {
                            mView.complete(mIsDown);
                        }
                    } else {
                        mView.complete(mIsDown);
                    }
                }
            }
        });
    }

    private void getFeedInfos(final List<ToonTrends> list, final ModelListener<List<TrendsHomePageListItem>> listener) {
        // Builds one list item per trend, in trend order, by looking up each author feed id in a
        // map of the fetched feeds. A successful call therefore yields exactly one item per input
        // trend. For example, trends from "a", "b" and "a" with a feed returned for "a" only give
        // three items, and the "b" item carries a new TNPFeed that has only its feed id set.
        final List<TrendsHomePageListItem> feedsItems = new ArrayList<>();
        List<String> feedIds = new ArrayList<>();
        for (ToonTrends item : list) {
            feedIds.add(item.getFrom());
        }
        Subscription sub = new FeedModuleRouter().obtainFeedList(feedIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TNPFeed>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed feed request reports error code 0 with the throwable's message.
                        listener.onFail(0, e.getMessage());
                    }

                    @Override
                    public void onNext(List<TNPFeed> feeds) {
                        HashMap<String, TNPFeed> feedHashMap = new HashMap<>();
                        if (null != feeds) {
                            for (TNPFeed feed : feeds) {
                                // If two feeds in the response share an id, the later one replaces
                                // the earlier in the map.
                                feedHashMap.put(feed.getFeedId(), feed);
                            }
                        }

                        TrendsHomePageListItem bean;
                        TNPFeed feed;
                        for (ToonTrends item : list) {
                            bean = new TrendsHomePageListItem();
                            feed = feedHashMap.get(item.getFrom());
                            if (null == feed) {
                                feed = new TNPFeed();
                                feed.setFeedId(item.getFrom());
                            }
                            bean.setFeed(feed);
                            bean.setTrends(item);
                            feedsItems.add(bean);
                        }
                        listener.onSuccess(feedsItems);
                    }
                });
        mCompositeSubscription.add(sub);
    }

    private void updateList() {
        // Runs only after the gate is open. On a pull-down it replaces mDataList with the staged
        // page, and card levels are then requested for whatever mDataList holds, even when the
        // staged page was empty.
        boolean isFinish = mIsGetGroupList;
        if (isFinish) {
            if (null != mGroupContentList && mGroupContentList.size() > 0) {
                if (mIsDown) {
                    mDataList.clear();
                }
                mDataList.addAll(mGroupContentList);
            }
            queryFeedsLevel(mDataList, mIsDown);
            mIsRefresh = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK && NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                    if (mView != null) {
                        mView.showLoadingDialog(true);
                    }
                    refreshGroupList();
                }
                break;
            case 1:
                if (NetWorkUtils.isNetworkAvailable(mView.getContext()) && resultCode == Activity.RESULT_OK && null != data) {
                    RichDetailForResultBean bean = (RichDetailForResultBean) data.getSerializableExtra("data");
                    if (null != bean) {
                        String contentId = bean.getContentId();
                        if ("0".equals(bean.getStatus()) || "2".equals(bean.getStatus())) {
                            deleteContent(contentId);
                        } else {
                            if (NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                                //更新加精
                                elite(bean.getIsEssential(), contentId);
                                //重新获取点赞评论数
                                getLikeCommentNum(mMyFeedId, contentId);
                                // The like broadcast is sent only for source channel 1, as in
                                // doLikeAndCancel.
                                if (mSourceChannel == 1) {
                                    BroadcastUtils broadcastDoLike = new BroadcastUtils();
                                    broadcastDoLike.broadcastDoLike(mSourceChannel, mMyFeedId, contentId);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every request code and clears the flag, so only the first result after a share
        // tap is forwarded to the share module.
        if (mIsOnClickShare) {
            new ShareModuleRouter().shareResult(mView.getContext(), requestCode, resultCode, data);
            mIsOnClickShare = false;
        }
    }

    private void refreshGroupList() {
        // Trims mDataList from the first post with a show type above 0 to the end, keeping the
        // posts before it. For example, show types [-1, -2, 2, 17] give index 2 and leave [-1,
        // -2]. When the first post already has a positive type, index is 0 and nothing is trimmed.
        int index = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getTrends().getShowType() > 0) {
                index = i;
                break;
            }
        }
        if (index > 0) {
            for (int i = mDataList.size() - 1; i >= index; i--) {
                mDataList.remove(i);
            }
        }
        // Resets every request field, including line and group feed id, since a previous pull-up
        // may have changed the end id.
        mGroupListInput.setEndId(REQUEST_DEFAULT_END);
        mGroupListInput.setStartId(REQUEST_DEFAULT_START);
        mGroupListInput.setLine(REQUEST_DEFAULT_LINE);
        mGroupListInput.setGroupFeedId(mForumId);
        getGroupData(new OnGetGroupDataListener() {
            @Override
            public void onError(Throwable e) {
                ToonLog.log_d("refreshGroupList", e.getMessage());
                if (null != mView) {
                    mView.dismissLoadingDialog();
                }
            }

            @Override
            public void onNext(GroupContentListOutput bean) {
                if (null != bean && null != bean.getGroupContentList() && bean.getGroupContentList().size() > 0) {
                    getFeedInfos(bean.getGroupContentList(), new ModelListener<List<TrendsHomePageListItem>>() {
                        @Override
                        public void onSuccess(List<TrendsHomePageListItem> result) {
                            // On success mDataList is replaced by the fetched page and the view is
                            // updated directly, without requesting card levels.
                            if (null != mView) {
                                if (null != mGroupContentList) {
                                    mGroupContentList.clear();
                                } else {
                                    mGroupContentList = new ArrayList<>();
                                }

                                mGroupContentList.addAll(result);
                                if (null != mGroupContentList && mGroupContentList.size() > 0) {
                                    mDataList.clear();
                                    mDataList.addAll(mGroupContentList);
                                }

                                mView.updateList(filterDatas(mDataList), mIsDown);
                                mView.dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String errorStr) {
                            if (null != mView) {
                                mView.complete(mIsDown);
                            }
                        }
                    });
                } else {
                    if (null != mView) {
                        mView.dismissLoadingDialog();
                    }
                }
            }
        });
    }

    /**
     * 更新加精，
     *
     * @param isElite   1：加精帖子；0：移除加精帖子
     * @param contentId
     */
    private void elite(String isElite, String contentId) {
        // Finds the first post with the id and parses its infos JSON. When the requested value
        // differs from the stored isElite, the stored value is toggled, "1" to "0" and anything
        // else to "1". For example, stored "1" and requested "0" give "0". The new JSON is written
        // back into the same ToonTrends object.
        int index = -1;
        TrendsHomePageListItem item;
        for (int i = 0; i < mDataList.size(); i++) {
            item = mDataList.get(i);
            if (contentId.equals(item.getTrends().getContentId())) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            String infos = mDataList.get(index).getTrends().getInfos();
            Gson gson = new Gson();
            FrumListInfos info = gson.fromJson(infos, FrumListInfos.class);
            // An empty requested value or unparsable infos leaves the post unchanged and the view
            // is not notified.
            if (TextUtils.isEmpty(isElite) || null == info) {
                return;
            }

            if (!isElite.equals(info.getIsElite())) {
                if ("1".equals(info.getIsElite())) {
                    info.setIsElite("0");
                } else {
                    info.setIsElite("1");
                }

                ToonTrends trends = mDataList.get(index).getTrends();
                Gson gson1 = new GsonBuilder().create();
                trends.setInfos(gson1.toJson(info));
                // The position given to the view counts only shown posts before the match. For
                // example, show types [5, 2, 17] with the match at index 2 leave one shown post in
                // front of it, so the position is 1.
                mView.updateElite(info.getIsElite(), filterDatas(mDataList), filterDatas(mDataList.subList(0, index)).size());
            }
        }
    }

    private void deleteContent(String contentId) {
        // Removes the first post with the given id and reports its position among the shown posts.
        // The sublist is taken after the removal, so it holds exactly the posts that came before
        // the deleted one. For example, types [2, 5, 17, 2] with the match at index 2 leave the
        // prefix [2, 5], one of which is shown, so the position is 1.
        int index = -1;
        TrendsHomePageListItem item;
        for (int i = 0; i < mDataList.size(); i++) {
            item = mDataList.get(i);
            if (contentId.equals(item.getTrends().getContentId())) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            mDataList.remove(index);
            mView.updateDelete(filterDatas(mDataList), filterDatas(mDataList.subList(0, index)).size());
        }
    }

    private void getLikeCommentNum(String feedId, final String contentId) {
        // Requests counts for this single content id and copies the first result into the first
        // matching post. Errors are only logged, so the list keeps its old counts.
        GetLikeCommentNumInput input = new GetLikeCommentNumInput();
        input.setFeedId(feedId);
        List<String> idList = new ArrayList<>();
        idList.add(contentId);
        input.setIdList(idList);
        Subscription sub = new LikeShareModel().getLikeCommentNum(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GetLikeCommentNumOutPut>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToonLog.log_d("error", e.getMessage());
                    }

                    @Override
                    public void onNext(List<GetLikeCommentNumOutPut> bean) {
                        if (null == bean || bean.size() <= 0) {
                            return;
                        }
                        GetLikeCommentNumOutPut result = bean.get(0);
                        //更新数据
                        TrendsHomePageListItem item;
                        for (int i = 0; i < mDataList.size(); i++) {
                            item = mDataList.get(i);
                            if (contentId.equals(item.getTrends().getContentId())) {
                                ToonTrends trend = item.getTrends();
                                trend.setLikeCount(result.getLikeCount());
                                trend.setLikeStatus(result.getLikeStatus());
                                trend.setCommentCount(result.getCommentCount());
                                item.setTrends(trend);
                                mDataList.set(i, item);
                                // Unlike the positions passed to updateDelete and updateElite, the
                                // index i given here is the position in mDataList, not in the
                                // filtered list.
                                mView.updateList(filterDatas(mDataList));
                                mView.updateLikeCommentView(result, i);
                                break;
                            }
                        }
                    }
                });
        mCompositeSubscription.add(sub);
    }

    @Override
    public void createContent() {
        // Sends a tracking event and opens the rich editor for this group, acting as the viewer's
        // feed.
        BuriedPointUtil.groupContentAdd(mForumId, mForumName, "");
        new TrendsModuleRouter().openForumRichEditActivity(
                mView.getCurrentActivity(), mMyFeedId, mForumId, 0);
    }

    @Override
    public OnTrendsItemClickListener getListener() {
        return mListener;
    }

    /**
     * 只保留可展示类型的帖子
     * @param datas
     * @return
     */
    private List<TrendsHomePageListItem> filterDatas(List<TrendsHomePageListItem> datas) {
        // Items whose show type is not in the fixed whitelist are kept in mDataList but hidden.
        // Indices passed to the view, such as in updateDelete and updateElite, are positions in
        // the filtered list, not in mDataList.
        List<Integer> showTypes = getShowTypes();
        // Keeps the order of datas and builds a new list, so the view never holds mDataList
        // itself.
        List<TrendsHomePageListItem> newDatas = new ArrayList<>();
        for (TrendsHomePageListItem item : datas) {
            Integer type = item.getTrends().getShowType();
            if (showTypes.contains(type)) {
                newDatas.add(item);
            }
        }
        return newDatas;
    }

    private List<Integer> getShowTypes() {
        // Whitelist of show types that filterDatas keeps, built again on each call; contains
        // compares the boxed show type by value.
        List<Integer> types = new ArrayList<>();
        types.add(-1);
        types.add(-2);
        types.add(-3);
        types.add(-4);

        types.add(2);
        types.add(17);
        types.add(18);
        types.add(19);

        types.add(21);
        return types;
    }

    /**
     * Click handlers for list rows. The detail, link body and comment handlers all open the same
     * detail screen and differ only in the tracking event they send.
     */
    private OnTrendsItemClickListener mListener = new OnTrendsItemClickListener() {

        @Override
        public void toForumContentTypeActivity(int sourceChannel, String classifyId, String classifyName) {

        }

        @Override
        public void toPersonalFrame(String visitedFeedId) {
            String backTitle = mView.getCurrentActivity().getString(R.string.forum_content_back_title_forum);
            new FrameModuleRouterEx().openFrame(mView.getCurrentActivity(), mMyFeedId, visitedFeedId, backTitle);
        }

        @Override
        public void toForumInfo(String mVisitFeedId, String forumId) {

        }

        @Override
        public void toRichDetail(String forumId, String visitFeedId, String visitedFeedId, String contentId) {
            String backTitle = mView.getCurrentActivity().getString(R.string.forum_content_back_title_trends);
            BuriedPointUtil.groupContentSee(mForumId, mForumName, contentId, backTitle);
            openRichDetailActivity(contentId);
        }

        @Override
        public void openHtml(String visitFeedId, String linkUrl, String visitedFeedId, String appId) {
            // Opens the link as an app display for the viewer's card, with visit type 1, the given
            // app id and the aspect that the card module reports for the viewer and visited feeds.
            OpenAppInfo openAppInfo = new OpenAppInfo(mMyFeedId, visitedFeedId, null, null,
                    linkUrl, null, null, true, 0);
            openAppInfo.visitType = 1;
            openAppInfo.appId = appId;
            openAppInfo.aspect = String.valueOf(new CardModuleRouter().getAspect(mMyFeedId, visitedFeedId));
            new AppModuleRouter().openAppDisplay(mView.getCurrentActivity(), openAppInfo);
        }

        @Override
        public void openLinkBody(String contentId, String visitFeedId, long trendsId, TNPFeed shareFeed, String appId) {
            String backTitle = mView.getCurrentActivity().getString(R.string.forum_content_back_title_trends);
            BuriedPointUtil.groupContentSee(mForumId, mForumName, contentId, backTitle);
            openRichDetailActivity(contentId);
        }

        @Override
        public void clickToVideo(String resUrl, String imageUrl, View targetView) {
            //播放视频
            new TrendsModuleRouter().openVideo(mView.getCurrentActivity(), resUrl, imageUrl, targetView);
        }

        @Override
        public void doLikeAndCancel(String contentId, String feedId, String groupFeedId, String groupFeedName, int status, int position) {

        }

        @Override
        public void toComment(String forumId, String contentId, String feedId, int position) {
            BuriedPointUtil.groupComment(mForumId, mForumName, contentId);
            openRichDetailActivity(contentId);
        }

        @Override
        public void share(String rssId, String visitFeedId, View view, String contentId, String groupId,
                          String groupName) {
            // Needs a network. The share subscription joins the others, and mIsOnClickShare makes
            // the next onActivityResult forward its result. The view's context is cast to Activity
            // for the share panel.
            if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
                return;
            }
            mCompositeSubscription.add(SharePanelBuilder.getInstance().share(rssId, mMyFeedId, view,
                    (Activity) mView.getContext(), contentId, groupId, groupName));
            mIsOnClickShare = true;
        }

        @Override
        public void doLikeAndCancel(final String contentId, String feedId, String groupFeedId, final Integer status, final int mPosition,
                                    final ImageView mPraiseIcon, final TextView mPraiseNum) {
            // A status of 0 is tracked as a like and any other status as a cancel. On success
            // every matching post is patched, a broadcast is sent for source channel 1, and the
            // tapped row's icon, selected state and count text follow the status the server
            // returns rather than the one sent.
            if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
                return;
            }
            String liketype;
            if (status == LIKE_STATUS_DEFAULT) {
                liketype = mView.getContext().getString(R.string.forum_content_click_like);
            } else {
                liketype = mView.getContext().getString(R.string.forum_content_cancle_click_like);
            }
            BuriedPointUtil.groupLike(mForumId, mForumName, contentId, liketype);
            PraiseInput praiseInput = new PraiseInput();
            praiseInput.setContentId(contentId);
            List<String> feedis = new ArrayList<String>();
            feedis.add(mMyFeedId);
            praiseInput.setFeedId(feedis);
            praiseInput.setGroupFeedId(mForumId);
            mView.showLoadingDialog(true);
            // The like request is sent with the like status the tapped row passed in.
            Subscription subscription =
                    new LikeShareModel().doLikeAndCancel(praiseInput, status)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<PraiseBean>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (mView != null) {
                                        mView.dismissLoadingDialog();
                                        TrendsDelToast.trendsDelToast(e);
                                    }
                                    // Removes the post from mDataList when the error carries one
                                    // of the codes checked in setErrorOperation.
                                    setErrorOperation(e, contentId);
                                }

                                @Override
                                public void onNext(PraiseBean praiseBean) {
                                    if (mView != null) {
                                        mView.dismissLoadingDialog();
                                    }
                                    updatePraiseAndComment(praiseBean);
                                    if (null != praiseBean) {
                                        if (mSourceChannel == 1) {
                                            BroadcastUtils broadcastDoLike = new BroadcastUtils();
                                            broadcastDoLike.broadcastDoLike(mSourceChannel, mMyFeedId, contentId);
                                        }
                                        if (praiseBean.getLikeStatus() == LIKE_STATUS_DEFAULT) {
                                            mPraiseIcon.setBackgroundResource(R.drawable.content_detail_favour_no);
                                            mPraiseNum.setSelected(false);
                                        } else {
                                            mPraiseIcon.setBackgroundResource(R.drawable.content_detail_favour_done);
                                            mPraiseNum.setSelected(true);
                                        }
                                        mPraiseNum.setText(DateUtil.getLikeNum(praiseBean.getLikeCount()));
                                    }
                                }
                            });
            mCompositeSubscription.add(subscription);
        }

        private void setErrorOperation(Throwable e, String rssId) {
            // Only RxError instances are checked, so any other error leaves the list as it was.
            if (null != e && e instanceof RxError) {
                RxError err = (RxError) e;
                if (err.errorCode == 120003
                        || err.errorCode == 120006
                        || err.errorCode == 120009
                        || err.errorCode == 500001) {
                    //出现以下错误码时从列表中删除该条数据
                    deleteContent(rssId);
                }
            }
        }
    };

    @Override
    public String getForumId() {
        return mForumId;
    }

    @Override
    public String getFeedId() {
        return mMyFeedId;
    }

    @Override
    public void onDestroyPresenter() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
        if (null != localBroadcastUtils) {
            localBroadcastUtils.unregisterReceiver();
            localBroadcastUtils = null;
        }
    }

    /**
     * 获取并设置名片等级
     *
     * @param mDataList
     * @param mIsDown
     */
    public void queryFeedsLevel(final LinkedList<TrendsHomePageListItem> mDataList, final boolean mIsDown) {
        // Joins the author feed ids of all posts with commas, asks for their card levels in one
        // call and assigns the levels by position. For example, ids "a", "b", "c" give "a,b,c",
        // and an empty list gives "". The parameters shadow the fields of the same names, so the
        // callbacks use the list and direction that were passed in.
        String mFeedIdString = "";
        for (int i = 0; i < mDataList.size(); i++) {
            if (i != mDataList.size() - 1)
                mFeedIdString = mFeedIdString + mDataList.get(i).getFeed().getFeedId() + ",";
            else {
                mFeedIdString = mFeedIdString + mDataList.get(i).getFeed().getFeedId();
            }
        }

        Subscription sub = new CardModuleRouter().getMultipleCardLevel(mFeedIdString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != mView) {
                            mView.dismissLoadingDialog();
                            if (mIsDown) {
                                if (mIsInitData) {
                                    mView.loadEnd();
                                    mIsInitData = false;
                                } else {
                                    mView.complete(mIsDown);
                                }
                            } else {
                                mView.complete(mIsDown);
                            }
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        if (null != mView) {
                            List<CardLevelBean> mCardLevelBean = new ArrayList<>();
                            // An empty result leaves the level list empty.
                            if (!TextUtils.isEmpty(result)) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<CardLevelBean>>() {
                                }.getType();
                                mCardLevelBean = gson.fromJson(result, type);
                            }
                            // Level i is read for post i, so the returned list must be in the same
                            // order as mDataList and at least as long.
                            for (int i = 0; i < mDataList.size(); i++) {
                                mDataList.get(i).setFeedLevel(mCardLevelBean.get(i).getLevel());
                            }
                            // After the levels are set, the view gets the filtered list, and the
                            // loading state ends with loadEnd for the first load or complete for
                            // any other load.
                            mView.updateList(filterDatas(mDataList), mIsDown);
                            if (mIsDown) {
                                if (mIsInitData) {
                                    mView.loadEnd();
                                    mIsInitData = false;
                                } else {
                                    mView.complete(mIsDown);
                                }
                            } else {
                                mView.complete(mIsDown);
                            }
                            mView.dismissLoadDialog();
                        }
                    }
                });
        mCompositeSubscription.add(sub);
    }

}
