/*
 * Drives a group's topic list screen: it requests pages of group content through the model, pairs
 * each entry with its author's feed, asks the card module for those feeds' levels, and hands the
 * list to the view. Paging lives in the reused mGroupListInput. The flags mIsDown, isRefresh and
 * isInitData decide whether a page replaces or extends mDataList, and whether the view is told
 * loadEnd or complete. Like taps, detail-screen results, event-bus events and a local broadcast
 * patch rows of mDataList in place and resend a filtered copy. Every subscription goes into one
 * CompositeSubscription, and onDestroyPresenter cancels it and unregisters the broadcast receiver.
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
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.content.bean.output.ContentPublishEvent;
import com.syvero.content.util.LocalBroadcastUtils;
import com.syvero.forum.bean.CardLevelBean;
import com.syvero.forum.bean.ContentGroupInfo;
import com.syvero.forum.bean.FrumListInfos;
import com.syvero.forum.bean.GetLikeCommentNumInput;
import com.syvero.forum.bean.GetLikeCommentNumOutPut;
import com.syvero.forum.bean.GroupContentListInput;
import com.syvero.forum.bean.GroupContentListOutput;
import com.syvero.forum.bean.PraiseBean;
import com.syvero.forum.bean.PraiseInput;
import com.syvero.forum.bean.RichDetailForResultBean;
import com.syvero.forum.bean.ToonTrends;
import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.content.R;
import com.syvero.forum.content.bean.EventForumContentDelete;
import com.syvero.forum.content.bean.ObtainTypeListInput;
import com.syvero.forum.content.bean.ObtainTypeListOutput;
import com.syvero.forum.content.bean.TopicTypeListBean;
import com.syvero.forum.content.model.TopicTypeManageModel;
import com.syvero.forum.content.router.AppModuleRouter;
import com.syvero.forum.content.utils.EventDispatcher;
import com.syvero.forum.content.utils.ForumContentAssist;
import com.syvero.forum.contract.GroupContract;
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
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.logger.log.ToonLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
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
 * 小组主题列表
 */
@NBSInstrumented
public class GroupTopicListViewPresenter implements GroupContract.Presenter {
    /**
     * Used only as the group name in tracking calls; it stays "Unknown" until setGroupName is
     * called.
     */
    private String mForumName = "Unknown";
    private GroupContract.View mView;
    private GroupContract.Model mModel;
    /**
     * Rows loaded so far, in server order; replaceFeedInfo adds only rows that pass filterDatas.
     * Pull-downs replace it and pull-ups append to it, and the row lookups below search it by
     * content id.
     */
    private LinkedList<TrendsHomePageListItem> mDataList = new LinkedList<>();
    private ContentGroupInfo mContentGroupInfo;
    /**
     * Holds every request subscription and the EventDispatcher registrations, so one unsubscribe
     * cancels them all. onDestroyPresenter sets it to null, so no request may start after that.
     */
    private CompositeSubscription mSubcription;
    /**
     * One request object reused for every page: intDefaultGetParams resets it for a first page and
     * getPullUpList moves its end id to the last row.
     */
    private GroupContentListInput mGroupListInput = new GroupContentListInput();
    /**
     * True for first-page and pull-down loads, false for pull-up. replaceFeedInfo clears the list
     * only when it is true, and the end-of-load code uses it to choose between loadEnd and
     * complete.
     */
    private boolean mIsDown;
    /**
     * Set by pullDownList to skip a second pull-down while one is starting; it also keeps
     * intDefaultGetParams from clearing the rows, and each end of a load sets it false again.
     */
    private boolean isRefresh = false;
    /**
     * True only for the load that loadStart begins, so that load ends with mView.loadEnd() and
     * later loads end with complete.
     */
    private boolean isInitData = false;
    /**
     * Set when the share panel opens, so the next onActivityResult passes its result to the share
     * module once and then clears it.
     */
    private boolean isOnClickShare = false;
    /**
     * Null when the view was null at construction; onDestroyPresenter unregisters it and drops the
     * reference.
     */
    private LocalBroadcastUtils localBroadcastUtils;

    public GroupTopicListViewPresenter(GroupContract.View view, GroupContract.Model model, ContentGroupInfo contentGroupInfo) {
        mView = view;
        mModel = model;
        this.mContentGroupInfo = contentGroupInfo;
        // Must exist before buildReceiveEvent, which hands it to EventDispatcher.register so
        // destroy also drops those handlers.
        mSubcription = new CompositeSubscription();

        if (mView != null)
            mView.setAdapterVisitFeedId();

        // Handlers are registered here, so events can arrive before loadStart has loaded any rows;
        // each handler then finds nothing to change.
        buildReceiveEvent();
        // Needs the view's context, so no receiver is registered when the view is null.
        registerDetailDeleteReceiver();//详情页删除广播处理
    }

    private void buildReceiveEvent() {
        //详情页删除
        receiveEventTrendsDelete();
        //收到小组发帖结果
        receivePublishResult();
        // Handles Intents sent through EventDispatcher, choosing the action by their "purpose"
        // extra.
        receiveIntentEvent();
    }

    /**
     * First page request: 20 lines per page, and start and end ids "0" so the list is read from
     * the top. The held data is cleared here as well, except during a pull-down.
     */
    private void intDefaultGetParams() {
        mGroupListInput.setLine("20");//每页的条数
        mGroupListInput.setEndId("0");
        mGroupListInput.setStartId("0");
        mGroupListInput.setGroupFeedId(getForumId());
        mGroupListInput.setFeedId(getFeedId());

        // A pull-down keeps the old rows on screen until replaceFeedInfo clears them with the new
        // page.
        if (mDataList != null && !isRefresh) {
            mDataList.clear();
        }

        // Reset right away, so the flag only stops the clear above; replaceFeedInfo and the error
        // paths set it false again.
        isRefresh = false;
    }

    /**
     * 开始请求数据
     */
    public void loadStart() {
        // Runs with isRefresh false, so the rows are cleared before the spinner starts.
        intDefaultGetParams();
        mIsDown = true;
        // Makes the end of this load call loadEnd rather than complete.
        isInitData = true;
        mView.loadStart();
        // The type list and the first page are requested at the same time; neither waits for the
        // other.
        getGroupTypeData();
        assembleGroupList();
    }

    /**
     * 设置小组名称
     *
     * @param groupName
     */
    public void setGroupName(String groupName) {
        mForumName = groupName;
    }

    public void setFeedId(String fId) {
        // The id is stored only when group info exists. Later pages use it until
        // intDefaultGetParams replaces it with getFeedId() on the next first-page load.
        if (mContentGroupInfo != null) {
            mGroupListInput.setFeedId(fId);
        }
    }

    public LinkedList<TrendsHomePageListItem> getmDataList() {
        // Returns the live list, so callers see and can change the same rows the presenter
        // patches.
        return mDataList;
    }

    /**
     * Constant strings compared with the Intent's "purpose" extra in receiveIntentEvent; they are
     * final with literal values, so they work as switch case labels.
     */
    final String broardCastForDolike = "broadcaseDoLike";
    final String broardCastForForumClassify = "broadcastWithForumClassify";
    /**
     * Click callbacks for list rows, handed to the adapter through getListener; most of them open
     * another screen with this group's forum id and feed id.
     */
    private OnTrendsItemClickListener mListener = new OnTrendsItemClickListener() {
        @Override
        public void toComment(String feedId, String rssId, String groupId, int isMySelf) {
            // Tracks the comment tap and opens the detail screen for the content; the other
            // arguments are not used.
            BuriedPointUtil.groupComment(getForumId(), mForumName, rssId);
            openRichDetailActivity(rssId);
        }

        @Override
        public void doLikeAndCancel(String contentId, String feedId, String visitedFeedId, String groupFeedId, int likeStatus, int mPosition) {
        }

        @Override
        public void doLikeAndCancel(final String contentId, String feedId, String groupFeedId, Integer status, final int mPosition, final ImageView mPraiseIcon, final TextView mPraiseNum) {
            // Without a view there is no context for the toast or the strings, so the tap is
            // dropped.
            if (null == mView) {
                return;
            }
            if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
            } else {

                String liketype;
                // Status 0 means not yet liked, so the tap is a like; any other value is tracked
                // as cancelling one. Only the tracking label depends on this.
                if (status==0) {//未点赞
                    liketype = mView.getContext().getString(R.string.forum_content_click_like);
                } else {
                    liketype = mView.getContext().getString(R.string.forum_content_cancle_click_like);
                }
                BuriedPointUtil.groupLike(getForumId(), mForumName, contentId, liketype);


                PraiseInput praiseInput = new PraiseInput();
                praiseInput.setContentId(contentId);

                // The request takes a list of feed ids; it always carries just the current feed
                // from getFeedId, not the feedId argument.
                List<String> feedis = new ArrayList<>();
                feedis.add(getFeedId());
                praiseInput.setFeedId(feedis);
                praiseInput.setGroupFeedId(getForumId());
                // onNext and onError both close this dialog; onCompleted does nothing.
                mView.showLoadingDialog(true);
                // The like request is sent with the like status the tapped row passed in.
                Subscription subscription = new LikeShareModel()
                        .doLikeAndCancel(praiseInput, status)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PraiseBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mView != null){
                                    mView.dismissLoadingDialog();
                                    TrendsDelToast.trendsDelToast(e);
                                }
                                // Removes the row when the error is an RxError with one of the
                                // codes that setErrorOperation treats as gone content.
                                setErrorOperation(e,contentId);
                            }

                            @Override
                            public void onNext(PraiseBean praiseBean) {
                                if (mView != null){
                                    mView.dismissLoadingDialog();
                                }
                                // Updates every row with the same content id in mDataList, and
                                // then the tapped row's own icon and count below.
                                updatePraiseAndComment(praiseBean);
                                if (praiseBean != null) {
                                    if (mPraiseIcon != null && mPraiseNum != null) {
                                        // Like status 0 shows the empty icon and unselects the
                                        // count; any other value shows the filled icon. The count
                                        // text comes from DateUtil.getLikeNum.
                                        if (praiseBean.getLikeStatus() == 0) {
                                            mPraiseIcon.setBackgroundResource(R.drawable.content_detail_favour_no);
                                            mPraiseNum.setSelected(false);
                                        } else {
                                            mPraiseIcon.setBackgroundResource(R.drawable.content_detail_favour_done);
                                            mPraiseNum.setSelected(true);
                                        }
                                        mPraiseNum.setText(DateUtil.getLikeNum(praiseBean.getLikeCount()));
                                    }
                                }
                            }
                        });
                // Added so onDestroyPresenter cancels a like still in flight.
                mSubcription.add(subscription);
            }
        }

        @Override
        public void share(String feedId,String visitFeedId, View parent, String contentId, String beVisitFeedId, String shareTitle) {
            // The view's context is cast to Activity below, so the view must be an Activity-backed
            // one; mView is not null-checked here.
            if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
            } else {
                mSubcription.add(SharePanelBuilder.getInstance().share(feedId,getFeedId(), parent, (Activity) mView.getContext(), contentId, beVisitFeedId, shareTitle));
                // Set only once the panel has been shown, so an offline tap never routes a later
                // activity result to the share module.
                isOnClickShare = true;
            }
        }

        @Override
        public void toPersonalFrame(String visitFeedId) {
            // Opens the visited user's frame from this screen, passing a fixed source label.
            new FrameModuleRouterEx().openFrame(mView.getCurrentActivity(), getFeedId(), visitFeedId, "小组");
        }

        @Override
        public void toRichDetail(String beVisitedFeedId, String feedId, String visitFeedId, String rssId) {
            BuriedPointUtil.groupContentSee(getForumId(), mForumName, rssId, "动态");
            openRichDetailActivity(rssId);
        }

        @Override
        public void openLinkBody(String rssId, String feedId, long showType, TNPFeed tnpFeed, String appId) {
            BuriedPointUtil.groupContentSee(getForumId(), mForumName, rssId, "动态");
            openRichDetailActivity(rssId);
        }

        @Override
        public void openHtml(String beVisitedFeedId, String url, String feedId, String appId) {
            // visitType, appId and aspect are set on the object after it is built, before it is
            // handed to the app router.
            OpenAppInfo openAppInfo = new OpenAppInfo(getForumId(), feedId, null, null, url, null, null, true, 0);
            openAppInfo.visitType = 1;
            openAppInfo.appId = appId;
            // Joining with "" turns the aspect value from the card router into the String field's
            // form.
            openAppInfo.aspect = "" + new CardModuleRouter().getAspect(getFeedId(), feedId);
            new AppModuleRouter().openAppDisplay(mView.getCurrentActivity(), openAppInfo);
        }

        @Override
        public void clickToVideo(String url, String coverImgUrl, View coverView) {
            new TrendsModuleRouter().openVideo(mView.getCurrentActivity(), url, coverImgUrl, coverView);
        }

        @Override
        public void toForumInfo(String feedId, String forumId) {
            // Only the feedId argument is used; the forum id comes from getForumId inside
            // openForumInfoActivity.
            openForumInfoActivity(feedId);
        }

        @Override
        public void toForumContentTypeActivity(int type, String contentTypeId, String contentTypeName) {
            // Does nothing without a view, because both the screen launch and the tracking label
            // need it.
            if (mView != null) {
                //打开小组主题分类列表
                ForumContentAssist.openGroupTopicTypeActivity(mView.getCurrentActivity(), type, getFeedId(), getForumId(), getIdentity(), contentTypeName, contentTypeId);

                //记录埋点事件
                BuriedPointUtil.GroupGroupContentSee(getForumId(), mForumName, contentTypeId, contentTypeName, mView.getContext().getResources().getString(R.string.forum_content_group_topic_list_view));
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mView != null) {
            // Only request code 1 is handled here; any other code skips to the share-result check
            // below.
            switch (requestCode) {
                case 1:
                    // When offline the result is ignored entirely, with no toast.
                    if (!NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
                        break;
                    }
                    // A cancelled result or one without data shows the network-error toast.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        RichDetailForResultBean richDetailBean = (RichDetailForResultBean) data.getSerializableExtra("data");
                        if (richDetailBean != null) {
                            String rssIdString = richDetailBean.getContentId();
                            String status = richDetailBean.getStatus();

                            // A change to pinning asks the view to reload its header, and the
                            // checks below still run.
                            if (richDetailBean.isTopChanged()) {//置顶变更
                                if (mView != null)
                                    mView.onRefreshHeaderTopData();
                            }

                            // Any status other than "1" is treated as deleted content: the row is
                            // removed, the header reloads, and the elite and count updates are
                            // skipped.
                            if (!"1".equals(status)) {
                                deleteContent(rssIdString);
                                if (mView != null)
                                    mView.onRefreshHeaderTopData();
                                break;
                            }

                            // Checked again because the header refresh above may already have
                            // started; an offline device now gets a toast.
                            if (!NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
                                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
                                break;
                            }

                            // 加精
                            String isElite = richDetailBean.getIsEssential();
                            // Brings the row's elite flag in line with the detail screen, and
                            // returns early when nothing changed.
                            elite(isElite, rssIdString);
                            //点赞评论数
                            getLikeCommentNum(getFeedId(), rssIdString);
                            break;
                        }
                    } else {
                        ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
                    }

                    break;
            }
            // Runs after the switch for any request code, so the first result after a share tap
            // goes to the share module.
            if (isOnClickShare) {
                new ShareModuleRouter().shareResult(mView.getContext(), requestCode, resultCode, data);
                isOnClickShare = false;
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing cancels all requests and the EventDispatcher handlers; setting the field
        // to null makes the call safe to repeat.
        if (mSubcription != null) {
            mSubcription.unsubscribe();
            mSubcription = null;
        }
        if (mDataList != null) {
            mDataList.clear();
        }
        if (null != localBroadcastUtils) {
            localBroadcastUtils.unregisterReceiver();
            localBroadcastUtils = null;
        }
    }

    @Override
    public synchronized void pullDownList() {
        // synchronized, and isRefresh skips a pull-down that arrives while another is still
        // starting.
        if (!isRefresh) {
            isInitData = false;
            isRefresh = true;
            mIsDown = true;
            if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
                // Offline: the spinner stops at once and the flag is cleared so the next pull can
                // run.
                mView.complete(mIsDown);
                isRefresh = false;
            } else {
                // This resets the paging ids to "0" before the new first page is requested;
                // mDataList is replaced only when that page arrives.
                intDefaultGetParams();
                getGroupTypeData();
                assembleGroupList();
            }
        }
    }

    @Override
    public void getPullUpList() {
        // Set before the network check, so the offline complete call reports a pull-up.
        mIsDown = false;
        if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
            mView.complete(mIsDown);
        } else {
            // Both ids go back to "0" first. The end id then becomes the last row's content id
            // when that row's show type is above 0. Example: a last row with show type 2 and id
            // "c9" gives end id "c9"; a last row with show type -1 leaves "0", which asks for the
            // top page again.
            mGroupListInput.setStartId("0");
            mGroupListInput.setEndId("0");
            if (mDataList != null && mDataList.size() > 0) {
                TrendsHomePageListItem trendsHomePage = mDataList.get(mDataList.size() - 1);
                if (trendsHomePage != null && trendsHomePage.getTrends().getShowType() > 0) {
                    mGroupListInput.setEndId(trendsHomePage.getTrends().getContentId());
                }
            }
            // Makes a later pull-down or failure end with complete rather than loadEnd.
            isInitData = false;
            assembleGroupList();
        }
    }

    /**
     * Requests the page set in mGroupListInput. A non-empty page goes on to feed lookup, and
     * queryFeedsLevel ends the load; an error or an empty page ends it here.
     */
    private void assembleGroupList() {
        getGroupData(new OnGetGroupDataListener() {

            @Override
            public void onError(Throwable e) {
                // Clearing isRefresh lets the next pull-down start after a failed one.
                isRefresh = false;
                if (mView != null) {
                    if (mIsDown) {
                        // A failed first load ends with loadEnd and clears isInitData; pull-downs
                        // and pull-ups end with complete.
                        if (isInitData) {//失败
                            mView.loadEnd();
                            isInitData = false;
                        } else {
                            mView.complete(mIsDown);
                        }

                    } else {
                        mView.complete(mIsDown);
                    }
                }
            }

            @Override
            public void onNext(GroupContentListOutput bean) {
                // The list must be non-null and non-empty before feed lookup; any other reply is
                // handled as an empty page.
                if (bean != null && bean.getGroupContentList() != null && bean.getGroupContentList().size() > 0) {
                    replaceFeedInfo(bean.getGroupContentList());
                } else {
                    if (mIsDown) {
                        // The end of an empty first page or pull-down is posted 300 ms later on
                        // the RecyclerView, and it checks isInitData when it runs, not now.
                        mView.getRecyclerview().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isInitData) {//成功
                                    mView.loadEnd();
                                    isInitData = false;
                                } else {
                                    mView.complete(mIsDown);
                                }
                            }
                        }, 300);
                    } else {
                        // An empty pull-up also closes any loading dialog that is still open.
                        if (mView != null) {
                            mView.complete(mIsDown);
                            mView.dismissLoadingDialog();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取小组主题类型列表
     */
    private void getGroupTypeData() {
        // Fetches the topic type list for the header; errors are ignored and the view keeps what
        // it has.
        ObtainTypeListInput input = new ObtainTypeListInput();
        input.setFeedId(getFeedId());
        input.setGroupFeedId(getForumId());
        Subscription sub = new TopicTypeManageModel().requestObtainTypeList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ObtainTypeListOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ObtainTypeListOutput obtainTypeListOutput) {
                        if (typeListValid(obtainTypeListOutput)) {
                            List<TopicTypeListBean> data = obtainTypeListOutput.getList();
                            if (mView != null) {
                                mView.getGroupTypeData(data);
                            }
                        } else {
                            if (mView != null) {
                                // A null or empty list is sent as null, so the view can tell that
                                // there are no types.
                                mView.getGroupTypeData(null);
                            }
                        }
                    }

                    private boolean typeListValid(ObtainTypeListOutput obtainTypeListOutput) {
                        return (obtainTypeListOutput != null && obtainTypeListOutput.getList() != null && obtainTypeListOutput.getList().size() > 0);
                    }
                });
        mSubcription.add(sub);
    }

    /**
     * 获取小组内容列表(主题列表)
     */
    private void getGroupData(final OnGetGroupDataListener listener) {
        // Reads mGroupListInput when called, so callers must set the paging ids first. Results and
        // errors go to the listener on the main thread.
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
        mSubcription.add(sub);
    }

    /**
     * 根据 feedId 替换 feed 信息
     */
    private void replaceFeedInfo(final List<ToonTrends> trendses) {

        // Turns the page's entries into list rows with feeds, then stores and shows them; a failed
        // feed lookup ends the load as a failure.
        getFeedInfos(trendses, new ModelListener<List<TrendsHomePageListItem>>() {
            @Override
            public void onSuccess(List<TrendsHomePageListItem> result) {
                if (mView != null) {
                    if (mIsDown) {
                        // A pull-down replaces the rows; a pull-up appends to them.
                        mDataList.clear();
                    }
                    // Only rows that pass filterDatas are kept, so show types outside getShowTypes
                    // never enter mDataList.
                    mDataList.addAll(filterDatas(result));
                    mView.updateList(mDataList, mIsDown);
                    // complete is called here even on a first load; queryFeedsLevel then calls
                    // loadEnd or complete again when the levels arrive.
                    mView.complete(mIsDown);
                    isRefresh = false;
                    // Asks for levels for the whole list, not just this page, and passes the
                    // current mIsDown for that request to use.
                    queryFeedsLevel(mDataList, mIsDown);
                }
            }

            @Override
            public void onFail(int errorCode, String errorStr) {
                if (null != mView) {
                    if (mIsDown) {
                        // Feed lookup failed: the same end-of-load choice as a failed page
                        // request.
                        if (isInitData) {//失败
                            mView.loadEnd();
                            isInitData = false;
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

    /**
     * 根据Feed ID 获取Feed信息
     *
     * @param list
     * @param listener
     */
    private void getFeedInfos(final List<ToonTrends> list, final ModelListener<List<TrendsHomePageListItem>> listener) {
        // Builds one row per entry, in input order. The author feed ids come from getFrom and may
        // repeat; the feeds fetched are then matched by id. Example: entries from A, B and A with
        // only A returned give rows A, B and A, where B gets a feed holding only its id.
        final List<TrendsHomePageListItem> feedsItems = new ArrayList<>();
        final List<String> feedIds = new ArrayList<>();
        for (ToonTrends item : list) {
            feedIds.add(item.getFrom());
        }
        Subscription sub = new FeedModuleRouter().obtainFeedList(feedIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TNPFeed>>() {

                    @Override
                    public void onCompleted() {
                        //do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every lookup failure is reported with error code 0 and the exception
                        // message.
                        listener.onFail(0, e.getMessage());
                    }

                    @Override
                    public void onNext(List<TNPFeed> feeds) {
                        HashMap<String, TNPFeed> feedHashMap = new HashMap<>();
                        if (feeds != null) {
                            for (TNPFeed feed : feeds) {
                                // Feeds are keyed by id, so repeated ids share one feed object and
                                // a later duplicate replaces an earlier one.
                                feedHashMap.put(feed.getFeedId(), feed);
                            }
                        }
                        for (ToonTrends item : list) {
                            TrendsHomePageListItem bean = new TrendsHomePageListItem();
                            TNPFeed feed = feedHashMap.get(item.getFrom());
                            if (feed == null) {
                                // A missing feed is replaced by a blank TNPFeed that carries only
                                // the id, so queryFeedsLevel can still read getFeed().getFeedId()
                                // for every row.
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
        mSubcription.add(sub);
    }

    private void openRichDetailActivity(String contentId) {
        // Opens the detail screen for this group and the current feed id; the view must be
        // attached, because mView is not null-checked.
        new ForumAssistRouter().openRichDetailActivity(mView.getCurrentActivity(), contentId, getForumId(), getFeedId(), 0, 1);
    }

    private void openForumInfoActivity(String feedId) {
        Activity activity = mView.getCurrentActivity();
        Intent intent = new Intent();
        // Starts the screen by class name with request code 8, which onActivityResult does not
        // handle in its switch.
        intent.setClassName(activity, "com.syvero.forum.view.ForumInfoActivity");
        intent.putExtra("visitFeedId", feedId);
        intent.putExtra("beVisitFeedId", getForumId());
        intent.putExtra("backTitle", "");
        startActivityForResult(activity, intent, 8);
    }

    /**
     * Any exception from starting the activity, such as no matching activity, is printed and
     * dropped, so the tap simply does nothing.
     */
    private static void startActivityForResult(Activity context, Intent intent, int requestCode) {
        try {
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the like count, like status, comment count and update time from a like reply onto
     * every row with that content id, then resends a filtered copy of the list.
     */
    private void updatePraiseAndComment(PraiseBean bean) {
        if (bean == null) {
            return;
        }
        final String rssId = bean.getContentId();
        if (mDataList == null || mDataList.size() <= 0) {
            return;
        }
        // All matches are gathered first, because the same content may appear in more than one
        // row.
        List<Integer> indexList = new ArrayList<>();//contentId 相等时，记录索引
        int index = 0;
        for (TrendsHomePageListItem item : mDataList) {
            if (rssId.equals(item.getTrends().getContentId())) {
                indexList.add(index);
            }
            index++;
        }
        if (indexList.size() > 0) {
            for (Integer i : indexList) {
                TrendsHomePageListItem detailListItem = mDataList.get(i);
                ToonTrends detailModelItem = detailListItem.getTrends();
                if (detailModelItem != null) {
                    detailModelItem.setLikeCount(bean.getLikeCount());
                    detailModelItem.setLikeStatus(bean.getLikeStatus());
                    detailModelItem.setCommentCount(bean.getCommentCount());
                    detailModelItem.setLastUpdateTime(bean.getLastUpdateTime());
                    detailListItem.setTrends(detailModelItem);
                    // Writing the same objects back keeps the list's shape; set does not add or
                    // remove entries.
                    mDataList.set(i, detailListItem);
                }
            }
        }
        if (null != mView) {
            mView.updateLikeComment(filterDatas(mDataList));
        }
    }

    /**
     * 加精
     */
    private void elite(String elite, String rssIdString) {
        // Matches the row's elite flag, held in its JSON infos, to the value the detail screen
        // returned.
        if (TextUtils.isEmpty(elite) || TextUtils.isEmpty(rssIdString)) {
            return;
        }

        int index = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            TrendsHomePageListItem item = mDataList.get(i);
            if (rssIdString.equals(item.getTrends().getContentId())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            String infos = mDataList.get(index).getTrends().getInfos();
            Gson gson = new Gson();
            // The infos string is parsed each time. Unparseable or null infos give a null info and
            // the method returns.
            FrumListInfos info = gson.fromJson(infos, FrumListInfos.class);
            // Example: elite "1" and a stored flag of "0" pass this check; the flag flips to "1"
            // below and the view is told. An elite value equal to the stored flag changes nothing.
            if (TextUtils.isEmpty(elite) || null == info || elite.equals(info.getIsElite()))//该动态无法正常访问或无数据变化，则不刷新
                return;

            if ("1".equals(info.getIsElite())) {
                info.setIsElite("0");
            } else {
                info.setIsElite("1");
            }

            ToonTrends toonTrends = mDataList.get(index).getTrends();
            Gson gsonInfo = new GsonBuilder().create();
            // The changed flag is written back as JSON, so later parses of this row see it.
            toonTrends.setInfos(gsonInfo.toJson(info));
            // The index is the row's position in mDataList; every row there already passed
            // filterDatas.
            mView.updateElite(info.getIsElite(), filterDatas(mDataList), index);
        }
    }

    /*删除*/
    private void deleteContent(String rssIdString) {
        // Removes only the first row with this content id and tells the view its old index. An
        // unknown id leaves the list unchanged and sends no update.
        int index = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            TrendsHomePageListItem item = mDataList.get(i);
            if (rssIdString.equals(item.getTrends().getContentId())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            mDataList.remove(index);
            mView.updateDelete(filterDatas(mDataList), index);
        }
    }

    private void getLikeCommentNum(String feedId, final String contentId) {
        // Empty feed or content ids send no request.
        if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(contentId)) {
            return;
        }
        GetLikeCommentNumInput input = new GetLikeCommentNumInput();
        input.setFeedId(feedId);
        List<String> list = new ArrayList<>();
        list.add(contentId);
        input.setIdList(list);
        Subscription sub = new LikeShareModel().getLikeCommentNum(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GetLikeCommentNumOutPut>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed count request is only logged; the row keeps its old counts.
                        ToonLog.log_d("error", e.getMessage());
                    }

                    @Override
                    public void onNext(List<GetLikeCommentNumOutPut> bean) {
                        // Only the first reply entry is used, since the request asks about one
                        // content id.
                        if (mView == null || bean == null || bean.size() <= 0)
                            return;
                        GetLikeCommentNumOutPut result = bean.get(0);
                        // Updates the first matching row and returns, passing its index so the
                        // view can refresh that position.
                        for (int i = 0; i < mDataList.size(); i++) {
                            TrendsHomePageListItem item = mDataList.get(i);
                            if (contentId.equals(item.getTrends().getContentId())) {
                                ToonTrends toonTrends = item.getTrends();
                                toonTrends.setLikeCount(result.getLikeCount());
                                toonTrends.setLikeStatus(result.getLikeStatus());
                                toonTrends.setCommentCount(result.getCommentCount());
                                item.setTrends(toonTrends);
                                mDataList.set(i, item);
                                mView.updateList(filterDatas(mDataList), i);
                                return;
                            }
                        }
                    }
                });
        mSubcription.add(sub);
    }

    @Override
    public void createContent() {
        // Opens the post editor for this group. The result comes back as a ContentPublishEvent
        // handled in receivePublishResult.
        if (mView == null || mView.getCurrentActivity() == null) {
            return;
        }

        //记录埋点事件
        BuriedPointUtil.groupContentAdd(getForumId(), mForumName, "");

        new ForumContentAssist().openForumRichEditActivity(mView.getCurrentActivity(), getFeedId(), getForumId(), null);
    }

    @Override
    public OnTrendsItemClickListener getListener() {
        return mListener;
    }

    /**
     * 展示需要显示的主题列表
     */
    private List<TrendsHomePageListItem> filterDatas(List<TrendsHomePageListItem> datas) {
        // Returns a new list of the rows whose show type is in getShowTypes; the input list is not
        // changed.
        List<Integer> showTypes = getShowTypes();
        List<TrendsHomePageListItem> newDatas = new ArrayList<>();
        for (TrendsHomePageListItem item : datas) {
            // The show type is boxed to Integer so contains compares it by equals against the
            // boxed values in getShowTypes.
            Integer type = item.getTrends().getShowType();
            if (showTypes.contains(type)) {
                newDatas.add(item);
            }
        }
        return newDatas;
    }

    /**
     * 显示消息的类型
     */
    private List<Integer> getShowTypes() {
        // A fresh list of the nine accepted show types is built on each call.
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

    @Override
    public String getForumId() {
        // An empty string stands in for the forum id when no group info was given.
        return mContentGroupInfo == null ? "" : mContentGroupInfo.getForumId();
    }

    @Override
    public String getFeedId() {
        // Missing or empty feed ids fall back to ForumUtil.getDefaultFeedId(), so callers always
        // get that value when info is absent.
        String feedId = mContentGroupInfo == null ? null : mContentGroupInfo.getFeedId();
        return TextUtils.isEmpty(feedId) ? ForumUtil.getDefaultFeedId() : feedId;
    }

    private String getIdentity() {
        // Unlike the two getters above, this returns null when no group info was given.
        return mContentGroupInfo == null ? null : mContentGroupInfo.getIdentity();
    }

    /**
     * 查询用户在对应群中的等级
     *
     * @param mDataList mode信息集合
     */
    public void queryFeedsLevel(LinkedList<TrendsHomePageListItem> mDataList, boolean mIsDown) {
        // The parameters hide the fields of the same name; the callback uses the mIsDown passed
        // in, fixed when the request is sent. Levels are matched to rows by position, so the reply
        // must have one entry per row, in order.
        String feedIdString = "";
        for (int i = 0; i < mDataList.size(); i++) {
            // Joins every row's feed id with commas, e.g. rows from A, B and A give "A,B,A"; an
            // empty list gives "".
            if (i != (mDataList.size() - 1)) {
                feedIdString = feedIdString + mDataList.get(i).getFeed().getFeedId() + ",";
            } else feedIdString = feedIdString + mDataList.get(i).getFeed().getFeedId();
        }
        Subscription sub = new CardModuleRouter().getMultipleCardLevel(feedIdString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed level request still ends the load: loadEnd for the first load,
                        // otherwise complete.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (mIsDown) {
                                if (isInitData) {//失败
                                    mView.loadEnd();
                                    isInitData = false;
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
                        if (mView != null) {
                            List<CardLevelBean> cardLevelBean = new ArrayList<>();
                            // An empty reply leaves an empty level list; the loop below then reads
                            // an entry for each row.
                            if (!TextUtils.isEmpty(result)) {
                                Gson gson = new Gson();
                                Type t = new TypeToken<List<CardLevelBean>>() {
                                }.getType();
                                cardLevelBean = gson.fromJson(result, t);
                            }
                            for (int i = 0; i < mDataList.size(); i++) {
                                // Row i takes the level of reply entry i, so rows and levels must
                                // stay in the same order.
                                mDataList.get(i).setFeedLevel(cardLevelBean.get(i).getLevel());
                            }
                            // The list is resent so the rows can show their levels, and then the
                            // load is ended.
                            mView.updateList(mDataList, mIsDown);

                            if (mIsDown) {
                                if (isInitData) {//成功
                                    mView.loadEnd();
                                    isInitData = false;
                                } else {
                                    mView.complete(mIsDown);
                                }

                            } else {
                                mView.complete(mIsDown);
                            }

                        }
                    }
                });
        mSubcription.add(sub);
    }

    /**
     * 内容已失效的错误码时删除该内容
     *
     * @param e
     * @param rssId
     */
    private void setErrorOperation(Throwable e, String rssId) {
        // Only RxError carries an error code; any other failure leaves the list unchanged.
        if (e != null && e instanceof RxError) {//data error
            RxError err = (RxError) e;
            int errorCode = err.errorCode;
            int delForumContentErrorCode_1 = 120003;
            int delForumContentErrorCode_2 = 120006;
            int delForumContentErrorCode_3 = 120009;
            int delForumContentErrorCode_4 = 500001;
            // Any of these four codes removes the row with deleteContent; other codes keep it.
            if (errorCode == delForumContentErrorCode_1
                    || errorCode == delForumContentErrorCode_2
                    || errorCode == delForumContentErrorCode_3
                    || errorCode == delForumContentErrorCode_4) {
                deleteContent(rssId);
            }
        }
    }

    private void receiveEventTrendsDelete() {
        // Deletions reported through EventDispatcher remove the matching row. Passing mSubcription
        // ties this handler to the presenter's lifetime.
        EventDispatcher.register(EventForumContentDelete.class, new EventDispatcher.EventHandler<EventForumContentDelete>() {
            @Override
            public void onEvent(EventForumContentDelete eventForumContentDelete) {
                if (eventForumContentDelete != null) {
                    deleteContent(eventForumContentDelete.getContentId());
                }
            }
        }, mSubcription);
    }

    /**
     * 接收小组发帖结果事件
     */
    private void receivePublishResult() {
        EventDispatcher.register(ContentPublishEvent.class, new EventDispatcher.EventHandler<ContentPublishEvent>() {
            @Override
            public void onEvent(ContentPublishEvent contentPublishEvent) {
                // Reloads only for an event with a non-empty result and source channel 1.
                if (null != contentPublishEvent && !TextUtils.isEmpty(contentPublishEvent.getResult()) && contentPublishEvent.getSourceCannel() == 1) {
                    if (mView == null) {
                        return;
                    }
                    if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                        ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
                    } else {
                        mView.loadStart();
                        // The reload goes through pullDownList, so it is skipped while another
                        // pull-down is still starting.
                        pullDownList();
                    }
                }
            }
        }, mSubcription);
    }

    /**
     * 接收群详情的广播
     */
    private void receiveIntentEvent() {
        EventDispatcher.register(Intent.class, new EventDispatcher.EventHandler<Intent>() {
            @Override
            public void onEvent(Intent intent) {
                if (mView == null) {
                    return;
                }
                if (intent == null) {
                    return;
                }
                // Both extras are read first; feedId is needed in both cases below.
                String purpost = intent.getStringExtra("purpose");
                String feedId = intent.getStringExtra("feedId");
                if (TextUtils.isEmpty(purpost)) {
                    return;
                }
                switch (purpost) {
                    case broardCastForDolike://返回点赞数据
                        String forumId = intent.getStringExtra("forumId");
                        // Acts only when the forum id and feed id match this screen; it then
                        // reloads the topic types and leaves the rows unchanged.
                        if (TextUtils.equals(getForumId(), forumId) && TextUtils.equals(getFeedId(), feedId)) {
                            if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
                                if (mView != null) {
                                    mView.complete(mIsDown);
                                }
                            } else {
                                getGroupTypeData();
                            }
                        }
                        break;
                    case broardCastForForumClassify://外部操作返回
                        int mode = intent.getIntExtra("sourceChannel", -1);
                        String contentId = intent.getStringExtra("contentId");
                        // Needs a content id and a feed id; only source channel 1 fetches new like
                        // and comment counts for that row.
                        if (!TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(feedId) && mView != null) {
                            if (mode == 1) {// 1 小组
                                if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                                    ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
                                } else {
                                    //点赞评论数
                                    getLikeCommentNum(feedId, contentId);
                                }
                            }
                        }
                        break;
                }
            }
        }, mSubcription);
    }

    private void registerDetailDeleteReceiver() {
        if (mView != null) {
            localBroadcastUtils = new LocalBroadcastUtils();
            // Listens for the detail-delete action and removes the row named by the
            // "group_detail_delete" extra, then reloads the header.
            localBroadcastUtils.registerReceiver(mView.getContext(), "com.syvero.forumcontent.detaildelete", new LocalBroadcastUtils.LocalBroadcastReciveInterface() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String contentId = intent.getStringExtra("group_detail_delete");
                    // A null or unknown id matches no row, but the header reload below still runs.
                    deleteContent(contentId);
                    if (mView != null)
                        mView.onRefreshHeaderTopData();
                }
            });
        }
    }
}
