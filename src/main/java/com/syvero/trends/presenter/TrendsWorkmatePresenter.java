/*
 * Runs the colleague-circle trends list: it loads pages of trends from a model, resolves the cards
 * of authors, likers and commenters into display names, and hands the finished list to the view.
 * mDataList is the list the view renders, and the draft helper changes it too; index 0 normally
 * holds a message header item (showType -2), followed by drafts and trends, with an empty
 * placeholder (showType -3) added when only the header is left. Requests run on the io scheduler
 * and deliver on the Android main thread, and their subscriptions go into mSubscription so
 * onDestroyPresenter can cancel them; callbacks check mView because that method clears it. The
 * constructor subscribes to publish, delete and draft events, and mListener turns row clicks into
 * navigation, likes, comments and menu actions. updateFeed must set mMyFeedId before any load,
 * since every request is sent for that card.
 */
package com.syvero.trends.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.content.bean.TrendsThumbnailBean;
import com.syvero.content.bean.TrendsThumbnailBeanItem;
import com.syvero.content.bean.output.ContentPublishEvent;
import com.syvero.content.util.TitleSubUtils;
import com.syvero.content.util.TrendsServiceConfigUtil;
import com.syvero.content.widget.appendix.CommentsBean;
import com.syvero.content.widget.commentinput.CommentInputRecorder;
import com.syvero.content.widget.commentinput.CommentInputViewForListView;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.bean.ImageUrlBean;
import com.syvero.toon.bean.ImageUrlListBean;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.skin.ToonResourcesManager;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.toon.router.provider.card.TNPGetListCardResult;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.contact.TNPAddFriendInput;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPGetGroupInput;
import com.syvero.toon.router.provider.group.TNPGetListGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGroupOutput;
import com.syvero.toon.router.provider.group.TNPGroupOutputForm;
import com.syvero.trends.R;
import com.syvero.trends.bean.CommentDeleteInput;
import com.syvero.trends.bean.CommentDeleteResult;
import com.syvero.trends.bean.CommentOutput;
import com.syvero.trends.bean.DeleteFeedNotALlowFollowInput;
import com.syvero.trends.bean.DeleteShareContentInput;
import com.syvero.trends.bean.DeleteShareContentOutput;
import com.syvero.trends.bean.EventDraftChange;
import com.syvero.trends.bean.FeedNotFollowBean;
import com.syvero.trends.bean.HideCardRecommendInput;
import com.syvero.trends.bean.LikeCommentNumInput;
import com.syvero.trends.bean.LikeOutput;
import com.syvero.trends.bean.PraiseBean;
import com.syvero.trends.bean.PraiseInput;
import com.syvero.trends.bean.RecommendHideBean;
import com.syvero.trends.bean.ToonTrends;
import com.syvero.trends.bean.TrendsContentListBean;
import com.syvero.trends.bean.TrendsContentListInput;
import com.syvero.trends.bean.TrendsDeleteInput;
import com.syvero.trends.bean.TrendsDeleteResult;
import com.syvero.trends.bean.TrendsHomePageListItem;
import com.syvero.trends.bean.TrendsIMUnReadBean;
import com.syvero.trends.bean.TrendsMessageCountBean;
import com.syvero.trends.bean.TrendsMessageCountInput;
import com.syvero.trends.bean.UpdateCardTrendsStatusBean;
import com.syvero.trends.bean.UpdateGroupNotRecommendStatusInput;
import com.syvero.trends.bean.input.AddCommentInput;
import com.syvero.trends.bean.input.CommentLikeByRssInput;
import com.syvero.trends.bean.input.CommentLikeByRssOutput;
import com.syvero.trends.config.TrendsConfig;
import com.syvero.trends.contract.LikeShareContract;
import com.syvero.trends.contract.TrendsHomePageContract;
import com.syvero.trends.contract.TrendsWorkmateContract;
import com.syvero.trends.holder.TrendsHomePageSocialHolder;
import com.syvero.trends.listener.OnCancelClickListener;
import com.syvero.trends.listener.OnRecommendUpdateListener;
import com.syvero.trends.listener.OnTrendsItemClickListener;
import com.syvero.trends.model.ForumMainModel;
import com.syvero.trends.model.IMMessageLogic;
import com.syvero.trends.model.LikeShareWorkmateModel;
import com.syvero.trends.model.LinkBodyModel;
import com.syvero.trends.model.TrendsHomeWorkmateMode;
import com.syvero.trends.model.TrendsRichDetailModel;
import com.syvero.trends.mutual.EventTrendsDelete;
import com.syvero.trends.mutual.TrendsAssist;
import com.syvero.trends.provider.TrendsProvider;
import com.syvero.trends.router.AppModuleRouter;
import com.syvero.trends.router.CardModuleRouter;
import com.syvero.trends.router.CollectionModuleRouter;
import com.syvero.trends.router.CompanyModuleRouter;
import com.syvero.trends.router.ContactModuleRouter;
import com.syvero.trends.router.FeedModuleRouter;
import com.syvero.trends.router.FeedRelationModuleRouter;
import com.syvero.trends.router.ForumModuleRouter;
import com.syvero.trends.router.FrameModuleRouter;
import com.syvero.trends.router.ShareModuleRouter;
import com.syvero.trends.router.TrendsModuleRouter;
import com.syvero.trends.router.ViewModuleRouter;
import com.syvero.trends.util.BuriedPointUtil;
import com.syvero.trends.util.DraftManager;
import com.syvero.trends.util.DraftTrendsListUILogic;
import com.syvero.trends.util.GetRemarkNameUtil;
import com.syvero.trends.util.RecordRunningTimeUtils;
import com.syvero.trends.util.RichpublisherAssist;
import com.syvero.trends.util.SharedUtils;
import com.syvero.trends.util.TrendsCommentUtil;
import com.syvero.trends.util.TrendsDelToast;
import com.syvero.trends.util.TrendsInteractEmbed;
import com.syvero.trends.view.FeedCardSelect;
import com.syvero.trends.view.PersonalTrendsActivity;
import com.syvero.trends.view.RichDetailActivity;
import com.syvero.trends.view.TrendsArrowView;
import com.syvero.trends.view.TrendsDialogView;
import com.syvero.trends.view.TrendsMessageActivity;
import com.syvero.trends.view.TrendsStatusSetActivity;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TrendsWorkmatePresenter implements TrendsWorkmateContract.Presenter {
    /**
     * SharedUtils key for the time of the last pull-down refresh, in seconds since the epoch.
     * pullWorkmateDownList reads it to compute mTime_difference and then overwrites it with the
     * current time.
     */
    public static final String TAG_LAST_TIME = "tag_time_difference";
    /**
     * Suffix for the preference keys built in saveType and getType: userId + flag key + this
     * label.
     */
    public static final String WORK_LABLE = "work";
    /**
     * Logging tag; nothing in the shown methods reads it.
     */
    private String TAG = "TrendsWorkmatePresenter";

    /**
     * The view this presenter drives. onDestroyPresenter sets it to null, which is why most
     * asynchronous callbacks check it before touching the UI.
     */
    protected TrendsWorkmateContract.View mView;
    /**
     * Model for trends pages, hiding recommendations, not-follow requests and the local trends
     * cache; a TrendsHomeWorkmateMode is created in the constructor.
     */
    protected TrendsHomePageContract.Model mModel;
    /**
     * Model for like and unlike requests, used only by mListener.doLikeAndCancel.
     */
    protected LikeShareContract.Model mLikeShareModel;
    /**
     * Collects every request and event-bus subscription made here so onDestroyPresenter can cancel
     * them together. The constructor creates it before registering the bus listeners, because
     * those add to it straight away.
     */
    protected CompositeSubscription mSubscription;
    protected LinearLayoutManager mLinearManager;
    /**
     * Current card as last passed to updateFeed. exchangeOpen reads its title, so it must be set
     * before a friend exchange runs.
     */
    protected TNPFeed mFeed;
    /**
     * Set by getWorkmatePullUpList for a user-triggered page load; handleLoadOpreation clears it
     * when the response arrives.
     */
    protected boolean mIsLoading;
    /**
     * Set by onWorkmatePreload and cleared by handleLoadOpreation. While true, a second preload
     * request is not sent.
     */
    protected boolean mIsPreloading;
    private long mLastTime;
    /**
     * Seconds since the previous pull-down refresh, sent with the refresh tracking event. On the
     * first refresh the stored default equals the current time, so the value is 0.
     */
    private long mTime_difference;

    /**
     * Join-method codes from the card and staff lookups, matched in handleExchange: 1 adds the
     * friend at once, 2 and 3 open the relation screen with that method.
     */
    protected final int MODE_OPEN = 1;
    protected final int MODE_APPLY = 2;
    protected final int MODE_HIDDEN = 3;
    /**
     * When true, the next addHead call inserts the message header at index 0; addHead clears it.
     * initWorkmateDataList and pullWorkmateDownList set it back to true, so a header is built once
     * per fresh list.
     */
    protected boolean mIsAddHead = true;
    /**
     * Draft items kept apart from the server trends, so addDraftToUiList can take them out of
     * mDataList and put them back after each rebuild.
     */
    protected List<TrendsHomePageListItem> mDraftList = new ArrayList<>();
    /**
     * The list the view renders, passed by reference to the view and to DraftTrendsListUILogic, so
     * changes here show on the next update call. It becomes null in onDestroyPresenter.
     */
    protected List<TrendsHomePageListItem> mDataList = new ArrayList<>();
    /**
     * Page request. endId holds the trendsId of the last loaded item and goes back to "0" for a
     * fresh load, line is the page size, and the feed id is the current card.
     */
    protected TrendsContentListInput mTrendsInput = new TrendsContentListInput();
    /**
     * Page size, kept as a string for the request. getDataFromDb parses it as the row limit for
     * the local query.
     */
    protected final String LINE = "20";
    /**
     * Unread-message summary shown in the header item. addHead fills it or creates it, and
     * updateUnReadMessageView replaces it.
     */
    protected TrendsMessageCountBean mMessage;
    /**
     * Only its feed id is set, in updateFeed; no request in this class reads it.
     */
    protected TrendsMessageCountInput mMessageCountInput = new TrendsMessageCountInput();
    /**
     * Menu opened by clickPic. Its item listener dismisses it before acting on the choice.
     */
    protected TrendsArrowView selectPicPopupWindow = null;
    /**
     * True for a first load or pull-down, which replaces the list; false for pull-up and preload,
     * which append. The view receives it in updateWorkmateList and completeWorkmate.
     */
    protected boolean mIsDown = true;
    /**
     * Page index the server returned in the last getTrendsList response. The paging request sends
     * it back, and a pull-down resets it to "0".
     */
    protected String mPageIndex = "0";
    /**
     * updateFeed sets it to true when the card changes and initWorkmateDataList sets it to false.
     * isWorkmateHasData returns it, so true means the list has not been loaded for the current
     * card.
     */
    protected boolean mIsFirst = true;
    /**
     * User id read once in the constructor; it is the prefix of the one-time dialog flags in
     * saveType and getType.
     */
    protected String mUserId;
    /**
     * Position of the row whose audio was clicked last, -1 before any click. clickAudio stops the
     * previous holder when a different row is clicked.
     */
    protected int mSocialPosition = -1;
    protected TrendsHomePageSocialHolder mSocialHolder;
    /**
     * Feeds whose ids getFeedIds returns, in list order.
     */
    protected List<TNPFeed> all = new ArrayList<>();
    /**
     * rssId of the item last opened, liked or commented. onWorkmateActivityResult reloads its like
     * and comment counts for request code 1.
     */
    protected String mClickRssId;
    /**
     * List index of the item last opened in a detail screen. onWorkmateActivityResult marks that
     * index as read when the detail screen reports a read receipt.
     */
    protected int mClickPosition;
    /**
     * Callback of type FeedCardSelect.FeedCardSelectCallBack; no shown method assigns or reads it.
     */
    protected FeedCardSelect.FeedCardSelectCallBack callBack;
    private CommentInputViewForListView mInputViewForListView;
    /**
     * Listener from the last changeFriend lookup, saved by getToonCardExchangeMode and
     * handleExchange.
     */
    protected OnRecommendUpdateListener mRecommendUpdateListener;
    /**
     * Listener from the last joinGroup click.
     */
    protected OnRecommendUpdateListener mJoinGroupListener;
    /**
     * Cache from feed id to card, filled by every obtainFeedList result. getFeedInfos clears it
     * before refilling, while obtainFeeds and getFeedWhenComment only add to it, so reply targets
     * they do not fetch are named from whatever the last page loaded.
     */
    private HashMap<String, TNPFeed> feedHashMap = new HashMap<>();
    private Context mContext;
    /**
     * Records timestamps for the list load, the feed lookup and the render, so the steps of one
     * load can be timed.
     */
    private RecordRunningTimeUtils mRecordRunningTimeUtils = new RecordRunningTimeUtils();
    /**
     * Card id used as the visitor in nearly every request and screen launch. updateFeed or
     * updateFeedInfo sets it.
     */
    protected String mMyFeedId;
    /**
     * Row callbacks for the list, handed out by getWorkmateListener. Each method reads the view's
     * activity or context when it runs, so none of them works after onDestroyPresenter.
     */
    protected OnTrendsItemClickListener mListener = new OnTrendsItemClickListener() {
        @Override
        public void toComment(int position, TrendsHomePageListItem bean) {
            mView.showWorkmateCommentInputView(position, bean);
        }

        // With no comments yet it opens the add-comment screen at once. Otherwise it picks a
        // detail screen by content type: 1 is the rich detail, 3 and 4 the link body, and any
        // other type opens nothing. mClickRssId is saved first so the counts can be reloaded when
        // that screen returns.
        @Override
        public void toComment(TextView praiseView, TextView commentNumView, String rssId, int currentCommentNum, String visitFeedId, int type, Long trendsId, TNPFeed feed, String appId, String editMode) {
            mClickRssId = rssId;
            if (currentCommentNum == 0) {
                TrendsAssist.toAddCommentActivity(mView.getWorkmateCurrentActivity(), rssId, mMyFeedId, 1);
            } else {
                switch (type) {
                    case 1:
                        TrendsAssist.openRichDetailWidthModeActivity(mView.getWorkmateCurrentActivity(), rssId, mMyFeedId, 1, 1);
                        break;
                    case 3:
                    case 4:
                        TrendsProvider.openLinkBodyActivity(mView.getWorkmateCurrentActivity(), mMyFeedId, trendsId, feed, 1, 1);
                        break;
                }
            }
        }

        // Checks the network before anything else. On success updatePraiseAndComment runs with
        // isLike true, so only counts, like status and update time change and the shown comment
        // and like lists stay. On failure it shows a toast, and setErrorOperation removes the item
        // if the server reports it deleted.
        @Override
        public void doLikeAndCancel(String rssId, String visitFeedId, int likeStatus) {
            if (!NetWorkUtils.isNetworkAvailable(mView.getWorkmateContext())) {
                ToastUtil.showTextViewPrompt(mView.getWorkmateContext().getString(R.string.net_error));
            } else {
                mClickRssId = rssId;
                PraiseInput input = new PraiseInput();
                input.setFeedId(mMyFeedId);
                input.setRssId(rssId);
                Subscription sub = mLikeShareModel.doLikeAndCancel(input, likeStatus)
                        .subscribeOn(Schedulers.io())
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
                                // Runs even when mView is null; setErrorOperation does its own
                                // view checks through deleteSuccess.
                                setErrorOperation(e, rssId);
                            }

                            @Override
                            public void onNext(PraiseBean praiseBean) {
                                if (mView != null) {
                                    updatePraiseAndComment(rssId, praiseBean, true);
                                }
                            }
                        });
                mSubscription.add(sub);
            }
        }

        @Override
        public void share(String rssId, String contentId, String feedId, View view) {
        }

        // Relation aspects 1, 2 and 3 all open the same frame screen; any other value from
        // getAspect opens nothing.
        @Override
        public void toFrame(String visitedFeedId) {
            int relationType = new CardModuleRouter().getAspect(mMyFeedId, visitedFeedId);
            switch (relationType) {
                case 1:
                    new FrameModuleRouter().openFrame(mView.getWorkmateCurrentActivity(), mMyFeedId, visitedFeedId, "动态");
                    break;
                case 2:
                    new FrameModuleRouter().openFrame(mView.getWorkmateCurrentActivity(), mMyFeedId, visitedFeedId, "动态");
                    break;
                case 3:
                    new FrameModuleRouter().openFrame(mView.getWorkmateCurrentActivity(), mMyFeedId, visitedFeedId, "动态");
                    break;
            }
        }

        // Opens the frame without looking up the relation first, unlike toFrame.
        @Override
        public void toPersonalFrame(String visitedFeedId) {
            new FrameModuleRouter().openFrame(mView.getWorkmateCurrentActivity(), mMyFeedId, visitedFeedId, "动态");
        }

        // Items whose rssId starts with "n_" get edit mode 9 and are ignored here. For other items
        // the click position and rssId are saved for onWorkmateActivityResult, the click is
        // tracked, and the rich detail screen opens with the visitor card and entry type "1".
        @Override
        public void toRichDetail(String rssId, String visitFeedId, String visitedFeedId, String appId, long trendsId, int position) {
            if (getEditMode(rssId) == 9) {
                return;
            }
            mClickPosition = position;
            BuriedPointUtil.trendsMainFragment(visitFeedId, trendsId + "", appId);
            mClickRssId = rssId;
            Bundle bundle = new Bundle();
            bundle.putString("rssId", rssId);
            bundle.putLong("trendsId", trendsId);
            bundle.putString("visit_feedId", mMyFeedId);
            bundle.putInt("visit_type", 0);
            bundle.putString("entry_type", "1");
            SpecialStartActivitiesUtil.getInstance().specialStartActivity(mView.getWorkmateCurrentActivity(), bundle, RichDetailActivity.class, null, 1, 1);
        }

        // Same launch as toRichDetail but without the "n_" check and without the entry_type extra.
        @Override
        public void shareToRichDetail(String rssId, String visitFeedId, String visitedFeedId, String appId, long trendsId,
                                      int position) {
            mClickPosition = position;
            BuriedPointUtil.trendsMainFragment(visitFeedId, trendsId + "", appId);
            mClickRssId = rssId;
            Bundle bundle = new Bundle();
            bundle.putString("rssId", rssId);
            bundle.putLong("trendsId", trendsId);
            bundle.putString("visit_feedId", mMyFeedId);
            bundle.putInt("visit_type", 0);
            SpecialStartActivitiesUtil.getInstance().specialStartActivity(mView.getWorkmateCurrentActivity(), bundle, RichDetailActivity.class, null, 1, 1);
        }

        // Picture variant of toRichDetail: the bundle also carries the tapped picture index, its
        // url and the transfer type, and has no trendsId.
        @Override
        public void toRichDetail(String rssId, String visitFeedId, String visitedFeedId, String appId, long trendsId, int position, int picIndex, String url, int type) {
            if (getEditMode(rssId) == 9) {
                return;
            }
            mClickPosition = position;
            BuriedPointUtil.trendsMainFragment(visitFeedId, trendsId + "", appId);
            mClickRssId = rssId;
            Bundle bundle = new Bundle();
            bundle.putString("rssId", rssId);
            bundle.putString("visit_feedId", mMyFeedId);
            bundle.putInt("visit_type", 0);
            bundle.putInt("pic_index", picIndex);
            bundle.putString("pic_url", url);
            bundle.putInt("transfer_type", type);
            bundle.putString("entry_type", "1");
            SpecialStartActivitiesUtil.getInstance().specialStartActivity(mView.getWorkmateCurrentActivity(), bundle, RichDetailActivity.class, null, 1, 1);
        }

        // Maps an rssId prefix to an edit mode: "n_" gives 9 and any other id gives 10, including
        // "e_", whose branch sets the default again. For example "n_42" gives 9, so the callers
        // return without opening anything.
        private int getEditMode(String rssId) {
            int editMode = 10;
            if (rssId.startsWith("n_")) {
                editMode = 9;
            } else if (rssId.startsWith("e_")) {
                editMode = 10;
            }
            return editMode;
        }

        // Tracks the click under the card passed in, but opens the link body for mMyFeedId.
        @Override
        public void openLinkBody(String rssId, String myFeedId, long trendsId, TNPFeed entryFeed, String appId) {
            BuriedPointUtil.trendsMainFragment(myFeedId, trendsId + "", appId);
            mClickRssId = rssId;
            TrendsProvider.openLinkBodyActivity(mView.getWorkmateCurrentActivity(), mMyFeedId, trendsId, entryFeed, 0, 1);
        }

        // Opens the link as an app page. The visitor is mMyFeedId, the visited card is the item's
        // card, and the relation aspect between them is sent as a string.
        @Override
        public void openHtml(String visitFeedId, String linkUrl, String visitedFeedId, String appId) {
            OpenAppInfo info = new OpenAppInfo(mMyFeedId, visitedFeedId, null,
                    null, linkUrl, null, null, true, 0);
            info.visitType = 1;
            info.appId = appId;
            info.aspect = "" + new CardModuleRouter().getAspect(mMyFeedId, visitedFeedId);
            new AppModuleRouter().openAppDisplay(mView.getWorkmateCurrentActivity(), info);
        }

        @Override
        public void toGroup() {
            clickWorkmateToGroup();
        }

        @Override
        public void toActivity() {
            clickWorkmateToActivity();
        }

        @Override
        public void hideRecommend() {
            if (mView != null) {
                mView.showWorkmateHideRecommendView(0);
            }
        }

        // Logs the operation before the card type lookup, so the log entry is written even when
        // the card type leads to no lookup.
        @Override
        public void changeFriend(TNPFeed feed, OnRecommendUpdateListener listener) {
            TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), mMyFeedId, "4", "DTJHMP0001", "21", null, "4");
            String enterType = new FeedModuleRouter().getCardType(feed.getFeedId());
            // Card type "1" uses the card exchange lookup and "3" the staff card lookup; other
            // types do nothing.
            switch (enterType) {
                case "1":
                    getToonCardExchangeMode(feed, listener);
                    break;
                case "3":
                    getToonStaffExchangeMode(feed, listener);
                    break;
            }
        }

        // Saves the listener before the group lookup; joinGroups itself does not read it.
        @Override
        public void joinGroup(TNPFeed feed, OnRecommendUpdateListener listener) {
            mJoinGroupListener = listener;
            joinGroups(feed);
        }

        @Override
        public void clickToVideo(String resUrl, String imageUrl) {
            TrendsAssist.openTrendsVideoPlayActivity(mView.getWorkmateCurrentActivity(), resUrl, imageUrl);
        }

        @Override
        public void clickToVideo(String resUrl, String imageUrl, View transitionView) {
            TrendsAssist.openTrendsVideoPlayActivity(mView.getWorkmateCurrentActivity(), resUrl, imageUrl, transitionView);
        }

        // Builds the preview list from the first getTotal() entries of the thumbnail list and
        // gives each entry the width and height of the tapped image. Any exception, for example a
        // total larger than the list, goes to contentException and no preview opens.
        @Override
        public void onPicClick(int type, TrendsThumbnailBean list, int imgIndex, int imgWidth, int imgHeight) {
            try {
                List<ImageUrlBean> imgUrllist = new ArrayList<>();
                int size = list.getTotal();
                for (int i = 0; i < size; i++) {
                    TrendsThumbnailBeanItem thumbnailBean = list.getList().get(i);
                    ImageUrlBean iBean = new ImageUrlBean();
                    iBean.setHttpUrl(thumbnailBean.getImg());
                    iBean.setWidth(imgWidth);
                    iBean.setHeight(imgHeight);
                    imgUrllist.add(iBean);
                }
                ImageUrlListBean urlListBean = new ImageUrlListBean();
                urlListBean.setImageUrlBeans(imgUrllist);
                new TrendsModuleRouter().openCirclePhotoPreviewActivity((Activity) mView.getWorkmateContext(), urlListBean, imgIndex, true);
            } catch (Exception e) {
                TrendsInteractEmbed.contentException(mMyFeedId, null, TrendsWorkmatePresenter.class, "onPicClick", e);
            }
        }

        @Override
        public void onPicLongClick(int type, TrendsThumbnailBean bean, int imgIndex) {

        }

        @Override
        public void onPicNumClick() {

        }

        @Override
        public void clickComment(final TextView tvContent, final CommentsBean bean) {
            mView.showWorkmateCommentInputView(-1, tvContent, bean);
        }

        @Override
        public void copyPopwindowShow(boolean isShow) {
            mView.copyWorkmatePopwindowShow(isShow);
        }

        // Clears the unread count before opening the message screen: the header item's message is
        // set to null and the IM count for catalog "157" is reset. The count passed on is capped
        // at 30, so 45 unread gives 30. Inside this method the name mMessage means the parameter,
        // not the field.
        @Override
        public void toMessageList(TrendsMessageCountBean mMessage) {
            updateMsgCount();
            Intent intent = new Intent(mView.getWorkmateCurrentActivity(), TrendsMessageActivity.class);
            intent.putExtra("feedId", mMyFeedId);
            intent.putExtra("message_type", "157");
            int msgCount = mMessage.getMsgCount();
            if (msgCount > 30) {
                msgCount = 30;
            }
            intent.putExtra("count", msgCount);
            mView.getWorkmateCurrentActivity().startActivity(intent);
        }

        // Opens the item menu; arrawDown is the arrow view the menu re-enables when it is
        // cancelled.
        @Override
        public void clickArrow(final TrendsHomePageListItem mBean, final int index,
                               final View arrawDown) {
            clickPic(mBean, index, arrawDown);
        }

        @Override
        public void hideGroupRecommend() {
            if (mView != null) {
                mView.showWorkmateHideRecommendView(1);
            }
        }

        // Only a click on a different row changes anything: the previous holder is stopped and the
        // new row and holder are saved. A second click on the same row leaves the playing holder
        // to handle itself.
        @Override
        public void clickAudio(TrendsHomePageSocialHolder trendsHomePageSocialHolder, int mPosition) {
            if (mSocialPosition != mPosition) {
                if (mSocialHolder != null) {
                    mSocialHolder.stopPlay();
                }
                mSocialPosition = mPosition;
                mSocialHolder = trendsHomePageSocialHolder;
            }
        }
    };

    /**
     * mSubscription is created before receivePublishResult, receiveEventTrendsDelete and
     * registerEventDraft run, because each of them adds to it. Start and end ids begin at "0" and
     * the page size at LINE; the feed id stays unset until updateFeed.
     */
    public TrendsWorkmatePresenter(TrendsWorkmateContract.View view) {
        mUserId = SharedPreferencesUtil.getInstance().getUserId();
        mView = view;
        mModel = new TrendsHomeWorkmateMode();
        mLikeShareModel = new LikeShareWorkmateModel();
        mSubscription = new CompositeSubscription();
        mTrendsInput.setStartId("0");
        mTrendsInput.setEndId("0");
        mTrendsInput.setLine(LINE);
        mContext = AppContextUtils.getAppContext();
        receivePublishResult();
        initWorkmateRxbusAndCard();
        receiveEventTrendsDelete();
        registerEventDraft();
    }

    @Override
    public void setWorkmateLinearLayoutManager(LinearLayoutManager linearManager) {
        mLinearManager = linearManager;
    }

    /**
     * Acts only when the card changes, when no card was set yet, or when null is passed; passing
     * the same feed id again does nothing. A change sets mIsFirst so the next screen pass reloads,
     * and copies the new id into the request inputs. Null clears mFeed but keeps the old
     * mMyFeedId.
     */
    @Override
    public void updateFeed(TNPFeed feed) {
        if (mFeed == null || feed == null || !mFeed.getFeedId().equals(feed.getFeedId())) {
            mIsFirst = true;
            mFeed = feed;
            if (feed != null) {
                mMyFeedId = feed.getFeedId();
                mTrendsInput.setFeedId(mMyFeedId);
                mMessageCountInput.setFeedId(mMyFeedId);
            }
        }
    }

    /**
     * Replaces only the id; mFeed and the request inputs keep their old card.
     */
    @Override
    public void updateFeedInfo(String myFeedId) {
        mMyFeedId = myFeedId;
    }

    /**
     * Unread count for catalog "157" from the IM message store.
     */
    @Override
    public int getWorkmateAllMsgNum() {
        return IMMessageLogic.getInstance().getMsgNumByCatalogId("157");
    }

    @Override
    public void getWorkmateOfflineMessage() {
    }

    /**
     * With a CommentsBean the comment is a reply: it carries the target comment's author and
     * comment id. With only a list item it is a top-level comment on that trend. With both null
     * nothing happens. tnpFeed must be non-null, because its id is the sender.
     */
    @Override
    public void commentWorkmateFrameSend(final String comment, final String imgUrl,
                                         final TNPFeed tnpFeed, final CommentsBean bean, final TrendsHomePageListItem listItem) {
        if (bean != null || listItem != null) {
            final AddCommentInput addCommentInput = new AddCommentInput();
            if (bean != null) {
                addCommentInput.setRssId(bean.getRssId());
                addCommentInput.setToFeedId(bean.getFromFeedId());
                addCommentInput.setToCommentId(String.valueOf(bean.getCommentId()));
            } else {
                addCommentInput.setRssId(listItem.getTrends().getRssId());
            }
            addCommentInput.setContent(comment);
            addCommentInput.setFeedId(tnpFeed.getFeedId());
            addCommentInput.setType("同事圈");
            mView.showWorkmateLoadDialog();
            // On success the stored draft text is removed under the key feed id + comment id for a
            // reply, or feed id + trendsId for a top-level comment. The counts are then reloaded,
            // and that reload dismisses the load dialog.
            TrendsCommentUtil.sendComment(imgUrl, addCommentInput, mSubscription, new TrendsCommentUtil.SendCommentListener() {
                @Override
                public void onSuccess(String rssId) {
                    try {
                        if (mView != null && mView.getWorkmateCommentFrame() != null) {
                            if (bean != null) {
                                CommentInputRecorder.getInstance(mView.getWorkmateContext()).removeComment(tnpFeed.getFeedId() + bean.getCommentId());
                            } else if (listItem != null) {
                                CommentInputRecorder.getInstance(mView.getWorkmateContext()).removeComment(tnpFeed.getFeedId() + listItem.getTrends().getTrendsId());
                            }
                            mView.clearWorkmateCommentData();
                        }
                        getLikeCommentNum(rssId);
                    } catch (Exception e) {
                        TrendsInteractEmbed.contentException(mMyFeedId, rssId, TrendsWorkmatePresenter.class, "commentWorkmateFrameSend", e);
                    }
                }

                @Override
                public void onFail(String msg) {
                    if (mView != null) {
                        mView.dismissWorkmateLoadDialog();
                        ToastUtil.showWarnToast(msg);
                    }
                }

                // Shows the server's message, then checks both the list item and the bean, so a
                // "deleted" error removes the trend whichever way the comment was started.
                @Override
                public void onError(Throwable e) {
                    onFail(TrendsDelToast.getDeletedMsg(e));
                    if (listItem != null && listItem.getTrends() != null) {
                        setErrorOperation(e, listItem.getTrends().getRssId());
                    }
                    if (bean != null) {
                        setErrorOperation(e, bean.getRssId());
                    }
                }
            });
        }
    }

    /**
     * Deletes the user's own comment. Status 1 counts as success and reloads the counts for the
     * comment's rssId, which also dismisses the dialog and clears the input; any other status
     * dismisses and clears at once.
     */
    @Override
    public void commentWorkmateFrameDelMine(CommentsBean bean) {
        final CommentDeleteInput deleteInput = new CommentDeleteInput();
        deleteInput.setFeedId(bean.getFromFeedId());
        deleteInput.setCommentId(String.valueOf(bean.getCommentId()));
        deleteInput.setDelCommentType("同事圈");
        mView.showWorkmateLoadDialog();
        Subscription subscription = TrendsCommentUtil.deleteComment(deleteInput).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<CommentDeleteResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                            mView.clearWorkmateCommentData();
                            TrendsDelToast.trendsDelToast(e);
                        }
                    }

                    @Override
                    public void onNext(CommentDeleteResult commentDeleteResult) {
                        try {
                            if (commentDeleteResult.getStatus() != 1) {
                                if (mView != null) {
                                    mView.dismissWorkmateLoadDialog();
                                    mView.clearWorkmateCommentData();
                                }
                            } else {
                                getLikeCommentNum(bean.getRssId());
                            }
                        } catch (Exception e) {
                            TrendsInteractEmbed.contentException(mMyFeedId, bean.getRssId(), TrendsWorkmatePresenter.class, "commentWorkmateFrameDelMine", e);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * @param type 1.刷新单条动态  2.刷新多条动态
     */
    private void refreshCommentsList(final int type, final String rssId, List<String> commentList) {

        // Type 1 requests one rssId and type 2 the whole commentList. Any other type sends an
        // empty list. The load dialog is dismissed on completion and on error, and for type 1 the
        // comment input is also cleared.
        CommentLikeByRssInput commentLikeByRssInput = new CommentLikeByRssInput();
        ArrayList<String> rssIds = new ArrayList<>();
        if (type == 1) {
            rssIds.add(rssId);
        } else if (type == 2) {
            rssIds.addAll(commentList);
        }
        commentLikeByRssInput.setRssIdList(rssIds);
        commentLikeByRssInput.setFromType("同事圈");
        Subscription subscription = TrendsCommentUtil.getCommentList(commentLikeByRssInput)
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommentLikeByRssOutput>() {
            @Override
            public void onCompleted() {
                if (mView != null) {
                    mView.dismissWorkmateLoadDialog();
                    if (type == 1) {
                        mView.clearWorkmateCommentData();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mView != null) {
                    mView.dismissWorkmateLoadDialog();
                }
            }

            @Override
            public void onNext(CommentLikeByRssOutput mapBean) {
                // Names are resolved before the view is updated, so the list never shows raw feed
                // ids.
                if (mapBean != null && mapBean.getMaps() != null) {
                    if (mView != null) {
                        obtainFeeds(rssId, type, mDataList, mapBean, new ModelListener<List<TrendsHomePageListItem>>() {
                            @Override
                            public void onSuccess(List<TrendsHomePageListItem> trendsHomePageListItems) {
                                if (mView != null) {
                                    mView.dismissWorkmateLoadDialog();
                                    mView.updateWorkmateList(mDataList);
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                if (mView != null) {
                                    mView.dismissWorkmateLoadDialog();
                                }
                            }
                        });
                    }
                }
            }
        });
        mSubscription.add(subscription);
    }

    /**
     * Gathers the feed ids of every commenter and liker in the response and loads them into
     * feedHashMap. Reply targets are not fetched, so their names come from cards cached earlier or
     * fall back to the anonymous label. Only the type 2 branch calls the listener; an error from
     * the feed lookup calls nothing.
     */
    private void obtainFeeds(final String rssId, final int type, final List<TrendsHomePageListItem> mDataList, CommentLikeByRssOutput mapBean, final ModelListener<List<TrendsHomePageListItem>> listener) {
        List<String> feedIds = new ArrayList<>();
        Map<String, CommentLikeByRssOutput.CommentLikeByRssMap> maps = mapBean.getMaps();
        for (Map.Entry<String, CommentLikeByRssOutput.CommentLikeByRssMap> entry : maps.entrySet()) {
            CommentLikeByRssOutput.CommentLikeByRssMap mBean = entry.getValue();
            if (mBean.getComments() != null) {
                for (CommentOutput bean : mBean.getComments()) {
                    feedIds.add(bean.getFeedId());
                }
            }
            if (mBean.getLikes() != null) {
                for (LikeOutput bean : mBean.getLikes()) {
                    feedIds.add(bean.getFeedId());
                }
            }
        }
        Subscription sub = new FeedModuleRouter().obtainFeedList(feedIds).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<List<TNPFeed>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<TNPFeed> feeds) {
                        if (feeds != null) {
                            for (TNPFeed feed : feeds) {
                                feedHashMap.put(feed.getFeedId(), feed);
                            }
                        }
                        // Type 1 replaces the comment and like lists of every item with the given
                        // rssId. Every liker is kept, with the anonymous label when no card was
                        // found.
                        if (type == 1) {
                            for (int i = 0; i < mDataList.size(); i++) {
                                TrendsHomePageListItem bean = mDataList.get(i);
                                if (rssId.equals(bean.getTrends().getRssId())) {
                                    if (mapBean.getMaps().get(rssId).getComments() != null) {
                                        for (CommentOutput commentOutput : mapBean.getMaps().get(rssId).getComments()) {
                                            TNPFeed feed = feedHashMap.get(commentOutput.getFeedId());
                                            String name = mView.getWorkmateContext().getString(R.string.trends_feed_anonymity);
                                            if (feed != null) {
                                                name = TitleSubUtils.getRemarkName(feed.getTitle(), feed.getFeedId(), mMyFeedId);
                                            }
                                            commentOutput.setFeedTitle(name);
                                            if (!TextUtils.isEmpty(commentOutput.getToFeedId())) {
                                                TNPFeed tofeed = feedHashMap.get(commentOutput.getToFeedId());
                                                String toName = mView.getWorkmateContext().getString(R.string.trends_feed_anonymity);
                                                if (tofeed != null) {
                                                    toName = TitleSubUtils.getRemarkName(tofeed.getTitle(), tofeed.getFeedId(), mMyFeedId);
                                                }
                                                commentOutput.setToFeedTitle(toName);
                                            }
                                        }
                                    }
                                    bean.getTrends().setCommentList(mapBean.getMaps().get(rssId).getComments());
                                    if (mapBean.getMaps().get(rssId).getLikes() != null) {
                                        for (LikeOutput likeOutput : mapBean.getMaps().get(rssId).getLikes()) {
                                            TNPFeed likeFeed = feedHashMap.get(likeOutput.getFeedId());
                                            String likeTitle = mView.getWorkmateContext().getString(R.string.trends_feed_anonymity);
                                            if (likeFeed != null) {
                                                likeTitle = TitleSubUtils.getRemarkName(likeFeed.getTitle(), likeFeed.getFeedId(), mMyFeedId);
                                            }
                                            likeOutput.setTitle(likeTitle);
                                        }
                                    }
                                    bean.getTrends().setLikeList(mapBean.getMaps().get(rssId).getLikes());

                                }
                            }
                        } else if (type == 2) {
                            Map<String, CommentLikeByRssOutput.CommentLikeByRssMap> maps = mapBean.getMaps();
                            for (Map.Entry<String, CommentLikeByRssOutput.CommentLikeByRssMap> entry : maps.entrySet()) {
                                String rssId = entry.getKey();
                                CommentLikeByRssOutput.CommentLikeByRssMap map = entry.getValue();
                                for (int i = 0; i < mDataList.size(); i++) {
                                    TrendsHomePageListItem bean = mDataList.get(i);
                                    if (rssId.equals(bean.getTrends().getRssId())) {
                                        if (map.getComments() != null) {
                                            for (CommentOutput commentOutput : map.getComments()) {
                                                TNPFeed feed = feedHashMap.get(commentOutput.getFeedId());
                                                String name = mView.getWorkmateContext().getString(R.string.trends_feed_anonymity);
                                                if (feed != null) {
                                                    name = TitleSubUtils.getRemarkName(feed.getTitle(), feed.getFeedId(), mMyFeedId);
                                                }
                                                commentOutput.setFeedTitle(name);
                                                if (!TextUtils.isEmpty(commentOutput.getToFeedId())) {
                                                    TNPFeed tofeed = feedHashMap.get(commentOutput.getToFeedId());
                                                    String toName = mView.getWorkmateContext().getString(R.string.trends_feed_anonymity);
                                                    if (tofeed != null) {
                                                        toName = TitleSubUtils.getRemarkName(tofeed.getTitle(), tofeed.getFeedId(), mMyFeedId);
                                                    }
                                                    commentOutput.setToFeedTitle(toName);
                                                }
                                            }
                                        }
                                        bean.getTrends().setCommentList(map.getComments());
                                        List<LikeOutput> likeOutputs = new ArrayList<>();
                                        if (map.getLikes() != null) {
                                            for (LikeOutput likeOutput : map.getLikes()) {
                                                TNPFeed likeFeed = feedHashMap.get(likeOutput.getFeedId());
                                                if (likeFeed != null) {
                                                    String likeTitle = TitleSubUtils.getRemarkName(likeFeed.getTitle(), likeFeed.getFeedId(), mMyFeedId);
                                                    likeOutput.setTitle(likeTitle);
                                                    likeOutputs.add(likeOutput);
                                                }
                                            }
                                        }
                                        map.setLikes(likeOutputs);
                                        bean.getTrends().setLikeList(map.getLikes());
                                    }
                                }
                            }
                            listener.onSuccess(mDataList);
                        }
                    }
                });
        mSubscription.add(sub);
    }

    /**
     * Opens the status settings screen with type 0 for the current card.
     */
    protected void test() {
        Intent mIntent = new Intent(mView.getWorkmateContext(), TrendsStatusSetActivity.class);
        mIntent.putExtra("trends_status_set_type", 0);
        mIntent.putExtra("feedId", mMyFeedId);
        mView.getWorkmateContext().startActivity(mIntent);
    }

    /**
     * Sets the header item's message to null, then resets the IM unread count for catalog "157".
     */
    private void updateMsgCount() {
        updateMessageCountInList(mMyFeedId, null);
        IMMessageLogic.getInstance().cleanMsgNum(mMyFeedId, "157");
    }

    /**
     * Requests the group info for one card, sending the cached settings version when there is one
     * and 0 otherwise. If the response has a first entry, the relation screen opens through the
     * router with entry type 2; errors are ignored.
     */
    protected void joinGroups(TNPFeed ffeed) {
        TNPGetListGroupInputForm form = new TNPGetListGroupInputForm();
        List<TNPGetGroupInput> list = new ArrayList<>();
        final TNPFeed feed = ffeed;
        TNPGetGroupInput input = new TNPGetGroupInput();
        input.setFeedId(feed.getFeedId());
        TNPGroupOutputForm settingInfo = new ForumModuleRouter().getGroupOutputFormFeedId(feed.getFeedId());
        if (settingInfo != null) {
            long version = settingInfo.getVersion() == 0 ? 0 : settingInfo.getVersion();
            input.setVersion(version);
        } else {
            input.setVersion(0L);
        }
        list.add(input);
        form.setFeedList(list);
        Subscription subscription = new ForumMainModel().getListGroup(form).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGroupOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TNPGroupOutput data) {
                        if (mView != null) {
                            if (data != null && data.getList() != null && data.getList().get(0) != null) {
                                final RelationOfCardBean bean = new RelationOfCardBean();
                                bean.setFromFeedId(mMyFeedId);
                                bean.setToFeedId(feed.getFeedId());
                                bean.setJoinMethod(bean.getJoinMethod());
                                bean.setEntryType(2);
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("bean", bean);
                                AndroidRouter.open("toon", "cardProvider", "/openRelationOfCard", params).call();
                            }
                        }

                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * The menu depends on who wrote the trend: the user's own trend offers one item and anyone
     * else's offers two. The item listener maps the tapped position back to these lists, so
     * changing their order or content means changing dealMyTrends and dealOtherTrends too.
     */
    protected void clickPic(final TrendsHomePageListItem mBean, final int index, final View arrawDown) {
        boolean isMyTrends = mMyFeedId.equals(mBean.getTrends().getFrom());
        List<String> result = new ArrayList<>();
        if (isMyTrends) {
            result.add("删除");
        } else {
            result.add("不看TA的同事圈");
            result.add("举报");
        }
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The trace engine enter and exit calls bracket the whole click handling.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                selectPicPopupWindow.dismiss();
                // The network is checked after the menu closes, so without a connection the choice
                // is dropped and only a toast appears.
                if (NetWorkUtils.isNetworkAvailable(mView.getWorkmateContext())) {
                    if (isMyTrends) {
                        dealMyTrends(position);
                    } else {
                        dealOtherTrends(position);
                    }
                } else {
                    ToastUtil.showTextViewPrompt(mView.getWorkmateContext().getString(R.string.net_error));
                }
                NBSEventTraceEngine.onItemClickExit();
            }

            private void dealMyTrends(int position) {
                switch (position) {
                    case 0:
                        arrowDelete(mBean, index, arrawDown);
                        break;
                }
            }

            // Position 0 shows the one-time explanation and then stops the author's trends from
            // showing; position 1 opens the report screen.
            private void dealOtherTrends(int position) {
                switch (position) {
                    case 0:
                        showDialogFeedNotFollow();
                        feedNotFollow(mMyFeedId, mBean.getTrends().getFrom(), index);
                        break;
                    case 1:
                        report(mBean);
                        break;

                }

            }
        };

        // The arrow view is re-enabled when the menu is cancelled; the delete path disables it and
        // re-enables it by itself.
        OnCancelClickListener cancelClickListener = new OnCancelClickListener() {
            @Override
            public void clickCancel() {
                if (arrawDown != null) {
                    arrawDown.setClickable(true);
                }
            }
        };

        selectPicPopupWindow = new TrendsArrowView(mView.getWorkmateCurrentActivity(), result, itemClickListener, false,
                cancelClickListener);
        selectPicPopupWindow.show();
    }

    /**
     * Shown at most once per user: getType reports whether flag "0" is still unset, and saveType
     * sets it right after showing.
     */
    protected void showDialogFeedNotFollow() {
        if (getType(mUserId, "0")) {
            String text = mView.getWorkmateContext().getString(R.string.trends_work_mate_not_follow_dialog);
            TrendsDialogView view = new TrendsDialogView(mView.getWorkmateCurrentActivity()).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true).setText(text);
            view.show();
            saveType(mUserId, "0");
        }
    }

    /**
     * Same one-time pattern with flag "1", shown before a recommendation section is hidden.
     */
    protected void showDialogRecommend() {
        if (getType(mUserId, "1")) {
            String text = "将不会再看到推荐的内容，如想继续查看，可在名片设置中进行设置";
            TrendsDialogView view = new TrendsDialogView(mView.getWorkmateCurrentActivity()).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true).setText(text);
            view.show();
            saveType(mUserId, "1");
        }
    }

    /**
     * Stores the flag in the private "audio_path" preferences under userId + key + WORK_LABLE. For
     * user id "u1" and key "0" the entry is "u10work" with the value "0". commit writes
     * synchronously before returning.
     */
    protected void saveType(String userId, String key) {
        SharedPreferences sp = mView.getWorkmateCurrentActivity().getSharedPreferences("audio_path", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        String id = userId;
        id = id + key;
        id = id + WORK_LABLE;
        ed.putString(id, key);
        ed.commit();
    }


    /**
     * Returns true while no value is stored under the same key saveType builds, so a missing or
     * empty entry means the dialog has not been shown yet.
     */
    protected boolean getType(String userId, String key) {
        SharedPreferences sp = mView.getWorkmateCurrentActivity().getSharedPreferences("audio_path", Context.MODE_PRIVATE);
        String id = userId;
        id = id + key;
        id = id + WORK_LABLE;
        String temp = sp.getString(id, "");
        return TextUtils.isEmpty(temp) ? true : false;
    }

    /**
     * Sends the rssId and trendsId when the item has a trend, and the author's card id, or "" when
     * the item has no feed. A null item opens nothing. The trendsId is unboxed, so a trend with a
     * null trendsId throws here.
     */
    protected void report(TrendsHomePageListItem mBean) {
        HashMap<String, String> report = new HashMap<>();
        if (mBean != null) {
            ToonTrends trend = mBean.getTrends();
            if (trend != null) {
                report.put("rssId", trend.getRssId());
                report.put("trendsId", "" + trend.getTrendsId().longValue());
            }
            TNPFeed feed = mBean.getFeed();
            String feedId = "";
            if (feed != null) {
                feedId = feed.getFeedId();
            }
            new FrameModuleRouter().openReportActivity(mView.getWorkmateCurrentActivity(), mMyFeedId, feedId, "15", report);
        }
    }

    /**
     * On success removes every item by the unfollowed author, walking from the end down to index 1
     * so that removals do not shift items still to be checked. Index 0, where addHead puts the
     * message header, is not examined. If only one item is left, the empty placeholder is added
     * before the redraw.
     */
    protected void feedNotFollow(String myfeedId, String beFollowFeedId, final int index) {
        if (mView != null) {
            mView.showWorkmateLoadDialog();
        }
        DeleteFeedNotALlowFollowInput input = new DeleteFeedNotALlowFollowInput();
        input.setFeedId(myfeedId);
        input.setBeFeedId(beFollowFeedId);
        final String mFeedId = beFollowFeedId;
        Subscription sub = mModel.feedNotFollow(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FeedNotFollowBean>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }
                    }

                    @Override
                    public void onNext(FeedNotFollowBean bean) {

                        if (bean != null && bean.isSuccess()) {
                            if (mDataList != null && mDataList.size() > 0) {
                                for (int i = mDataList.size() - 1; i > 0; i--) {
                                    if (mFeedId.equals(mDataList.get(i).getTrends().getFrom())) {
                                        mDataList.remove(i);
                                    }
                                }
                                if (mView != null) {
                                    if (mDataList.size() == 1) {
                                        addEmpty();
                                    }
                                    mView.updateWorkmateList(mDataList, false);
                                    showHideEmptyView();
                                }
                            }
                        }
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }

                    }
                });
        mSubscription.add(sub);
    }

    /**
     * Asks for confirmation first; result 1 means confirm. Any other result, including null,
     * re-enables the arrow view. The delete runs through runOnUiThread so the list and view
     * changes happen on the main thread whichever thread delivers the dialog result.
     */
    protected void arrowDelete(final TrendsHomePageListItem mBean, final int index, final View arrawDown) {

        new ViewModuleRouter().showDialog((Activity) mView.getWorkmateContext(),
                mView.getWorkmateContext().getString(R.string.myfocusandshare_read_del_verify),
                "", mView.getWorkmateContext().getString(R.string.cancel),
                mView.getWorkmateContext().getString(R.string.ok), new Resolve<Integer>() {
                    @Override
                    public void call(Integer result) {
                        if (result != null && result == 1) {
                            mView.getWorkmateCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (arrawDown != null) {
                                        arrawDown.setClickable(false);
                                    }
                                    deleteTrends(mBean, index, arrawDown);
                                }
                            });

                        } else {
                            if (arrawDown != null) {
                                arrawDown.setClickable(true);
                            }
                        }
                    }
                });

    }

    /**
     * Picks the delete call by show type: 1 deletes by rssId, and 3, 4 and 20 delete as shared
     * content with rssId and trendsId. Other types send no request.
     */
    protected void deleteTrends(TrendsHomePageListItem mBean, int index, View arrawDown) {
        switch (mBean.getTrends().getShowType()) {
            case 1:
                deleteRssId(mBean, index, arrawDown);
                break;
            case 3:
            case 4:
            case 20:
                deleteTrendsId(mBean, index, arrawDown);
                break;
        }
    }

    /**
     * Removes the item by the index saved when the menu opened. The size check keeps the index in
     * range but does not confirm it still points at the same item. Status 1 counts as success.
     */
    protected void deleteTrendsId(final TrendsHomePageListItem mBean, final int index, final View arrawDown) {
        if (mView != null) {
            mView.showWorkmateLoadDialog();
        }
        DeleteShareContentInput input = new DeleteShareContentInput(mBean.getTrends().getRssId(),
                mBean.getTrends().getTrendsId() + "", mMyFeedId);
        input.setFromType("同事圈");
        Subscription sub = new LinkBodyModel().deleteShareContent(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeleteShareContentOutput>() {
                    @Override
                    public void onCompleted() {
                        if (arrawDown != null) {
                            arrawDown.setClickable(true);
                        }
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (arrawDown != null) {
                            arrawDown.setClickable(true);
                        }
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }
                    }

                    @Override
                    public void onNext(DeleteShareContentOutput result) {
                        if (arrawDown != null) {
                            arrawDown.setClickable(true);
                        }
                        if (result != null && result.getStatus() == 1) {
                            if (mDataList != null && mDataList.size() > index) {
                                mDataList.remove(index);
                                if (mView != null) {
                                    if (mDataList.size() == 1) {
                                        addEmpty();
                                    }
                                    mView.updateWorkmateList(mDataList, false);
                                    showHideEmptyView();
                                }
                            }
                        }
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }

                    }
                });
        mSubscription.add(sub);
    }

    /**
     * Same flow as deleteTrendsId, but sends the rssId through the rich-detail model with entry
     * type "1".
     */
    protected void deleteRssId(final TrendsHomePageListItem mBean, final int index, final View arrawDown) {
        if (mView != null) {
            mView.showWorkmateLoadDialog();
        }
        final TrendsDeleteInput input = new TrendsDeleteInput();
        input.setFeedId(mMyFeedId);
        input.setRssId(mBean.getTrends().getRssId());
        TrendsRichDetailModel model = new TrendsRichDetailModel();
        model.setEntryType("1");
        Subscription sub = model.deleteTrends(input).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<TrendsDeleteResult>() {
                    @Override
                    public void onCompleted() {
                        if (arrawDown != null) {
                            arrawDown.setClickable(true);
                        }
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (arrawDown != null) {
                            arrawDown.setClickable(true);
                        }
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }
                    }

                    @Override
                    public void onNext(TrendsDeleteResult result) {
                        if (arrawDown != null) {
                            arrawDown.setClickable(true);
                        }
                        if (result != null && result.getStatus() == 1) {
                            if (mDataList != null && mDataList.size() > index) {
                                mDataList.remove(index);
                                if (mView != null) {
                                    if (mDataList.size() == 1) {
                                        addEmpty();
                                    }
                                    mView.updateWorkmateList(mDataList, false);
                                    showHideEmptyView();
                                }
                            }
                        }
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }

                    }
                });
        mSubscription.add(sub);
    }

    /**
     * For staff cards, the staff card's use status and exchange mode go to handleExchange; a
     * failed lookup shows the network error toast.
     */
    protected void getToonStaffExchangeMode(final TNPFeed feed, final OnRecommendUpdateListener listener) {
        mView.showWorkmateLoadDialog();
        Subscription sub = new CompanyModuleRouter().getListStaffCard(feed.getFeedId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StaffCardEntity>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                            ToastUtil.showTextViewPrompt(mView.getWorkmateContext().getResources().getString(R.string.net_error));
                        }
                    }

                    @Override
                    public void onNext(StaffCardEntity data) {
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                            if (data != null) {
                                int staffUseStatus = data.getUseStatus();
                                int joinMethod = data.getExchangeMode();
                                handleExchange(joinMethod, feed, staffUseStatus, listener);
                            }
                        }
                    }
                });
        mSubscription.add(sub);
    }

    /**
     * For ordinary cards, handleExchange gets the card's join method and a use status of 1, so the
     * staff-card status check in judgeCardBeforeExchange does not stop this path.
     */
    protected void getToonCardExchangeMode(final TNPFeed feed, final OnRecommendUpdateListener listener) {
        String friendFeedId = feed.getFeedId();
        mRecommendUpdateListener = listener;
        mView.showWorkmateLoadDialog();
        Subscription cardSubscription = new CardModuleRouter()
                .getListCard(friendFeedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGetListCardResult>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                            ToastUtil.showTextViewPrompt(mView.getWorkmateContext().getResources().getString(R.string.net_error));
                        }
                    }

                    @Override
                    public void onNext(TNPGetListCardResult data) {
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                            if (data != null) {
                                int joinMethod = data.getJoinMethod();
                                handleExchange(joinMethod, feed, 1, listener);
                            }
                        }
                    }
                });
        mSubscription.add(cardSubscription);
    }

    /**
     * Join method 1 adds the friend at once through exchangeOpen. Methods 2 and 3 open the
     * relation screen with join method "2" or "3", entry type 12 and from-where "4". Any other
     * value does nothing.
     */
    protected void handleExchange(int joinMethod, TNPFeed feed, int staffUseStatus, OnRecommendUpdateListener listener) {
        String friendFeedId = feed.getFeedId();
        mRecommendUpdateListener = listener;
        switch (joinMethod) {
            case MODE_OPEN:
                exchangeOpen(feed, staffUseStatus, listener);
                break;
            case MODE_APPLY:
                RelationOfCardBean bean = new RelationOfCardBean();
                bean.setFromFeedId(mMyFeedId);
                bean.setToFeedId(friendFeedId);
                bean.setEntryType(12);
                bean.setJoinMethod("2");
                bean.setFromWhere("4");
                new CardModuleRouter().openRelationOfCard(mView.getWorkmateCurrentActivity(), bean);
                break;
            case MODE_HIDDEN:
                RelationOfCardBean bean1 = new RelationOfCardBean();
                bean1.setFromFeedId(mMyFeedId);
                bean1.setToFeedId(friendFeedId);
                bean1.setJoinMethod("3");
                bean1.setFromWhere("4");
                bean1.setEntryType(12);
                new CardModuleRouter().openRelationOfCard(mView.getWorkmateCurrentActivity(), bean1);
                break;
        }
    }


    /**
     * Sends the add-friend request only when judgeCardBeforeExchange finds nothing that stops it.
     * The request uses the current card's title from mFeed and marks the request as started by the
     * user. A failed request shows the error code's user message only when the error is an
     * RxError.
     */
    protected void exchangeOpen(TNPFeed ffeed, int staffUseStatus, OnRecommendUpdateListener listener) {
        TNPFeed feed = ffeed;
        String friendFeedId = feed.getFeedId();
        if (false == judgeCardBeforeExchange(friendFeedId, feed.getUserId(), staffUseStatus)) {
            TNPAddFriendInput input = new TNPAddFriendInput();
            input.setFeedId(mMyFeedId);
            input.setFriendFeedId(friendFeedId);
            // The from-where code "4" is parsed into the integer 4.
            input.setFromWhere(Integer.parseInt("4"));
            input.setFriendTitle(feed.getTitle());
            input.setTitle(mFeed.getTitle());
            input.setIfInitiative(1);
            input.setFriendUserId(feed.getUserId());
            mView.showWorkmateLoadDialog();
            Subscription subscription = new ContactModuleRouter().addFriend(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                mView.dismissWorkmateLoadDialog();
                                if (e instanceof RxError) {
                                    RxError err = (RxError) e;
                                    ToastUtil.showTextViewPromptLong(mView.getWorkmateContext(), ErrorCodeUtil.getMessage(err.errorCode).userMessage);
                                }
                            }
                        }

                        @Override
                        public void onNext(Object data) {
                            if (mView != null) {
                                mView.dismissWorkmateLoadDialog();
                                ToastUtil.showImageViewPromptLong(mView.getWorkmateContext(), ToonResourcesManager.getInstance(mView.getWorkmateContext()).getString("relation_address_exchange_success"));
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    /**
     * Returns true when the exchange must stop and shows the reason as a toast. The checks run in
     * order: no friend user id, the friend is the current user, a staff card whose use status is
     * not 1, then the blacklist. Asking to exchange with one's own user id shows the not-swap
     * toast and returns true.
     */
    protected boolean judgeCardBeforeExchange(String friendFeedId, String friendUserId, int userStatus) {
        boolean isStopExchang = true;
        if (TextUtils.isEmpty(String.valueOf(friendUserId))) {
            ToastUtil.showTextViewPrompt(mView.getWorkmateContext().getString(R.string.relation_of_card_not_exist));
        } else if (TextUtils.equals(SharedPreferencesUtil.getInstance().getUserId(), String.valueOf(friendUserId))) {
            ToastUtil.showTextViewPrompt(mView.getWorkmateContext().getString(R.string.relation_of_card_not_swap));
        } else {
            String cardType = new FeedModuleRouter().getCardType(friendFeedId);
            // Card type "3" is a staff card, the one changeFriend sends to the staff exchange
            // lookup, so only staff cards get the use-status check.
            if (!TextUtils.isEmpty(friendFeedId) && TextUtils.equals(cardType, "3") && userStatus != 1) {
                ToastUtil.showTextViewPrompt(mView.getWorkmateContext().getResources().getString(R.string.relation_card_wrong));
            } else if (getBlackListStatus(friendFeedId, mMyFeedId)) {
                ToastUtil.showTextViewPrompt(mView.getWorkmateContext().getResources().getString(R.string.relation_of_black_list));
            } else {
                isStopExchang = false;
            }
        }
        return isStopExchang;
    }

    /**
     * Relation status 1 or 3 counts as blocked. If either id is empty there is no lookup and the
     * result is false.
     */
    protected boolean getBlackListStatus(String friendFeedId, String myFeedId) {
        boolean blocked = false;
        if (!TextUtils.isEmpty(friendFeedId) && !TextUtils.isEmpty(myFeedId)) {
            int status = new FeedRelationModuleRouter().getRelationById(friendFeedId, myFeedId, 1);
            if (status == 1 || status == 3) {
                blocked = true;
            }
        }
        return blocked;
    }

    /**
     * Shows the one-time dialog, asks the server to stop card recommendations, and on success
     * removes every item with show type 7. Indexes go in at the front of indexList, so they come
     * out highest first: matches at 2 and 5 give [5, 2], and removing 5 first leaves index 2
     * valid.
     */
    @Override
    public void hideWorkmateRecommend() {
        showDialogRecommend();
        mView.showWorkmateLoadDialog();
        HideCardRecommendInput input = new HideCardRecommendInput();
        input.setFeedId(mMyFeedId);
        input.setCardNotRecommendStatus("1");
        Subscription sub = mModel.hideRecommend(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RecommendHideBean>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }
                    }

                    @Override
                    public void onNext(RecommendHideBean bean) {
                        if (bean != null && bean.isSuccess()) {
                            List<Integer> indexList = new ArrayList<>();
                            int i = 0;
                            for (TrendsHomePageListItem item : mDataList) {
                                if (item.getTrends().getShowType() == 7) {
                                    indexList.add(0, i);
                                }
                                i++;
                            }
                            for (i = 0; i < indexList.size(); i++) {
                                mDataList.remove((int) indexList.get(i));
                            }
                            if (mView != null) {
                                if (mDataList.size() == 1) {
                                    addEmpty();
                                }
                                mView.updateWorkmateList(mDataList, false);
                                showHideEmptyView();
                            }
                        }
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }

                    }
                });
        mSubscription.add(sub);
    }

    /**
     * Same as hideWorkmateRecommend, but for group recommendations, which are the items with show
     * type 8.
     */
    @Override
    public void hideWorkmateGroupRecommend() {
        showDialogRecommend();
        mView.showWorkmateLoadDialog();
        UpdateGroupNotRecommendStatusInput input = new UpdateGroupNotRecommendStatusInput();
        input.setFeedId(mMyFeedId);
        input.setGroupNotRecommendStatus("1");
        Subscription sub = mModel.updateGroupNotRecommendStatus(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCardTrendsStatusBean>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }
                    }

                    @Override
                    public void onNext(UpdateCardTrendsStatusBean bean) {

                        if (bean != null && bean.isSuccess()) {
                            List<Integer> indexList = new ArrayList<>();
                            int i = 0;
                            for (TrendsHomePageListItem item : mDataList) {
                                if (item.getTrends().getShowType() == 8) {
                                    indexList.add(0, i);
                                }
                                i++;
                            }
                            for (i = 0; i < indexList.size(); i++) {
                                mDataList.remove((int) indexList.get(i));
                            }
                            if (mView != null) {
                                if (mDataList.size() == 1) {
                                    addEmpty();
                                }
                                mView.updateWorkmateList(mDataList, false);
                                showHideEmptyView();
                            }
                        }
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                        }
                    }
                });
        mSubscription.add(sub);
    }

    @Override
    public void initWorkmateRxbusAndCard() {
    }

    /**
     * Returns the single listener instance created with this presenter.
     */
    @Override
    public OnTrendsItemClickListener getWorkmateListener() {
        return mListener;
    }

    /**
     * Without isDeleteRss, removes the first item whose trendsId equals the event's, skipping
     * items with a null trendsId. Adding 0L unboxes both Longs so they are compared as numbers,
     * not as object references. When nothing matches the index ends equal to the size, nothing is
     * removed, and the view is still refreshed.
     */
    protected void deleteSuccess(EventTrendsDelete event) {
        if (event != null && mDataList.size() > 0) {
            if (!event.isDeleteRss()) {
                int index = 0;
                for (TrendsHomePageListItem item : mDataList) {
                    if(item.getTrends().getTrendsId() == null){
                        index++;
                        continue;
                    }
                    if (item.getTrends().getTrendsId() + 0L == event.getTrendsId() + 0L) {
                        break;
                    }
                    index++;
                }
                if (index < mDataList.size()) {
                    mDataList.remove(index);
                }
                if (mView != null) {
                    if (mDataList.size() == 1) {
                        addEmpty();
                    }
                    mView.updateWorkmateList(mDataList, mIsDown);
                    showHideEmptyView();
                }
            } else {
                List<Integer> indexList = new ArrayList<>();
                int i = 0;
                for (TrendsHomePageListItem item : mDataList) {
                    String rssId = item.getTrends().getRssId();
                    if (!TextUtils.isEmpty(rssId) && rssId.equals(event.getRssId())) {
                        indexList.add(i);
                    }
                    i++;
                }

                if (indexList.size() > 0) {
                    for (i = indexList.size() - 1; i >= 0; i--) {
                        mDataList.remove((int) indexList.get(i) + 0);
                    }
                    if (mView != null) {
                        if (mDataList.size() == 1) {
                            addEmpty();
                        }
                        mView.updateWorkmateList(mDataList, mIsDown);
                        showHideEmptyView();
                    }
                }
            }
        }
    }

    /**
     * Full reload: clears the trends and the drafts, resets the paging ids and header flag, and
     * turns refresh off until a response re-enables it. The draft lookup starts before the list
     * request.
     */
    @Override
    public void initWorkmateDataList() {
        mIsDown = true;
        mIsFirst = false;
        mIsAddHead = true;
        mDataList.clear();
        mDraftList.clear();
        mTrendsInput.setStartId("0");
        mTrendsInput.setEndId("0");
        mView.setWorkmateRefreshEnable(false);
        getDraftList();
        getListDataFirst();
    }

    /**
     * Offline with items already listed, only refresh is turned back on. Offline with an empty
     * list, the local cache is read from endId "0".
     */
    private void getListDataFirst() {
        if (mView != null) {
            if (!NetWorkUtils.isNetworkAvailable(mView.getWorkmateContext())) {
                ToastUtil.showTextViewPrompt(mView.getWorkmateContext().getString(R.string.net_error));
                if (mDataList != null && mDataList.size() > 0) {
                    mView.setWorkmateRefreshEnable(true);
                } else {
                    getDataFromDb();
                }
            } else {
                getTrendsList();
            }
        }
    }

    /**
     * Resets paging for a fresh first page, but the old items stay until the response arrives,
     * because getTrendsList clears mDataList only in onNext. The time difference uses seconds: a
     * stored 1000 and a current 1060 give 60.
     */
    @Override
    public void pullWorkmateDownList() {
        if (mView != null) {
            getDraftList();
            BuriedPointUtil.track("MdynamicRefresh");
            mView.setWorkmateRefreshEnable(false);
            mIsAddHead = true;
            mIsDown = true;
            mPageIndex = "0";
            mTrendsInput.setStartId("0");
            mTrendsInput.setEndId("0");
            mTrendsInput.setPageIndex(mPageIndex);
            mTrendsInput.setFeedId(mMyFeedId);
            mTime_difference = System.currentTimeMillis() / 1000 - SharedUtils.getLong(mView.getWorkmateContext(), TAG_LAST_TIME, System.currentTimeMillis() / 1000);
            SharedUtils.setLong(mView.getWorkmateContext(), TAG_LAST_TIME, System.currentTimeMillis() / 1000);
            if (NetWorkUtils.isNetworkAvailable(mView.getWorkmateContext())) {
                getTrendsList();
            } else {
                // Offline, the refresh indicator is finished and refresh turned back on, so the
                // user can pull again.
                ToastUtil.showTextViewPrompt(mView.getWorkmateContext().getString(R.string.net_error));
                if (mView != null) {
                    mView.setWorkmateRefreshEnable(true);
                }
                if (mView != null) {
                    mView.completeWorkmate(mIsDown);
                }
            }
        }
    }

    /**
     * Offline, the paging indicator is finished with false and a toast shown. Otherwise the
     * request appends and mIsLoading makes it show the load dialog.
     */
    @Override
    public void getWorkmatePullUpList() {
        if (!NetWorkUtils.isNetworkAvailable(mView.getWorkmateContext())) {
            mView.completeWorkmate(false);
            mView.dismissWorkmateLoadDialog();
            ToastUtil.showTextViewPrompt(mView.getWorkmateContext().getString(R.string.net_error));
        } else {
            mIsDown = false;
            mIsLoading = true;
            getTrendsListByLoadOpreation();
        }
    }

    /**
     * Runs only when no preload is in flight and the network is up. mIsLoading stays false, so no
     * load dialog appears for a preload.
     */
    @Override
    public void onWorkmatePreload() {
        if (!mIsPreloading && NetWorkUtils.isNetworkAvailable(mView.getWorkmateContext())) {
            mIsDown = false;
            mIsPreloading = true;
            getTrendsListByLoadOpreation();
        }
    }

    /**
     * Returns true and clears both load flags if either was set. A second paging response that
     * arrives after the first has cleared them is then ignored.
     */
    private boolean handleLoadOpreation() {
        boolean result = false;
        if (mIsLoading || mIsPreloading) {
            mIsLoading = false;
            mIsPreloading = false;
            result = true;
        }
        return result;
    }

    /**
     * Requests the counts and comment lists for one rssId with commentFlag 1. The first result is
     * applied with isLike false, so the comment and like lists are replaced as well. The dialog is
     * dismissed and the comment input cleared on both completion and error.
     */
    protected void getLikeCommentNum(final String rssId) {
        LikeCommentNumInput input = new LikeCommentNumInput();
        input.setFeedId(mMyFeedId);
        List<String> rssIdList = new ArrayList<>();
        rssIdList.add(rssId);
        input.setRssIdList(rssIdList);
        input.setCommentFlag(1);
        Subscription sub = mModel.getLikeCommentNumList(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PraiseBean>>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                            mView.clearWorkmateCommentData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                            mView.clearWorkmateCommentData();
                        }
                    }

                    @Override
                    public void onNext(List<PraiseBean> praiseBeens) {
                        try {
                            if (mView != null) {
                                if (praiseBeens != null && praiseBeens.size() > 0) {
                                    PraiseBean bean = praiseBeens.get(0);
                                    updatePraiseAndComment(rssId, bean, false);
                                }
                            }
                        } catch (Exception e) {
                            TrendsInteractEmbed.contentException(mMyFeedId, rssId, TrendsWorkmatePresenter.class, "getLikeCommentNum", e);
                        }
                    }
                });
        mSubscription.add(sub);
    }

    /**
     * Updates every list index whose trend has the rssId, copying counts, like status and update
     * time. With isLike false the comment and like lists from the bean are also copied. Names for
     * the new lists are resolved before the view redraws likes and comments; exceptions go to
     * contentException.
     */
    protected void updatePraiseAndComment(String rssId, PraiseBean bean, boolean isLike) {
        try {
            if (mView != null) {
                mView.initWorkmateLikeCommentViewList();
            }
            if (mDataList != null && mDataList.size() > 0) {
                List<Integer> indexList = new ArrayList<>();
                int i = 0;
                for (TrendsHomePageListItem item : mDataList) {
                    if (rssId.equals(item.getTrends().getRssId())) {
                        indexList.add(i);
                    }
                    i++;
                }
                if (indexList.size() > 0) {
                    for (Integer index : indexList) {
                        TrendsHomePageListItem item = mDataList.get(index);
                        ToonTrends trend = item.getTrends();
                        trend.setLikeCount(bean.getLikeCount());
                        trend.setLikeStatus(bean.getLikeStatus());
                        trend.setCommentCount(bean.getCommentCount());
                        trend.setLastUpdateTime(bean.getLastUpdateTime());
                        if (!isLike) {
                            trend.setCommentList(bean.getComments());
                            trend.setLikeList(bean.getLikes());
                        }
                        item.setTrends(trend);
                        mDataList.set(index, item);
                    }
                    getFeedWhenComment(mDataList, new ModelListener<List<TrendsHomePageListItem>>() {
                        @Override
                        public void onSuccess(List<TrendsHomePageListItem> trendsHomePageListItems) {
                            if (mView != null) {
                                mView.updateWorkmateLikeComment(mDataList);
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                        }
                    });
                }
            }
        } catch (Exception e) {
            TrendsInteractEmbed.contentException(mMyFeedId, rssId, TrendsWorkmatePresenter.class, "updatePraiseAndComment", e);
        }
    }

    /**
     * 有评论或点赞返回时，调用此方法
     */
    private void getFeedWhenComment(final List<TrendsHomePageListItem> dataList, final ModelListener<List<TrendsHomePageListItem>> listener) {
        // Collects commenter and liker ids across the whole list, not just the changed item, then
        // resolves names with the content anonymous label as fallback. Reply targets are named
        // from the cache. onSuccess receives mDataList, which is the same object as dataList when
        // called from updatePraiseAndComment.
        List<String> feedIdList = new ArrayList<>();
        if (dataList != null) {
            for (TrendsHomePageListItem bean : dataList) {
                if (bean.getTrends().getCommentList() != null) {
                    for (CommentOutput commentOutput : bean.getTrends().getCommentList()) {
                        feedIdList.add(commentOutput.getFeedId());
                    }
                }
                if (bean.getTrends().getLikeList() != null) {
                    for (LikeOutput likeOutput : bean.getTrends().getLikeList()) {
                        feedIdList.add(likeOutput.getFeedId());
                    }
                }
            }
        }
        Subscription sub = new FeedModuleRouter().obtainFeedList(feedIdList).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<List<TNPFeed>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<TNPFeed> feeds) {
                        if (feeds != null) {
                            for (TNPFeed feed : feeds) {
                                feedHashMap.put(feed.getFeedId(), feed);
                            }
                        }
                        for (TrendsHomePageListItem bean : dataList) {
                            if (bean.getTrends().getLikeList() != null) {
                                for (LikeOutput likeOutput : bean.getTrends().getLikeList()) {
                                    TNPFeed feed = feedHashMap.get(likeOutput.getFeedId());
                                    String name = mView.getWorkmateContext().getString(R.string.content_feed_anonymity);
                                    if (feed != null) {
                                        name = TitleSubUtils.getRemarkName(feed.getTitle(), feed.getFeedId(), mMyFeedId);
                                    }
                                    likeOutput.setTitle(name);
                                }
                            }
                            if (bean.getTrends().getCommentList() != null) {
                                for (CommentOutput commentOutput : bean.getTrends().getCommentList()) {
                                    TNPFeed feed = feedHashMap.get(commentOutput.getFeedId());
                                    String name = mView.getWorkmateContext().getString(R.string.content_feed_anonymity);
                                    if (feed != null) {
                                        name = TitleSubUtils.getRemarkName(feed.getTitle(), feed.getFeedId(), mMyFeedId);
                                    }
                                    commentOutput.setFeedTitle(name);
                                    if (!TextUtils.isEmpty(commentOutput.getToFeedId())) {
                                        TNPFeed tofeed = feedHashMap.get(commentOutput.getToFeedId());
                                        String toName = mView.getWorkmateContext().getString(R.string.content_feed_anonymity);
                                        if (tofeed != null) {
                                            toName = TitleSubUtils.getRemarkName(tofeed.getTitle(), tofeed.getFeedId(), mMyFeedId);
                                        }
                                        commentOutput.setToFeedTitle(toName);
                                    }
                                }
                            }
                        }
                        listener.onSuccess(mDataList);
                    }
                });
        mSubscription.add(sub);
    }


    /**
     * Opens the personal trends screen with the current card as both visitor and visited.
     */
    @Override
    public void toWorkmatePersonTrends() {
        Intent intent = new Intent(mView.getWorkmateContext(), PersonalTrendsActivity.class);
        intent.putExtra("visit_feedId", mMyFeedId);
        intent.putExtra("visited_feedId", mMyFeedId);
        mView.getWorkmateContext().startActivity(intent);
    }

    @Override
    public String getWorkmateVisitFeedId() {
        return mMyFeedId;
    }

    /**
     * Offline, the indicator is finished first and the local cache read; online, a server page is
     * requested.
     */
    protected void getData() {
        if (!NetWorkUtils.isNetworkAvailable(mView.getWorkmateContext())) {
            if (mView != null) {
                mView.completeWorkmate(mIsDown);
            }
            getDataFromDb();
        } else {
            getTrendsList();
        }
    }

    /**
     * 首次加载、下拉刷新时调用此方法，获取同事圈列表
     * 分页加载使用getTrendsListByLoadOpreation
     */
    protected void getTrendsList() {

        // Start time for the load timing; the load dialog stays up until one of the result paths
        // below dismisses it.
        mRecordRunningTimeUtils.setTrendsListStart(System.currentTimeMillis());
        mView.showWorkmateLoadDialog();
        Subscription sub = mModel.getTrendsList(mTrendsInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TrendsContentListBean>() {
                    @Override
                    public void onCompleted() {
                        // Nothing happens on completion; each onNext path and onError dismisses
                        // the dialog itself.
                        if (mView != null) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissWorkmateLoadDialog();
                            mView.completeWorkmate(mIsDown);
                            mView.setWorkmateRefreshEnable(true);
                        }
                        // The draft helper may already have drawn the list from drafts; only if it
                        // did not does the empty view get updated.
                        boolean isDone = updateUiWhenGetTrendListErr();
                        if (!isDone) {
                            showHideEmptyView();
                        }
                        BuriedPointUtil.trackTrendsPullToRefresh("否", mTime_difference);

                    }

                    @Override
                    public void onNext(TrendsContentListBean bean) {
                        mRecordRunningTimeUtils.setTrendsListOnNextStart(System.currentTimeMillis());
                        try {
                            // The page index is stored before the null check on bean.
                            mPageIndex = bean.getPageIndex();
                            if (mView != null) {
                                if (bean != null) {
                                    mView.updateWorkmateShowStatus(bean.getImageCountStatus());
                                    // Both values default to -1 when the response leaves them out.
                                    // nextId is the item count before deleteTrendsByType filters
                                    // the page, so a page of 20 with 3 filtered items still
                                    // reports 20.
                                    int hasMore = -1;
                                    int nextId = -1;
                                    if (bean.getHasMore() != null) {
                                        hasMore = bean.getHasMore();
                                    }
                                    if (bean.getTrendsContentList() != null) {
                                        nextId = bean.getTrendsContentList().size();
                                    }
                                    mView.setWorkmateLoadMoreState(hasMore, nextId);
                                }
                            }
                            if (bean != null) {
                                bean.setTrendsContentList(deleteTrendsByType(bean.getTrendsContentList()));
                            }
                            // For a fresh load the old items are dropped only now, after a
                            // response arrived, and the new-message flag for catalog "157" is
                            // cleared.
                            if (mIsDown) {
                                IMMessageLogic.getInstance().cleanHasNewMsgState(mMyFeedId, "157");
                                mDataList.clear();
                            }
                            if (bean != null && bean.getTrendsContentList() != null && bean.getTrendsContentList().size() > 0) {
                                int index = bean.getTrendsContentList().size();
                                // The next page starts after the last trendsId of this page, which
                                // also sets where getDataFromDb reads from when offline.
                                mTrendsInput.setEndId(bean.getTrendsContentList().get(index - 1).getTrendsId() + "");
                                mRecordRunningTimeUtils.setTrendsListOnNextEnd(System.currentTimeMillis());
                                // replaceFeedInfo finishes the load asynchronously: it resolves
                                // names, appends the items, adds the header and redraws.
                                replaceFeedInfo(bean.getTrendsContentList());
                                saveTrendsListToLocalDb(bean);
                                if (mIsDown) {
                                    // On a fresh load the newest trendsId is stored under
                                    // "TrendsNewTrendsId_157" + card id, and finished draft files
                                    // are deleted when drafts are supported.
                                    SharedPreferencesUtil.getInstance().putSpLong("TrendsNewTrendsId_157" + mMyFeedId, bean.getTrendsContentList().get(0).getTrendsId());
                                    if (TrendsServiceConfigUtil.isDraftSupport()) {
                                        DraftManager.getInstance(mView.getWorkmateContext()).deleteResourceFileAndDbByRx();
                                    }
                                }

                            } else if (mIsDown) {
                                // An empty first page still gets the header and the empty
                                // placeholder, and both addHead outcomes draw the same way.
                                addHead(new ModelListener<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean s) {
                                        if (mView != null) {
                                            addEmpty();
                                            mView.updateWorkmateList(mDataList, mIsDown);
                                            showHideEmptyView();
                                            mView.setWorkmateRefreshEnable(true);
                                            mView.dismissWorkmateLoadDialog();
                                        }
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        if (mView != null) {
                                            addEmpty();
                                            mView.updateWorkmateList(mDataList, mIsDown);
                                            showHideEmptyView();
                                            mView.setWorkmateRefreshEnable(true);
                                            mView.dismissWorkmateLoadDialog();
                                        }
                                    }
                                });
                            } else {
                                if (mView != null) {
                                    mView.setWorkmateRefreshEnable(true);
                                    mView.completeWorkmate(mIsDown);
                                    mView.dismissWorkmateLoadDialog();
                                }
                            }
                        } catch (Exception e) {
                            if (mView != null) {
                                mView.dismissWorkmateLoadDialog();
                            }
                            TrendsInteractEmbed.contentException(mMyFeedId, "", TrendsWorkmatePresenter.class, "getTrendsList", e);
                        }
                        // Tracks the refresh with a label that depends on whether the bean reports
                        // a positive trendsCount, together with the time since the last refresh.
                        BuriedPointUtil.trackTrendsPullToRefresh(bean == null || bean.getTrendsCount() <= 0 ? "否" : "是", mTime_difference);
                    }
                });
        mSubscription.add(sub);
    }

    /**
     * 上拉加载、预加载时调用此方法，获取同事圈列表
     */
    private void getTrendsListByLoadOpreation() {
        // Sends the stored page index and the current endId. The dialog appears only for a user
        // pull-up. Each response path first calls handleLoadOpreation, so a response is applied
        // only while a load flag is still set.
        if (mIsLoading) {
            mView.showWorkmateLoadDialog();
        }
        mTrendsInput.setPageIndex(mPageIndex);
        mTrendsInput.setFeedId(mMyFeedId);
        Subscription sub = mModel.getTrendsList(mTrendsInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TrendsContentListBean>() {
                    @Override
                    public void onCompleted() {
                        if (handleLoadOpreation()) {
                            if (mView != null) {
                                mView.dismissWorkmateLoadDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (handleLoadOpreation()) {
                            if (mView != null) {
                                mView.dismissWorkmateLoadDialog();
                                mView.completeWorkmate(mIsDown);
                                mView.setWorkmateRefreshEnable(true);
                            }
                            showHideEmptyView();
                        }
                    }

                    @Override
                    public void onNext(TrendsContentListBean bean) {
                        try {
                            if (handleLoadOpreation()) {
                                if (mView != null) {
                                    mView.dismissWorkmateLoadDialog();
                                    if (bean != null) {
                                        mView.updateWorkmateShowStatus(bean.getImageCountStatus());
                                        int hasMore = -1;
                                        int nextId = -1;
                                        if (bean.getHasMore() != null) {
                                            hasMore = bean.getHasMore();
                                        }
                                        if (bean.getTrendsContentList() != null) {
                                            nextId = bean.getTrendsContentList().size();
                                        }
                                        mView.setWorkmateLoadMoreState(hasMore, nextId);
                                    }
                                }
                                if (bean != null) {
                                    bean.setTrendsContentList(deleteTrendsByType(bean.getTrendsContentList()));
                                }
                                // As in getTrendsList, endId moves to the last trendsId, and
                                // replaceFeedInfo appends the page after resolving names.
                                if (bean != null && bean.getTrendsContentList() != null && bean.getTrendsContentList().size() > 0) {
                                    int index = bean.getTrendsContentList().size();
                                    mTrendsInput.setEndId(bean.getTrendsContentList().get(index - 1).getTrendsId() + "");
                                    replaceFeedInfo(bean.getTrendsContentList());
                                    saveTrendsListToLocalDb(bean);
                                } else {
                                    if (mView != null) {
                                        mView.setWorkmateRefreshEnable(true);
                                        mView.completeWorkmate(mIsDown);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            TrendsInteractEmbed.contentException(mMyFeedId, null, TrendsWorkmatePresenter.class, "getTrendsListByLoadOpreation", e);
                        }
                    }
                });
        mSubscription.add(sub);
    }

    /**
     * Marks every trend in the page with reserved1 "2", the same marker getDataFromDb queries by,
     * then saves the page on the io scheduler. This save is not added to mSubscription.
     */
    private void saveTrendsListToLocalDb(TrendsContentListBean bean) {
        if (bean != null && bean.getTrendsContentList() != null && bean.getTrendsContentList().size() != 0) {
            List<ToonTrends> mlist = bean.getTrendsContentList();
            for (int i = 0; i < mlist.size(); i++) {
                if (mlist.get(i) != null) {
                    mlist.get(i).setReserved1("2");
                }
            }
            mModel.saveTrendsListToLocalDb(bean.getTrendsContentList()).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * 删除无效数据
     */
    protected List<ToonTrends> deleteTrendsByType(List<ToonTrends> list) {
        // Walks the list from the end so removals do not shift the items still to be checked. Null
        // items are removed, items whose show type TrendsConfig marks for deletion are removed,
        // and items with a null show type are kept. The list is changed in place and the same
        // object is returned.
        if (list != null && list.size() > 0) {
            int len = list.size();
            for (int i = len - 1; i >= 0; i--) {
                ToonTrends item = list.get(i);
                if (item == null) {
                    list.remove(i);
                } else if (item.getShowType() != null) {
                    if (TrendsConfig.isDelete(item.getShowType())) {
                        list.remove(i);
                    }
                }
            }
        }
        return list;
    }

    protected void getDataFromDb() {
        // Reads up to LINE cached trends after endId that carry the "2" marker. endId "0" comes
        // from a fresh reset.
        Subscription sub = mModel.queryTrendsFromLocalDb(Long.parseLong(mTrendsInput.getEndId()),
                mTrendsInput.getFeedId(), Integer.parseInt(mTrendsInput.getLine()), "2").
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ToonTrends>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.completeWorkmate(mIsDown);
                            mView.setWorkmateRefreshEnable(true);
                        }
                    }

                    @Override
                    public void onNext(List<ToonTrends> trendses) {
                        if (trendses != null && trendses.size() > 0) {
                            int index = trendses.size();
                            mTrendsInput.setEndId(trendses.get(index - 1).getTrendsId() + "");
                            // When the cache read serves a paging request, the rows are used only
                            // if handleLoadOpreation says the load is still pending; a plain
                            // offline load uses them directly.
                            if (mIsLoading || mIsPreloading) {
                                if (handleLoadOpreation()) {
                                    replaceFeedInfo(trendses);
                                }
                            } else {
                                replaceFeedInfo(trendses);
                            }
                        } else {
                            if (mView != null) {
                                mView.setWorkmateRefreshEnable(true);
                            }
                        }
                        showHideEmptyView();
                    }
                });
        mSubscription.add(sub);
    }


    @Override
    public boolean isWorkmateHasData() {
        // True until initWorkmateDataList has run for the current card.
        return mIsFirst;
    }

    /**
     * Resolves names for the page, appends the items to mDataList, and then runs addHead. Both
     * addHead outcomes draw the same way: onFail also covers later pages, where no header is
     * added, and still re-adds drafts and the placeholder before the redraw.
     */
    protected void replaceFeedInfo(List<ToonTrends> list) {
        mRecordRunningTimeUtils.setReplaceFeedInfoStart(System.currentTimeMillis());
        getFeedInfos(list, new ModelListener<List<TrendsHomePageListItem>>() {
            @Override
            public void onSuccess(List<TrendsHomePageListItem> result) {
                if (mView != null) {
                    mDataList.addAll(result);
                    addHead(new ModelListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean s) {
                            mRecordRunningTimeUtils.setReplaceFeedInfoOnNextStart(System.currentTimeMillis());
                            if (mView != null) {
                                addEmpty();
                                mView.updateWorkmateList(mDataList, mIsDown);
                                showHideEmptyView();
                                mView.setWorkmateRefreshEnable(true);
                                mView.dismissWorkmateLoadDialog();
                                mRecordRunningTimeUtils.setFeedId(mMyFeedId, mContext.getResources().getString(R.string.trends_tab_workmate));
                                mRecordRunningTimeUtils.setReplaceFeedInfoOnNextEnd(System.currentTimeMillis());
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            if (mView != null) {
                                addEmpty();
                                mView.updateWorkmateList(mDataList, mIsDown);
                                showHideEmptyView();
                                mView.setWorkmateRefreshEnable(true);
                                mView.dismissWorkmateLoadDialog();
                            }
                        }
                    });
                }
            }

            // A failed name lookup appends nothing; the draft helper or the empty view decides
            // what is shown.
            @Override
            public void onFail(int errorCode, String errorMsg) {
                boolean isDone = updateUiWhenGetTrendListErr();
                if (!isDone) {
                    showHideEmptyView();
                }
                if (mView != null) {
                    mView.setWorkmateRefreshEnable(true);
                    mView.completeWorkmate(mIsDown);
                    mView.dismissWorkmateLoadDialog();
                }
            }
        });

    }

    /**
     * Builds the header from the IM count and last sender for catalog "157". With a last sender,
     * that card is fetched before the header goes in, so the listener is called later. The header
     * goes in at index 0 unless index 0 already holds one (show type -2), and drafts are re-added
     * after it.
     */
    protected void addHead(final ModelListener<Boolean> listener) {
        if (mIsAddHead) {
            int num = IMMessageLogic.getInstance().getMsgNum(mMyFeedId, "157");
            if (mMessage == null) {
                mMessage = new TrendsMessageCountBean();
            }
            mMessage.setMsgCount(num);
            mMessage.setLastSendFeedId(IMMessageLogic.getInstance().getLastSendFeedId(mMyFeedId, "157"));
            if (TextUtils.isEmpty(mMessage.getLastSendFeedId())) {
                TrendsHomePageListItem item = new TrendsHomePageListItem();
                ToonTrends trend = new ToonTrends();
                trend.setShowType(-2);
                item.setTrends(trend);
                item.setMessage(mMessage);
                if (mDataList != null && mDataList.size() > 0) {
                    if (mDataList.get(0).getTrends().getShowType() != -2) {
                        mDataList.add(0, item);
                    }
                } else {
                    if (mDataList != null) {
                        mDataList.add(0, item);
                    }
                }
                addDraftToUiList();
                if (listener != null) {
                    listener.onSuccess(true);
                }
            } else {
                List<String> feedId = new ArrayList<>();
                feedId.add(mMessage.getLastSendFeedId());
                new FeedModuleRouter().obtainFeedList(feedId, new ModelListener<List<TNPFeed>>() {
                    @Override
                    public void onSuccess(List<TNPFeed> list) {
                        if (list != null && list.size() > 0) {
                            mMessage.setFeed(list.get(0));
                        }
                        TrendsHomePageListItem item = new TrendsHomePageListItem();
                        ToonTrends trend = new ToonTrends();
                        trend.setShowType(-2);
                        item.setTrends(trend);
                        item.setMessage(mMessage);
                        if (mDataList != null && mDataList.size() > 0) {
                            if (mDataList.get(0).getTrends().getShowType() != -2) {
                                mDataList.add(0, item);
                            }
                        } else {
                            if (mDataList != null) {
                                mDataList.add(0, item);
                            }
                        }
                        addDraftToUiList();
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        TrendsHomePageListItem item = new TrendsHomePageListItem();
                        ToonTrends trend = new ToonTrends();
                        trend.setShowType(-2);
                        item.setTrends(trend);
                        item.setMessage(mMessage);
                        if (mDataList != null && mDataList.size() > 0) {
                            if (mDataList.get(0).getTrends().getShowType() != -2) {
                                mDataList.add(0, item);
                            }
                        } else {
                            if (mDataList != null) {
                                mDataList.add(0, item);
                            }
                        }
                        addDraftToUiList();
                        if (listener != null) {
                            listener.onFail(errorCode, errorMsg);
                        }
                    }
                });
            }
            // Cleared at once, even while the sender lookup is still pending, so a second call in
            // the meantime does not add another header.
            mIsAddHead = false;
        } else {
            // With no header to add, drafts are re-added and the listener gets onFail(0, "not
            // first head"), which callers treat like success. When the listener is null nothing
            // happens, not even the draft re-add.
            if (listener != null) {
                addDraftToUiList();
                listener.onFail(0, "not first head");
            }
        }
    }

    protected void addEmpty() {
        // Adds the placeholder only when the list holds exactly one item, the header: [header]
        // becomes [header, placeholder].
        if (mDataList != null && mDataList.size() == 1) {
            TrendsHomePageListItem item = new TrendsHomePageListItem();
            ToonTrends trend = new ToonTrends();
            trend.setShowType(-3);
            item.setTrends(trend);
            mDataList.add(1, item);
        }
    }

    /**
     * The header counts as data, so the empty view shows only when the list has no items at all,
     * for example after a failed first load.
     */
    protected void showHideEmptyView() {
        if (mDataList != null && mDataList.size() > 0) {
            if (mView != null) {
                mView.hideWorkmateEmptyView();
            }
        } else {
            if (mView != null) {
                mView.showWorkmateEmtpyView();
            }
        }
    }

    /**
     * Opens the group relation screen with the title of the current card, or "" when the card is
     * not found locally.
     */
    @Override
    public void clickWorkmateToGroup() {
        BuriedPointUtil.track("MdynamicGroup");
        String feedId = mMyFeedId;
        TNPFeed feed = new FeedModuleRouter().getFeedById(feedId);
        String mCardName = "";
        if (feed != null) {
            mCardName = feed.getTitle();
        }
        new ForumModuleRouter().toForumRelationActivity(mView.getWorkmateCurrentActivity(), mMyFeedId, mCardName);
    }

    /**
     * Appends the entry parameter to the fixed address and opens it as an app page with a fixed
     * app id, visiting the current card itself.
     */
    @Override
    public void clickWorkmateToActivity() {
        BuriedPointUtil.track("MdynamicActivity");
        String url = "http://signon.example/transfer/index.html";
        String entrance = "102";
        String appId = "89";
        url = url + "?entry=" + entrance;
        OpenAppInfo info = new OpenAppInfo(mMyFeedId, mMyFeedId, null,
                null, url, null, null, true, 0);
        info.visitType = 1;
        info.aspect = "" + new CardModuleRouter().getAspect(mMyFeedId, mMyFeedId);
        info.appId = appId;
        new AppModuleRouter().openAppDisplay(mView.getWorkmateCurrentActivity(), info);
    }

    /**
     * Opens the follow-relationship screen for the current card; the context must be an Activity
     * for the cast.
     */
    @Override
    public void clickWorkmateToSubscribe() {
        TrendsAssist.openConcernRelationshipActivity((Activity) mView.getWorkmateContext(), mMyFeedId);
    }

    @Override
    public void clickWorkmateToEditor() {
        RichpublisherAssist.openColleaguesPublisher(mView.getWorkmateCurrentActivity(), mMyFeedId);
    }

    /**
     * Only publish events with a non-empty result and source channel 2 matter. Refresh is turned
     * off at once, and the pull-down runs 200 ms later through the list view's message queue.
     */
    private void receivePublishResult() {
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
                        if (contentPublishEvent != null && !TextUtils.isEmpty(contentPublishEvent.getResult()) && contentPublishEvent.getSourceCannel() == 2 && mView != null) {
                            mView.setWorkmateRefreshEnable(false);
                            mView.getWorkmateListView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pullWorkmateDownList();
                                }
                            }, 200);
                        }
                    }
                });
        mSubscription.add(publishBus);

    }

    /**
     * Collects the author, likers, commenters and reply targets of every trend, plus the current
     * card, and fetches their cards in one request. The cache is cleared first, so it holds the
     * cards from this lookup. Items keep the order of the input list.
     */
    protected void getFeedInfos(final List<ToonTrends> list, final ModelListener<List<TrendsHomePageListItem>> listener) {
        final List<TrendsHomePageListItem> feedsItems = new ArrayList<>();
        List<String> feedIdList = new ArrayList<>();
        for (ToonTrends item : list) {
            feedIdList.add(item.getFrom());
            if (item.getLikeList() != null) {
                for (LikeOutput bean : item.getLikeList()) {
                    feedIdList.add(bean.getFeedId());
                }
            }
            if (item.getCommentList() != null) {
                for (CommentOutput bean : item.getCommentList()) {
                    feedIdList.add(bean.getFeedId());
                    if (!TextUtils.isEmpty(bean.getToFeedId())) {
                        feedIdList.add(bean.getToFeedId());
                    }
                }
            }
        }
        feedIdList.add(mMyFeedId);
        Subscription sub = new FeedModuleRouter().obtainFeedList(feedIdList).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<List<TNPFeed>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFail(0, e.getMessage());
                    }

                    @Override
                    public void onNext(List<TNPFeed> feeds) {
                        if (!feedHashMap.isEmpty()) {
                            feedHashMap.clear();
                        }
                        if (feeds != null) {
                            for (TNPFeed tempfeed : feeds) {
                                feedHashMap.put(tempfeed.getFeedId(), tempfeed);
                            }
                        }
                        for (ToonTrends item : list) {
                            TrendsHomePageListItem bean = new TrendsHomePageListItem();
                            TNPFeed feed = feedHashMap.get(item.getFrom());
                            // An author with no card gets a stub feed holding only its id, so
                            // every item has a non-null feed.
                            if (feed == null) {
                                feed = new TNPFeed();
                                feed.setFeedId(item.getFrom());
                            }
                            bean.setFeed(feed);
                            bean.setTrends(item);
                            if (bean.getTrends().getLikeList() != null) {
                                for (LikeOutput likeOutput : bean.getTrends().getLikeList()) {
                                    TNPFeed likeFeed = feedHashMap.get(likeOutput.getFeedId());
                                    String likeTitle = mView.getWorkmateContext().getString(R.string.trends_feed_anonymity);
                                    if (likeFeed != null) {
                                        likeTitle = TitleSubUtils.getRemarkName(likeFeed.getTitle(), likeFeed.getFeedId(), mMyFeedId);
                                    }
                                    likeOutput.setTitle(likeTitle);
                                }
                            }
                            if (bean.getTrends().getCommentList() != null) {
                                for (CommentOutput commentOutput : bean.getTrends().getCommentList()) {
                                    TNPFeed commentFeed = feedHashMap.get(commentOutput.getFeedId());
                                    String commentTitle = mView.getWorkmateContext().getString(R.string.trends_feed_anonymity);
                                    if (commentFeed != null) {
                                        commentTitle = TitleSubUtils.getRemarkName(commentFeed.getTitle(), commentFeed.getFeedId(), mMyFeedId);
                                    }
                                    commentOutput.setFeedTitle(commentTitle);
                                    if (!TextUtils.isEmpty(commentOutput.getToFeedId())) {
                                        TNPFeed tofeed = feedHashMap.get(commentOutput.getToFeedId());
                                        String toCommentTitle = mView.getWorkmateContext().getString(R.string.trends_feed_anonymity);
                                        if (tofeed != null) {
                                            toCommentTitle = TitleSubUtils.getRemarkName(tofeed != null ? tofeed.getTitle() : "", tofeed != null ? tofeed.getFeedId() : "", mMyFeedId);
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
     * Sets the header's message when feedId is the current card and index 0 holds the header;
     * passing null clears the unread display. Returns whether the header was updated.
     */
    private boolean updateMessageCountInList(String feedId, TrendsMessageCountBean message) {
        boolean result = false;
        if (mView != null && TextUtils.equals(feedId, mMyFeedId)) {
            if (mDataList != null && mDataList.size() > 0) {
                boolean findMessage = false;
                try {
                    TrendsHomePageListItem item = mDataList.get(0);
                    if (item.getTrends().getShowType() == -2) {
                        findMessage = true;
                    }
                    if (findMessage) {
                        item.setMessage(message);
                        result = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Redraws position 0 only when the header item was actually updated.
     */
    private void updateMessageCountView(String feedId, TrendsMessageCountBean message) {
        if (mView != null && TextUtils.equals(feedId, mMyFeedId)) {
            boolean result = updateMessageCountInList(feedId, message);
            if (result) {
                mView.updateWorkmateMessage(mDataList, 0);
            }
        }
    }

    /**
     * Fetches the last sender's card when the router returns an observable, then stores it in
     * mMessage and redraws the header; with no observable the header redraws at once. mMessage
     * must be non-null, which updateUnReadMessageView makes sure of.
     */
    protected void updateMessageFeedInfos(final String feedId, String lastSendFeedId) {
        Observable<TNPFeed> obs = new FeedModuleRouter().obtainFeed(lastSendFeedId);
        if (obs != null) {
            Subscription sub = obs.subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<TNPFeed>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToonLog.log_i("updateMessageFeedInfos", e.getMessage());
                        }

                        @Override
                        public void onNext(TNPFeed feed) {
                            mMessage.setFeed(feed);
                            updateMessageCountView(feedId, mMessage);
                        }
                    });
            mSubscription.add(sub);
        } else {
            updateMessageCountView(feedId, mMessage);
        }

    }

    /**
     * Cancels every request and bus subscription and then drops the references. Callbacks that
     * check mView stop reaching the UI, but methods that use mView without a check must not be
     * called after this.
     */
    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mModel = null;
        mLikeShareModel = null;
        mView = null;
        mDataList = null;
    }

    /**
     * Refreshes the title text of every visible row. Each title is cleared first and then set from
     * the item's feed. The adapter position is used as the index into mDataList, so positions must
     * match list indexes.
     */
    @Override
    public void updateWorkmateAllNickname(LinearLayoutManager linearManager) {
        int firstPosition = linearManager.findFirstVisibleItemPosition();
        int lastPosition = linearManager.findLastVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            View child = linearManager.findViewByPosition(i);
            if (child != null) {
                TextView mFeedViewTitle = (TextView) child.findViewById(R.id.trends_feed_title);
                if (mFeedViewTitle != null) {
                    mFeedViewTitle.setText("");
                    if (mDataList != null && mDataList.size() > i) {
                        TNPFeed feed = mDataList.get(i).getFeed();
                        if (feed != null) {
                            mFeedViewTitle.setText(GetRemarkNameUtil.getName(feed.getTitle(), mMyFeedId, feed.getFeedId()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Request code 1 comes back from the detail screens opened by mListener. With the network up,
     * a reported delete removes the item and the counts for mClickRssId are reloaded. A read
     * receipt marks the clicked item with status "2". Codes 256 and 257 go to the comment frame,
     * and every result also goes to the share router.
     */
    @Override
    public void onWorkmateActivityResult(int requestCode, int resultCode, Intent data) {
        if (mView != null) {
            mView.updateWorkmateNickname();
        }
        switch (requestCode) {
            case 1:
                if (NetWorkUtils.isNetworkAvailable(mView.getWorkmateContext())) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            int deleteType = data.getIntExtra("deleteType", -1);
                            if (deleteType == 1) {
                                EventTrendsDelete event = (EventTrendsDelete) data.getSerializableExtra("deleteData");
                                deleteSuccess(event);
                            }
                        }
                    }
                    getLikeCommentNum(mClickRssId);
                } else {
                    ToastUtil.showTextViewPrompt(mView.getWorkmateContext().getString(R.string.net_error));
                    if (mView != null) {
                        mView.setWorkmateRefreshEnable(true);
                    }
                }
                if (data != null) {
                    boolean isReadReceiptStatus = data.getBooleanExtra("is_receipt_read", false);
                    if (isReadReceiptStatus) {
                        if (mDataList != null && mDataList.size() > mClickPosition) {
                            mDataList.get(mClickPosition).getTrends().setReadReceiptStatus("2");
                            if (mView != null) {
                                mView.updateWorkmateReplyStatus(mDataList, mClickPosition);
                            }
                        }
                    }
                }
                break;
            case 256:
            case 257:
                if (mView.getWorkmateCommentFrame() != null) {
                    mView.getWorkmateCommentFrame().onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
        new ShareModuleRouter().shareResult(mView.getWorkmateContext(), requestCode, resultCode, data);
    }

    /**
     * Asks the collection module for the rssId's status with collection type "3".
     */
    @Override
    public String queryWorkmateCollectionStatus(String workmateRssId) {
        return new CollectionModuleRouter().queryCollectionStatus(workmateRssId, "3");
    }

    /**
     * Rebuilds the unread summary from the IM store for catalog "157" and redraws the header with
     * the sender's card. The rssIds stored under card id + "_157" then get their comments and
     * likes reloaded as a type 2 refresh.
     */
    @Override
    public void updateUnReadMessageView(TrendsIMUnReadBean trendsIMUnReadBean) {
        mMessage = new TrendsMessageCountBean();
        mMessage.setMsgCount(IMMessageLogic.getInstance().getMsgNum(mMyFeedId, "157"));
        mMessage.setLastSendFeedId(IMMessageLogic.getInstance().getLastSendFeedId(mMyFeedId, "157"));
        updateMessageFeedInfos(mMyFeedId, mMessage.getLastSendFeedId());
        if (null != trendsIMUnReadBean.getMap_feedId_TrendsId()) {
            if (null != trendsIMUnReadBean.getMap_feedId_TrendsId().get(mMyFeedId + "_157")) {
                refreshCommentsList(2, null, (List) trendsIMUnReadBean.getMap_feedId_TrendsId().get(mMyFeedId + "_157"));
            }
        }
    }

    /**
     * Copies the feed ids of all into a new list.
     */
    @Override
    public List<String> getFeedIds() {
        ArrayList<String> list = new ArrayList<>();
        for (TNPFeed feed : all) {
            list.add(feed.getFeedId());
        }
        return list;
    }

    /**
     * 错误码为动态已删除时，从列表中移除该动态
     */
    public void setErrorOperation(Throwable e, String rssId) {
        // Only an RxError with code 120006 leads to a removal; the event built from the rssId goes
        // through deleteSuccess. Every other error leaves the list unchanged.
        if (e != null && e instanceof RxError) {
            RxError err = (RxError) e;
            int errorCode = err.errorCode;
            int delErrorCode = 120006;
            if (errorCode == delErrorCode) {
                EventTrendsDelete event = new EventTrendsDelete(rssId);
                deleteSuccess(event);
            }
        }
    }

    /**
     * Every delete event on the bus goes to deleteSuccess, whichever screen posted it, so items
     * deleted elsewhere also leave this list.
     */
    private void receiveEventTrendsDelete() {
        Subscription trendsDeleteBus = RxBus.getInstance().toObservable(EventTrendsDelete.class)
                .subscribe(new Subscriber<EventTrendsDelete>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(EventTrendsDelete event) {
                        if (event != null) {
                            deleteSuccess(event);
                        }
                    }
                });
        mSubscription.add(trendsDeleteBus);

    }

    /**
     * Registers for draft events with source 2, and the registration goes into mSubscription. A
     * new draft is added to the list and the list scrolled to the top. A sent draft triggers a
     * pull-down only when it belongs to the current card and has source 2. A failed send updates
     * the draft's state the same way as a work-state change.
     */
    private void registerEventDraft() {
        DraftTrendsListUILogic.registerEventDraft(2, new DraftTrendsListUILogic.IEventDraftBack() {
            @Override
            public void addOneDraftTrends(EventDraftChange event) {
                DraftTrendsListUILogic.addNewDraft(event, 2, mMyFeedId, mView, mDataList, mDraftList, mFeed);
                ((RecyclerView) mView.getWorkmateListView()).scrollToPosition(0);
            }

            @Override
            public void draftWorkStateChange(EventDraftChange event) {
                DraftTrendsListUILogic.draftWorkStateChange(event, 2, mMyFeedId, mView, mDataList, mDraftList);
            }

            @Override
            public void draftSendSuccess(EventDraftChange event) {
                if (event != null && TextUtils.equals(mMyFeedId, event.getFeedId()) && 2 == event.getSource()) {
                    pullWorkmateDownList();
                }
            }

            @Override
            public void draftSendFail(EventDraftChange event) {
                DraftTrendsListUILogic.draftWorkStateChange(event, 2, mMyFeedId, mView, mDataList, mDraftList);
            }
        }, mSubscription);
    }

    /**
     * Passes this presenter as the target, so the result comes back through doAfterGetDraftList.
     */
    private void getDraftList() {
        DraftTrendsListUILogic.getDraftList(mContext, mMyFeedId, 2, mSubscription, this);
    }

    /**
     * Removes the drafts only when all of them are already in the list, so the helper does not add
     * them twice when the list is rebuilt.
     */
    private void addDraftToUiList() {
        if (mDataList != null && mDraftList != null && mDataList.containsAll(mDraftList)) {
            mDataList.removeAll(mDraftList);
        }
        DraftTrendsListUILogic.addDraftToUiList(mDataList, mDraftList);
    }

    /**
     * Lets the draft helper draw the list after a failed load; a true result means the UI is
     * already handled.
     */
    private boolean updateUiWhenGetTrendListErr() {
        return DraftTrendsListUILogic.updateUiWhenGetTrendListErr(mView, 2, mIsAddHead, mDataList, mDraftList);
    }

    /**
     * Receives the draft list from getDraftList and merges it into mDataList and mDraftList,
     * taking mIsAddHead into account.
     */
    public void doAfterGetDraftList(Pair<String, List<TrendsHomePageListItem>> pair) {
        DraftTrendsListUILogic.addDraftList(pair, mMyFeedId, mDataList, mDraftList, mView, 2, mIsAddHead, mFeed);
    }
}
