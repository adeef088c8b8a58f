/*
 * Loads a paged list of trend posts for one visited feed and drives a list screen from it. Each
 * page comes from TrendsFrameModel; its author, liker and commenter feeds are resolved through
 * FeedModuleRouter into display titles, and the rows are stored in mDataList before the view is
 * updated. The listener returned by getListener routes taps to photo, video, detail, link and
 * share screens and sends likes. Likes, sent comments and deleted comments each finish by
 * re-fetching one post's counts and lists through getLikeCommentNum and merging them into the
 * rows. A single comment input view, built in setFeedId, serves both replies to a comment and
 * comments on a post, with itemPosition choosing the mode. Rx subscriptions are collected in
 * mSubscription, which onDestroyPresenter unsubscribes.
 */
package com.syvero.content.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.content.R;
import com.syvero.content.adapter.FrameTrendsAdapter;
import com.syvero.content.bean.CommentOutput;
import com.syvero.content.bean.LikeCommentNumInput;
import com.syvero.content.bean.LikeOutput;
import com.syvero.content.bean.PersonTrendsInput;
import com.syvero.content.bean.PraiseBean;
import com.syvero.content.bean.PraiseInput;
import com.syvero.content.bean.ToonTrends;
import com.syvero.content.bean.TrendsContentListBean;
import com.syvero.content.bean.TrendsHomePageListItem;
import com.syvero.content.bean.TrendsMessageCountBean;
import com.syvero.content.bean.TrendsThumbnailBean;
import com.syvero.content.bean.TrendsThumbnailBeanItem;
import com.syvero.content.bean.input.AddCommentInput;
import com.syvero.content.bean.input.CommentDeleteInput;
import com.syvero.content.bean.input.CommentLikeByRssInput;
import com.syvero.content.bean.output.CommentDeleteResult;
import com.syvero.content.bean.output.CommentLikeByRssOutput;
import com.syvero.content.config.TrendsConfig;
import com.syvero.content.contract.LikeShareContract;
import com.syvero.content.contract.TrendsFrameContract;
import com.syvero.content.holder.TrendsHomePageSocialHolder;
import com.syvero.content.listener.OnRecommendUpdateListener;
import com.syvero.content.listener.OnTrendsItemClickListener;
import com.syvero.content.model.LikeShareModel;
import com.syvero.content.model.TrendsFrameModel;
import com.syvero.content.mutual.EventTrendsDelete;
import com.syvero.content.router.AppModuleRouter;
import com.syvero.content.router.CardModuleRouter;
import com.syvero.content.router.FeedModuleRouter;
import com.syvero.content.router.FrameModuleRouter;
import com.syvero.content.router.TrendsModuleRouter;
import com.syvero.content.util.DateUtil;
import com.syvero.content.util.TitleSubUtils;
import com.syvero.content.util.TrendsCommentUtil;
import com.syvero.content.util.TrendsDelToast;
import com.syvero.trends.util.TrendsShareUtil;
import com.syvero.content.view.PopMenuView.BottomPopMenu;
import com.syvero.content.widget.appendix.CommentsBean;
import com.syvero.content.widget.commentinput.CommentInputRecorder;
import com.syvero.content.widget.commentinput.CommentInputView;
import com.syvero.content.widget.commentinput.CommentInputViewForListView;
import com.syvero.toon.bean.ImageUrlBean;
import com.syvero.toon.bean.ImageUrlListBean;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the trends list; the view, list view and pull-to-refresh widget are injected
 * through setters after construction.
 */
public class TrendsFramePresenter implements TrendsFrameContract.Presenter{
    /**
     * Set to null by onDestroyPresenter, which is why the asynchronous callbacks test it before
     * touching the screen.
     */
    private TrendsFrameContract.View mView;
    private TrendsFrameContract.Model mModel;
    private LikeShareContract.Model mLikeShareModel;
    /**
     * Paging parameters shared by every list request. The constructor sets startId and endId to
     * "0" and line to "20". A pull-up sets line to "10" and endId to the last row's trendsId, and
     * a pull-down resets all three values.
     */
    private PersonTrendsInput mInput;
    private FrameTrendsAdapter mAdapter;
    /**
     * Master list of rows shown on screen. replaceFeedInfo and getLikeCommentNum pass copies of it
     * to the view, while the delete handler and refreshCommentsList pass this list itself.
     */
    private List<TrendsHomePageListItem> mDataList = new ArrayList<>();
    /**
     * True for a first load or refresh, false for load-more. It decides whether replaceFeedInfo
     * clears before appending and whether an empty page empties the list or calls noMoreData. It
     * is also passed to updateList and complete.
     */
    private boolean mIsDown = true;
    /**
     * Rss id remembered when a detail or link screen is opened. onActivityResult with request code
     * 1 re-fetches counts for it, so the row reflects changes made on that screen.
     */
    private String mClickRssId;
    /**
     * Feed whose trends are listed; setFeedId also stores it in mInput as the feed id.
     */
    private String mVisitedFeedId;
    /**
     * Viewer's own feed id. It is used as the liker and commenter, as the prefix of draft keys,
     * and as the viewer side of relation lookups.
     */
    private String mVisitFeedId;

    /**
     * Feed id to feed lookup. getFeedInfos replaces it on every page load, and getFeedWhenPraise
     * adds to it.
     */
    private HashMap<String, TNPFeed> feedHashMap;

    //评论和取消的View
    private CommentInputViewForListView mCommentInputViewForListView;
    //评论的条目
    private CommentsBean commentsBean;
    //选中的item对象
    private TrendsHomePageListItem listItem;
    //评论的长按
    private BottomPopMenu mCommentFrameMenu;
    //ListVIew
    private ListView mListView;
    //评论的布局
    private View commentItemView;
    //存储评论的记录
    private CommentInputRecorder mCommentInputRecorder;
    //下拉刷新
    private PullToRefreshBase pullToRefreshBase;
    /**
     * Holds every request started here so onDestroyPresenter can cancel them together.
     */
    private CompositeSubscription mSubscription;
    /**
     * Together with mSocialHolder, tracks the one row whose audio may be playing; -1 means no row
     * has been tapped yet.
     */
    private int mSocialPosition = -1;   //audio position
    private TrendsHomePageSocialHolder mSocialHolder;
    /**
     * Index of the row whose praise icon and count updatePraiseAndComment refreshes after merging
     * a PraiseBean.
     */
    private int mPosition;
    //item 的位置
    private int itemPosition = -1;
    //滚动的距离
    private int scrollDistance = 0;
    /**
     * Builds the models and the default first-page request, then subscribes to delete events right
     * away. Events that arrive while mDataList is still empty are ignored by the size check in
     * registDelete.
     */
    public TrendsFramePresenter(TrendsFrameContract.View view){
        mView = view;
        mModel = new TrendsFrameModel();
        mLikeShareModel =new LikeShareModel();
        mInput = new PersonTrendsInput();
        mInput.setEndId("0");
        mInput.setStartId("0");
        mInput.setLine("20");
        mSubscription = new CompositeSubscription();
        registDelete();
    }

    /**
     * copyPopwindowShow depends on this widget, so it must be set before any copy popup can
     * appear.
     */
    @Override
    public void setPullToRefreshBase(PullToRefreshBase pullToRefreshBase) {
        this.pullToRefreshBase = pullToRefreshBase;
    }

    //监听事件
    private OnTrendsItemClickListener mListener =new OnTrendsItemClickListener() {
        // Copies getTotal() thumbnail addresses into ImageUrlBeans in order and opens the preview
        // at the tapped index. Inside this method mPosition is the parameter, not the presenter
        // field.
        @Override
        public void onPicClick(int type, TrendsThumbnailBean list, int mPosition) {
            List<ImageUrlBean> imgUrllist = new ArrayList<>();
            int size = list.getTotal();
            for (int i =0 ;i< size;i++){
                TrendsThumbnailBeanItem thumbnailBean = list.getList().get(i);
                ImageUrlBean iBean = new ImageUrlBean();
                iBean.setHttpUrl(thumbnailBean.getImg());
                imgUrllist.add(iBean);
            }
            ImageUrlListBean urlListBean = new ImageUrlListBean();
            urlListBean.setImageUrlBeans(imgUrllist);
            // The context is cast to Activity, so the view must be hosted directly by an Activity.
            new TrendsModuleRouter().openCirclePhotoPreviewActivity((Activity)mView.getContext(),urlListBean, mPosition, true);
        }

        @Override
        public void onPicLongClick(int type, TrendsThumbnailBean list, int mPosition) {

        }

        @Override
        public void onPicNumClick() {
            //没有做处理
        }

        // Opens the shared input in post-comment mode for the row at itemPosition.
        @Override
        public void toComment(int itemPosition, TrendsHomePageListItem item) {
            showCommentView(itemPosition, item);
        }

        //评论长按事件的处理
        @Override
        public void clickComment(TextView view,CommentsBean commentsBean) {
            // Delegates to the private overload. That overload either opens the reply input or,
            // when the comment is the viewer's own, shows the delete menu.
            showCommentView(commentsBean, view);
        }

        @Override
        public void changeFriend(TNPFeed feed,OnRecommendUpdateListener listener) {

        }

        @Override
        public void joinGroup(TNPFeed feed,OnRecommendUpdateListener listener) {

        }

        @Override
        public void hideRecommend() {

        }

        @Override
        public void hideGroupRecommend() {

        }

        @Override
        public void clickArrow(TrendsHomePageListItem trendsTransponListItem, int visibility, View arrowImg) {

        }

        @Override
        public void toGroup() {

        }

        @Override
        public void toActivity() {

        }

        // While a copy popup is showing, pull refresh, pull load and list clicks, enabling and
        // focus are all turned off; hiding the popup turns them back on. Both pullToRefreshBase
        // and mListView must be set beforehand.
        @Override
        public void copyPopwindowShow(boolean isShowCopyPopwindow) {
            if (isShowCopyPopwindow) {
                pullToRefreshBase.setPullRefreshEnabled(false);
                pullToRefreshBase.setPullLoadEnabled(false);
                mListView.setClickable(false);
                mListView.setEnabled(false);
                mListView.setFocusable(false);
            } else {
                pullToRefreshBase.setPullRefreshEnabled(true);
                pullToRefreshBase.setPullLoadEnabled(true);
                mListView.setClickable(true);
                mListView.setEnabled(true);
                mListView.setFocusable(true);
            }
        }

        @Override
        public void toMessageList(TrendsMessageCountBean trendsMessageCountBean) {

        }

        @Override
        public void toFrame(String feedID) {
            // The relation between the viewer and the target feed picks the branch: values 1, 2
            // and 3 all open the same frame screen with a fixed title, and any other value opens
            // nothing.
            int relationType = new CardModuleRouter().getAspect(mVisitFeedId, feedID);
            switch (relationType) {
                case 1:
                    new FrameModuleRouter().openFrame((Activity) mView.getCurrentActivity(), mVisitFeedId, feedID, "动态");
                    break;
                case 2:
                    new FrameModuleRouter().openFrame((Activity) mView.getCurrentActivity(), mVisitFeedId, feedID, "动态");
                    break;
                case 3:
                    new FrameModuleRouter().openFrame((Activity) mView.getCurrentActivity(), mVisitFeedId, feedID, "动态");
                    break;
            }
        }

        @Override
        public void toPersonalFrame(String feedID) {

        }

        // Rss ids that getEditMode maps to 9 open nothing. Otherwise the id is stored in
        // mClickRssId, so that returning with request code 1 refreshes this post.
        @Override
        public void toRichDetail(String rssId, String myFeedId, String visitFeedId, String appId, long trendsId, int type) {
            if (getEditMode(rssId) != 9) {
                mClickRssId = rssId;
                // The viewer id passed on is the presenter's mVisitFeedId, not the visitFeedId
                // argument; the final 1 matches the request code handled in onActivityResult.
                new TrendsModuleRouter().openRichDetailActivity_1((Activity) mView.getCurrentActivity(), rssId, mVisitFeedId, 0, 1);
            }
        }
        // "n_" 开头的 rssId 返回 9，其余返回 10
        private int getEditMode(String rssId) {
            int mode = 10;
            // For example, "n_42" yields 9, so neither toRichDetail overload opens anything, while
            // "r_42" yields 10 and opens the detail screen.
            if (rssId.startsWith("n_")) {
                mode = 9;
            }
            return mode;
        }

        // Opens detail at a chosen picture. Unlike the shorter overload, it does not record
        // mClickRssId, so a later request-code-1 result refreshes whichever post was recorded
        // before.
        @Override
        public void toRichDetail(String rssId, String myFeedId, String visitFeedId, String appId, long trendsId, int type, int pictureIndex, String ivUrl, int relatedNum) {
            if (getEditMode(rssId) != 9) {
                new TrendsModuleRouter().openRichDetailActivityWithIndex((Activity) mView.getCurrentActivity(), rssId, mVisitFeedId, pictureIndex, ivUrl, relatedNum, 1);
            }
        }

        // The share is started only when a context exists and the network is available; offline,
        // only a prompt is shown.
        @Override
        public void share(String rssId, String visitFeedId, View view) {
            if (mView.getContext() != null) {
                if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                    ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
                } else {
                    // Adding the share subscription lets onDestroyPresenter cancel it if the
                    // screen closes mid-share.
                    mSubscription.add(new TrendsShareUtil().share(rssId, null, mVisitFeedId, view, (Activity) mView.getContext(), 2));
                }
            }
        }

        // The myFeedId argument is both stored in mClickRssId and passed as the rss id to the
        // detail screen.
        @Override
        public void shareToRichDetail(String myFeedId, String visitFeedId, String visitedFeedId, String editMode, long trendsId, int type) {
            mClickRssId = myFeedId;
            new TrendsModuleRouter().openRichDetailActivity_1((Activity) mView.getCurrentActivity(), myFeedId, mVisitFeedId, 0, 1);

        }
        // The link URL is stored in mClickRssId for the request-code-1 refresh; tnpFeed must be
        // non-null because its feed id is read.
        @Override
        public void openLinkBody(String linkUrl, String myFeedId, long beVisitFeedId, TNPFeed tnpFeed, String editMode) {
            mClickRssId = linkUrl;
            new TrendsModuleRouter().openLinkBodyActivity((Activity) mView.getCurrentActivity(), mVisitFeedId, beVisitFeedId, tnpFeed.getFeedId(), tnpFeed, 1);
        }

        @Override
        public void openHtml(String myFeedId, String linkUrl, String beVisitFeedId, String editMode) {
            if (linkUrl.startsWith("www")) {
                linkUrl = "http://" + linkUrl;
            }
            // The app display is opened with the viewer and visited ids, visit type 1, editMode as
            // the app id, and the relation aspect converted to a string.
            OpenAppInfo appInfo = new OpenAppInfo(mVisitFeedId, beVisitFeedId, null, null, linkUrl, null, null, true, 0);
            appInfo.visitType = 1;
            appInfo.appId = editMode;
            appInfo.aspect = String.valueOf(new CardModuleRouter().getAspect(mVisitFeedId, beVisitFeedId));
            new AppModuleRouter().openAppDisplay(((Activity)mView.getCurrentActivity()), appInfo);
        }

        // Tapping the same row again keeps its holder. Tapping a new row stops the previous
        // holder's playback and remembers the new one. On the first tap the holder is null, so the
        // row is just recorded.
        @Override
        public void clickAudio(TrendsHomePageSocialHolder trendsHomePageSocialHolder, int position) {
            if (mSocialPosition != position) {
                if (mSocialHolder != null) {
                    mSocialHolder.stopPlay();
                }
                mSocialPosition = position;
                mSocialHolder =trendsHomePageSocialHolder;
            }
        }

        @Override
        public void clickToVideo(String videoUrl, String imgUrl) {
            new TrendsModuleRouter().openTrendsVideoPlayActivity(((Activity)mView.getCurrentActivity()), videoUrl, imgUrl);
        }

        @Override
        public void clickToVideo(String url, String imgUrl,View view) {
            new TrendsModuleRouter().openTrendsVideoPlayActivity_1(((Activity)mView.getCurrentActivity()), url, imgUrl,view);
        }

        // The like or cancel request is sent as the viewer. A non-null reply triggers a count
        // re-fetch (type 3) that reloads the lists and redraws the rows; errors go to
        // TrendsDelToast.
        @Override
        public void doLikeAndCancel(String rssId, final String feedId, int likeStatus) {
            if (mView != null && mView.getContext() != null) {
                if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                    ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
                } else {
                    PraiseInput input = new PraiseInput();
                    input.setFeedId(mVisitFeedId);
                    input.setRssId(rssId);
                    Subscription sub = mLikeShareModel.doLikeAndCancel(input, likeStatus).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<PraiseBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (mView != null) {
                                        TrendsDelToast.trendsDelToast(e);
                                    }
                                }

                                @Override
                                public void onNext(PraiseBean praiseBean) {
                                    if (praiseBean != null) {
                                        getLikeCommentNum(rssId, 3, true, true);

                                    }
                                }
                            });
                    mSubscription.add(sub);
                }
            }
        }

        @Override
        public void toComment(TextView PraiseView,TextView CommentNumView,String rssId, int currentCommentNum, String feedId, int likeStatus,Long position, TNPFeed tnpFeed, String commentType, String feedTitle) {

        }
    };
    /**
     * Forwards the resume to the comment input view; nothing happens if setFeedId has not built it
     * yet.
     */
    @Override
    public void onResume() {
        if (mCommentInputViewForListView != null) {
            mCommentInputViewForListView.onResumeForBigImg();
        }
    }

    @Override
    public OnTrendsItemClickListener getListener() {
        return mListener;
    }

    /**
     * Must run before initData, because getDataList sends mInput with the ids set here.
     * getRelationType reads both fields, so they are assigned first.
     */
    @Override
    public void setFeedId(String mVisitFeedId, String mVisitedFeedId) {
        this.mVisitedFeedId = mVisitedFeedId;
        this.mVisitFeedId = mVisitFeedId;
        mInput.setFeedId(mVisitedFeedId);
        mInput.setMyFeedId(mVisitFeedId);
        // The relation value is stored as a decimal string; for example, 2 becomes "2".
        mInput.setRelationType(getRelationType()+"");
        try {
            TNPFeed tnpFeed = new FeedModuleRouter().getFeedById(mVisitFeedId);
            // Any exception from the feed lookup or the input construction is printed and
            // swallowed, leaving the previous comment input in place.
            initCommentView(mView.getCurrentActivity(), tnpFeed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAdapter(FrameTrendsAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * The same post can appear in several rows, so every index whose rssId matches is collected
     * and updated with the bean's counts. The adapter is then refreshed, and the icon and count
     * for row mPosition are redrawn.
     */
    private void updatePraiseAndComment(PraiseBean bean, ImageView mPraiseIcon, TextView mPraiseNum) {
        String rssId = bean.getRssId();
        if (mDataList != null && mDataList.size() > 0) {
            int index = 0;
            List<Integer> indexList = new ArrayList<>();
            for (TrendsHomePageListItem item : mDataList) {
                if (rssId.equals(item.getTrends().getRssId())) {
                    indexList.add(index);
                }
                index++;
            }
            if (indexList.size() > 0) {
                for (Integer i : indexList) {
                    TrendsHomePageListItem item = mDataList.get(i);
                    ToonTrends trend = item.getTrends();
                    trend.setLikeCount(bean.getLikeCount());
                    trend.setLikeStatus(bean.getLikeStatus());
                    trend.setCommentCount(bean.getCommentCount());
                    trend.setLastUpdateTime(bean.getLastUpdateTime());
                    item.setTrends(trend);
                    mDataList.set(i, item);
                }
            }
            mAdapter.updateLikeCommentList(mDataList);
            // A like status of 0 shows the undone icon and any other value shows the done icon;
            // null status or count leaves that widget untouched.
            ToonTrends trends = mDataList.get(mPosition).getTrends();
            if (trends.getLikeStatus() != null) {
                if (trends.getLikeStatus().intValue() == 0) {
                    mPraiseIcon.setBackgroundResource(R.drawable.icon_trends_praise_undone);
                } else {
                    mPraiseIcon.setBackgroundResource(R.drawable.icon_circle_zan_done);
                }
            }
            if (trends.getLikeCount() != null) {
                mPraiseNum.setText(DateUtil.getLikeNum(trends.getLikeCount().intValue()));
            }
        }
    }
    /**
     * Listens on RxBus for post deletions and removes the matching rows on the main thread. Errors
     * and completion are ignored.
     */
    private void  registDelete(){
        Subscription subscription = RxBus.getInstance().toObservable(EventTrendsDelete.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EventTrendsDelete>() {
                    @Override
                    public void call(EventTrendsDelete mTrendsDel) {
                        if (mTrendsDel != null && mDataList.size() > 0) {
                            // With isDeleteRss false, only the first row whose trendsId matches is
                            // removed.
                            if (!mTrendsDel.isDeleteRss()) {
                                int index = 0;
                                for (TrendsHomePageListItem item : mDataList) {
                                    // Comparing longValue() compares numbers; comparing two Long
                                    // objects with == would compare references.
                                    if (item.getTrends().getTrendsId().longValue() == mTrendsDel.getTrendsId().longValue()) {
                                        break;
                                    }
                                    index++;
                                }
                                // When no row matches, index equals the size, so nothing is
                                // removed, but the view is still redrawn.
                                if (index < mDataList.size()) {
                                    mDataList.remove(index);
                                }
                                if (mView != null) {
                                    mView.updateList(mDataList,mIsDown);
                                    showHideEmptyView();
                                }

                            } else {
                                // With isDeleteRss true, every row carrying the rss id is removed.
                                int index = 0;
                                List<Integer> indexList = new ArrayList<>();
                                for (TrendsHomePageListItem item : mDataList) {
                                    if (item.getTrends().getRssId().equals(mTrendsDel.getRssId())) {
                                        indexList.add(index);
                                    }
                                    index++;
                                }
                                if (indexList.size() > 0) {
                                    // Removal runs from the last index back so that earlier
                                    // indexes stay valid. For example, matches at 1 and 3 remove
                                    // index 3 first, then index 1.
                                    for (int i = indexList.size() - 1; i >= 0; i--) {
                                        // intValue() selects remove(int index); passing the
                                        // Integer itself would call remove(Object) and search for
                                        // an equal element instead.
                                        mDataList.remove(indexList.get(i).intValue());
                                    }
                                    if (mView != null) {
                                        mView.updateList(mDataList,mIsDown);
                                        showHideEmptyView();
                                    }
                                }
                              }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });
        mSubscription.add(subscription);
    }
    /**
     * Scroll durations in milliseconds for smoothScrollBy: 10 when the input's text lines change
     * and 30 when the keyboard opens.
     */
    int smoothScrollBy_duration_10 = 10;
    int smoothScrollBy_duration_30 = 30;
    /**
     * Builds two things: the one-entry delete menu shown for the viewer's own comments, and the
     * shared comment input whose callbacks keep the target row above the keyboard and send the
     * text.
     */
    @Override
    public void initCommentView(Activity mContext, TNPFeed mTNPFeed) {
        //初始化自有评论长按时的删除弹框
        SpannableString delStr = new SpannableString(mView.getCurrentActivity().getString(R.string.content_comment_del_content));
        if (mView.getContext() != null) {
            // The red color is applied across the whole string, from index 0 to its length.
            delStr.setSpan(new ForegroundColorSpan(mView.getContext().getResources().getColor(R.color.red)), 0, delStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        List<SpannableString> list = new ArrayList<>();
        list.add(delStr);
        if (mView.getCurrentActivity() != null) {
            // The menu is built only when an activity is available; otherwise mCommentFrameMenu
            // keeps its previous value.
            mCommentFrameMenu = new BottomPopMenu(mView.getCurrentActivity(), list, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mCommentFrameMenu.dismiss();
                    switch (position) {
                        // Entry 0 is the only entry. It deletes the selected comment, identified
                        // by its author's feed id and its comment id.
                        case 0:
                            if (commentsBean != null) {
                                CommentDeleteInput input = new CommentDeleteInput();
                                input.setFeedId(String.valueOf(commentsBean.getFromFeedId()));
                                input.setCommentId(String.valueOf(commentsBean.getCommentId()));
                                commentFrameDelMine(commentsBean.getRssId(), input);
                            }
                            break;
                    }
                }
            }, false);
        }
        //初始化输入框
        mCommentInputRecorder = CommentInputRecorder.getInstance(mView.getCurrentActivity(), true);
        // 256 and 257 are request codes handed to the input view; onActivityResult forwards
        // exactly these two codes back to it. The view starts closed.
        mCommentInputViewForListView = new CommentInputViewForListView(mContext, null, mTNPFeed, 256, 257);
        mCommentInputViewForListView.close();
        // Each callback gets a screen y coordinate from the input view and scrolls the list by the
        // target's bottom minus that value. For example, a bottom at 1500 and a position of 1100
        // scroll the list 400 pixels.
        mCommentInputViewForListView.setViewLocation(new CommentInputView.ICommentInputViewLocationChanged() {
            @Override
            public void changeTextLinesBack(int position) {
                //表明是评论条目的
                if (itemPosition == -1 && commentItemView != null && commentsBean != null) {
                    // Reply mode targets the tapped comment text view, using its global visible
                    // rectangle.
                    if (mListView != null) {
                        Rect rect = new Rect();
                        commentItemView.getGlobalVisibleRect(rect);
                        mListView.smoothScrollBy(rect.bottom - position, smoothScrollBy_duration_10);
                    }
                } else if (itemPosition >= 0) {
                    //表示是条目点击评论的
                    if (mListView != null) {
                        // Child views cover only the visible rows, headers included. The adapter
                        // position is therefore shifted by the header count and the first visible
                        // position. For example, itemPosition 5, one header and first visible 3
                        // give child 3. An off-screen row returns null and nothing scrolls.
                        View view = mListView.getChildAt((itemPosition + mListView.getHeaderViewsCount())
                                - mListView.getFirstVisiblePosition());
                        if (view != null) {
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            // The computed distance is kept in scrollDistance before scrolling.
                            scrollDistance = location[1] + view.getHeight() - position;
                            mListView.smoothScrollBy(scrollDistance, smoothScrollBy_duration_10);
                        }
                    }
                }
            }

            // On keyboard open, the saved draft for the current key is restored into the input
            // before the same scroll logic runs with the longer duration.
            @Override
            public void openSoftInputBack(int position) {
                // restoreKey must precede getComment, which reads the draft for the restored key.
                mCommentInputRecorder.restoreKey();
                String comments = mCommentInputRecorder.getComment();
                if (!TextUtils.isEmpty(comments)) {
                    mCommentInputViewForListView.setComments(comments);
                }
                if (itemPosition == -1 && commentItemView != null && commentsBean != null) {
                    if (mListView != null) {
                        Rect rect = new Rect();
                        commentItemView.getGlobalVisibleRect(rect);
                        mListView.smoothScrollBy(rect.bottom - position, smoothScrollBy_duration_30);
                    }
                } else if (itemPosition >= 0) {
                    if (mListView != null) {
                        View view = mListView.getChildAt((itemPosition + mListView.getHeaderViewsCount())
                                - mListView.getFirstVisiblePosition());
                        if (view != null) {
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            scrollDistance = location[1] + view.getHeight() - position;
                            mListView.smoothScrollBy(scrollDistance, smoothScrollBy_duration_30);
                        }
                    }
                }
            }

            // On keyboard close, the current text is saved as a draft so reopening restores it,
            // and the input is switched to its closed state.
            @Override
            public void closeSoftInputBack(int position) {
                mCommentInputRecorder.putComment(mCommentInputViewForListView.getComments());
                mCommentInputViewForListView.setCloseState();
            }
        });
        // Only the background tap and the send button have behavior here; the other click hooks
        // are empty.
        mCommentInputViewForListView.setClickView(new CommentInputView.ICommentInputViewClickView() {
            @Override
            public void clickAddImg() {

            }

            @Override
            public void clickAddEmoji() {

            }

            @Override
            public void clickDelImg() {

            }

            @Override
            public void clickImg() {

            }

            @Override
            public void clickHeaderIcon() {

            }

            @Override
            public void clickBackground() {
                mCommentInputViewForListView.close();
            }

            @Override
            public void clickSend(String msg, String imageurl, TNPFeed tnpFeed) {
                // itemPosition chooses the target: -1 with a comment replies to that comment, and
                // 0 or more with a row comments on that post. If neither holds, nothing is sent.
                if (itemPosition == -1 && commentsBean != null) {
                    mCommentInputRecorder.putSendComment(mCommentInputViewForListView.getComments());
                    commentFrameSend(msg, imageurl, tnpFeed, commentsBean, null);
                } else if (itemPosition >= 0 && listItem != null) {
                    mCommentInputRecorder.putSendComment(mCommentInputViewForListView.getComments());
                    commentFrameSend(msg, imageurl, tnpFeed, null, listItem);
                }
            }
        });
    }

    @Override
    public void setListView(ListView mListView) {
        this.mListView = mListView;
    }

    /**
     * 输入框显示
     */
    public void showCommentView(int itemPosition, TrendsHomePageListItem listItem) {
        // Post-comment mode; commentsBean is left as is, but itemPosition 0 or more makes
        // clickSend use listItem.
        this.itemPosition = itemPosition;
        this.listItem = listItem;
        // The draft key is the viewer id followed by the trendsId; for example, "A" and 77 give
        // "A77". When addKey returns true, the input is reset to its default text.
        if (mCommentInputRecorder.addKey(mVisitFeedId + listItem.getTrends().getTrendsId())) {
            mCommentInputViewForListView.setDefault();
        }
        mCommentInputViewForListView.setDefaultHint();
        mCommentInputViewForListView.open(0);
    }

    /**
     * Reply mode for one comment, using the comment id in the draft key instead of the trendsId.
     */
    private void showCommentView(CommentsBean bean, TextView commentView) {
        // -1 tells the location and send callbacks to target the comment view and commentsBean
        // rather than a row.
        itemPosition = -1;
        commentsBean = bean;
        commentItemView = commentView;
        if (mCommentInputRecorder.addKey(mVisitFeedId + bean.getCommentId())) {
            mCommentInputViewForListView.setDefault();
        }
        // The hint is set before the branch, so it is in place even if the delete menu is shown
        // instead.
        mCommentInputViewForListView.setHint(String.format("回复%s:", bean.getFromName()));
        // For the viewer's own comment, the delete menu is shown instead of the reply input;
        // mCommentFrameMenu must have been built by initCommentView.
        if (mVisitFeedId.equals(bean.getFromFeedId())) {
            mCommentFrameMenu.show();
        } else {
            mCommentInputViewForListView.open(0);
        }
    }

    /**
     * 清楚用户进行的操作
     */
    private void clearCommentView() {
        // Resets both modes, so later location and send callbacks find no target until a new
        // showCommentView call.
        listItem = null;
        commentsBean = null;
        commentItemView = null;
        itemPosition = -1;
        mCommentInputViewForListView.setDefault();
        mCommentInputViewForListView.close();
    }

    /**
     * listItem takes precedence over commentsBean; a reply also carries the replied comment's
     * author feed and comment id. Successful sends clear the draft and the input, then re-fetch
     * that post's counts with type 1.
     */
    private void commentFrameSend(String msg, String imgUrl, final TNPFeed tnpFeed, final CommentsBean commentsBean, final TrendsHomePageListItem listItem) {
        AddCommentInput input = new AddCommentInput();
        if (listItem != null) {
            input.setContent(msg);
            input.setRssId(listItem.getTrends().getRssId());
            input.setFeedId(tnpFeed.getFeedId());
        } else if (commentsBean != null) {
            input.setContent(msg);
            input.setRssId(commentsBean.getRssId());
            input.setFeedId(tnpFeed.getFeedId());
            input.setToFeedId(commentsBean.getFromFeedId());
            input.setToCommentId(String.valueOf(commentsBean.getCommentId()));
        }
        // With a null context the network check is skipped and the send goes ahead.
        if (mView.getContext() != null && !NetWorkUtils.isNetworkAvailable(mView.getContext())) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
        } else {
            TrendsCommentUtil.sendComment(imgUrl, input, mSubscription, new TrendsCommentUtil.SendCommentListener() {
                @Override
                public void onSuccess(String rssId) {
                    if (mView != null && mCommentInputViewForListView != null) {
                        if (commentsBean != null) {
                            // Removes the draft stored under the sending feed's id followed by the
                            // comment id; it matches the key from showCommentView when that feed
                            // is the viewer's.
                            CommentInputRecorder.getInstance(mView.getContext()).removeComment(tnpFeed.getFeedId() + commentsBean.getCommentId());
                        } else if (listItem != null) {
                            CommentInputRecorder.getInstance(mView.getContext()).removeComment(tnpFeed.getFeedId() + listItem.getTrends().getTrendsId());
                        }
                        clearCommentView();
                        mCommentInputViewForListView.close();
                        getLikeCommentNum(rssId, 1, true, true);
                    }
                }

                @Override
                public void onFail(String msg) {
                    if (mView != null) {
                        mView.dismissLoadDialog();
                        ToastUtil.showWarnToast(msg);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors are turned into a message by TrendsDelToast and shown through the
                    // same path as a failure.
                    onFail(TrendsDelToast.getDeletedMsg(e));
                }
            });
        }
    }

    /**
     * 删除属于自己的评论
     */
    private void commentFrameDelMine(final String rssId, CommentDeleteInput input) {
        // Deletes one of the viewer's own comments. A status of 1 clears the input state and
        // re-fetches the post's counts with type 2; an error also clears the state and shows a
        // toast.
        if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
        } else {
            Subscription subscription = TrendsCommentUtil.deleteComment(input).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommentDeleteResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                mView.dismissLoadDialog();
                                clearCommentView();
                                TrendsDelToast.trendsDelToast(e);
                            }
                        }

                        @Override
                        public void onNext(CommentDeleteResult o) {
                            // Any status other than 1 leaves the input state and the list
                            // unchanged.
                            if (o.getStatus().intValue() == 1) {
                                clearCommentView();
                                getLikeCommentNum(rssId, 2, true, true);

                            }

                        }
                    });
            mSubscription.add(subscription);
        }
    }

    /**
     * Fetches the comment and like lists for one rss id and writes them into every row that
     * carries it, then redraws with the down flag set to false.
     */
    private void refreshCommentsList(final int type, final String rssId) {
        CommentLikeByRssInput commentLikeByRssInput = new CommentLikeByRssInput();
        ArrayList<String> rssIds = new ArrayList<>();
        rssIds.add(rssId);
        commentLikeByRssInput.setRssIdList(rssIds);
        Subscription subscription = TrendsCommentUtil.getCommentList(commentLikeByRssInput).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommentLikeByRssOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (mView != null) {
                        }
                    }

                    @Override
                    public void onNext(CommentLikeByRssOutput mapBean) {
                        // The update runs only when the reply and its map are present; otherwise
                        // the list stays as it was.
                        if (mapBean != null && mapBean.getMaps() != null) {
                            for (int i = 0; i < mDataList.size(); i++) {
                                TrendsHomePageListItem item = mDataList.get(i);
                                if (rssId.equals(item.getTrends().getRssId())) {
                                    CommentLikeByRssOutput.CommentLikeByRssMap rssMap = mapBean.getMaps().get(rssId);
                                    item.getTrends().setCommentList(rssMap.getComments());
                                    item.getTrends().setLikeList(rssMap.getLikes());
                                }
                            }
                            if (mView != null) {
                                mView.updateList(mDataList, false);
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }
    /**
     * Load-more: uses a page size of 10 and continues after the last row. For example, a last
     * trendsId of 9021 sends endId "9021". An empty list keeps the previous endId.
     */
    @Override
    public void getPullUpList() {
        mIsDown = false;
        mInput.setLine("10");
        if (mDataList != null && mDataList.size() > 0) {
            mInput.setEndId("" + mDataList.get(mDataList.size() - 1).getTrends().getTrendsId());
        }
        getDataList();
    }

    /**
     * Sends mInput as it stands, so setFeedId must have filled in the ids first.
     */
    @Override
    public void initData() {
        mIsDown = true;
        getDataList();
    }

    @Override
    public void getPullDonwList() {
        mIsDown = true;
        mInput.setEndId("0");
        mInput.setStartId("0");
        mInput.setLine("20");
        // The list model keeps the old rows until the request succeeds; replaceFeedInfo clears it
        // then because mIsDown is true.
        getDataList();
    }

    /**
     * Codes 0 and 2 reload from the start only when the result is OK; they reset the ids but not
     * the line, so after a pull-up the reload asks for 10 rows. Code 1 refreshes counts for
     * mClickRssId whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Clearing before the request empties the screen at once, unlike a pull-down, which
            // keeps the old rows until the reply arrives.
            case 0:
                if(resultCode == Activity.RESULT_OK) {
                    mIsDown = true;
                    mDataList.clear();
                    mInput.setEndId("0");
                    mInput.setStartId("0");
                    getDataList();
                }
                break;
            case 1:
                // The count refresh runs only with a network; without one, a prompt is shown
                // instead.
                if(NetWorkUtils.isNetworkAvailable(mView.getContext())){
                    getLikeCommentNum(mClickRssId, 0, true, true);
                }else{
                    ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
                }

                break;
            case 2:
                if(resultCode == Activity.RESULT_OK) {
                    mIsDown = true;
                    mDataList.clear();
                    mInput.setEndId("0");
                    mInput.setStartId("0");
                    getDataList();
                }
                break;
            case 257:
                if (mCommentInputViewForListView != null) {
                    mCommentInputViewForListView.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 256:
                if (mCommentInputViewForListView != null) {
                    mCommentInputViewForListView.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Requests counts for a single rss id as the viewer; needList asks the server for comment and
     * like lists through commentFlag 1, otherwise 0.
     */
    private void getLikeCommentNum(String clickRssId, final int type, final boolean needList, final boolean autoReFresh) {
        LikeCommentNumInput input = new LikeCommentNumInput();
        input.setFeedId(mVisitFeedId);
        List<String> list = new ArrayList<>();
        list.add(clickRssId);
        input.setRssIdList(list);
        input.setCommentFlag(needList ? 1 : 0);
        Subscription sub = mModel.getLikeCommentNumList(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PraiseBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                        }
                    }

                    @Override
                    public void onNext(List<PraiseBean> praiseBeen) {
                        if (mView != null) {
                            if (praiseBeen != null && praiseBeen.size() > 0) {
                                // Only the first bean is merged, because exactly one rss id is
                                // requested.
                                PraiseBean bean = praiseBeen.get(0);
                                String rssId = bean.getRssId();
                                // A shallow copy: both lists hold the same item objects, so the
                                // trend changes below also show up in mDataList.
                                final List<TrendsHomePageListItem> dataList = new ArrayList<>();
                                dataList.addAll(mDataList);
                                if (mDataList != null && mDataList.size() > 0) {
                                    int index = 0;
                                    List<Integer> indexList = new ArrayList<>();
                                    for (TrendsHomePageListItem item : mDataList) {
                                        if (rssId.equals(item.getTrends().getRssId())) {
                                            indexList.add(index);
                                        }
                                        index++;
                                    }
                                    if (indexList.size() > 0) {
                                        for (Integer i : indexList) {
                                            TrendsHomePageListItem item = mDataList.get(i);
                                            ToonTrends trend = item.getTrends();
                                            trend.setLikeCount(bean.getLikeCount());
                                            trend.setLikeStatus(bean.getLikeStatus());
                                            trend.setCommentCount(bean.getCommentCount());
                                            trend.setLastUpdateTime(bean.getLastUpdateTime());
                                            trend.setCommentList(bean.getComments());
                                            trend.setLikeList(bean.getLikes());
                                            item.setTrends(trend);
                                            dataList.set(i, item);
                                        }
                                        // Names for the new likers and commenters are resolved
                                        // first; the view is redrawn with the copy only if
                                        // autoReFresh is true. A failed lookup leaves the screen
                                        // unchanged.
                                        getFeedWhenPraise(dataList, new ModelListener<List<TrendsHomePageListItem>>() {
                                            @Override
                                            public void onSuccess(List<TrendsHomePageListItem> trendsHomePageListItems) {
                                                if (autoReFresh) {
                                                    mView.updateList(dataList, mIsDown);
                                                }
                                            }

                                            @Override
                                            public void onFail(int errorCode, String msg) {

                                            }
                                        });

                                    }
                                }
                            }
                        }
                    }
                });
        mSubscription.add(sub);
    }

    /**
     * Gathers the commenter and liker feed ids of every row, looks them up, adds them to
     * feedHashMap, then rewrites the display titles. Reply-target ids are not requested here, so
     * their titles come from feeds cached by an earlier page load.
     */
    private void getFeedWhenPraise(final List<TrendsHomePageListItem> dataList,
                                   final ModelListener<List<TrendsHomePageListItem>> listener) {
        List<String> feedIds = new ArrayList<>();
        if (dataList != null) {
            for (TrendsHomePageListItem item : dataList) {
                // Feed ids are collected without removing duplicates.
                if (item.getTrends().getCommentList() != null) {
                    for (CommentOutput commentOutput : item.getTrends().getCommentList()) {
                        feedIds.add(commentOutput.getFeedId());
                    }
                }
                if (item.getTrends().getLikeList() != null) {
                    for (LikeOutput likeOutput : item.getTrends().getLikeList()) {
                        feedIds.add(likeOutput.getFeedId());
                    }
                }
            }
        }
        Subscription sub = new FeedModuleRouter().obtainFeedList(feedIds).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<TNPFeed>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<TNPFeed> tnpFeeds) {
                        // New feeds are added to the existing map, so feeds cached by getFeedInfos
                        // stay available.
                        if (tnpFeeds != null) {
                            for (TNPFeed feed : tnpFeeds) {
                                feedHashMap.put(feed.getFeedId(), feed);
                            }
                        }

                        //处理
                        for (TrendsHomePageListItem item : dataList) {
                            if (item.getTrends().getLikeList() != null) {
                                for (LikeOutput likeOutput : item.getTrends().getLikeList()) {
                                    TNPFeed likeFeed = feedHashMap.get(likeOutput.getFeedId());
                                    String likeTitle = mView.getContext().getString(R.string.content_feed_anonymity);
                                    if (likeFeed != null) {
                                        likeTitle = TitleSubUtils.getRemarkName(likeFeed.getTitle(), likeFeed.getFeedId(),
                                                mVisitFeedId);
                                    }
                                    likeOutput.setTitle(likeTitle);
                                }
                            }

                            if (item.getTrends().getCommentList() != null) {
                                for (CommentOutput commentOutput : item.getTrends().getCommentList()) {
                                    TNPFeed fromFeed = feedHashMap.get(commentOutput.getFeedId());
                                    String fromTitle = mView.getContext().getString(R.string.content_feed_anonymity);
                                    if (fromFeed != null) {
                                        fromTitle = TitleSubUtils.getRemarkName(fromFeed.getTitle(), fromFeed.getFeedId(),
                                                mVisitFeedId);
                                    }
                                    commentOutput.setFeedTitle(fromTitle);

                                    if (!TextUtils.isEmpty(commentOutput.getToFeedId())) {
                                        TNPFeed toFeed = feedHashMap.get(commentOutput.getToFeedId());
                                        String toFeedTitle = mView.getContext().getString(R.string.content_feed_anonymity);
                                        if (toFeed != null) {
                                            toFeedTitle = TitleSubUtils.getRemarkName(toFeed.getTitle(), toFeed.getFeedId(),
                                                    mVisitFeedId);
                                        }
                                        commentOutput.setToFeedTitle(toFeedTitle);
                                    }
                                }
                            }
                        }
                        // The listener receives mDataList, while getLikeCommentNum draws its own
                        // copy; errors never call the listener.
                        listener.onSuccess(mDataList);
                    }
                });
        mSubscription.add(sub);
    }

    /**
     * 获取trendsList的内容
     */
    private void getDataList() {
        // Without a network, only a prompt is shown (if a context exists) and complete ends the
        // pull animation. With one, the loading dialog opens and the page is requested.
        if (NetWorkUtils.isNetworkAvailable(mView.getContext())) {
            mView.showLoadDialog();
            Subscription sub = mModel.getTrendsList(mInput).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TrendsContentListBean>() {
                        @Override
                        public void onCompleted() {
                            if (mView != null) {
                                mView.dismissLoadDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                mView.dismissLoadDialog();
                                mView.complete(mIsDown);
                            }
                        }

                        @Override
                        public void onNext(TrendsContentListBean trendsContentListBean) {
                            if (mView != null) {
                                mView.dismissLoadDialog();
                                // A non-empty page is filtered by show type, then passed to
                                // replaceFeedInfo. If every item is filtered out, replaceFeedInfo
                                // receives an empty list; a refresh then shows the empty view.
                                if (trendsContentListBean != null && trendsContentListBean.getTrendsContentList() != null && trendsContentListBean.getTrendsContentList().size() > 0) {
                                    trendsContentListBean.setTrendsContentList(deleteTrendsByType(trendsContentListBean.getTrendsContentList()));
                                    replaceFeedInfo(trendsContentListBean.getTrendsContentList());
                                } else {
                                    mView.complete(mIsDown);
                                   // An empty page on a refresh clears the rows and shows the
                                   // empty view; on load-more, the existing rows stay and
                                   // noMoreData is signalled.
                                   if (mIsDown) {
                                        mDataList.clear();
                                        mView.updateList(new ArrayList<>(mDataList), mIsDown);
                                        showHideEmptyView();
                                    } else {
                                        mView.noMoreData();
                                    }
                                }
                            }
                        }
                    });
            mSubscription.add(sub);
        } else {
            if (mView.getContext() != null)
            {
                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
            }
            mView.complete(mIsDown);
        }
    }

    /**
     * Turns trends into rows once their feeds are resolved. A refresh replaces mDataList and a
     * load-more appends to it; a failed lookup leaves the list unchanged.
     */
    private void replaceFeedInfo(final List<ToonTrends> trendses) {
        getFeedInfos(trendses, new ModelListener<List<TrendsHomePageListItem>>() {
            @Override
            public void onSuccess(List<TrendsHomePageListItem> result) {
                // The clear happens only after the lookup succeeds, so a failed refresh keeps the
                // old rows.
                if (mIsDown) {
                    mDataList.clear();
                }
                if (mView != null) {
                    mDataList.addAll(result);
                    final List<TrendsHomePageListItem> dataList = new ArrayList<>();
                    dataList.addAll(mDataList);
                    mView.updateList(dataList,mIsDown);
                }
                showHideEmptyView();
            }

            @Override
            public void onFail(int errorCode, String msg) {

            }
        });
    }
    /**
     * Collects the author, liker, commenter and reply-target feed ids of every trend, plus the
     * viewer's, into one request. It builds rows in the input order and fills each display title
     * from the returned feeds.
     */
    private void getFeedInfos(final List<ToonTrends> list, final ModelListener<List<TrendsHomePageListItem>> listener) {
        final List<TrendsHomePageListItem> feedsItems = new ArrayList<>();
        List<String> feedIds = new ArrayList<>();
        for (ToonTrends item : list) {
            feedIds.add(item.getFrom());
            if (item.getLikeList() != null) {
                for (LikeOutput likeOutput : item.getLikeList()) {
                    feedIds.add(likeOutput.getFeedId());
                }
            }
            if (item.getCommentList() != null) {
                for (CommentOutput commentOutput : item.getCommentList()) {
                    feedIds.add(commentOutput.getFeedId());
                    if (!TextUtils.isEmpty(commentOutput.getToFeedId())) {
                        feedIds.add(commentOutput.getToFeedId());
                    }
                }
            }
        }
        // The viewer's own feed is requested too, so it is in feedHashMap even when the viewer has
        // not liked or commented.
        feedIds.add(mVisitFeedId);
        Subscription sub = new FeedModuleRouter().obtainFeedList(feedIds).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<TNPFeed>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFail(0, e.getMessage());
                    }

                    @Override
                    public void onNext(List<TNPFeed> feeds) {
                        // A fresh map per page load means feeds from earlier pages are dropped
                        // here.
                        feedHashMap = new HashMap<>();
                        if (feeds != null) {
                            for (TNPFeed feed : feeds) {
                                feedHashMap.put(feed.getFeedId(), feed);
                            }
                        }
                        for (ToonTrends item : list) {
                            TrendsHomePageListItem bean = new TrendsHomePageListItem();
                            TNPFeed feed = feedHashMap.get(item.getFrom());
                            // A missing author feed is replaced by a placeholder holding only the
                            // author id, so every row has a feed object.
                            if (feed == null) {
                                feed = new TNPFeed();
                                feed.setFeedId(item.getFrom());
                            }
                            bean.setFeed(feed);
                            bean.setTrends(item);

                            //处理like信息
                            if (bean.getTrends().getLikeList() != null) {
                                for (LikeOutput likeOutput : bean.getTrends().getLikeList()) {
                                    TNPFeed likeFeed = feedHashMap.get(likeOutput.getFeedId());
                                    String likeTitle = mView.getContext().getString(R.string.content_feed_anonymity);
                                    if (likeFeed != null) {
                                        likeTitle = TitleSubUtils.getRemarkName(likeFeed.getTitle(), likeFeed.getFeedId(),
                                                mVisitFeedId);
                                    }
                                    likeOutput.setTitle(likeTitle);
                                }
                            }

                            //处理comment的信息
                            if (bean.getTrends().getCommentList() != null) {
                                for (CommentOutput commentOutput : bean.getTrends().getCommentList()) {
                                    TNPFeed commentFeed = feedHashMap.get(commentOutput.getFeedId());
                                    // The commenter title defaults to an empty string when no view
                                    // or context exists. Liker and reply-target titles read the
                                    // context without that guard.
                                    String commentTitle = "";
                                    if (mView != null && mView.getContext() != null) {
                                        commentTitle = mView.getContext().getString(R.string.content_feed_anonymity);
                                    }
                                    if (commentFeed != null) {
                                        commentTitle = TitleSubUtils.getRemarkName(commentFeed.getTitle(), commentFeed.getFeedId(),
                                                mVisitFeedId);
                                    }
                                    commentOutput.setFeedTitle(commentTitle);

                                    // A reply-target title is set only when the comment has a
                                    // non-empty to-feed id.
                                    if (!TextUtils.isEmpty(commentOutput.getToFeedId())) {
                                        TNPFeed commentToFeed = feedHashMap.get(commentOutput.getToFeedId());
                                        String toCommentTitle = mView.getContext().getString(R.string.content_feed_anonymity);
                                        if (commentToFeed != null) {
                                            toCommentTitle = TitleSubUtils.getRemarkName(commentToFeed.getTitle(), commentToFeed.getFeedId(),
                                                    mVisitFeedId);
                                        }
                                        commentOutput.setToFeedTitle(toCommentTitle);
                                    }
                                }
                            }
                            feedsItems.add(bean);
                        }
                        listener.onSuccess(feedsItems);
                    }
                });
        mSubscription.add(sub);
    }

    /**
     * Removes null entries and entries whose show type TrendsConfig.isDeletePersonal rejects. It
     * modifies and returns the same list; null or empty input is returned unchanged.
     */
    private List<ToonTrends> deleteTrendsByType(List<ToonTrends> list) {
        if (list != null && list.size() > 0) {
            int size = list.size();
            // Walking backward from size - 1 keeps unvisited indexes valid after a removal; for
            // size 3 the loop visits 2, 1, 0.
            for (int i = size - 1; i >= 0; i--) {
                ToonTrends item = list.get(i);
                if (item == null) {
                    list.remove(i);
                } else if (item.getShowType() != null && TrendsConfig.isDeletePersonal(item.getShowType())) {
                    list.remove(i);
                }
            }
        }
        return list;
    }
    /**
     * 是否显示空页面
     */
    private void showHideEmptyView() {
        // The empty view depends only on the size of mDataList, so it must be called after the
        // list has been changed.
        if (mView != null) {
            if (mDataList.size() == 0) {
                mView.showEmptyView();
            } else {
                mView.hideEmptyView();
            }
        }
    }

    /**
     * Asks CardModuleRouter whether the visited feed is one of the viewer's own cards.
     */
    private boolean isMyFeedId() {
        return new CardModuleRouter().isMyCard(mVisitedFeedId);
    }
    /**
     * Cancels all pending requests and drops the view. Methods that read mView or mSubscription
     * without a null check need a live presenter, so no requests should start after this call.
     */
    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mLikeShareModel = null;
        mView = null;
    }
    /**
     * Relation value between the viewer and the visited feed, as computed by CardModuleRouter;
     * setFeedId sends it to the server as a string.
     */
    private int getRelationType() {
        return new CardModuleRouter().getAspect(this.mVisitFeedId, this.mVisitedFeedId);
    }
}
