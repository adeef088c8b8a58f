package com.syvero.trends.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.syvero.content.util.LocalBroadcastUtils;
import com.syvero.content.util.SpaceUtils;
import com.syvero.content.util.TitleSubUtils;
import com.syvero.content.widget.commentinput.CommentInputRecorder;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.bean.ImageUrlBean;
import com.syvero.toon.bean.ImageUrlListBean;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.ui.view.BottomPopMenu;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.R;
import com.syvero.trends.bean.CommentDeleteInput;
import com.syvero.trends.bean.CommentDeleteResult;
import com.syvero.trends.bean.CommentInput;
import com.syvero.trends.bean.CommentItemBean;
import com.syvero.trends.bean.CommentResult;
import com.syvero.trends.bean.ContentBean;
import com.syvero.trends.bean.FavourInput;
import com.syvero.trends.bean.FavourResult;
import com.syvero.trends.bean.FavourResultBean;
import com.syvero.trends.bean.ForumMainForumInfo;
import com.syvero.trends.bean.ImageItem;
import com.syvero.trends.bean.ReadReceiptInput;
import com.syvero.trends.bean.ReadReceiptListResult;
import com.syvero.trends.bean.ReadReceiptResult;
import com.syvero.trends.bean.SaveReadInput;
import com.syvero.trends.bean.SaveReadReceiptResult;
import com.syvero.trends.bean.TrendsDeleteInput;
import com.syvero.trends.bean.TrendsDeleteResult;
import com.syvero.trends.bean.TrendsGetDetailInput;
import com.syvero.trends.bean.TrendsGetDetailResult;
import com.syvero.trends.bean.TrendsLikeInput;
import com.syvero.trends.bean.TrendsLikeResult;
import com.syvero.trends.bean.TrendsLocation;
import com.syvero.trends.bean.input.AddCommentInput;
import com.syvero.trends.contract.InformationContract;
import com.syvero.trends.contract.LikeShareContract;
import com.syvero.trends.contract.MyShareContract;
import com.syvero.trends.contract.RichDetailContract;
import com.syvero.trends.interfaces.IOpenFrame;
import com.syvero.trends.model.InformationModel;
import com.syvero.trends.model.MyShareModel;
import com.syvero.trends.model.TrendsRichDetailModel;
import com.syvero.trends.mutual.EventTrendsDelete;
import com.syvero.trends.mutual.TrendsAssist;
import com.syvero.trends.router.CardModuleRouter;
import com.syvero.trends.router.FeedModuleRouter;
import com.syvero.trends.router.ForumModuleRouter;
import com.syvero.trends.router.FrameModuleRouter;
import com.syvero.trends.router.MapModuleRouter;
import com.syvero.trends.router.ShareModuleRouter;
import com.syvero.trends.router.TrendsModuleRouter;
import com.syvero.trends.router.ViewModuleRouter;
import com.syvero.trends.util.GetRemarkNameUtil;
import com.syvero.trends.util.RxJavaUtil;
import com.syvero.trends.util.TrendsCommentUtil;
import com.syvero.trends.util.TrendsDelToast;
import com.syvero.trends.util.TrendsFeedUtil;
import com.syvero.trends.util.TrendsInteractEmbed;
import com.syvero.trends.util.TrendsShareUtil;
import com.syvero.trends.view.TrendsArrowView;
import com.solbeto.router.Resolve;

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

/**
 * 动态详情调用此类
 */
public class RichDetailPresenter implements RichDetailContract.Presenter, IOpenFrame {

    /**
     * Request code handed to the add-comment screen in clickCommentBtn and replyComment;
     * onActivityResult matches it to reload the comment list after that screen returns OK.
     */
    private final int REQ_COMMENT = 113;

    /**
     * Post identifier from the "rssId" extra. When mEntryType is "0" it goes out as the contentId
     * field of requests; otherwise it goes out as rssId.
     */
    private String rssId = "";
    /**
     * Read from the "trendsId" extra, defaulting to 0. It is used only as the suffix of the draft
     * key removed after a top-level comment is sent.
     */
    private long trendsId;
    /**
     * Viewer's feed id. initData replaces it with the default feed id when the extra is empty or
     * is not one of the user's own cards. It is sent with requests and compared with author feed
     * ids to decide ownership.
     */
    public String feedId = "";

    /**
     * Read from the "contentId" extra. openShare passes it only when the entry type is not "0".
     */
    private String contentId = "";

    /**
     * Entry type from the "entry_type" extra. "0" switches requests to content-id fields and
     * page-based paging; "1" and any other value keep rss-id fields. All three cases also pick the
     * type label on comment requests.
     */
    private String mEntryType = "";
    /**
     * Value of the "visit_type" extra. A value of 1 makes a successful loadData scroll the view to
     * the header.
     */
    private int from = 0;

    public RichDetailContract.View view;
    public RichDetailContract.Model detailModel;
    public InformationContract.Model mInformationModel;
    public MyShareContract.Model zanModel;
    protected LikeShareContract.Model mLikeShareModel;

    /**
     * Comments currently shown. refreshCommentsList replaces its contents, while loadCommentData
     * appends a page. The last entry's comment id becomes the end-id cursor in loadDataMore(0).
     */
    public List<CommentItemBean> commmentList = new ArrayList<>();
    /**
     * Like entries accumulated across pages. doZan and cancelZan clear it before reloading, and
     * its last likeId is the cursor for loadDataMore(1).
     */
    public List<FavourResultBean> favourList = new ArrayList<>();
    /**
     * Read-receipt entries accumulated across pages. The whole list is handed to the view each
     * time, and the last receiptId is the cursor for loadDataMore(2).
     */
    private List<ReadReceiptListResult> readList = new ArrayList<>();
    /**
     * Holds the latest total like count and shares the same favourList reference, so later appends
     * to favourList show up here as well.
     */
    public FavourResult favourResult = new FavourResult();

    /**
     * The three input objects are created once in initInputParams and then mutated in place for
     * paging, so initInputParams must run before any comment, like or receipt load.
     */
    private CommentInput commentInput;
    private FavourInput favourInput;
    private ReadReceiptInput readReceiptInput;


    /**
     * Detail returned by the last successful loadData. Comment counting, ownership checks, author
     * display, clickBack and the frame openers all read it, so they depend on the detail having
     * arrived first.
     */
    private TrendsGetDetailResult detailResult;

    private FeedModuleRouter feedModuleRouter;
    /**
     * Created only when a status-1 detail loads. clickRightBtn uses it to show the post's action
     * menu.
     */
    private TrendsArrowView trendsArrowView;

    private BottomPopMenu popMenu;

    /**
     * Set to true when the detail reports receipt status 2 or doRead succeeds, and set back to
     * false when doRead fails. clickBack returns it to the caller under "is_receipt_read".
     */
    private boolean is_receipt_read = false;

    /**
     * Collects each request subscription so onDestroyPresenter can cancel them together. After
     * that call it is null.
     */
    public CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Set when a comment is sent or deleted or a like is toggled. clickBack then sends a local
     * refresh broadcast so other screens can reload.
     */
    private boolean mIsBroadcastRefresh = false;

    /**
     * Registers itself with the view and creates the models, but starts no request. Loading begins
     * only when initData is called.
     */
    public RichDetailPresenter(RichDetailContract.View view) {
        this.view = view;
        this.view.setPresenter(this);

        detailModel = new TrendsRichDetailModel();
        mInformationModel = new InformationModel();
        zanModel = new MyShareModel();
        feedModuleRouter = new FeedModuleRouter();
    }



    /**
     * Sends a new comment or a reply typed in the inline comment frame. It shows a loading dialog,
     * builds an AddCommentInput from the entry type and the optional target comment, and lets
     * TrendsCommentUtil upload the optional image and post the text. On success it resets the
     * frame, drops the saved draft and reloads the first comment page. On failure it shows a
     * warning toast.
     */
    @Override
    public void commentFrameSend(String msg, String imgUrl, String rssid, String feedId, CommentItemBean commentsBean) {
        view.showLoadingDialog(true);
        AddCommentInput addCommentInput = new AddCommentInput();
        // Content mode ("0") addresses the post by contentId; every other mode uses rssId,
        // matching the fields loadData used for the same post.
        if (!TextUtils.isEmpty(mEntryType) && mEntryType.equals("0")) {
            addCommentInput.setContentId(rssid);
        } else {
            addCommentInput.setRssId(rssid);
        }
        addCommentInput.setFeedId(feedId);
        // A non-null commentsBean turns the comment into a reply by recording the target's feed id
        // and comment id. When it is null, the comment is top-level.
        if (commentsBean != null) {
            addCommentInput.setToFeedId(commentsBean.getFeedId());
            addCommentInput.setToCommentId(commentsBean.getCommentId());
        }
        addCommentInput.setContent(msg);
        // The escaped type label follows the entry type: one label for "1", another for "0", and
        // an empty string otherwise. commentFrameDelMine uses the same mapping.
        if (!TextUtils.isEmpty(mEntryType) && mEntryType.equals("1")) {
            addCommentInput.setType("\u540c\u4e8b\u5708");
        } else if (!TextUtils.isEmpty(mEntryType) && mEntryType.equals("0")) {
            addCommentInput.setType("\u5e16\u5b50");
        } else {
            addCommentInput.setType("");
        }
        TrendsCommentUtil.sendComment(imgUrl, addCommentInput, compositeSubscription, new TrendsCommentUtil.SendCommentListener() {

            @Override
            public void onSuccess(String rssId) {
                // Marks the screen as changed so clickBack will send the refresh broadcast.
                mIsBroadcastRefresh = true;

                if (view != null && view.getCommentFrame() != null) {
                    view.clearCommentData();
                    view.getCommentFrame().setDefault();
                    if (commentsBean != null) {
                        // Draft keys are plain string concatenations. A reply uses the viewer feed
                        // id plus the target comment id. A top-level comment uses the feed id plus
                        // trendsId, so feed id "f1" with trendsId 42 removes key "f142".
                        CommentInputRecorder.getInstance(view.getContext()).removeComment(feedId + commentsBean.getCommentId());
                    } else {
                        CommentInputRecorder.getInstance(view.getContext()).removeComment(String.valueOf(feedId + trendsId));
                    }
                }
                // Reloads from the first page. The loading dialog shown at the start is dismissed
                // in that reload's callbacks.
                refreshCommentsList();
            }

            @Override
            public void onFail(String msg) {
                if (view != null) {
                    view.dismissLoadingDialog();
                    ToastUtil.showWarnToast(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Turns the throwable into a message and reuses onFail for the toast and dialog
                // dismissal. setErrorOperation then posts a delete event when the error code says
                // the post is gone.
                onFail(TrendsDelToast.getDeletedMsg(e));
                setErrorOperation(e, rssid);
            }
        });
    }


    /**
     * Deletes one of the viewer's comments from the inline comment frame. The request carries the
     * comment author's feed id and the comment id, plus the same type label as commentFrameSend.
     * On status 1 it lowers the locally held count by one instead of refetching it, and tells the
     * view to remove the item.
     */
    @Override
    public void commentFrameDelMine(String rssid, CommentItemBean commentItemBean) {
        if (view != null) {
            view.showLoadingDialog(true);
        }

        CommentDeleteInput deleteInput = new CommentDeleteInput();
        deleteInput.setFeedId(commentItemBean.getFeedId());
        deleteInput.setCommentId(String.valueOf(commentItemBean.getCommentId()));
        if (!TextUtils.isEmpty(mEntryType) && mEntryType.equals("1")) {
            deleteInput.setDelCommentType("\u540c\u4e8b\u5708");
        } else if (!TextUtils.isEmpty(mEntryType) && mEntryType.equals("0")) {
            deleteInput.setDelCommentType("\u5e16\u5b50");
        } else {
            deleteInput.setDelCommentType("");
        }
        // The request runs on the io scheduler and delivers its result on the main thread, so the
        // view calls in onNext happen on the UI thread.
        Subscription subscription = TrendsCommentUtil.deleteComment(deleteInput).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommentDeleteResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    TrendsDelToast.trendsDelToast(e);
                    view.dismissLoadingDialog();
                }
            }

            @Override
            public void onNext(CommentDeleteResult commentDeleteResult) {
                mIsBroadcastRefresh = true;
                try {
                    // Only a non-null result with status 1 counts as a successful deletion.
                    if (commentDeleteResult != null && commentDeleteResult.getStatus() == 1) {
                        detailResult.setCommentCount(detailResult.getCommentCount() - 1);
                        if (view != null) {
                            view.setCommentCount(detailResult.getCommentCount());
                            view.deleteItemComment();
                            view.dismissLoadingDialog();
                        }
                    }
                } catch (Exception e) {
                    TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "commentFrameDelMine", e);
                }

            }
        });
        compositeSubscription.add(subscription);
    }

    /**
     * Refetches the first comment page after a send. Both cursors are reset to "0" and
     * commmentList is replaced rather than appended to, so the view ends up showing only the
     * newest page.
     */
    private void refreshCommentsList() {
        commentInput.setEndId("0");
        commentInput.setStartId("0");

        Subscription subscription = detailModel.getCommentList(commentInput).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommentResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.dismissLoadingDialog();
                    TrendsDelToast.trendsDelToast(e);
                }
            }

            @Override
            public void onNext(CommentResult result) {
                try {
                    if (result != null) {
                        if (view != null) {
                            view.dismissLoadingDialog();
                            if (detailResult != null) {
                                // A null count from the server keeps the previous count. Otherwise
                                // the stored detail adopts the server's number, so later local
                                // decrements start from it.
                                detailResult.setCommentCount(result.getCommentCount() == null
                                        ? detailResult.getCommentCount() : result.getCommentCount());
                            }
                            view.setCommentCount(result.getCommentCount() == null
                                    ? detailResult.getCommentCount() : result.getCommentCount());
                        }

                        List<CommentItemBean> comment = result.getCommentList();
                        // Gathers the feed ids of both comment authors and reply targets for a
                        // single profile lookup. Duplicates are kept and passed through as they
                        // are.
                        List<String> feedList = new ArrayList<>();
                        for (CommentItemBean bean : comment) {
                            if (!TextUtils.isEmpty(bean.getToFeedId())) {
                                feedList.add(bean.getToFeedId());
                            }
                            if (!TextUtils.isEmpty(bean.getFeedId())) {
                                feedList.add(bean.getFeedId());
                            }
                        }

                        // Second request that resolves the feed profiles. Its onCompleted closes
                        // the comment input view, and errors are only printed.
                        obtainFeedInfo(feedList, new Subscriber<List<TNPFeed>>() {
                            @Override
                            public void onCompleted() {
                                if (view != null) {
                                    view.dismissCommentInputView();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(List<TNPFeed> tnpFeeds) {
                                try {
                                    // With no profiles returned, the comments are shown as
                                    // received, without feed objects attached.
                                    if (tnpFeeds == null || tnpFeeds.size() == 0) {
                                        commmentList.clear();
                                        commmentList.addAll(comment);
                                        if (view != null) {
                                            wpieSpace();
                                            view.setCommentData(commmentList);
                                            view.clearCommentData();
                                        }
                                        return;
                                    }
                                    // Indexes profiles by feed id; a repeated id keeps the last
                                    // profile.
                                    HashMap<String, TNPFeed> feedHashMap = new HashMap<>();
                                    for (TNPFeed feed : tnpFeeds) {
                                        feedHashMap.put(feed.getFeedId(), feed);
                                    }

                                    if (comment != null) {
                                        for (CommentItemBean commentItemBean : comment) {
                                            TNPFeed feed = feedHashMap.get(commentItemBean.getFeedId());

                                            if (feed != null) {
                                                // Replaces the profile title with the name
                                                // TitleSubUtils.getRemarkName derives for the
                                                // viewer's feed id.
                                                String feedTitle = TitleSubUtils.getRemarkName(feed.getTitle(), feed.getFeedId(), feedId);
                                                feed.setTitle(feedTitle);
                                            } else {
                                                // An author with no returned profile gets a
                                                // placeholder feed titled with the anonymity string,
                                                // so every comment carries a feed object.
                                                feed = new TNPFeed();
                                                feed.setFeedId(commentItemBean.getFeedId());
                                                feed.setTitle(view.getContext().getString(R.string.trends_feed_anonymity));
                                            }
                                            commentItemBean.setFeed(feed);
                                            if (!TextUtils.isEmpty(commentItemBean.getToFeedId())) {
                                                TNPFeed toFeed = feedHashMap.get(commentItemBean.getToFeedId());

                                                if (toFeed != null) {
                                                    String toFeedTitle = TitleSubUtils.getRemarkName(toFeed.getTitle(), toFeed.getFeedId(), feedId);
                                                    toFeed.setTitle(toFeedTitle);
                                                } else {
                                                    toFeed = new TNPFeed();
                                                    toFeed.setFeedId(commentItemBean.getToFeedId());
                                                    toFeed.setTitle(view.getContext().getString(R.string.trends_feed_anonymity));
                                                }
                                                commentItemBean.setToFeed(toFeed);
                                            }
                                        }
                                    }
                                    // Clear then addAll replaces the previous contents, which is
                                    // what separates this refresh from loadCommentData's append.
                                    commmentList.clear();
                                    commmentList.addAll(comment);

                                    if (view != null) {
                                        // Content is normalised before being handed to the view,
                                        // and clearCommentData then empties the input after the
                                        // list is set.
                                        wpieSpace();
                                        view.setCommentData(commmentList);
                                        view.clearCommentData();
                                    }
                                } catch (Exception e) {
                                    TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "refreshCommentsList", e);
                                }
                            }
                        });
                    } else if (view != null) {
                        // A null result still updates the counter, using the stored detail count
                        // or 0 if no detail has loaded.
                        view.setCommentCount(detailResult == null ? 0 : detailResult.getCommentCount());
                    }
                } catch (Exception e) {
                    TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "refreshCommentsList", e);
                }
            }
        });
        compositeSubscription.add(subscription);
    }

    /**
     * Reads the launch extras, settles which feed id the viewer acts as, builds the request inputs
     * and starts the detail load. It also subscribes to post-deletion events. A null intent does
     * nothing at all.
     */
    @Override
    public void initData(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            rssId = bundle.getString("rssId");
            contentId = bundle.getString("contentId");
            trendsId = bundle.getLong("trendsId", 0);
            feedId = bundle.getString("visit_feedId");
            from = bundle.getInt("visit_type", 0);
            mEntryType = bundle.getString("entry_type");
            // An empty feed id, or one that is not among the user's own cards, falls back to the
            // default feed id. Later requests and ownership checks therefore always use one of the
            // user's own feeds.
            if (TextUtils.isEmpty(feedId)) {
                feedId = TrendsFeedUtil.getDefaultFeedId();
            } else {
                boolean isMyFeedId = new CardModuleRouter().isMyCard(feedId);
                if (!isMyFeedId)// 判断是不是自己的feedid
                {
                    feedId = TrendsFeedUtil.getDefaultFeedId();
                }
            }

            // Must run before loadData, because the callbacks of a successful load use
            // commentInput, favourInput and readReceiptInput.
            initInputParams();
            // The model receives "0", "1" or "" to match the entry type before the detail request
            // is made. The three branches differ only in that value.
            if (!TextUtils.isEmpty(mEntryType) && TextUtils.equals(mEntryType, "0")) {
                detailModel.setEntryType("0");
                loadData();
            } else if (!TextUtils.isEmpty(mEntryType) && TextUtils.equals(mEntryType, "1")) {
                detailModel.setEntryType("1");
                loadData();
            } else {
                detailModel.setEntryType("");
                loadData();
            }
            // Reports the detail view through TrendsInteractEmbed before subscribing to deletion
            // events.
            TrendsInteractEmbed.dynamicDetail(rssId, "", "");
            receiveEventTrendsDelete();
        }
    }

    /**
     * Creates the request objects for comments, likes and read receipts. Content mode ("0") uses
     * page-number paging (first page "1"); the other modes use start/end id cursors starting at
     * "0". Read receipts always use rssId with id cursors.
     */
    private void initInputParams() {
        commentInput = new CommentInput();

        if (!TextUtils.isEmpty(mEntryType) && mEntryType.equals("0")) {
            commentInput.setContentId(rssId);
            commentInput.setPageBegin("1");
            commentInput.setFetchNum("20");
        } else {
            commentInput.setRssId(rssId);
            commentInput.setStartId("0");
            commentInput.setEndId("0");
            commentInput.setLine("20");
        }
        // The timestamp is stamped once, so every later page request reuses the time the screen
        // was opened.
        commentInput.setCurrentTime(System.currentTimeMillis() + "");

        // Likes are fetched in pages of 1000, compared with 20 for comments and read receipts.
        favourInput = new FavourInput();
        if (!TextUtils.isEmpty(mEntryType) && mEntryType.equals("0")) {
            favourInput.setContentId(rssId);
            favourInput.setPageBegin("1");
            favourInput.setFetchNum("1000");

        } else {
            favourInput.setLine("1000");
            favourInput.setRssId(rssId);
        }

        readReceiptInput = new ReadReceiptInput();
        readReceiptInput.setRssId(rssId);
        readReceiptInput.setStartId("0");
        readReceiptInput.setEndId("0");
        readReceiptInput.setLine("20");
    }

    /**
     * Fetches the post detail and branches on its status. Status 0 and 2 show a no-data view.
     * Status 1 fills the page and starts the dependent loads. Without a network connection it
     * shows the network-error state and sends no request.
     */
    private void loadData() {
        if (!NetWorkUtils.isNetworkAvailable(view.getContext())) {
            setNoDataView(-1);
        } else {
            view.showLoadingDialog(true);
            TrendsGetDetailInput input = new TrendsGetDetailInput();
            if (!TextUtils.isEmpty(mEntryType) && mEntryType.equals("0")) {
                input.setContentId(rssId);
            } else {
                input.setRssId(rssId);
            }
            input.setFeedId(feedId);
            // Only observeOn is applied here. The thread the request itself runs on is left to the
            // model.
            Subscription subscription = detailModel.getDetailContentById(input)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TrendsGetDetailResult>() {

                        @Override
                        public void onCompleted() {
                            if (view != null) {
                                view.dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (view != null) {
                                view.dismissLoadingDialog();
                                // For the error codes listed on the next lines the server's own
                                // message is shown. Anything else, including a non-RxError
                                // throwable, falls back to the generic message ErrorCodeUtil gives
                                // for -1.
                                String emptyStr = null;
                                if (e != null && e instanceof RxError) {
                                    RxError rxError = (RxError) e;

                                    if (rxError.errorCode == 120003 || rxError.errorCode == 120006 || rxError.errorCode == 120009 || rxError.errorCode == 500001) {
                                        emptyStr = rxError.getMessage();
                                    }
                                }
                                if (emptyStr == null) {
                                    emptyStr = ErrorCodeUtil.getString(-1).userMessage;
                                }
                                setNoDataView(emptyStr);
                            }
                        }

                        @Override
                        public void onNext(TrendsGetDetailResult data) {
                            try {
                                if (data != null && view != null) {
                                    view.dismissLoadingDialog();
                                    // Stored before the status is checked, so clickBack can later
                                    // see a status of 0 or 2 and report the post as deleted.
                                    detailResult = data;

                                    int status = data.getStatus();
                                    switch (status) {
                                        case 0:
                                            //动态被删除
                                            setNoDataView(0);
                                            break;
                                        case 1:
                                            //正常显示
                                            if (data.getForumInfo() != null) {
                                                // When forum info is present, setDetailData is
                                                // deferred until obtainGroupFeedInfo has looked up
                                                // the forum name, on success or on failure.
                                                obtainGroupFeedInfo(data.getForumInfo().getForumId());
                                            } else {
                                                view.setDetailData(detailResult);
                                            }
                                            if (!TextUtils.isEmpty(data.getLocation())) {
                                                // The location arrives as a JSON string. Longitude
                                                // and latitude are joined with "&", so 116.4 and
                                                // 39.9 become "116.4&39.9". An empty location clears
                                                // both fields.
                                                Gson gson = new Gson();
                                                TrendsLocation location = gson.fromJson(data.getLocation(), TrendsLocation.class);
                                                view.setLocation(location.getAddress(), location.getLongitude() + "&" + location.getLatitude());
                                            } else {
                                                view.setLocation("", "");
                                            }
                                            // Receipt status 0 hides both the button and the list.
                                            // For any other status the author sees the reader list
                                            // and no button. Other viewers see an unchecked button
                                            // for 1 and a checked button for 2, and 2 also records
                                            // the receipt as read. A null status hides both.
                                            if (data.getReadReceiptStatus() != null) {
                                                if (data.getReadReceiptStatus() == 0) {
                                                    view.setReadButtonVisible(false);
                                                    view.setReadListVisible(false);
                                                } else {
                                                    if (isTrendMyself()) {
                                                        view.setReadButtonVisible(false);
                                                        view.setReadListVisible(true);
                                                    } else if (data.getReadReceiptStatus() == 1) {
                                                        view.setReadButtonVisible(true);
                                                        view.setReadButtonChecked(false);
                                                        view.setReadListVisible(false);
                                                    } else if (data.getReadReceiptStatus() == 2) {
                                                        is_receipt_read = true;
                                                        view.setReadButtonVisible(true);
                                                        view.setReadButtonChecked(true);
                                                        view.setReadListVisible(false);
                                                    }
                                                }
                                            } else {
                                                view.setReadButtonVisible(false);
                                                view.setReadListVisible(false);
                                            }
                                            // Loads the author's profile and then the first
                                            // comment page. Both run in parallel with any forum
                                            // lookup.
                                            obtainFeedInfo(data.getFeedId());
                                            loadCommentData();
                                            // Likes are loaded up front only when the view reports
                                            // edit mode 9. Otherwise they load only through
                                            // loadDataMore(1).
                                            if (view != null && view.getEditMode() == 9) {
                                                loadFavourData();
                                            }
                                            // Only the author loads the read-receipt list,
                                            // consistent with the visibility set above.
                                            if (isTrendMyself()) {
                                                loadReadListData();
                                            }

                                            if (view != null) {
                                                // A new arrow menu is built for each successful
                                                // load. The view's context is cast to Activity, so
                                                // the view must be hosted by an Activity.
                                                trendsArrowView = new TrendsArrowView((Activity) view.getContext(), feedId, view, compositeSubscription);
                                                view.isShowDelBtn(true);

                                                if (from == 1) {
                                                    view.scrollToHeader();
                                                }
                                            }
                                            break;
                                        case 2:
                                            //动态违规
                                            setNoDataView(2);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            } catch (Exception e) {
                                TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "loadData", e);
                            }
                        }

                    });
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Maps a state code to an icon and message and shows the no-data view: -1 for no network, 0, 2
     * and 10 for the listed post states. An unlisted state leaves both ids at 0, so nothing is
     * shown apart from dismissing the dialog.
     */
    public void setNoDataView(int state) {
        view.dismissLoadingDialog();
        int imgId = 0;
        int stringId = 0;
        switch (state) {
            case -1:
                imgId = R.drawable.icon_empty_non_net;
                stringId = R.string.socia_vicinity_net_error;
                break;
            case 0://动态被删除
                imgId = R.drawable.icon_mycircle_rss_del;
                stringId = R.string.myfocusandshare_rss_has_del;
                break;
            case 2://动态违规
                imgId = R.drawable.icon_mycircle_rss_del;
                stringId = R.string.myfocusandshare_rss_violate;
                break;
            case 10://该动态不支持移动端查看
                imgId = R.drawable.icon_mycircle_rss_del;
                stringId = R.string.myfocusandshare_rss_unsupported;
                break;
        }
        if (view != null && imgId != 0 && stringId != 0) {
            // The icon is requested at 64 by 64, and the state code is passed on to the view
            // unchanged.
            view.showNoDataView(imgId, view.getContext().getString(stringId), 64, 64, state);
        }
    }

    /**
     * Shows a server-provided message with the deleted-post icon and state 0. A null message shows
     * nothing.
     */
    public void setNoDataView(String msg) {
        int imgId = R.drawable.icon_mycircle_rss_del;
        if (view != null && imgId != 0 && msg != null) {
            view.showNoDataView(imgId, msg, 64, 64, 0);
        }
    }


    /**
     * Loads one comment page with commentInput's current cursor and appends it to commmentList. It
     * first gives zanModel the same entry-type value used elsewhere. Author profiles are resolved
     * before the merged list is handed to the view.
     */
    public void loadCommentData() {
        if (!TextUtils.isEmpty(mEntryType) && mEntryType.equals("1")) {
            zanModel.setEntryType("1");
        } else if (!TextUtils.isEmpty(mEntryType) && mEntryType.equals("0")) {
            zanModel.setEntryType("0");
        } else {
            zanModel.setEntryType("");
        }
        Subscription subscription = detailModel.getCommentList(commentInput)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxJavaUtil.addOnNextActionErrorDeal(new Action1<CommentResult>() {
                    @Override
                    public void call(CommentResult result) {
                        try {
                            if (result != null) {
                                if (view != null) {
                                    if (detailResult != null) {
                                        // A null count from the server keeps the stored one, the
                                        // same rule refreshCommentsList follows.
                                        detailResult.setCommentCount(result.getCommentCount() == null
                                                ? detailResult.getCommentCount() : result.getCommentCount());
                                    }
                                    view.setCommentCount(result.getCommentCount() == null
                                            ? detailResult.getCommentCount() : result.getCommentCount());
                                }

                                List<CommentItemBean> comment = result.getCommentList();
                                List<String> feedList = new ArrayList<>();
                                // Gathers reply-target and author feed ids for one batched profile
                                // lookup, skipping empty ids.
                                for (CommentItemBean bean : comment) {
                                    if (!TextUtils.isEmpty(bean.getToFeedId())) {
                                        feedList.add(bean.getToFeedId());
                                    }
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
                                        try {
                                            if (tnpFeeds == null || tnpFeeds.size() == 0) {
                                                // The page is appended here, not swapped in, so
                                                // repeated calls build up pages. onActivityResult
                                                // clears the list first when it wants a full reload.
                                                commmentList.addAll(comment);
                                                if (view != null) {
                                                    wpieSpace();
                                                    view.setCommentData(commmentList);
                                                }
                                                return;
                                            }
                                            HashMap<String, TNPFeed> feedHashMap = new HashMap<>();
                                            for (TNPFeed feed : tnpFeeds) {
                                                feedHashMap.put(feed.getFeedId(), feed);
                                            }

                                            if (comment != null) {
                                                for (CommentItemBean commentItemBean : comment) {
                                                    // Each comment gets a feed with a remark-adjusted
                                                    // title, or an anonymity placeholder when no profile
                                                    // was returned. Reply targets are treated the same
                                                    // way.
                                                    TNPFeed feed = feedHashMap.get(commentItemBean.getFeedId());

                                                    if (feed != null) {
                                                        String feedTitle = TitleSubUtils.getRemarkName(feed.getTitle(), feed.getFeedId(), feedId);
                                                        feed.setTitle(feedTitle);
                                                    } else {
                                                        feed = new TNPFeed();
                                                        feed.setFeedId(commentItemBean.getFeedId());
                                                        feed.setTitle(view.getContext().getString(R.string.trends_feed_anonymity));
                                                    }
                                                    commentItemBean.setFeed(feed);
                                                    if (!TextUtils.isEmpty(commentItemBean.getToFeedId())) {
                                                        TNPFeed toFeed = feedHashMap.get(commentItemBean.getToFeedId());

                                                        if (toFeed != null) {
                                                            String toFeedTitle = TitleSubUtils.getRemarkName(toFeed.getTitle(), toFeed.getFeedId(), feedId);
                                                            toFeed.setTitle(toFeedTitle);
                                                        } else {
                                                            toFeed = new TNPFeed();
                                                            toFeed.setFeedId(commentItemBean.getToFeedId());
                                                            toFeed.setTitle(view.getContext().getString(R.string.trends_feed_anonymity));
                                                        }
                                                        commentItemBean.setToFeed(toFeed);
                                                    }
                                                }
                                            }


                                            // Appends the enriched page and redraws the whole
                                            // accumulated list.
                                            commmentList.addAll(comment);

                                            if (view != null) {
                                                wpieSpace();
                                                view.setCommentData(commmentList);
                                            }
                                        } catch (Exception e) {
                                            TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "loadCommentData", e);
                                        }
                                    }
                                });
                            } else if (view != null) {
                                view.setCommentCount(detailResult == null ? 0 : detailResult.getCommentCount());
                            }
                        } catch (Exception e) {
                            TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "loadCommentData", e);
                        }
                    }
                }));
        compositeSubscription.add(subscription);
    }

    /**
     * Passes every comment's content through SpaceUtils.checkString. It walks the whole list, so
     * pages appended earlier are processed again on each call.
     */
    private void wpieSpace() {
        if (commmentList != null) {
            for (int i = 0; i < commmentList.size(); i++) {
                CommentItemBean bean = commmentList.get(i);
                bean.setContent(SpaceUtils.checkString(bean.getContent()));
            }
        }

    }

    /**
     * Loads a page of likes with favourInput, appends it to favourList, and records the total like
     * count in favourResult. An empty list goes straight to the view. Otherwise the entries are
     * first matched to feed profiles by obtainFeedInfo, which then calls setFavourData.
     */
    private void loadFavourData() {// 获取赞列表
        if (!TextUtils.isEmpty(mEntryType) && mEntryType.equals("1")) {
            zanModel.setEntryType("1");
        } else if (!TextUtils.isEmpty(mEntryType) && mEntryType.equals("0")) {
            zanModel.setEntryType("0");
        } else {
            zanModel.setEntryType("");
        }
        Subscription subscription = zanModel.getNewFavourList(favourInput)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(RxJavaUtil.addOnNextActionErrorDeal(new Action1<FavourResult>() {
                    @Override
                    public void call(FavourResult favourResultBeen) {
                        if (favourResultBeen != null) {
                            try {
                                // Entries are appended, so the count stored on the next line is
                                // the server's total and not the size of favourList.
                                favourList.addAll(favourResultBeen.getLikeList());
                                favourResult.setLikeCount(favourResultBeen.getLikeCount());
                                favourResult.setLikeList(favourList);
                                if (favourList.size() == 0 && view != null) {
                                    view.setFavourData(favourList);
                                } else {
                                    obtainFeedInfo(favourList);
                                }
                            } catch (Exception e) {
                                TrendsInteractEmbed.contentException(feedId, null, RichDetailPresenter.class, "loadFavourData", e);
                            }
                        }

                    }

                }));
        compositeSubscription.add(subscription);
    }

    /**
     * Loads a page of read receipts with readReceiptInput, appends it to readList, then attaches a
     * feed profile to each receipt of that page before showing the whole accumulated list. Errors
     * at either step are ignored.
     */
    private void loadReadListData() {
        Subscriber<ReadReceiptResult> subscriber = new Subscriber<ReadReceiptResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ReadReceiptResult readReceiptListResult) {
                try {
                    // An empty or null page changes nothing, and the view is not updated.
                    if (readReceiptListResult != null && readReceiptListResult.getReadReceiptList().size() > 0) {
                        readList.addAll(readReceiptListResult.getReadReceiptList());
                        List<String> feedIds = new ArrayList<>();
                        int count = readReceiptListResult.getReadReceiptList().size();
                        for (int i = 0; i < count; i++) {
                            feedIds.add(readReceiptListResult.getReadReceiptList().get(i).getFeedId());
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
                                try {
                                    if (tnpFeeds != null && tnpFeeds.size() > 0) {
                                        int count = tnpFeeds.size();
                                        for (int i = 0; i < count; i++) {
                                            // Each returned profile is attached to the first
                                            // receipt with the same feed id, using a nested scan
                                            // of profiles by receipts. readList holds the same
                                            // receipt objects, so the attachment shows up there
                                            // too.
                                            for (int j = 0; j < readReceiptListResult.getReadReceiptList().size(); j++) {
                                                if (tnpFeeds.get(i).getFeedId().equals(readReceiptListResult.getReadReceiptList().get(j).getFeedId())) {
                                                    readReceiptListResult.getReadReceiptList().get(j).setFeed(tnpFeeds.get(i));
                                                    break;
                                                }
                                            }
                                        }
                                        if (view != null) {
                                            // The accumulated list is passed, not just the new
                                            // page. The view is only updated when at least one
                                            // profile came back.
                                            view.setReadListData(readList);
                                        }
                                    }
                                } catch (Exception e) {
                                    TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "loadReadListData", e);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "loadReadListData", e);
                }
            }
        };
        detailModel.getReadReceiptListByRssId(readReceiptInput)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * Shared profile lookup: it fetches the feed list on the io scheduler, delivers it on the main
     * thread to the caller's subscriber, and registers the subscription for cleanup.
     */
    public void obtainFeedInfo(List<String> feedIds, Subscriber<List<TNPFeed>> subscriber) {
        Subscription subscription = feedModuleRouter.obtainFeedList(feedIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        compositeSubscription.add(subscription);
    }

    /**
     * Resolves profiles for like entries and then shows them. It returns at once for a null or
     * empty list, so callers handle the empty case themselves.
     */
    private void obtainFeedInfo(List<FavourResultBean> favours) {
        if (favours == null || favours.size() == 0) {
            return;
        }
        List<String> feedIds = new ArrayList<>();
        for (int i = 0; i < favours.size(); i++) {
            feedIds.add(favours.get(i).getFeedId());
        }
        Subscription subscription = feedModuleRouter.obtainFeedList(feedIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxJavaUtil.addOnNextActionErrorDeal(new Action1<List<TNPFeed>>() {
                    @Override
                    public void call(List<TNPFeed> tnpFeeds) {
                        try {
                            if (tnpFeeds != null && tnpFeeds.size() > 0) {
                                int count = tnpFeeds.size();
                                for (int i = 0; i < count; i++) {
                                    // Matches each profile to the first like with the same feed
                                    // id. The title is run through getRemarkName before the
                                    // profile is attached.
                                    for (int j = 0; j < favours.size(); j++) {
                                        if (tnpFeeds.get(i).getFeedId().equals(favours.get(j).getFeedId())) {
                                            getRemarkName(tnpFeeds.get(i), feedId);
                                            favours.get(j).setFeed(tnpFeeds.get(i));
                                            break;
                                        }
                                    }
                                }
                            }
                            // The view is updated even when no profiles came back, so likes still
                            // appear, just without feed details.
                            if (view != null) {
                                view.setFavourData(favours);
                            }
                        } catch (Exception e) {
                            TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "obtainFeedInfo", e);
                        }
                    }
                }));
        compositeSubscription.add(subscription);
    }

    /**
     * Looks up the forum's name for a post that belongs to a forum and then shows the detail. The
     * response is a JSON string whose first list entry supplies the name. On error the detail is
     * shown without the name. An empty forum id returns without any view call.
     */
    private void obtainGroupFeedInfo(String forumId) {
        if (TextUtils.isEmpty(forumId)) {
            return;
        }

        Subscription subscription = new ForumModuleRouter().getForumMainInfo(forumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setDetailData(detailResult);
                    }

                    @Override
                    public void onNext(String result) {
                        Gson gson = new Gson();
                        ForumMainForumInfo forumMainForumInfo = gson.fromJson(result, ForumMainForumInfo.class);
                        if (forumMainForumInfo != null && forumMainForumInfo.getList().size() > 0) {
                            detailResult.getForumInfo().setForumName(forumMainForumInfo.getList().get(0).getName());
                        }
                        view.setDetailData(detailResult);
                    }
                });
        compositeSubscription.add(subscription);

    }

    /**
     * Fetches the post author's profile and hands it to the view together with the post's creation
     * time. Only the first element of the returned list is used.
     */
    private void obtainFeedInfo(String feed_id) {
        if (TextUtils.isEmpty(feed_id)) {
            return;
        }
        List<String> feeds = new ArrayList<>();
        feeds.add(feed_id);
        Subscription subscription = feedModuleRouter.obtainFeedList(feeds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPFeed>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view != null) {
                            view.setFeedData(null, detailResult.getCreateTime());
                        }
                    }

                    @Override
                    public void onNext(List<TNPFeed> feedList) {
                        TNPFeed tnpFeed = feedList.get(0);
                        try {
                            // GetRemarkNameUtil.getName receives the title, the viewer's feed id
                            // and the profile's own feed id, and its result replaces the displayed
                            // title.
                            String remarkName = GetRemarkNameUtil.getName(tnpFeed.getTitle(), feedId, tnpFeed.getFeedId());
                            tnpFeed.setTitle(remarkName);
                            if (view != null) {
                                view.setFeedData(tnpFeed, detailResult.getCreateTime());
                            }
                        } catch (Exception e) {
                            TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "obtainFeedInfo", e);
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Likes the post. It reports the action, sends the like with the mode's id field, and on
     * success updates the like state and count from the server's reply, then reloads the like
     * list. On error it reverts the like controls to the unliked state and may post a delete
     * event.
     */
    @Override
    public void doZan() {
        TrendsInteractEmbed.dynamicFavour(rssId, "", "", true);
        TrendsLikeInput input = new TrendsLikeInput();
        input.setFeedId(feedId);

        if (!TextUtils.isEmpty(mEntryType) && mEntryType.equals("0")) {
            input.setContentId(rssId);
        } else {
            input.setRssId(rssId);
        }
        Subscription subscrition = detailModel.doLike(input).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TrendsLikeResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    TrendsDelToast.trendsDelToast(e);
                    // Both controls are reset to unliked, undoing an optimistic toggle the view
                    // may already have made.
                    view.resetZan(false, false);
                    view.changeCommentInputLikeView(false, true);
                }
                setErrorOperation(e, rssId);
            }

            @Override
            public void onNext(TrendsLikeResult trendsLikeResult) {
                try {
                    if (view != null) {
                        view.dismissLoadingDialog();
                        // The liked state follows the server's likeStatus, where 1 means liked,
                        // rather than assuming the request took effect.
                        view.changeCommentInputLikeView(trendsLikeResult.getLikeStatus() == 1, true);
                        view.setFavourCount(trendsLikeResult.getLikeCount());
                        // Cleared before the reload so the fetched page replaces the old entries
                        // instead of being appended to them.
                        favourList.clear();

                        mIsBroadcastRefresh = true;
                        loadFavourData();
                    }
                } catch (Exception e) {
                    TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "doZan", e);
                }
            }
        });
        compositeSubscription.add(subscrition);
    }

    /**
     * Opens the full add-comment screen for the post. Its OK result comes back through
     * onActivityResult under REQ_COMMENT.
     */
    @Override
    public void clickCommentBtn() {
        TrendsAssist.toAddCommentActivity((Activity) view.getContext(), rssId, feedId, REQ_COMMENT);
    }

    /**
     * Deletes the post, always addressing it by rssId, even in content mode. Status 1 hands off to
     * deleteResult, which closes the screen; any other status shows a failure toast.
     */
    @Override
    public void delete() {
        TrendsDeleteInput input = new TrendsDeleteInput();
        input.setFeedId(feedId);
        input.setRssId(rssId);

        Subscription subscrition = detailModel.deleteTrends(input)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(RxJavaUtil.addOnNextActionErrorDeal(new Action1<TrendsDeleteResult>() {
                    @Override
                    public void call(TrendsDeleteResult trendsDeleteResult) {
                        try {
                            if (trendsDeleteResult != null && trendsDeleteResult.getStatus() == 1) {
                                deleteResult(rssId);
                            } else {
                                ToastUtil.showTextViewPrompt("删除失败！");

                            }
                        } catch (Exception e) {
                            TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "delete", e);
                        }
                    }
                }));
        compositeSubscription.add(subscrition);
    }

    /**
     * Announces the deletion on the RxBus, hands the caller a result with deleteType 1 and the
     * event, and finishes the Activity. The bus event also reaches this presenter's own
     * subscription from receiveEventTrendsDelete, which calls finish as well.
     */
    public void deleteResult(String id) {


        EventTrendsDelete delete = new EventTrendsDelete(id);
        RxBus.getInstance().send(delete);
        Intent data = new Intent();
        data.putExtra("deleteType", 1);
        data.putExtra("deleteData", delete);
        ((Activity) view.getContext()).setResult(Activity.RESULT_OK, data);
        ((Activity) view.getContext()).finish();
    }

    /**
     * Removes the viewer's like. On success it refreshes the like state, count and list, as doZan
     * does. On error it shows the mapped message for an RxError, reverts the controls to the liked
     * state, and may post a delete event.
     */
    @Override
    public void cancelZan() {
        TrendsInteractEmbed.dynamicFavour(rssId, "", "", false);
        TrendsLikeInput input = new TrendsLikeInput();
        if (!TextUtils.isEmpty(mEntryType) && mEntryType.equals("0")) {
            input.setContentId(rssId);
        } else {
            input.setRssId(rssId);
        }
        input.setFeedId(feedId);

        Subscription subscrition = detailModel.cancelLike(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TrendsLikeResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RxError) {
                            ToastUtil.showWarnToast(ErrorCodeUtil.getMessage(((RxError)e).errorCode).userMessage);
                        }
                        if (view != null) {
                            view.resetZan(true, false);
                            view.changeCommentInputLikeView(true, true);
                        }

                        setErrorOperation(e, rssId);
                    }

                    @Override
                    public void onNext(TrendsLikeResult trendsLikeResult) {
                        try {
                            if (view != null) {
                                view.dismissLoadingDialog();
                                view.changeCommentInputLikeView(trendsLikeResult.getLikeStatus() == 1, true);
                                view.setFavourCount(trendsLikeResult.getLikeCount());

                                favourList.clear();

                                mIsBroadcastRefresh = true;
                                loadFavourData();
                            }
                        } catch (Exception e) {
                            TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "cancelZan", e);
                        }
                    }
                });
        compositeSubscription.add(subscrition);
    }

    /**
     * Starts sharing when a network is available. Content mode passes null for the first id and
     * rssId for the second; other modes pass rssId and contentId. The returned subscription is
     * tracked with the others.
     */
    @Override
    public void openShare(View clickView) {
        if (!NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
            ToastUtil.showVerboseToast(AppContextUtils.getAppContext().getString(R.string.net_error));
        } else {
            if (!TextUtils.isEmpty(mEntryType) && mEntryType.equals("0")) {
                compositeSubscription.add(TrendsShareUtil.getInstance().share(null, rssId, feedId, clickView, (Activity) view.getContext(), 2));
            } else {
                compositeSubscription.add(TrendsShareUtil.getInstance().share(rssId, contentId, feedId, clickView, (Activity) view.getContext(), 2));
            }
        }
    }

    /**
     * True when the viewer's feed id equals the author's. It needs detailResult to be loaded.
     */
    private boolean isTrendMyself() {
        return feedId.equals(detailResult.getFeedId());
    }

    /**
     * Handles results from activities started by this screen. An OK result for REQ_COMMENT resets
     * the cursors, empties the list and reloads, so loadCommentData's append rebuilds the list
     * from the first page. Codes 256 and 257 go to the inline comment frame. Every result,
     * whatever its code, is also passed to ShareModuleRouter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_COMMENT:
                if (resultCode == Activity.RESULT_OK && detailResult != null) {
                    view.setCommentCount(detailResult.getCommentCount());
                    commentInput.setStartId("0");
                    commentInput.setEndId("0");
                    commmentList.clear();
                    loadCommentData();
                }
                break;
            case 256:
            case 257:
                // results from the comment frame's image picker
                if (view.getCommentFrame() != null) {
                    view.getCommentFrame().onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
        new ShareModuleRouter().shareResult(view.getContext(), requestCode, resultCode, data);
    }

    /**
     * Builds the preview list from image items only (type 1) and works out where the tapped item
     * sits among them. For types [1, 2, 1, 1] and position 2, only the image at index 0 comes
     * before it, so the preview opens at 1, the tapped image's place in the three-image list.
     */
    @Override
    public void openPhotoPreViewActivity(List<ContentBean> items, int position) {
        List<ImageUrlBean> imgUrllist = new ArrayList<>();
        int size = items.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            if (items.get(i).getType() == 1) {
                if (i < position) {
                    index++;
                }
                ImageUrlBean iBean = new ImageUrlBean();
                iBean.setHttpUrl(items.get(i).getImageUrl());
                iBean.setWidth(items.get(i).getImageWidth());
                iBean.setHeight(items.get(i).getImageHeight());
                imgUrllist.add(iBean);
            }
        }
        ImageUrlListBean urlListBean = new ImageUrlListBean();
        urlListBean.setImageUrlBeans(imgUrllist);
        new TrendsModuleRouter().openCirclePhotoPreviewActivity((Activity) view.getContext(), urlListBean, index, true);
    }

    /**
     * Both coordinates are parsed with Double.parseDouble, which throws NumberFormatException on
     * non-numeric text. They are passed on latitude first.
     */
    @Override
    public void openMap(String longtitude, String latitude) {
        double lon = Double.parseDouble(longtitude);
        double lat = Double.parseDouble(latitude);
        new MapModuleRouter().location((Activity) view.getContext(), lat, lon);

    }

    /**
     * Opens the video player with the item's resource and cover URLs; a null item is ignored.
     */
    @Override
    public void openVideo(ContentBean video) {
        if (video != null) {
            TrendsAssist.openTrendsVideoPlayActivity((Activity) view.getContext(), video.getResUrl(), video.getImageUrl());
        }
    }

    /**
     * Same as the single-argument version, with the tapped view also passed on to the player.
     */
    @Override
    public void openVideo(ContentBean video, View targetView) {
        if (video != null) {
            TrendsAssist.openTrendsVideoPlayActivity((Activity) view.getContext(), video.getResUrl(), video.getImageUrl(), targetView);
        }
    }

    /**
     * Opens the author's frame. Nothing happens before the detail has loaded.
     */
    @Override
    public void openFrame() {
        if (detailResult != null) {
            openFrame(detailResult.getFeedId());
        }
    }

    /**
     * Opens the given feed's frame, but only once the detail has loaded.
     */
    @Override
    public void openFrameWithFeedId(String feedId) {
        if (detailResult != null) {
            openFrame(feedId);
        }
    }

    /**
     * Fetches the next page of one tab: 0 for comments, 1 for likes, 2 for read receipts. The last
     * loaded item's id becomes the end-id cursor; if the last comment id is "57", the next request
     * asks for comments after "57". With an empty list the cursor keeps its previous value.
     */
    @Override
    public void loadDataMore(int display) {
        if (display == 0) {
            if (commmentList != null && commmentList.size() > 0) {
                commentInput.setEndId(commmentList.get(commmentList.size() - 1).getCommentId());
            }
            loadCommentData();
        } else if (display == 1) {
            if (favourList != null && favourList.size() > 0) {
                favourInput.setEndId(favourList.get(favourList.size() - 1).getLikeId());
            }
            loadFavourData();
        } else if (display == 2) {
            if (readList != null && readList.size() > 0) {
                readReceiptInput.setEndId(readList.get(readList.size() - 1).getReceiptId());
            }
            loadReadListData();
        }
    }

    /**
     * Leaves the screen. If the post came back deleted (status 0) or in violation (status 2), it
     * reports it as deleted through deleteResult. Otherwise it returns OK with the read-receipt
     * flag. finish does not stop this method, so the refresh broadcast is still sent afterwards
     * when something changed.
     */
    @Override
    public void clickBack() {
        if (detailResult != null && detailResult.getStatus() != null && (detailResult.getStatus() == 0 || detailResult.getStatus() == 2)) {
            deleteResult(rssId);
        } else {
            Intent intent = new Intent();
            intent.putExtra("is_receipt_read", is_receipt_read);
            ((Activity) view.getContext()).setResult(Activity.RESULT_OK, intent);
            ((Activity) view.getContext()).finish();
        }
        if (mIsBroadcastRefresh) {
            sendRefreshBroadcast();
        }
    }

    /**
     * Sends a local broadcast carrying the post's rssid and the viewer's feedid so other screens
     * can reload that post. It does nothing once the view has been released.
     */
    private void sendRefreshBroadcast() {
        if (view != null) {
            Intent data = new Intent();
            data.putExtra("rssid", rssId);
            data.putExtra("feedid", feedId);
            new LocalBroadcastUtils().sendLocalBroadcast(view.getContext(),data, "com.syvero.content.DetailRefresh");
        }
    }

    /**
     * Records that the viewer has read the post. Status 1 sets the read flag and any other result
     * clears it; errors leave the flag unchanged.
     */
    @Override
    public void doRead() {
        SaveReadInput input = new SaveReadInput();
        input.setRssId(rssId);
        input.setFeedId(feedId);

        Subscriber<SaveReadReceiptResult> subscriber = new Subscriber<SaveReadReceiptResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SaveReadReceiptResult result) {
                try {
                    if (result != null && result.getStatus() == 1) {// 阅读成功
                        is_receipt_read = true;
                    } else {
                        is_receipt_read = false;
                    }
                } catch (Exception e) {
                    TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "doRead", e);
                }
            }
        };
        detailModel.saveReadReceipt(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * Shows the post's action menu, passing the current entry type and detail. It needs a prior
     * successful detail load, which created trendsArrowView.
     */
    @Override
    public void clickRightBtn() {
        {
            trendsArrowView.setEntryType(mEntryType);
            trendsArrowView.showRichDetail(detailResult);
        }
    }

    /**
     * Long-press menu for a comment. The viewer's own comment gets reply and delete options; any
     * other comment gets reply only. List item clicks are switched off while the menu is open and
     * back on when its dialog is dismissed. Delete asks for confirmation first and deletes only
     * when the dialog resolves with 1.
     */
    @Override
    public void pressLongCommentItem(final CommentItemBean comment) {
        if (!TextUtils.isEmpty(comment.getFeedId()) && feedId.equals(comment.getFeedId())) {
            view.registerOnItemClickListener(false);
            List<String> menu = new ArrayList<>();
            menu.add(view.getContext().getString(R.string.trends_comment_reply));
            menu.add(view.getContext().getString(R.string.trends_comment_delete));
            popMenu = new BottomPopMenu(view.getContext(), menu, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    switch (position) {
                        case 0:
                            // Reply goes through replyComment, which for the viewer's own comment
                            // opens a second menu instead of the comment screen.
                            replyComment(comment);
                            break;
                        case 1:
                            new ViewModuleRouter().showDialog((Activity) RichDetailPresenter.this.view.getContext(), "",
                                    RichDetailPresenter.this.view.getContext().getString(R.string.trends_comment_del_confirm_content),
                                    RichDetailPresenter.this.view.getContext().getString(R.string.trends_comment_del_confirm_leftbtn),
                                    RichDetailPresenter.this.view.getContext().getString(R.string.trends_comment_del_confirm_rightbtn), new Resolve<Integer>() {
                                        @Override
                                        public void call(Integer integer) {
                                            try {
                                                if (integer == 1) {
                                                    commentDelete(comment.getCommentId());
                                                }
                                            } catch (Exception e) {
                                                TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "pressLongCommentItem", e);
                                            }
                                        }
                                    });
                            break;
                    }
                    popMenu.dismiss();
                }
            }, false);
            popMenu.show();
            popMenu.getInnerDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    RichDetailPresenter.this.view.registerOnItemClickListener(true);
                }
            });
        } else {
            view.registerOnItemClickListener(false);
            List<String> menu = new ArrayList<>();
            menu.add(view.getContext().getString(R.string.trends_comment_reply));

            popMenu = new BottomPopMenu(view.getContext(), menu, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    switch (position) {
                        case 0:
                            replyComment(comment);
                            break;
                    }
                    popMenu.dismiss();
                }
            }, false);
            popMenu.show();
            popMenu.getInnerDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    RichDetailPresenter.this.view.registerOnItemClickListener(true);
                }
            });
        }
    }

    /**
     * Replies to a comment. Another user's comment opens the add-comment screen straight away,
     * aimed at that comment. The viewer's own comment first shows a reply/delete menu. This path
     * does not toggle list item clicks.
     */
    @Override
    public void replyComment(CommentItemBean comment) {
        if (!TextUtils.isEmpty(comment.getFeedId()) && feedId.equals(comment.getFeedId())) {
            List<String> menu = new ArrayList<>();
            menu.add(view.getContext().getString(R.string.trends_comment_reply));
            menu.add(view.getContext().getString(R.string.trends_comment_delete));
            popMenu = new BottomPopMenu(view.getContext(), menu, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    switch (position) {
                        case 0:
                            TrendsAssist.toAddCommentActivity((Activity) RichDetailPresenter.this.view.getContext(), rssId, feedId, comment.getFeedId(), comment.getCommentId(), REQ_COMMENT);
                            break;
                        case 1:
                            new ViewModuleRouter().showDialog((Activity) RichDetailPresenter.this.view.getContext(), "",
                                    RichDetailPresenter.this.view.getContext().getString(R.string.trends_comment_del_confirm_content),
                                    RichDetailPresenter.this.view.getContext().getString(R.string.trends_comment_del_confirm_leftbtn),
                                    RichDetailPresenter.this.view.getContext().getString(R.string.trends_comment_del_confirm_rightbtn),
                                    new Resolve<Integer>() {
                                        @Override
                                        public void call(Integer integer) {
                                            try {
                                                if (integer == 1) {
                                                    commentDelete(comment.getCommentId());
                                                }
                                            } catch (Exception e) {
                                                TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "replyComment", e);
                                            }
                                        }
                                    });
                            break;
                    }
                    popMenu.dismiss();
                }
            }, false);
            popMenu.show();

        } else {
            TrendsAssist.toAddCommentActivity((Activity) view.getContext(), rssId, feedId, comment.getFeedId(), comment.getCommentId(), REQ_COMMENT);
        }
    }

    @Override
    public void addComment(String feedId, String content, List<ImageItem> pictureList, CommentItemBean toComment) {

    }

    /**
     * Opens the forum's frame on behalf of the viewer's feed.
     */
    @Override
    public void toGroup(String forumId) {
        new FrameModuleRouter().openForumFrame((Activity) view.getContext(), feedId, forumId, null);
    }

    @Override
    public void doShareTrend() {

    }

    @Override
    public void doLikeTrend() {

    }

    /**
     * Deletes a comment by id under the viewer's feed id, unlike commentFrameDelMine, which sends
     * the comment author's feed id. Status 1 lowers the stored count by one and removes the item
     * from the view. Any other status shows a failure toast.
     */
    @Override
    public void commentDelete(String commentId) {
        CommentDeleteInput input = new CommentDeleteInput();
        input.setCommentId(commentId);
        input.setFeedId(feedId);

        Subscriber<CommentDeleteResult> subscriber = new Subscriber<CommentDeleteResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof RxError) {
                    ToastUtil.showWarnToast(ErrorCodeUtil.getMessage(((RxError)e).errorCode).userMessage);
                }
            }

            @Override
            public void onNext(CommentDeleteResult commentDeleteResult) {
                try {
                    if (commentDeleteResult != null && commentDeleteResult.getStatus() == 1) {
                        mIsBroadcastRefresh = true;
                        detailResult.setCommentCount(detailResult.getCommentCount() - 1);
                        if (view != null) {
                            view.setCommentCount(detailResult.getCommentCount());
                            view.deleteItemComment();
                        }
                    } else {
                        ToastUtil.showWarnToast("删除评论失败！");
                    }
                } catch (Exception e) {
                    TrendsInteractEmbed.contentException(feedId, rssId, RichDetailPresenter.class, "commentDelete", e);
                }
            }
        };
        detailModel.deleteComment(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * Opens the target feed's frame, acting as the viewer's feed. The parameter shadows the field,
     * so this.feedId is the viewer and target_feed_id is the one shown.
     */
    @Override
    public void openFrame(String feedId) {
        String target_feed_id = feedId;
        new FrameModuleRouter().openFrame((Activity) view.getContext(), this.feedId,
                target_feed_id, view.getContext().getResources().getString(R.string.myfocusandshare_main_body));
    }

    /**
     * Gives a profile its remark-based title, shortened by TitleSubUtils.subTitle. A null profile
     * or an empty viewer feed id leaves the title unchanged.
     */
    public void getRemarkName(TNPFeed toFeed, String feedId) {
        if (toFeed != null && !TextUtils.isEmpty(feedId)) {
            String remarkName = GetRemarkNameUtil.getName(toFeed.getTitle(), feedId, toFeed.getFeedId());
            toFeed.setTitle(TitleSubUtils.subTitle(remarkName, toFeed.getFeedId()));
        }
    }

    /**
     * Releases the view, models, lists and subscriptions. Unsubscribing stops pending callbacks,
     * and those that check for a null view skip their view updates from here on.
     */
    @Override
    public void onDestroyPresenter() {
        view = null;
        zanModel = null;
        feedId = null;
        rssId = null;
        detailModel = null;
        feedModuleRouter = null;
        if (commmentList != null) {
            commmentList.clear();
            commmentList = null;
        }

        if (favourList != null) {
            favourList.clear();
            favourList = null;
        }
        if (readList != null) {
            readList.clear();
            readList = null;
        }
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    /**
     * Posts a deletion event for the given id when the error is an RxError carrying one of the two
     * codes held in delTrendsErrorCode and delTopicErrorCode. Other errors are ignored.
     */
    public void setErrorOperation(Throwable e, String rssId) {
        if (e != null && e instanceof RxError) {
            RxError err = (RxError)e;
            int errorCode = err.errorCode;
            int delTrendsErrorCode = 120006;
            int delTopicErrorCode = 500001;
            if (errorCode == delTrendsErrorCode || errorCode == delTopicErrorCode) {
                //此处去通知外界
                EventTrendsDelete event = new EventTrendsDelete(rssId);
                RxBus.getInstance().send(event);
            }
        }
    }

    /**
     * Listens on the RxBus for deletion events and finishes the hosting Activity on any non-null
     * one, without comparing its id to this post. It is called once from initData, and the
     * subscription is cancelled with the others on destroy.
     */
    private void receiveEventTrendsDelete() {
        Subscription trendsDeleteBus = RxBus.getInstance()
                .toObservable(EventTrendsDelete.class)
                .subscribe(new Subscriber<EventTrendsDelete>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(EventTrendsDelete event) {
                        if (event != null) {
                            if (view != null) {
                                ((Activity) view.getContext()).finish();
                            }
                        }
                    }
                });
        compositeSubscription.add(trendsDeleteBus);
    }
}
