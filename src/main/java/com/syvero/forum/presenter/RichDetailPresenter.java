/*
 * Runs the rich content detail screen and answers its clicks. initData gets the content and forum
 * ids either from intent extras or by decoding a scanned code. It then calls getRelationWithForum
 * to learn the viewer's permission and feed id, and only after that calls loadData. When the
 * detail status is 1, loadData starts the feed lookups, the comment and like pages, the recommend
 * list and, through the author feed, the card level. Every callback reads and writes the shared
 * detailResult, commentList, favourList and the two paging inputs. Each subscription goes into
 * compositeSubscription, which onDestroyPresenter cancels after setting view to null, so callbacks
 * check view before using it.
 */
package com.syvero.forum.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.syvero.content.util.BroadcastUtils;
import com.syvero.content.util.SpaceUtils;
import com.syvero.forum.bean.CardLevelBean;
import com.syvero.forum.bean.CommentAddInput;
import com.syvero.forum.bean.CommentDeleteInput;
import com.syvero.forum.bean.CommentInput;
import com.syvero.forum.bean.CommentItemBean;
import com.syvero.forum.bean.CommentResult;
import com.syvero.forum.bean.ContentBean;
import com.syvero.forum.bean.ContentFeedViewBean;
import com.syvero.forum.bean.ContentShareCardViewBean;
import com.syvero.forum.bean.ContentStatusOutput;
import com.syvero.forum.bean.DetailContentOutput;
import com.syvero.forum.bean.DetailedContentInput;
import com.syvero.forum.bean.FavourInput;
import com.syvero.forum.bean.FavourResult;
import com.syvero.forum.bean.FavourResultBean;
import com.syvero.forum.bean.PermissionBean;
import com.syvero.forum.bean.RecommendOutput;
import com.syvero.forum.bean.RichDetailForResultBean;
import com.syvero.forum.bean.TrendsLikeInput;
import com.syvero.forum.bean.TrendsLikeResult;
import com.syvero.forum.content.R;
import com.syvero.forum.content.bean.EventForumContentDelete;
import com.syvero.forum.content.utils.ForumContentAssist;
import com.syvero.forum.contract.RichDetailContract;
import com.syvero.forum.model.Decode;
import com.syvero.forum.model.RichDetailModel;
import com.syvero.forum.router.CardModuleRouter;
import com.syvero.forum.router.FeedModuleRouter;
import com.syvero.forum.router.ForumAssistRouter;
import com.syvero.forum.router.FrameModuleRouterEx;
import com.syvero.forum.router.MapModuleRouter;
import com.syvero.forum.router.ShareModuleRouter;
import com.syvero.forum.router.TrendsModuleRouter;
import com.syvero.forum.router.ViewModuleRouter;
import com.syvero.forum.utils.BuriedPointUtil;
import com.syvero.forum.utils.SharePanelBuilder;
import com.syvero.forum.utils.TrendsDelToast;
import com.syvero.forum.utils.TrendsUploadUtil;
import com.syvero.forum.view.RichDetailActivity;
import com.syvero.forum.view.RichDetailRightMenu;
import com.syvero.toon.bean.ImageUrlBean;
import com.syvero.toon.bean.ImageUrlListBean;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.ui.view.BottomPopMenu;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.compress.LuBanCompress;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Every model and router call here switches to the main thread with
 * observeOn(AndroidSchedulers.mainThread()) before touching the view or shared fields. The RxBus
 * delete listener is the one subscription that names no scheduler.
 */
public class RichDetailPresenter implements RichDetailContract.Presenter {
    private final String TAG = "RichDetailPresenter";

    /**
     * Set to null by onDestroyPresenter, so asynchronous callbacks test it before calling into the
     * screen.
     */
    private RichDetailContract.View view;
    private RichDetailContract.Model detailModel;
    private FeedModuleRouter feedModuleRouter;
    /**
     * The three REQUEST_FEED_ codes tell obtainFeedInfo(String, int) where a fetched feed goes.
     * Code 1 fills the author feed and starts the card level lookup. Code 2 fills the group feed
     * and forumName. Code 3 fills the share card.
     */
    private final int REQUEST_FEED_NORMAL = 1;
    private final int REQUEST_FEED_FORUM = 2;
    private final int REQUEST_FEED_SHARE = 3;
    /**
     * Compared with Integer.parseInt(detailResult.getType()) in loadData; when they are equal, the
     * share feed is fetched as well.
     */
    private final int TYPE_SHARE_CARD = 1;
    /**
     * Taken from the relation lookup, and only when that lookup returns a non-empty value. It is
     * the acting feed for like, comment and delete requests, and it is compared with comment
     * authors to decide whether to offer delete.
     */
    private String feedId = null;
    /**
     * Feed object from the relation lookup; it is passed to setCommentInputShowState after the
     * detail loads.
     */
    private TNPFeed feed;
    private String contentId = "";
    private String forumId = "";
    private String forumName = "";
    private String isHot;
    /**
     * Stays null until loadData's onNext runs. setEssential, getRecommendForumInfo, the like
     * handlers and the feed fillers dereference it without a check, so they need the detail to be
     * loaded first.
     */
    private DetailContentOutput detailResult;
    /**
     * Paging state for the comment and like lists. Both start at startId "0", endId "0" and a page
     * size of "20". loadDataMore moves endId to the last item's id, and a refresh resets it to
     * "0".
     */
    private CommentInput commentInput;
    private FavourInput favourInput;
    /**
     * Local path of the image attached to the pending comment. compressLogic replaces it with the
     * compressed file path when compression succeeds, and a send success or removing the image
     * sets it back to null.
     */
    private String commentImageUrl;
    /**
     * Both lists collect pages across calls and are cleared only when the caller asks for a
     * refresh. onDestroyPresenter sets them to null.
     */
    private List<CommentItemBean> commentList = new ArrayList<>();
    private List<FavourResultBean> favourList = new ArrayList<>();
    /**
     * Taken from the "visitType" extra. A value of 1 scrolls the screen to the header after the
     * detail loads, and the decode path forces it to 0.
     */
    private int from = 0;
    private final Activity activity;
    private RichDetailRightMenu rightMenu;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private BottomPopMenu popMenu;
    /**
     * The same "-1" is set again when the relation lookup fails. loadData shows the right button
     * for "-1" as well as for "1" to "3".
     */
    private String permission = "-1";
    private String feedIdString = "";
    /**
     * Set when the share panel opens. The next onActivityResult passes its result to the share
     * router once and then clears the flag.
     */
    private boolean isOnClickShare = false;
    /**
     * Both flags are true only when the permission is "1", "2" or "3". When hasLikeShare is false,
     * loadData removes the type 5001 entry before the view renders the detail.
     */
    private boolean hasLikeShare;
    private boolean hasComment;
    /**
     * True while an attached image is being compressed. While it is true, clickSendComment waits
     * waitMS milliseconds once before sending.
     */
    private boolean isPressing = false;
    private final int waitMS = 50;
    private final String emptyToast = "发送内容不能为空";
    /**
     * Holds the comment request while its image uploads. uploadImageStep adds the picture to it
     * and then sends it.
     */
    private CommentAddInput addCommentInput;
    CommentItemBean temp;
    //记住初始状态
    private String isTopOld;
    private String isCollectedOld;
    private String isEssentialOld;
    private String statusOld;

    /**
     * The view's context must be an Activity because of the cast. The presenter registers itself
     * with the view before building its model and feed router.
     */
    public RichDetailPresenter(RichDetailContract.View view) {
        this.view = view;
        activity = (Activity) view.getContext();
        view.setPresenter(this);

        detailModel = new RichDetailModel();
        feedModuleRouter = new FeedModuleRouter();
    }

    @Override
    public boolean hasComment() {
        // Stays false until a relation lookup succeeds with permission "1", "2" or "3", and is set
        // back to false if the lookup fails.
        return hasComment;
    }

    @Override
    public void buriedPointComment() {
        BuriedPointUtil.groupComment(forumId, forumName, contentId);
    }

    @Override
    public void setResult() {
        // If the detail never loaded, only the content id is sent back. Otherwise the current top,
        // collected, essential and status values go out with the snapshot from loadData; status is
        // turned into a string with + "".
        RichDetailForResultBean data = new RichDetailForResultBean(contentId);
        if (detailResult != null) {
            data.setResult(detailResult.getIsTop(), detailResult.getIsCollected(), detailResult.getIsEssential(), detailResult.getStatus() + "",
                    isTopOld, isCollectedOld, isEssentialOld, statusOld);
        }
        Intent intent = new Intent();
        intent.putExtra("data", data);
        // The caller finds the result bean under the "data" extra. clickBack, by contrast, returns
        // RESULT_OK with an empty intent.
        activity.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void setEssential() {
        // Copies the essential flag that is already on detailResult onto the first type 5002
        // entry, then redraws the body. Whoever calls this must update detailResult first, and the
        // detail must be loaded.
        for (ContentBean contentBean : detailResult.getDetailContentList()) {
            if (contentBean.getType() == 5002) {
                ((ContentFeedViewBean) contentBean).setIsEssential(detailResult.getIsEssential());
                break;
            }
        }
        view.upDateRichDetailBody();
    }

    @Override
    public void openForumMainActivity(String forumId) {
        // Opens the frame screen with the viewer's feed id as the source, the given forum id as
        // the target and a null title.
        FrameModuleRouterEx router = new FrameModuleRouterEx();
        router.openFrame(activity, feedId, forumId, null);
    }

    /**
     * Filled from the detail's classify id and name in loadData. They are shown through
     * setTopicTypeInfo only after the card level response arrives.
     */
    private String mTopicTypeId;
    private String mTopicTypeName;

    @Override
    public void openTopicMixActivity() {
        // The topic screen opens only when all five values checked by hasValidParams are
        // non-empty. Otherwise the click does nothing and logs no event.
        if (hasValidParams()) {
            ForumContentAssist.openGroupTopicTypeActivity(view.getActivity(), 3, feedId, forumId, permission, mTopicTypeName, mTopicTypeId);
            if (view != null) {
                BuriedPointUtil.GroupGroupContentSee(forumId, forumName, mTopicTypeId, mTopicTypeName, view.getContext().getResources().getString(R.string.forum_content_rich_detail_activity));
            }
        }
    }

    private boolean hasValidParams() {
        return !TextUtils.isEmpty(feedId) && !TextUtils.isEmpty(forumId)
                && !TextUtils.isEmpty(permission) && !TextUtils.isEmpty(mTopicTypeName)
                && !TextUtils.isEmpty(mTopicTypeId);
    }

    @Override
    public void initData(Intent intent) {
        // A null intent does nothing. An empty "code" extra means the ids come straight from the
        // extras; any other code is decoded first.
        if (intent != null) {
            if (TextUtils.isEmpty(intent.getStringExtra("code"))) {
                contentId = intent.getStringExtra("contentId");
                forumId = intent.getStringExtra("forumId");
                from = intent.getIntExtra("visitType", 0);

                // The view's context must be a RichDetailActivity. The right menu shares this
                // presenter's compositeSubscription, so its requests are cancelled at destroy too.
                rightMenu = new RichDetailRightMenu((RichDetailActivity) view.getContext(), this, contentId, compositeSubscription);

                // Must run before any list load, because loadCommentData and loadFavourData read
                // these inputs.
                initInputParams();

                // Without a network the screen shows the -1 empty view. The return also skips
                // registering the delete listener at the end of this method.
                if (!NetWorkUtils.isNetworkAvailable(view.getContext())) {
                    setNoDataView(-1);
                    return;
                }
                view.showLoadingDialog(true);
                // Starts the chain: the relation lookup calls loadData whether it succeeds or
                // fails.
                getRelationWithForum();
            } else {
                code = intent.getStringExtra("code");
                decode(code);
            }
            //监听删除事件
            receiveEventTrendsDelete();
        }
    }

    /**
     * 初始化评论列表及点赞请求的入参
     */
    private void initInputParams() {
        // Both inputs start at the first page: startId and endId "0", 20 rows per page.
        commentInput = new CommentInput();
        commentInput.setContentId(contentId);
        commentInput.setStartId("0");
        commentInput.setEndId("0");
        commentInput.setLine("20");

        favourInput = new FavourInput();
        favourInput.setContentId(contentId);
        favourInput.setStartId("0");
        favourInput.setEndId("0");
        favourInput.setLine("20");
    }

    private void loadData() {
        // The detail request carries the content id, the viewer's feed id from the relation lookup
        // and the stored user id.
        DetailedContentInput input = new DetailedContentInput();
        input.setContentId(contentId);
        input.setFeedId(feedId);
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());

        // No subscribeOn is applied here, so the model decides which thread performs the request.
        Subscription subscription = detailModel.getDetailContentById(input).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<DetailContentOutput>() {
                    @Override
                    public void onCompleted() {
                        if (RichDetailPresenter.this.view != null) {
                            view.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (RichDetailPresenter.this.view != null) {
                            view.dismissLoadingDialog();
                            // Any failure of the detail request shows the flag 0 empty view.
                            setNoDataView(0);
                        }
                    }

                    @Override
                    public void onNext(DetailContentOutput data) {
                        if (RichDetailPresenter.this.view != null) {
                            detailResult = data;
                            //记住初始状态
                            isTopOld = detailResult.getIsTop();
                            isCollectedOld = detailResult.getIsCollected();
                            isEssentialOld = detailResult.getIsEssential();
                            isHot = detailResult.getIsHot();
                            // A null status is stored as "0" so that setResult always has a value
                            // to compare with.
                            statusOld = detailResult.getStatus() == null ? "0" : detailResult.getStatus() + "";

                            int status = data.getStatus();

                            //话题分类
                            mTopicTypeId = data.getClassifyId();
                            mTopicTypeName = data.getClassifyName();

                            // Status 0 shows the deleted view and 2 shows the violation view,
                            // following setNoDataView's flags. Only status 1 renders content, and
                            // any other status does nothing.
                            switch (status) {
                                case 0:
                                    setNoDataView(0);
                                    break;
                                case 1:
                                    view.initCommentFrame(feedId, hasComment);
                                    // Removes only the first entry of type 5001, and does so
                                    // before setDetailData so that entry is never rendered for
                                    // viewers without like permission.
                                    if (!hasLikeShare) {
                                        ContentBean like = null;
                                        for (ContentBean bean : data.getDetailContentList()) {
                                            if (bean.getType() == 5001) {
                                                like = bean;
                                                break;
                                            }
                                        }
                                        if (like != null) {
                                            data.getDetailContentList().remove(like);
                                        }
                                    }
                                    view.setDetailData(data.getDetailContentList(), contentId, isHot);
                                    // Each lookup skips an empty id. Results arrive in no fixed
                                    // order, and each fills its own entry. data.getType() must be
                                    // a numeric string, or Integer.parseInt throws inside onNext.
                                    obtainFeedInfo(data.getFeedId(), REQUEST_FEED_NORMAL);
                                    obtainFeedInfo(data.getGroupFeedId(), REQUEST_FEED_FORUM);
                                    if (TYPE_SHARE_CARD == Integer.parseInt(data.getType())) {
                                        obtainFeedInfo(data.getShareFeedId(), REQUEST_FEED_SHARE);
                                    }
                                    // Loads the first comment page and clears any earlier list;
                                    // the like list loads separately and is appended.
                                    loadCommentData(true, false);
                                    loadFavourData();
                                    refreshView();
                                    getRecommendForumInfo();
                                    view.setCommentInputShowState(hasComment, feed);
                                    // The right button appears for permissions "1", "2" and "3",
                                    // and also for "-1", the value left after a failed relation
                                    // lookup.
                                    boolean hasRightBtn = TextUtils.equals(permission, "1") || TextUtils.equals(permission, "2") || TextUtils.equals(permission, "3") || TextUtils.equals(permission, "-1");
                                    view.setRightBtnShowState(hasRightBtn);
                                    if (from == 1) {
                                        view.scrollToHeader();
                                    }
                                    break;
                                case 2:
                                    setNoDataView(2);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
        // Like every request in this presenter, it is held in compositeSubscription so
        // onDestroyPresenter can cancel it.
        compositeSubscription.add(subscription);
    }

    /**
     * @param flag 页面状态：-1无网络，0已删除，2违规，3无法获取与圈子的关系
     */
    private void setNoDataView(int flag) {
        // Always hides the loading dialog first. Flags 0, 2 and 3 share one icon and differ only
        // in their text. The icon is requested at 64 by 64, and the flag is passed on to the view.
        view.dismissLoadingDialog();

        int drawableID = -1;
        int resID = -1;
        switch (flag) {
            case -1:
                drawableID = R.drawable.icon_empty_non_net;
                resID = R.string.content_vicinity_net_error;
                break;
            case 0:
                drawableID = R.drawable.content_icon_mycircle_rss_del;
                resID = R.string.forum_content_content_has_del;
                break;
            case 2:
                drawableID = R.drawable.content_icon_mycircle_rss_del;
                resID = R.string.forum_content_content_violate;
                break;
            case 3:
                drawableID = R.drawable.content_icon_mycircle_rss_del;
                resID = R.string.content_get_relation_with_forum;
                break;
            default:
                break;
        }
        if (drawableID != 0 && resID != 0) {
            view.showNoDataView(drawableID, view.getContext().getString(resID), 64, 64, flag);
        }
    }

    /**
     * 请求评论列表
     */
    private void loadCommentData(final boolean isClearData, final boolean isScrollToHeader) {
        // Errors from the comment request are ignored, so a failed page leaves the current list
        // and count as they were.
        final Observer<CommentResult> commentListObserver = new Observer<CommentResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CommentResult commentResult) {
                if (commentResult != null) {
                    if (RichDetailPresenter.this.view != null) {
                        //动态评论数返回为null时不覆盖原有数据
                        if (detailResult != null && commentResult != null && commentResult.getCommentCount() != null) {
                            detailResult.setCommentCount(commentResult.getCommentCount());
                        }
                        int tempCount;
                        // A missing detail or a null count makes the unboxing throw; the catch
                        // then shows 0 instead of letting the callback fail.
                        try {
                            tempCount = detailResult.getCommentCount();
                        } catch (Exception e) {
                            e.printStackTrace();
                            tempCount = 0;
                        }
                        view.setCommentCount(tempCount);
                    }

                    final List<CommentItemBean> comment = commentResult.getCommentList();
                    List<String> feedList = new ArrayList<>();
                    // Collects both the reply target and the author feed id of each comment for
                    // one batch request. Ids are not removed when they repeat, so one author can
                    // be requested several times.
                    for (CommentItemBean bean : comment) {
                        if (!TextUtils.isEmpty(bean.getToFeedId())) {
                            feedList.add(bean.getToFeedId());
                        }
                        if (!TextUtils.isEmpty(bean.getFeedId())) {
                            feedList.add(bean.getFeedId());
                        }
                    }
                    // The page is appended only after the batch feed request succeeds. If that
                    // request fails, the comments from this page are never shown.
                    obtainFeedInfo(feedList, new Subscriber<List<TNPFeed>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(List<TNPFeed> tnpFeeds) {
                            if (RichDetailPresenter.this.view != null) {
                                if (tnpFeeds != null && tnpFeeds.size() != 0) {
                                    int count = comment.size();
                                    int tnp_count = tnpFeeds.size();
                                    // Compares every comment with every returned feed, for example
                                    // 20 comments and 30 feeds make 600 checks. A comment with no
                                    // matching feed keeps its earlier feed fields.
                                    for (int i = 0; i < count; i++) {
                                        for (int j = 0; j < tnp_count; j++) {
                                            if (tnpFeeds.get(j).getFeedId().equals(comment.get(i).getToFeedId())) {
                                                comment.get(i).setToFeed(tnpFeeds.get(j));
                                            }
                                            if (tnpFeeds.get(j).getFeedId().equals(comment.get(i).getFeedId())) {
                                                comment.get(i).setFeed(tnpFeeds.get(j));
                                            }
                                        }
                                    }
                                }

                                // True for the first load and after a send succeeds. False when
                                // loadDataMore appends the next page.
                                if (isClearData) {
                                    commentList.clear();
                                }
                                commentList.addAll(comment);
                                //wipe all space
                                wipeSpace();
                                view.setCommentData(commentList);

                                if (isScrollToHeader) {
                                    view.setScrollToHeader();
                                }
                            }
                        }
                    });
                } else {
                    // A null result goes to this observer's empty onError, so nothing changes on
                    // screen.
                    onError(null);
                }
            }
        };

        Subscription subscription = detailModel.getCommentList(commentInput).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(commentListObserver);
        compositeSubscription.add(subscription);
    }

    /**
     * Rewrites each comment's content in place with SpaceUtils.checkString before the list goes to
     * the view.
     */
    private void wipeSpace() {
        if (commentList != null) {
            for (int i = 0; i < commentList.size(); i++) {
                CommentItemBean bean = commentList.get(i);
                bean.setContent(SpaceUtils.checkString(bean.getContent()));
            }
        }
    }

    /**
     * The scanned code from the intent; it is kept only to be logged with the decoded result.
     */
    private String code = "";

    /**
     * 解析掃碼結果
     */
    private void decode(final String code) {
        // Decodes the scanned code into content and forum ids, then repeats the setup of the
        // extras path. This path shows no loading dialog. A decode failure shows the flag 3 empty
        // view.
        final Observer<Decode.ShareDecryptBean> observer = new Observer<Decode.ShareDecryptBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (RichDetailPresenter.this.view != null) {
                    view.dismissLoadingDialog();
                    setNoDataView(3);
                }
            }

            @Override
            public void onNext(Decode.ShareDecryptBean shareDecryptBean) {
                ToonLog.log_d(TAG, RichDetailPresenter.this.code + " " + shareDecryptBean.toString());
                contentId = shareDecryptBean.getContentId();
                forumId = shareDecryptBean.getForumId();
                if (TextUtils.isEmpty(contentId)) {
                }
                // Forced to 0 so that a scanned entry never scrolls to the header.
                from = 0;
                rightMenu = new RichDetailRightMenu((RichDetailActivity) view.getContext(),
                        RichDetailPresenter.this, contentId, compositeSubscription);

                initInputParams();

                // Offline shows the -1 view; otherwise the relation lookup starts and then calls
                // loadData.
                if (!NetWorkUtils.isNetworkAvailable(view.getContext())) {
                    setNoDataView(-1);
                } else {
                    getRelationWithForum();
                }
            }
        };

        Subscription subscription = new Decode().decode(code).
                observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        compositeSubscription.add(subscription);
    }

    /**
     * 查询用户是否属于该圈子
     */
    private void getRelationWithForum() {
        // A failed lookup leaves the viewer with permission "-1", no comment and no like rights,
        // but still loads the detail. It hides the loading dialog before loadData runs.
        Observer<PermissionBean> observer = new Observer<PermissionBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (RichDetailPresenter.this.view != null) {
                    view.dismissLoadingDialog();
                    permission = "-1";
                    hasComment = false;
                    hasLikeShare = false;
                    loadData();
                }
            }

            @Override
            public void onNext(PermissionBean permissionBean) {
                // A missing feed id in the reply keeps the previous feedId, which is null on a
                // first load.
                permission = permissionBean.getPermission();
                if (!TextUtils.isEmpty(permissionBean.getFeedId())) {
                    feedId = permissionBean.getFeedId();
                }
                feed = permissionBean.getFeed();
                hasComment = TextUtils.equals(permission, "1") || TextUtils.equals(permission, "2") || TextUtils.equals(permission, "3");
                hasLikeShare = hasComment;
                loadData();
            }
        };

        Subscription subscription =
                detailModel.getRelationWithForum(forumId).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        compositeSubscription.add(subscription);
    }

    /**
     * 加载赞列表
     */
    private void loadFavourData() {
        // Works in the same two stages as loadCommentData, but always appends to favourList.
        // Callers that want a fresh list must clear it and reset endId first, as doZan and
        // cancelZan do.
        final Observer<FavourResult> favourListObserver = new Observer<FavourResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(FavourResult favourResultBeen) {
                if (favourResultBeen != null) {
                    if (RichDetailPresenter.this.view != null) {
                        //动态点赞数返回为null时不覆盖原有数据
                        if (detailResult != null && favourResultBeen != null && favourResultBeen.getLikeCount() != null) {
                            detailResult.setLikeCount(favourResultBeen.getLikeCount());
                        }
                        // Only checks whether the count unboxes and prints any exception. The
                        // value passed to setFavourStatus on the next line is the same either way.
                        try {
                            detailResult.getLikeCount().intValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        view.setFavourStatus(detailResult.getLikeStatus(), detailResult.getLikeCount());
                    }
                    // Only each like's own author feed is looked up, since likes carry no reply
                    // target.
                    final List<FavourResultBean> comment = favourResultBeen.getLikeList();
                    List<String> feedList = new ArrayList<>();
                    for (FavourResultBean bean : comment) {
                        if (!TextUtils.isEmpty(bean.getFeedId())) {
                            feedList.add(bean.getFeedId());
                        }
                    }
                    obtainFeedInfo(feedList, new Subscriber<List<TNPFeed>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(List<TNPFeed> tnpFeeds) {
                            if (RichDetailPresenter.this.view != null) {
                                if (tnpFeeds != null && tnpFeeds.size() != 0) {
                                    int count = comment.size();
                                    int tnp_count = tnpFeeds.size();
                                    for (int i = 0; i < count; i++) {
                                        for (int j = 0; j < tnp_count; j++) {
                                            if (tnpFeeds.get(j).getFeedId().equals(
                                                    comment.get(i).getFeedId())) {
                                                comment.get(i).setFeed((tnpFeeds.get(j)));
                                            }
                                        }
                                    }
                                }
                                // Appended only after the feed request succeeds. A failed feed
                                // request drops this page of likes.
                                favourList.addAll(comment);
                                view.setFavourData(favourList);
                            }
                        }
                    });
                } else {
                    onError(null);
                }
            }
        };
        Subscription subscription = detailModel.getFavourList(favourInput).observeOn(AndroidSchedulers.mainThread()).subscribe(favourListObserver);
        compositeSubscription.add(subscription);
    }

    private void refreshView() {
        updateFavourStatus();
        view.dismissLoadingDialog();
    }

    /**
     * Like status "1" is the liked state written by doZan. Any other value, or no detail at all,
     * shows the like as absent.
     */
    private void updateFavourStatus() {
        if (detailResult != null) {
            view.isFavourHave("1".equals(detailResult.getLikeStatus()));
        } else {
            view.isFavourHave(false);
        }
    }

    /**
     * 获取推荐圈列表的数据
     */
    private void getRecommendForumInfo() {
        // A null recommend list skips the request, and updateRecommendView is not called. Null
        // group feed ids are added to the request as they are.
        List<RecommendOutput> recommendList = detailResult.getRecommend();
        if (recommendList != null) {
            List<String> feedIds = new ArrayList<>();
            for (RecommendOutput bean : recommendList) {
                feedIds.add(bean.getGroupFeedId());
            }

            obtainFeedInfo(feedIds, new Subscriber<List<TNPFeed>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<TNPFeed> tnpFeeds) {
                    if (RichDetailPresenter.this.view != null) {
                        if (tnpFeeds != null && tnpFeeds.size() != 0) {
                            // Reads the list from detailResult again inside the callback and stops
                            // if it is now null.
                            List<RecommendOutput> recommendList = detailResult.getRecommend();
                            if (recommendList == null) return;
                            int tnp_count = tnpFeeds.size();

                            for (RecommendOutput bean : recommendList) {
                                for (int j = 0; j < tnp_count; j++) {
                                    if (tnpFeeds.get(j).getFeedId().equals(bean.getGroupFeedId())) {
                                        bean.setForumFeed(tnpFeeds.get(j));
                                    }
                                }
                            }
                        }
                        // Runs even when no feeds came back, so the recommend view redraws with
                        // whatever feeds were already attached.
                        view.updateRecommendView();
                    }
                }
            });
        }
    }

    /**
     * 获取feed信息的请求
     */
    private void obtainFeedInfo(List<String> feedIds, Subscriber<List<TNPFeed>> subscriber) {
        // Shared by the comment, like and recommend loaders. Each passes its own subscriber and
        // decides what to do with the feeds.
        Subscription subscription = feedModuleRouter.obtainFeedList(feedIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        compositeSubscription.add(subscription);
    }

    /**
     * 获取feed信息
     */
    private void obtainFeedInfo(String feed_id, final int type) {
        // An empty id makes no request, and request errors are ignored, so that entry simply stays
        // without a feed.
        if (TextUtils.isEmpty(feed_id)) {
            return;
        }
        Subscription subscription = feedModuleRouter.obtainFeed(feed_id)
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
                        if (RichDetailPresenter.this.view == null || tnpFeed == null) {
                            return;
                        }
                        //按请求类型填充feed信息
                        if (REQUEST_FEED_SHARE == type) {
                            for (ContentBean contentBean : detailResult.getDetailContentList()) {
                                if (contentBean.getType() == 5005) {
                                    ((ContentShareCardViewBean) contentBean).setFeed(tnpFeed);
                                    break;
                                }
                            }
                            view.setShareCardFeedInfo(tnpFeed);
                        } else if (REQUEST_FEED_FORUM == type) {
                            for (ContentBean contentBean : detailResult.getDetailContentList()) {
                                if (contentBean.getType() == 5002) {
                                    ((ContentFeedViewBean) contentBean).setGroupFeed(tnpFeed);
                                    view.setForumInfoName(tnpFeed.getTitle());
                                    break;
                                }
                            }
                            // Set even when no 5002 entry exists. Share, the right menu and the
                            // logged events use this name later.
                            forumName = tnpFeed.getTitle();
                        } else {
                            for (ContentBean contentBean : detailResult.getDetailContentList()) {
                                if (contentBean.getType() == 5002) {
                                    ((ContentFeedViewBean) contentBean).setFeed(tnpFeed);
                                    break;
                                }
                            }
                            view.setFeedData(tnpFeed);
                            // Only the author feed leads to a card level lookup.
                            getMultipleCardLevel(tnpFeed.getFeedId());
                        }


                    }
                });
        compositeSubscription.add(subscription);

    }

    /**
     * Kept between calls. An empty response leaves the previous list, and level stays "" until a
     * non-empty list arrives.
     */
    private List<CardLevelBean> cardLevelBean = new ArrayList<>();
    private String level = "";

    /**
     * 获取圈子等级
     */
    public void getMultipleCardLevel(String feedIdString) {
        // The response is a JSON string. Gson parses it into a list with a TypeToken, and only the
        // first element's level is shown. The topic type is also set here, so it appears only
        // after this response. An error only hides the loading dialog.
        Subscription sub = new CardModuleRouter().getMultipleCardLevel(feedIdString).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (RichDetailPresenter.this.view != null) {
                            view.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(String data) {
                        if (RichDetailPresenter.this.view != null) {
                            if (!TextUtils.isEmpty(data)) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<CardLevelBean>>() {
                                }.getType();
                                cardLevelBean = (List<CardLevelBean>) NBSGsonInstrumentation.fromJson(gson, data, listType);
                            }
                            if (cardLevelBean != null && cardLevelBean.size() > 0) {
                                level = cardLevelBean.get(0).getLevel();
                            }
                            view.setTopicTypeInfo(mTopicTypeId, mTopicTypeName);
                            view.setForumInfoLevel(level);
                        }
                    }
                });
        compositeSubscription.add(sub);
    }

    /**
     * 点赞
     */
    @Override
    public void doZan() {
        // Offline shows a toast and sends no request.
        if (!NetWorkUtils.isNetworkAvailable(view.getContext())) {
            ToastUtil.showVerboseToast(view.getContext().getString(R.string.content_net_error));
        } else {
            BuriedPointUtil.groupLike(forumId, forumName, contentId, "点赞");

            // The request sends the viewer's feed id as a one-element list and the forum id as the
            // group feed.
            TrendsLikeInput input = new TrendsLikeInput();
            List<String> list = new ArrayList<>();
            list.add(feedId);
            input.setFeedId(list);
            input.setContentId(contentId);
            input.setGroupFeedId(forumId);
            input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
            Subscription subscription = detailModel.doLike(input).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TrendsLikeResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (RichDetailPresenter.this.view != null) {
                        // Error 120004 makes the screen show the liked state without changing the
                        // count: the first 5001 entry's text and the detail's status both become
                        // "1".
                        if (e instanceof RxError && 120004 == ((RxError) e).errorCode) {
                            //重复点赞时按已点赞状态处理
                            for (ContentBean bean : detailResult.getDetailContentList()) {
                                if (bean.getType() == 5001) {
                                    bean.setText("1");
                                    break;
                                }
                            }
                            detailResult.setLikeStatus("1");
                            view.setFavourStatus("1", detailResult.getLikeCount());
                            ToastUtil.showWarnToast(AppContextUtils.getAppContext().getString(R.string.format_content_details_has_like));

                        } else {
                            TrendsDelToast.trendsDelToast(e);
                        }
                        // Both error branches then call resetZan and changeCommentInputLikeView
                        // with the same arguments, whatever the error was.
                        if (view != null) {
                            view.resetZan(false, false);//更改点赞按钮的状态
                            view.changeCommentInputLikeView(false, true);//更改评论和点赞输入框的点赞状态
                        }
                        // May close the screen when the error code means the content was deleted.
                        setErrorOperation(e, contentId);
                    }
                }

                @Override
                public void onNext(TrendsLikeResult trendsLikeResult) {
                    if (RichDetailPresenter.this.view != null) {
                        view.changeCommentInputLikeView("1".equals(trendsLikeResult.getLikeStatus()), true);//更改评论和点赞输入框的点赞状态
                        // Success requires a returned status of "1". The first 5001 entry then
                        // gets the status as its text and the count as its duration. The like list
                        // reloads from the first page, which is why endId goes back to "0" and
                        // favourList is cleared before loadFavourData appends.
                        if (trendsLikeResult != null && "1".equals(trendsLikeResult.getLikeStatus())) {
                            for (ContentBean bean : detailResult.getDetailContentList()) {
                                if (bean.getType() == 5001) {
                                    bean.setText(trendsLikeResult.getLikeStatus());
                                    bean.setDuration(trendsLikeResult.getLikeCount());
                                    break;
                                }
                            }
                            detailResult.setLikeCount(trendsLikeResult.getLikeCount());
                            detailResult.setLikeStatus(trendsLikeResult.getLikeStatus());
                            view.setFavourStatus(detailResult.getLikeStatus(), detailResult.getLikeCount());
                            favourInput.setEndId("0");
                            favourList.clear();
                            loadFavourData();
                        } else {
                            ToastUtil.showWarnToast("点赞失败!");
                        }
                    }
                }
            });

            compositeSubscription.add(subscription);
        }
    }

    /**
     * 取消点赞
     */
    @Override
    public void cancelZan() {
        BuriedPointUtil.groupLike(forumId, forumName, contentId, "取消点赞");

        TrendsLikeInput input = new TrendsLikeInput();
        List<String> list = new ArrayList<>();
        list.add(feedId);
        input.setFeedId(list);
        input.setContentId(contentId);
        input.setGroupFeedId(forumId);
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        final Subscription subscription = detailModel.cancelLike(input).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TrendsLikeResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The toast is shown before the view check, so it also appears after destroy.
                TrendsDelToast.trendsDelToast(e);
                if (RichDetailPresenter.this.view != null) {
                    view.resetZan(true, false);//更改点赞按钮的状态
                    view.changeCommentInputLikeView(true, true);//更改评论和点赞输入框的点赞状态
                    setErrorOperation(e, contentId);
                }
            }

            @Override
            public void onNext(TrendsLikeResult trendsLikeResult) {
                if (RichDetailPresenter.this.view != null) {
                    view.changeCommentInputLikeView("1".equals(trendsLikeResult.getLikeStatus()), true);//更改评论和点赞输入框的点赞状态
                    // A returned status of "0" counts as success for unliking; any other value
                    // shows a failure toast.
                    if (trendsLikeResult != null && "0".equals(trendsLikeResult.getLikeStatus())) {
                        for (ContentBean bean : detailResult.getDetailContentList()) {
                            if (bean.getType() == 5001) {
                                bean.setText(trendsLikeResult.getLikeStatus());
                                bean.setDuration(trendsLikeResult.getLikeCount());
                                break;
                            }
                        }
                        detailResult.setLikeCount(trendsLikeResult.getLikeCount());
                        detailResult.setLikeStatus(trendsLikeResult.getLikeStatus());
                        view.setFavourStatus(detailResult.getLikeStatus(), detailResult.getLikeCount());
                        favourInput.setEndId("0");
                        favourList.clear();
                        ToonLog.log_d("abcd", "取消点赞刷新列表");
                        loadFavourData();
                    } else {
                        ToastUtil.showWarnToast("取消点赞失败！");
                    }
                }
            }
        });
        compositeSubscription.add(subscription);
    }

    /**
     * 分享
     */
    @Override
    public void openShare(View clickView) {
        // Uses the application context for the network check and the toast, and the activity for
        // the share panel itself.
        if (!NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
            ToastUtil.showVerboseToast(AppContextUtils.getAppContext().getString(R.string.content_net_error));
        } else {
            Subscription subscription = SharePanelBuilder.getInstance().share(null, feedId, clickView, activity, contentId, forumId, forumName);
            compositeSubscription.add(subscription);
            isOnClickShare = true;
        }

    }

    /**
     * 是否是自己发的动态
     */
    private boolean isTrendMyself() {
        return feedId != null && feedId.equals(detailResult.getFeedId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 256 and 257 go to the comment frame when it exists. The share result is
        // forwarded for any request code, but only once after the share panel opens.
        switch (requestCode) {
            case 256:
            case 257:
                if (view.getCommentFrame() != null) {
                    view.getCommentFrame().onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
        if (isOnClickShare) {
            ShareModuleRouter shareModuleRouter = new ShareModuleRouter();
            shareModuleRouter.shareResult(view.getContext(), requestCode, resultCode, data);
            isOnClickShare = false;
        }
    }

    /**
     * Sends each existing local path to setImageContent. With several paths, each call replaces
     * commentImageUrl and starts a new compression, so the last existing path is the one kept.
     */
    private void setReportImageFromLocal(ImageUrlListBean imageUrlListBean) {
        if (imageUrlListBean != null) {
            for (ImageUrlBean imageUrlBean : imageUrlListBean.getImageUrlBeans()) {
                if (isExist(imageUrlBean.getLocationUrl())) {
                    setImageContent(imageUrlBean.getLocationUrl());
                }
            }
        }
    }

    private void setReportImageFromLocal(ArrayList<String> imageUrlListBean) {
        if (imageUrlListBean != null) {
            for (String imageUrlBean : imageUrlListBean) {
                if (isExist(imageUrlBean)) {
                    setImageContent(imageUrlBean);
                }
            }
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param imgPath 图片路径
     */
    private boolean isExist(String imgPath) {
        // A missing path is only logged; callers then skip that image.
        File file = new File(imgPath);
        boolean isExist = file.exists();
        if (!isExist) {
            ToonLog.log_d(TAG, imgPath + "不存在");
        }
        return isExist;
    }

    /**
     * 设置显示图片
     *
     * @param url 图片路径
     */
    private void setImageContent(String url) {
        // Starts compression before updating the preview, so isPressing is already true if the
        // user sends right away.
        commentImageUrl = url;
        compressLogic();
        view.updateCommentImg(url);
    }

    private void compressLogic() {
        // Set before compression starts. onSuccess clears it, and onError only logs, leaving it
        // true.
        isPressing = true;
        LuBanCompress.get().loadFilePath(commentImageUrl).compressSingle(new LuBanCompress.OnCompressListener() {
            @Override
            public void onStart() {
                ToonLog.log_d(TAG, "compressLogic onStart");
            }

            @Override
            public void onSuccess(File file) {
                // Replaces the original path with the compressed file. clickSendComment's delayed
                // send reads this field when its timer fires.
                commentImageUrl = file.getAbsolutePath();
                isPressing = false;
                ToonLog.log_d(TAG, "compressLogic 压缩完成 imgUrl:" + commentImageUrl);
            }

            @Override
            public void onError(Throwable e) {
                ToonLog.log_d(TAG, "compressLogic  " + e.getMessage());
            }
        });
    }

    /**
     * 打开全屏图片浏览器
     *
     * @param items   列表图片数组
     * @param current 当前选中的位置
     */
    @Override
    public void openPhotoPreViewActivity(List<ContentBean> items, int current) {
        // Only items of type 1 become preview images. index counts those that come before current,
        // which turns a list position into an image position. For example, with [text, image,
        // text, image] and current 3, index is 1.
        List<ImageUrlBean> list = new ArrayList<>();
        int index = 0;
        for (int i = 0, j = items.size(); i < j; i++) {
            if (items.get(i).getType() == 1) {
                if (i < current) {
                    index++;
                }
                ImageUrlBean iBean = new ImageUrlBean();
                iBean.setHttpUrl(items.get(i).getImageUrl());
                iBean.setWidth(items.get(i).getImageWidth());
                iBean.setHeight(items.get(i).getImageHeight());
                list.add(iBean);
            }
        }

        ImageUrlListBean bean = new ImageUrlListBean();
        bean.setImageUrlBeans(list);
        TrendsModuleRouter router = new TrendsModuleRouter();
        router.openCirclePhotoPreviewActivity((Activity) view.getContext(), bean, index, true);
    }

    /**
     * 打开地图
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    @Override
    public void openMap(String longitude, String latitude) {
        // Both strings must parse as doubles, or parseDouble throws. The location call takes
        // latitude first.
        double lon = Double.parseDouble(longitude);
        double lat = Double.parseDouble(latitude);

        MapModuleRouter modemodel = new MapModuleRouter();
        modemodel.location((Activity) view.getContext(), lat, lon);
    }

    /**
     * 打开视频
     *
     * @param video 视频数据
     * @param view  视频图标
     */
    @Override
    public void openVideo(ContentBean video, View view) {
        // Does nothing unless the video and both its URLs are present. The view parameter hides
        // the field, so the screen is reached through this.view.
        if (video == null || video.getResUrl() == null || video.getImageUrl() == null) {
            return;
        }
        TrendsModuleRouter router = new TrendsModuleRouter();
        router.openVideo((Activity) this.view.getContext(), video.getResUrl(), video.getImageUrl(), view);
    }

    /**
     * 加载更多
     *
     * @param display 类型
     */
    @Override
    public void loadDataMore(int display) {
        // A display of 0 pages comments and 1 pages likes; any other value is ignored. For
        // example, if the last loaded comment has id "c40", endId becomes "c40" and the next page
        // is appended. With an empty list the request stays as it was.
        if (display == 0) {
            if (commentList != null && commentList.size() > 0) {
                commentInput.setEndId(commentList.get(commentList.size() - 1).getCommentId());
            }
            loadCommentData(false, false);
        } else if (display == 1) {
            if (favourList != null && favourList.size() > 0) {
                favourInput.setEndId(favourList.get(favourList.size() - 1).getLikeId());
            }
            loadFavourData();
        }
    }

    /**
     * 点击返回
     */
    @Override
    public void clickBack() {
        // Returns RESULT_OK with an empty intent, unlike setResult, so the caller gets no result
        // bean through this path.
        Intent intent = new Intent();
        ((Activity) view.getContext()).setResult(Activity.RESULT_OK, intent);
        ((Activity) view.getContext()).finish();
    }

    /**
     * 点击右上角按钮
     */
    @Override
    public void clickRightBtn() {
        // rightMenu exists only after initData or decode has run, and detailResult may still be
        // null if the detail hasn't loaded.
        rightMenu.showRichDetail(detailResult, permission, feedId, forumId, forumName);
    }

    /**
     * 点击评论列表
     *
     * @param comment 评论信息
     */
    @Override
    public void clickCommentListItem(final CommentItemBean comment) {
        // When the comment's author is the viewer, a one-item menu offers delete. Otherwise a
        // reply input opens, titled with the author's title or an empty string, and any pending
        // image is dropped.
        if (!TextUtils.isEmpty(comment.getFeedId()) && TextUtils.equals(feedId, comment.getFeedId())) {
            List<String> menu = new ArrayList<>();
            menu.add(view.getContext().getString(R.string.trends_comment_delete));

            popMenu = new BottomPopMenu(view.getContext(), menu, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    // Position 0 is the only item and opens a confirm dialog. Only an answer of 1
                    // from the dialog deletes the comment. The menu closes whatever was tapped.
                    switch (position) {
                        case 0:
                            ViewModuleRouter router = new ViewModuleRouter();
                            router.showDialog((Activity) RichDetailPresenter.this.view.getContext(), "",
                                    RichDetailPresenter.this.view.getContext().getString(R.string.forum_comment_del_confirm_content),
                                    RichDetailPresenter.this.view.getContext().getString(R.string.forum_comment_del_confirm_leftbtn),
                                    RichDetailPresenter.this.view.getContext().getString(R.string.forum_comment_del_confirm_rightbtn),
                                    new Resolve<Integer>() {
                                        @Override
                                        public void call(Integer integer) {
                                            if (integer == 1) {
                                                commentDelete(comment.getCommentId());
                                            }
                                        }
                                    }
                            );
                            break;
                    }
                    popMenu.dismiss();
                    NBSEventTraceEngine.onItemClickExit();
                }
            }, false);
            popMenu.show();
        } else {
            String s = comment.getFeed() == null ? "" : comment.getFeed().getTitle() == null ? "" : comment.getFeed().getTitle();
            commentImageUrl = null;
            view.openCommentInput(view.getContext().getString(R.string.forum_content_details_comment_replay) + s, comment);
        }
    }

    /**
     * 点击发送评论
     *
     * @param content   评论内容
     * @param toComment 回复的评论
     * @param imgUrl    图片路径
     */
    @Override
    public void clickSendComment(final String content, final CommentItemBean toComment, final String imgUrl) {
        // Rejected only when the trimmed text and the image are both empty, so an image with no
        // text still sends.
        if (TextUtils.isEmpty(content.toString().trim()) && TextUtils.isEmpty(imgUrl)) {
            ToastUtil.showVerboseToast(emptyToast);
        } else {
            if (!NetWorkUtils.isNetworkAvailable(activity)) {
                ToastUtil.showVerboseToast(activity.getString(R.string.content_vicinity_net_error));
            } else {
                // The send button stays disabled and the dialog stays up until the send or the
                // upload finishes or fails.
                commentImageUrl = imgUrl;
                view.showLoadingDialog(true);
                view.setSendClickAble(false);
                // Waits once for waitMS milliseconds. The runnable reads commentImageUrl when it
                // runs, so a compression that finished in time sends the compressed path;
                // isPressing is not checked again.
                if (isPressing) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The Timer fires on its own background thread, so the send is moved
                            // back to the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendComment(feedId, forumId, contentId, content, commentImageUrl, toComment);
                                }
                            });
                        }
                    }, waitMS);
                } else {
                    sendComment(feedId, forumId, contentId, content, commentImageUrl, toComment);
                }

            }
        }
    }

    /**
     * Reply fields are set only when replying to a comment. With an image, the request is parked
     * in addCommentInput and sent after the upload succeeds.
     */
    private void sendComment(String feedId, String groupFeedId, String contentId, String content, String imgLocalUrl, CommentItemBean toComment) {
        CommentAddInput input = new CommentAddInput();
        input.setContent(content);
        input.setFeedId(feedId);
        input.setContentId(contentId);
        input.setGroupFeedId(groupFeedId);
        if (toComment != null) {
            input.setToCommentId(toComment.getCommentId());
            input.setToFeedId(toComment.getFeedId());
        }
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        if (TextUtils.isEmpty(imgLocalUrl)) {
            sendComment(input);
        } else {
            addCommentInput = input;
            uploadImageStep(imgLocalUrl);
        }
    }

    private void uploadImageStep(final String imgLocalUrl) {

        // Uploads the single local file. On success, inJustDecodeBounds reads only the width and
        // height, without loading pixels; for example, a 1080 by 1920 photo gives width "1080" and
        // height "1920". Only the first returned URL is used. If no URLs come back, the comment is
        // sent without a picture.
        TrendsUploadUtil.upload(Arrays.asList(imgLocalUrl), new TrendsUploadUtil.OnTrendsUploadListener() {
            @Override
            public void onSuccess(List<String> files) {
                if (view != null) {
                    if (files != null && files.size() > 0) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        NBSBitmapFactoryInstrumentation.decodeFile(imgLocalUrl, options);

                        List<CommentAddInput.Picture> pictureList = new ArrayList<>();
                        // Picture is an inner class, so it is created through the parked request
                        // instance.
                        CommentAddInput.Picture picture = addCommentInput.new Picture();
                        picture.setHeight(options.outHeight + "");
                        picture.setWidth(options.outWidth + "");
                        picture.setUrl(files.get(0));
                        pictureList.add(picture);
                        addCommentInput.setPictureList(pictureList);
                    }
                    sendComment(addCommentInput);
                }
            }

            @Override
            public void onFail(String msg) {
                // Both upload failure paths hide the dialog, show the same toast and turn the send
                // button back on, and they keep the typed text.
                if (view != null) {
                    view.dismissLoadingDialog();
                    ToastUtil.showErrorToast(activity.getString(R.string.format_content_details_upload_image_fail));
                    view.setSendClickAble(true);
                }
            }

            @Override
            public void onError(Throwable e) {

                if (view != null) {
                    view.dismissLoadingDialog();
                    ToastUtil.showErrorToast(activity.getString(R.string.format_content_details_upload_image_fail));
                    view.setSendClickAble(true);
                }
            }
        });
    }

    private void sendComment(final CommentAddInput input) {
        // Checks the network again, because the upload or the timer may have taken time. The
        // button is turned back on when the check fails.
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showVerboseToast(activity.getString(R.string.content_vicinity_net_error));
            view.dismissLoadingDialog();
            view.setSendClickAble(true);
        } else {
            Observable<ContentStatusOutput> observable = detailModel.addComment(input);
            Subscription subscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ContentStatusOutput>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failed send also clears the comment input, and setErrorOperation may close
                    // the screen if the content was deleted.
                    if (view != null) {
                        view.dismissLoadingDialog();
                        TrendsDelToast.trendsDelToast(e);
                        view.setSendClickAble(true);
                        view.clearCommentData();
                    }
                    if (input != null) {
                        setErrorOperation(e, input.getContentId());
                    }
                }

                @Override
                public void onNext(ContentStatusOutput contentStatusOutput) {
                    if (RichDetailPresenter.this.view != null) {
                        view.dismissLoadingDialog();
                        //清空缓存
                        commentImageUrl = null;
                        view.setDefaultCommentInputView();
                        commentInput.setStartId("0");
                        commentInput.setEndId("0");
                        loadCommentData(true, true);
                        view.clearCommentData();
                        BroadcastUtils broadcase = new BroadcastUtils();
                        broadcase.broadcastComment(1);
                    }
                }
            });
            compositeSubscription.add(subscription);
        }
    }

    /**
     * 点击取消评论图片
     */
    @Override
    public void clickDelCommentImg() {
        commentImageUrl = null;
        view.updateCommentImg(null);
    }

    /**
     * 打开推荐圈
     */
    @Override
    public void openRecommend(RecommendOutput bean) {
        BuriedPointUtil.groupRContentSee(forumId, forumName, contentId, bean.getContentId());
        ForumAssistRouter forumAssistRouter = new ForumAssistRouter();
        forumAssistRouter.openRichDetailActivity((Activity) view.getContext(), bean.getContentId(), bean.getGroupFeedId(), feedId, 0, 0);
    }

    /**
     * 删除评论
     */
    @Override
    public void commentDelete(final String commentId) {
        // The delete request carries the comment id and the viewer's feed id.
        if (view != null) {
            view.showLoadingDialog(false);
        }
        CommentDeleteInput input = new CommentDeleteInput();
        input.setCommentId(commentId);
        input.setFeedId(feedId);

        final Subscriber<ContentStatusOutput> modifySubscriber = new Subscriber<ContentStatusOutput>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (RichDetailPresenter.this.view != null) {
                    view.dismissLoadingDialog();
                    ToastUtil.showWarnToast(view.getActivity().getString(R.string.forum_content_del_comment_fail));
                }
            }

            @Override
            public void onNext(ContentStatusOutput commentDeleteResult) {
                if (RichDetailPresenter.this.view != null) {
                    view.dismissLoadingDialog();
                    String successToDel = "1";
                    // Only a status of "1" counts as deleted. The count then drops by one locally,
                    // for example 7 becomes 6, without reloading the list.
                    if (TextUtils.equals(successToDel, commentDeleteResult.getStatus())) {
                        detailResult.setCommentCount(detailResult.getCommentCount() - 1);
                        view.deleteItemComment();
                        view.clearCommentData();
                        BroadcastUtils broadcase = new BroadcastUtils();
                        broadcase.broadcastComment(1);
                    } else {
                        ToastUtil.showWarnToast(view.getActivity().getString(R.string.forum_content_del_comment_fail));
                    }
                }
            }
        };
        // The subscriber itself is a Subscription, so adding it to compositeSubscription lets
        // destroy cancel the request.
        detailModel.deleteComment(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(modifySubscriber);
        compositeSubscription.add(modifySubscriber);
    }

    /**
     * 打开用户主页
     */
    @Override
    public void openFrame(String target_feed_id) {
        // Opens the target feed's frame with the viewer's feed id as the source.
        new FrameModuleRouterEx().openFrame((Activity) view.getContext(), feedId, target_feed_id,
                view.getContext().getResources().getString(R.string.content_main_body));
    }

    /**
     * 退出页面
     */
    @Override
    public void onDestroyPresenter() {
        // view is set to null first, so callbacks already queued on the main thread see null and
        // return. Then every request is cancelled and the lists are released.
        view = null;
        feedId = null;
        contentId = null;
        detailModel = null;
        feedModuleRouter = null;
        if (commentList != null) {
            commentList.clear();
            commentList = null;
        }
        if (favourList != null) {
            favourList.clear();
            favourList = null;
        }
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    /**
     * 删除本人的评论
     *
     * @param commentRssId    动态ID
     * @param commentItemBean 评论
     */
    @Override
    public void commentFrameDelMine(String commentRssId, CommentItemBean commentItemBean) {
        //删除评论用commentId
        commentDelete(commentItemBean.getCommentId());
    }

    /**
     * 发送评论
     *
     * @param s               评论内容
     * @param imgUrl          图片路径
     * @param fromRssId       来源动态ID
     * @param toRssId         目标动态ID
     * @param commentsBean    评论
     * @param commentEdittext 输入框
     */
    @Override
    public void commentFrameSend(String s, String imgUrl, String fromRssId, String toRssId, CommentItemBean commentsBean, EditText commentEdittext) {
        //唤起底部评论输入框
        String replyToTitle = commentsBean.getFeed() == null ? "" : commentsBean.getFeed().getTitle() == null ? "" : commentsBean.getFeed().getTitle();
        // Opens the same reply input as the reply branch of clickCommentListItem, titled with the
        // author's title or an empty string, and drops any pending image.
        commentImageUrl = null;
        view.openCommentInput(view.getContext().getString(R.string.forum_content_details_comment_replay) + replyToTitle, commentsBean);
    }

    /**
     * 根据后台返回值不同展示不同页面
     *
     * @param e         错误
     * @param contentId 内容ID
     */
    private void setErrorOperation(Throwable e, String contentId) {
        if (e != null && e instanceof RxError) {
            RxError err = (RxError) e;
            int errorCode = err.errorCode;
            int delForumContentErrorCode_1 = 120003;
            int delForumContentErrorCode_2 = 120006;
            int delForumContentErrorCode_3 = 120009;
            int delForumContentErrorCode_4 = 500001;
            // 这些错误码下按内容已删除处理
            if (errorCode == delForumContentErrorCode_1 || errorCode == delForumContentErrorCode_2
                    || errorCode == delForumContentErrorCode_3 || errorCode == delForumContentErrorCode_4) {
                if (detailResult != null) {
                    detailResult.setContentId(contentId);
                    detailResult.setStatus(0);
                    if (view != null) {
                        ((Activity) view.getContext()).finish();
                    }
                } else {
                    detailResult = new DetailContentOutput();
                    detailResult.setContentId(contentId);
                    detailResult.setStatus(0);
                }
            }
        }
    }
    /**
     * Listens for delete events from anywhere in the app. An event for this content id marks the
     * detail status 0 and closes the screen, so the caller's result reports the deletion. Events
     * for other ids are ignored.
     */
    private void receiveEventTrendsDelete() {
        Subscription trendsDeleteBus = RxBus.getInstance()
                .toObservable(EventForumContentDelete.class)
                .subscribe(new Subscriber<EventForumContentDelete>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(EventForumContentDelete eventBean) {
                        if (eventBean != null && TextUtils.equals(contentId, eventBean.getContentId())) {
                            if (detailResult != null) {
                                detailResult.setContentId(eventBean.getContentId());
                                detailResult.setStatus(0);
                            }
                            if (view != null) {
                                ((Activity) view.getContext()).finish();
                            }
                        }
                    }
                });
        compositeSubscription.add(trendsDeleteBus);
    }
}
