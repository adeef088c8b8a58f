/*
 * Drives the trends home list for the currently selected card: it loads pages of trends through
 * the model, fills in card titles through a batch feed lookup, and keeps the resulting rows in
 * mDataList, which is what the view draws. A refresh fills mDataList again from the first page,
 * while load-more and preload append further pages using the end id and page index that the
 * previous response left behind. Row 0 normally holds a message header (show type -2) that addHead
 * builds from IMMessageLogic counts, and drafts are merged in from mDraftList. Click callbacks
 * from list items arrive through mListener and turn into like, comment, delete, collect, hide,
 * report, friend-exchange and group-join requests, each of which edits mDataList in place and
 * redraws. The constructor subscribes to bus events and broadcasts, and every async request goes
 * into mSubscription. onDestroyPresenter cancels all of them and nulls the view, model and list,
 * so the presenter cannot be used after it.
 */
package com.syvero.trends.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.content.bean.TrendsThumbnailBean;
import com.syvero.content.bean.TrendsThumbnailBeanItem;
import com.syvero.content.bean.output.ContentPublishEvent;
import com.syvero.content.util.LocalBroadcastUtils;
import com.syvero.content.util.TitleSubUtils;
import com.syvero.content.util.TrendsServiceConfigUtil;
import com.syvero.content.widget.appendix.CommentsBean;
import com.syvero.content.widget.commentinput.CommentInputRecorder;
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
import com.syvero.toon.router.provider.group.TNPApplyJoinGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGetGroupInput;
import com.syvero.toon.router.provider.group.TNPGetListGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGroupAcceptJoinOutputForm;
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
import com.syvero.trends.bean.SubscriptionStatusChangeEvent;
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
import com.syvero.trends.config.CustomizationConfig;
import com.syvero.trends.config.TrendsConfig;
import com.syvero.trends.contract.LikeShareContract;
import com.syvero.trends.contract.TrendsHomePageContract;
import com.syvero.trends.holder.TrendsHomePageSocialHolder;
import com.syvero.trends.listener.OnCancelClickListener;
import com.syvero.trends.listener.OnRecommendUpdateListener;
import com.syvero.trends.listener.OnTrendsItemClickListener;
import com.syvero.trends.model.ForumMainModel;
import com.syvero.trends.model.IMMessageLogic;
import com.syvero.trends.model.LikeShareModel;
import com.syvero.trends.model.LinkBodyModel;
import com.syvero.trends.model.TrendsHomePageModel;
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
import com.syvero.trends.router.GroupModuleRouter;
import com.syvero.trends.router.SearchModuleRouter;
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
import com.syvero.trends.util.TrendsShareUtil;
import com.syvero.trends.util.TrendsToast;
import com.syvero.trends.util.TrendsUtils;
import com.syvero.trends.view.PersonalTrendsActivity;
import com.syvero.trends.view.RichDetailActivity;
import com.syvero.trends.view.TrendsArrowView;
import com.syvero.trends.view.TrendsDialogView;
import com.syvero.trends.view.TrendsMessageActivity;
import com.syvero.trends.view.TrendsStatusSetActivity;
import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TrendsHomePagePresenter implements TrendsHomePageContract.Presenter {

    private String TAG = "TrendsHomePagePresenter";
    /**
     * Assigned in the constructor and set to null in onDestroyPresenter. Network callbacks can
     * arrive after teardown, so most of them check this field before they touch the UI.
     */
    protected TrendsHomePageContract.View mView;
    /**
     * Set to null on teardown together with the view. Only the subscriptions held in mSubscription
     * are cancelled before that, so requests that are not added there must not rely on it.
     */
    protected TrendsHomePageContract.Model mModel;
    protected LikeShareContract.Model mLikeShareModel;
    /**
     * Holds every request and bus subscription so onDestroyPresenter can cancel them in one call.
     * After teardown it is null, so any method that adds to it must not run once the presenter is
     * destroyed.
     */
    protected CompositeSubscription mSubscription;
    /**
     * Supplied later by the view through setLinearLayoutManager. getAllCardList uses it to repaint
     * visible titles, and it skips that repaint while the field is still null.
     */
    protected LinearLayoutManager mLinearManager;

    /**
     * Join-method values that handleExchange compares with the result of the card or staff lookup.
     * 1 adds the friend at once. 2 and 3 open the relation screen with join method "2" or "3".
     */
    protected final int MODE_OPEN = 1;
    protected final int MODE_APPLY = 2;
    protected final int MODE_HIDDEN = 3;

    /**
     * Drafts are kept apart from the loaded trends so that addDraftToUiList can merge them into
     * mDataList again after each load without duplicates. Both card-change paths clear this list.
     */
    protected List<TrendsHomePageListItem> mDraftList = new ArrayList<>();
    /**
     * Rows handed to the view. Once addHead has run, index 0 is the message header (show type -2).
     * When only that header remains, addEmpty inserts a show type -3 placeholder at index 1. Set
     * to null on teardown.
     */
    protected List<TrendsHomePageListItem> mDataList = new ArrayList<>();
    /**
     * Paging state for the trends request. A fresh load sets both ids to "0". After each non-empty
     * page the end id moves to the last trend's id, and the line count stays at LINE.
     */
    protected TrendsContentListInput mTrendsInput = new TrendsContentListInput();
    /**
     * Page size sent as a string. getDataFromDb parses it back to an int for the local query, so
     * it must stay numeric.
     */
    protected final String LINE = "20";
    /**
     * When true, a response replaces mDataList and also clears the new-message state. When false,
     * the page is appended. The view's complete() call receives the same flag.
     */
    protected boolean mIsDown = true; //上啦还是下拉
    /**
     * Set while a silent preload is in flight so that onPreload does not start a second one.
     * handleLoadOpreation clears it together with mIsLoading when the response arrives.
     */
    protected boolean mIsPreloading;
    protected boolean mIsLoading;
    /**
     * Page cursor that the server returns. Each response stores it and
     * getTrendsListByLoadOpreation sends it with the next append. pullDownList sets it back to
     * "0".
     */
    protected String mPageIndex = "0";
    /**
     * Returned by isHasData. Both card-change paths set it to true and initDataList sets it to
     * false, which tells the view whether the current card still needs its first load.
     */
    protected boolean mIsFirst = true;

    /**
     * Refilled by getAllCardList inside its callback. getFeedIds reads it, so until that callback
     * runs, readers see an empty list.
     */
    protected List<TNPFeed> all = new ArrayList<>();//所有名片
    protected TNPFeed mFeed;//当前名片
    protected String mMyFeedId;//当前名片ID
    /**
     * Lets addHead build the message header once per load cycle. addHead clears it right away, so
     * later pages do not get another header. A refresh, initDataList and card selection set it
     * again.
     */
    protected boolean mIsAddHead = true;

    /**
     * Preference key that holds the time of the last pull-down refresh, in seconds. pullDownList
     * reads it to compute mTime_difference and then overwrites it with the current time.
     */
    public static final String TAG_LAST_TIME = "tag_time_difference";

    protected TrendsMessageCountInput mMessageCountInput = new TrendsMessageCountInput();
    /**
     * Unread count and last sender shown in the header row. addHead fills it,
     * updateUnReadMessageView replaces it, and updateMessageFeedInfos attaches the sender's feed.
     */
    protected TrendsMessageCountBean mMessage;

    /**
     * Kept in a field so that the menu's own item-click handler can dismiss the popup before it
     * runs the chosen action.
     */
    protected TrendsArrowView selectPicPopupWindow = null;
    /**
     * The list holder whose audio is playing and its row position (-1 when there is none).
     * clickAudio stops the previous holder when a different row starts playing.
     */
    protected TrendsHomePageSocialHolder mSocialHolder;
    protected int mSocialPosition = -1;

    /**
     * Cache from feed id to card. getFeedInfos clears it before it refills it, while obtainFeeds
     * and getFeedWhenComment only add entries, so titles can come from an earlier lookup.
     */
    private HashMap<String, TNPFeed> feedHashMap = new HashMap<>();

    /**
     * Loaded lazily by getUnReadCountByFeedId and assigned only there, so it keeps the ids from
     * the first call for the life of the presenter.
     */
    private List<String> mAllMyFeedIds = null;
    private RecordRunningTimeUtils mRecordRunningTimeUtils = new RecordRunningTimeUtils();
    //record the clicked item RssID, used to refresh the likelist and commentlist
    protected String mClickRssId;
    protected int mClickPosition;
    /**
     * Seconds between this pull-down and the previous one. It is sent with the refresh tracking
     * event in getTrendsList.
     */
    private long mTime_difference;

    /**
     * Stored when a group join starts. mRecommendUpdateListener is stored by both
     * getToonCardExchangeMode and handleExchange.
     */
    protected OnRecommendUpdateListener mJoinGroupListener;
    protected OnRecommendUpdateListener mRecommendUpdateListener;
    /**
     * Points to the last trend that updatePraiseAndComment changed. When several rows share an
     * rssId, the last matching row wins.
     */
    protected ToonTrends trendsData;
    /**
     * Read once at construction. It keys the one-time dialog flags in getType and saveType, so a
     * later change of login is not seen here.
     */
    protected String mUserId = SharedPreferencesUtil.getInstance().getUserId();

    /**
     * Created by registerDetailReceiver. onDestroyPresenter unregisters it and sets it to null.
     */
    private LocalBroadcastUtils localBroadcastUtils;

    /**
     * The field assignments come first because every register call below uses mView, mModel or
     * mSubscription. The request starts as a first page with both ids "0" and LINE rows.
     */
    public TrendsHomePagePresenter(TrendsHomePageContract.View view) {
        this.mView = view;
        this.mModel = new TrendsHomePageModel();
        this.mLikeShareModel = new LikeShareModel();
        mSubscription = new CompositeSubscription();
        mTrendsInput.setStartId("0");
        mTrendsInput.setEndId("0");
        mTrendsInput.setLine(LINE);

        // Registers only when the view already has an activity. onDestroyPresenter unregisters the
        // same receiver.
        registBroadCast();

        receivePublishResult();

        subscriptionStatusChangedEvent();

        receiveEventTrendsDelete();

        // Draft events are subscribed only when the service config enables drafts. Without them,
        // mDraftList is filled only through getDraftList.
        if (TrendsServiceConfigUtil.isDraftSupport()) {
            registerEventDraft();
        }

        // Does nothing when the view is null. Otherwise its receiver refreshes counts after a
        // detail page changes likes or comments.
        registerDetailReceiver();
    }

    @Override
    public void setLinearLayoutManager(LinearLayoutManager linearManager) {
        mLinearManager = linearManager;
    }

    @Override
    public int getAllMsgNum() {
        // Reads the unread count that IMMessageLogic keeps under catalog "121". addHead,
        // updateMsgCount and updateUnReadMessageView use the same catalog for the header.
        return IMMessageLogic.getInstance().getMsgNumByCatalogId("121");
    }

    @Override
    public void toSearchVoiceActivity() {
        new SearchModuleRouter().openSearchVoiceActivity(mView.getCurrentActivity());
    }

    @Override
    public void getOfflineMessage() {

    }

    /**
     * 评论列表Item点击发送评论
     *
     * @param msg      发送内容
     * @param imgUrl   发送图片
     * @param tnpFeed  发送对象名片
     * @param bean     点击评论列表item
     * @param listItem 无点击评论列表item时，此值不为空
     */
    @Override
    public void commentFrameSend(final String msg, String imgUrl, TNPFeed tnpFeed, final CommentsBean bean,
                                 final TrendsHomePageListItem listItem) {
        // At least one target is required. When both are given, bean (a reply to an existing
        // comment) takes priority over listItem (a top-level comment on that row's trend).
        if (bean == null && listItem == null) return;
        AddCommentInput addCommentInput = new AddCommentInput();
        // A reply carries the rssId of the replied comment, its author as the to-feed, and its
        // comment id as text, so the server can link the reply.
        if (bean != null) {
            addCommentInput.setRssId(bean.getRssId());
            addCommentInput.setToFeedId(bean.getFromFeedId());
            addCommentInput.setToCommentId("" + bean.getCommentId());
        } else if (listItem.getTrends() != null) {
            addCommentInput.setRssId(listItem.getTrends().getRssId());
        }
        addCommentInput.setContent(msg);
        // The sender card is dereferenced without a check, so callers must always pass tnpFeed.
        addCommentInput.setFeedId(tnpFeed.getFeedId());
        addCommentInput.setType("");

        // The dialog is closed either by onFail or, after a success, by the completion of
        // getLikeCommentNum.
        mView.showLoadDialog();

        TrendsCommentUtil.sendComment(imgUrl, addCommentInput, mSubscription, new TrendsCommentUtil.SendCommentListener() {
            @Override
            public void onSuccess(String rssId) {
                try {
                    if (mView != null && mView.getCommentFrame() != null) {
                        if (bean != null) {
                            // Removes the typed text saved by the input recorder. Its key is the
                            // sender feed id joined with the comment id for replies, or with the
                            // trends id for top-level comments, for example "f1" + "42" gives
                            // "f142".
                            CommentInputRecorder.getInstance(mView.getContext()).removeComment(tnpFeed.getFeedId() + bean.getCommentId());
                        } else if (listItem != null) {
                            CommentInputRecorder.getInstance(mView.getContext()).removeComment(tnpFeed.getFeedId() + listItem.getTrends().getTrendsId());
                        }
                        mView.clearCommentData();
                    }
                    // Reloads counts and lists for the commented rssId. This updates every row
                    // with that id and finally closes the dialog and comment input.
                    getLikeCommentNum(rssId);
                } catch (Exception e) {
                    TrendsInteractEmbed.contentException(mMyFeedId, rssId, TrendsHomePagePresenter.class, "commentFrameSend", e);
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
                // Shows the message for a deleted item first. setErrorOperation then removes the
                // rows locally when the error code marks the trend as deleted on the server.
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

    /**
     * 删除mine发表的评论
     *
     * @param bean 点击的评论
     */
    @Override
    public void commentFrameDelMine(final CommentsBean bean) {
        // Deletes one comment by its author feed and its comment id. The comment id is sent as
        // text.
        mView.showLoadDialog();
        CommentDeleteInput deleteInput = new CommentDeleteInput();
        deleteInput.setFeedId(bean.getFromFeedId());
        deleteInput.setCommentId("" + bean.getCommentId());
        Subscription subscription = TrendsCommentUtil.deleteComment(deleteInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentDeleteResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadDialog();
                            mView.clearCommentData();
                            TrendsDelToast.trendsDelToast(e);
                        }
                    }

                    @Override
                    public void onNext(CommentDeleteResult commentDeleteResult) {
                        try {
                            // Any status other than 1 counts as a failure: the dialog and input
                            // are cleared and no refresh follows.
                            if (commentDeleteResult.getStatus().intValue() != 1) {
                                if (mView != null) {
                                    mView.dismissLoadDialog();
                                    mView.clearCommentData();
                                }
                                return;
                            }

                            // On success, the counts and lists are fetched again through
                            // getLikeCommentNum, which also closes the dialog.
                            getLikeCommentNum(bean.getRssId());
                        } catch (Exception e) {
                            TrendsInteractEmbed.contentException(mMyFeedId, bean.getRssId(), TrendsHomePagePresenter.class, "commentFrameDelMine", e);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * 刷新评论与赞列表
     *
     * @param type      1，刷新单个rssId；2，刷新多个rssId
     * @param rssId     单个rssId
     * @param refRssIds 多个rssId
     */
    private void refreshCommentsList(final int type, final String rssId, List<String> refRssIds) {
        // Type 1 sends the single rssId, type 2 sends the whole refRssIds list, and any other type
        // sends an empty list.
        CommentLikeByRssInput commentLikeByRssInput = new CommentLikeByRssInput();
        ArrayList<String> rssIds = new ArrayList<>();
        if (type == 1) {
            rssIds.add(rssId);
        } else if (type == 2) {
            rssIds.addAll(refRssIds);
        }
        commentLikeByRssInput.setRssIdList(rssIds);
        Subscription subscription = TrendsCommentUtil.getCommentList(commentLikeByRssInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentLikeByRssOutput>() {
                    @Override
                    public void onCompleted() {
                        // Only type 1 clears the comment input. A type 2 batch refresh (from
                        // updateUnReadMessageView) leaves whatever the user is typing.
                        if (mView != null) {
                            mView.dismissLoadDialog();
                            if (type == 1) {
                                mView.clearCommentData();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (mView != null) {
                            mView.dismissLoadDialog();
                        }
                    }

                    @Override
                    public void onNext(CommentLikeByRssOutput mapBean) {
                        // An empty response changes nothing. onCompleted still closes the dialog.
                        if (mapBean == null || mapBean.getMaps() == null) return;
                        if (mView != null) {
                            try {
                                // obtainFeeds calls this listener only on the type 2 path. On type
                                // 1 it edits the matching rows in mDataList in place.
                                obtainFeeds(rssId, type, mDataList, mapBean, new ModelListener<List<TrendsHomePageListItem>>() {
                                    @Override
                                    public void onSuccess(List<TrendsHomePageListItem> listItems) {
                                        if (mView != null) {
                                            mView.dismissLoadDialog();
                                            mView.updateList(listItems);
                                        }
                                    }

                                    @Override
                                    public void onFail(int i, String s) {
                                        if (mView != null) {
                                            mView.dismissLoadDialog();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                TrendsInteractEmbed.contentException(mMyFeedId, rssId, TrendsHomePagePresenter.class, "refreshCommentsList", e);
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * 更新评论与赞 标题
     */
    private void obtainFeeds(final String rssId, final int type, final List<TrendsHomePageListItem> mDataList,
                             final CommentLikeByRssOutput mapBean, final ModelListener<List<TrendsHomePageListItem>> listener) {
        // Collects the feed ids of commenters and likers from every map entry for one batch
        // lookup. Reply targets are not added here, and duplicates are kept.
        List<String> feeds = new ArrayList<>();
        Map<String, CommentLikeByRssOutput.CommentLikeByRssMap> map = mapBean.getMaps();
        for (Map.Entry<String, CommentLikeByRssOutput.CommentLikeByRssMap> entry : map.entrySet()) {
            CommentLikeByRssOutput.CommentLikeByRssMap entryValue = entry.getValue();
            if (entryValue.getComments() != null) {
                for (CommentOutput commentOutput : entryValue.getComments()) {
                    feeds.add(commentOutput.getFeedId());
                }
            }
            if (entryValue.getLikes() != null) {
                for (LikeOutput likeOutput : entryValue.getLikes()) {
                    feeds.add(likeOutput.getFeedId());
                }
            }
        }
        Subscription sub = new FeedModuleRouter().obtainFeedList(feeds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TNPFeed>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<TNPFeed> feeds) {
                        // Adds the lookup results to the cache without clearing it. Titles already
                        // cached from getFeedInfos stay available.
                        if (feeds != null) {
                            for (TNPFeed feed : feeds) {
                                feedHashMap.put(feed.getFeedId(), feed);
                            }
                        }
                        // Type 1 changes every row whose rssId matches. It assumes the response
                        // map has an entry for that rssId.
                        if (type == 1) {
                            for (int i = 0; i < mDataList.size(); i++) {
                                TrendsHomePageListItem item = mDataList.get(i);
                                if (rssId.equals(item.getTrends().getRssId())) {
                                    if (mapBean.getMaps().get(rssId)
                                            .getComments() != null) {
                                        for (CommentOutput commentOutput : mapBean.getMaps()
                                                .get(rssId).getComments()) {
                                            TNPFeed commentFeed = feedHashMap.get(commentOutput.getFeedId());
                                            // Starts from the anonymous placeholder string and
                                            // replaces it only when the author's card was found.
                                            // An unknown commenter therefore still gets a title.
                                            String commentTitle = mView.getContext().getString(R.string.trends_feed_anonymity);
                                            if (commentFeed != null) {
                                                // getRemarkName is given the card title, the card id
                                                // and the current card id, so it can use a remark
                                                // name set by the current card.
                                                commentTitle = TitleSubUtils.getRemarkName(commentFeed.getTitle(), commentFeed.getFeedId(), mMyFeedId);
                                            }
                                            commentOutput.setFeedTitle(commentTitle);
                                            // Only replies carry a to-feed id, so only they get a
                                            // to-title.
                                            if (!TextUtils.isEmpty(commentOutput.getToFeedId())) {
                                                TNPFeed commentToFeed = feedHashMap.get(commentOutput.getToFeedId());
                                                String toCommentTitle = mView.getContext().getString(R.string.trends_feed_anonymity);
                                                if (commentToFeed != null) {
                                                    toCommentTitle = TitleSubUtils.getRemarkName(commentToFeed.getTitle(), commentToFeed.getFeedId(), mMyFeedId);
                                                }
                                                commentOutput.setToFeedTitle(toCommentTitle);
                                            }
                                        }
                                    }
                                    // Replaces the row's comment list with the server list as a
                                    // whole instead of merging, so comments deleted elsewhere
                                    // disappear.
                                    item.getTrends().setCommentList(mapBean.getMaps().get(rssId).getComments());
                                    if (mapBean.getMaps().get(rssId)
                                            .getLikes() != null) {
                                        for (LikeOutput likeOutput : mapBean.getMaps()
                                                .get(rssId).getLikes()) {
                                            TNPFeed likeFeed = feedHashMap.get(likeOutput.getFeedId());
                                            String likeTitle = mView.getContext().getString(R.string.trends_feed_anonymity);
                                            if (likeFeed != null) {
                                                likeTitle = TitleSubUtils.getRemarkName(likeFeed.getTitle(), likeFeed.getFeedId(), mMyFeedId);
                                            }
                                            likeOutput.setTitle(likeTitle);
                                        }
                                    }
                                    item.getTrends().setLikeList(mapBean.getMaps().get(rssId).getLikes());
                                }
                            }
                        } else if (type == 2) {
                            Map<String, CommentLikeByRssOutput.CommentLikeByRssMap> map = mapBean.getMaps();
                            for (Map.Entry<String, CommentLikeByRssOutput.CommentLikeByRssMap> entry : map.entrySet()) {
                                String entryKey = entry.getKey();
                                CommentLikeByRssOutput.CommentLikeByRssMap entryValue = entry.getValue();
                                for (int i = 0; i < mDataList.size(); i++) {
                                    TrendsHomePageListItem item = mDataList.get(i);
                                    if (entryKey.equals(item.getTrends().getRssId())) {
                                        if (entryValue.getComments() != null) {
                                            for (CommentOutput commentOutput : entryValue.getComments()) {
                                                TNPFeed commentFeed = feedHashMap.get(commentOutput.getFeedId());
                                                String commentTitle = mView.getContext().getString(R.string.trends_feed_anonymity);
                                                if (commentFeed != null) {
                                                    commentTitle = TitleSubUtils.getRemarkName(commentFeed.getTitle(), commentFeed.getFeedId(), mMyFeedId);
                                                }
                                                commentOutput.setFeedTitle(commentTitle);
                                                if (!TextUtils.isEmpty(commentOutput.getToFeedId())) {
                                                    TNPFeed commentToFeed = feedHashMap.get(commentOutput.getToFeedId());
                                                    String toCommentTitle = mView.getContext().getString(R.string.trends_feed_anonymity);
                                                    if (commentToFeed != null) {
                                                        toCommentTitle = TitleSubUtils.getRemarkName(commentToFeed.getTitle(), commentToFeed.getFeedId(), mMyFeedId);
                                                    }
                                                    commentOutput.setToFeedTitle(toCommentTitle);
                                                }
                                            }
                                        }
                                        item.getTrends().setCommentList(entryValue.getComments());
                                        // Unlike type 1, likes whose card was not found are
                                        // dropped instead of getting the placeholder. For example,
                                        // 3 likes with one unknown card leave 2. The filtered list
                                        // also replaces the response entry's likes.
                                        List<LikeOutput> likeOutputs = new ArrayList<>();
                                        if (entryValue.getLikes() != null) {
                                            for (LikeOutput likeOutput : entryValue.getLikes()) {
                                                TNPFeed likeFeed = feedHashMap.get(likeOutput.getFeedId());
                                                if (likeFeed != null) {
                                                    String likeTitle = TitleSubUtils.getRemarkName(likeFeed.getTitle(), likeFeed.getFeedId(), mMyFeedId);
                                                    likeOutput.setTitle(likeTitle);
                                                    likeOutputs.add(likeOutput);
                                                }
                                            }
                                        }
                                        entryValue.setLikes(likeOutputs);
                                        item.getTrends().setLikeList(entryValue.getLikes());
                                    }
                                }
                            }
                            // Hands back the whole list so that the caller can redraw it.
                            listener.onSuccess(mDataList);
                        }
                    }
                });
        mSubscription.add(sub);
    }

    protected void test() {
        Intent intent = new Intent(mView.getContext(), TrendsStatusSetActivity.class);
        intent.putExtra("trends_status_set_type", 0);
        intent.putExtra("feedId", mMyFeedId);
        mView.getContext().startActivity(intent);
    }

    private void updateMsgCount() {
        // Clears the header row's message (null) before clearing the stored count for the card.
        // The header then shows nothing until new messages arrive.
        updateMessageCountInList(mMyFeedId, null);
        IMMessageLogic.getInstance().cleanMsgNum(mMyFeedId, "121");
    }

    /**
     * Works in two steps: it fetches the group's info, then applies to join with the current card.
     * The dialog stays open across both requests.
     */
    protected void joinGroups(final TNPFeed feed) {
        mView.showLoadDialog();
        // 获取群组信息
        TNPGetListGroupInputForm form = new TNPGetListGroupInputForm();
        List<TNPGetGroupInput> inputList = new ArrayList<>();
        final TNPGetGroupInput input = new TNPGetGroupInput();
        input.setFeedId(feed.getFeedId());

        TNPGroupOutputForm settingInfo = new ForumModuleRouter().getGroupOutputFormFeedId(feed.getFeedId());
        if (settingInfo != null) {
            // Sends the locally cached settings version, or 0 when this group has no cached
            // settings.
            Long version = settingInfo.getVersion();
            input.setVersion(version == 0 ? 0 : version);
        } else {
            input.setVersion(0l);
        }

        inputList.add(input);
        form.setFeedList(inputList);

        // This local model shadows the mModel field inside this method only.
        final ForumMainModel mModel = new ForumMainModel();
        Subscription subscription = mModel.getListGroup(form)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGroupOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadDialog();
                    }

                    @Override
                    public void onNext(TNPGroupOutput data) {
                        // Stops after teardown. The group info in data is not read, only its
                        // arrival starts the join.
                        if (mView == null) {
                            return;
                        }
                        TNPApplyJoinGroupInputForm tnpApplyJoinGroupInputForm = new TNPApplyJoinGroupInputForm();
                        // The applicant is the current card mFeed. It must already be chosen by
                        // getAllCardList, and its user id must be numeric because it is parsed to
                        // a long.
                        tnpApplyJoinGroupInputForm.setCardFeedId(mFeed.getFeedId());
                        tnpApplyJoinGroupInputForm.setCardName(mFeed.getTitle());
                        tnpApplyJoinGroupInputForm.setCardUserId(Long.parseLong(mFeed.getUserId()));

                        tnpApplyJoinGroupInputForm.setFeedId(feed.getFeedId());
                        // The group's exchange mode is sent as the enroll type, as text. The
                        // member tag comes from the group feed.
                        tnpApplyJoinGroupInputForm.setEnrollType(feed.getExchangeMode() + "");
                        tnpApplyJoinGroupInputForm.setGroupMemberTag(feed.getTag());
                        new GroupModuleRouter().applyJoinGroup(tnpApplyJoinGroupInputForm)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<TNPGroupAcceptJoinOutputForm>() {
                                    @Override
                                    public void onCompleted() {
                                        mView.dismissLoadDialog();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        mView.dismissLoadDialog();
                                        // The error is cast to RxError. A few codes get their own
                                        // resource prompt, and every other code shows the message
                                        // that ErrorCodeUtil maps to it.
                                        int errorCode = ((RxError) e).errorCode;
                                        if (errorCode == 13003) {
                                            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.trends_relation_of_card_group_enroll_fail));
                                        } else if (errorCode == 13004) {
                                            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.trends_relation_of_card_group_params_error));
                                        } else if (errorCode == 13010) {
                                            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.trends_relation_of_card_be_reported));
                                        } else if (errorCode == 13006) {
                                            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.trends_relation_of_card_group_join_already));
                                        } else {
                                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(errorCode).userMessage);
                                        }
                                    }

                                    @Override
                                    public void onNext(TNPGroupAcceptJoinOutputForm tnpGroupAcceptJoinOutputForm) {
                                        mView.dismissLoadDialog();
                                        // Exchange mode 0 means the card joined at once, so a
                                        // success prompt is shown and the list is refreshed. Modes
                                        // 1 and 2 show an application-sent prompt. Other modes
                                        // show nothing.
                                        if (feed.getExchangeMode() == 0) {
                                            ToastUtil.showImageViewPromptLong(mView.getContext(), mView.getContext().getResources().getString(R.string.trends_relation_of_card_group_join_success));
                                            pullDownList();
                                        } else if (feed.getExchangeMode() == 1 || feed.getExchangeMode() == 2) {
                                            ToastUtil.showImageViewPromptLong(mView.getContext(), mView.getContext().getResources().getString(R.string.trends_relation_apply_success));
                                        }
                                    }
                                });
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Builds the arrow menu for one row. The first entry toggles collection. Your own trend then
     * gets one entry that deletes it, and another author's trend gets two entries that hide that
     * author and report the trend.
     */
    protected void clickPic(TrendsHomePageListItem mBean, final int index, final View arrawDown) {
        final TrendsHomePageListItem bean = mBean;
        // mMyFeedId must be set here. The trend's "from" id decides which menu layout and which
        // position mapping apply.
        final boolean isMyTrends = mMyFeedId.equals(mBean.getTrends().getFrom());
        List<String> result = new ArrayList<>();
        // An empty collection id means the trend is not collected. The same id is passed to
        // collection so that the first entry adds or removes.
        final String collectId = queryCollectionStatus(bean.getTrends().getRssId());
        if(!TextUtils.isEmpty(collectId)){
            result.add("\u53d6\u6d88\u6536\u85cf");
        }else{
            result.add("\u6536\u85cf");
        }
        if (isMyTrends) {
            result.add("\u5220\u9664");
        } else {
            result.add("\u4e0d\u770b\u4ed6/\u5979\u7684\u52a8\u6001");
            result.add("\u4e3e\u62a5");
        }

        selectPicPopupWindow = new TrendsArrowView(mView.getCurrentActivity(), result, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The trace enter and exit calls bracket the whole handler. New handling belongs
                // between them.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                selectPicPopupWindow.dismiss();
                // Without a network the menu only shows the offline prompt, and no position is
                // handled.
                if (NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                    if (isMyTrends) {
                        // The positions follow the order of the menu built above: for your own
                        // trend 0 collects and 1 deletes, otherwise 0 collects, 1 hides the author
                        // and 2 reports.
                        switch (position) {
                            case 0:
                                collection(bean, collectId);
                                break;
                            case 1:
                                arrowDelete(bean, index, arrawDown);
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (position) {
                            case 0:
                                collection(bean, collectId);
                                break;
                            case 1:
                                //不看他的消息
                                showDialogFeedNotFollow();
                                feedNotFollow(mMyFeedId, bean.getTrends().getFrom(), index);
                                break;
                            case 2:
                                report(bean);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        }
                , false, new OnCancelClickListener() {
            @Override
            public void clickCancel() {
                // Turns the arrow clickable again when the menu is cancelled. arrowDelete turns it
                // off while a delete is pending.
                if (arrawDown != null) {
                    arrawDown.setClickable(true);
                }
            }
        });
        selectPicPopupWindow.show();
    }

    protected void showDialogFeedNotFollow() {
        // getType returns true until the flag has been stored, so the dialog shows once. For user
        // "u1" the flag key is "u10".
        if (getType(mUserId, "0")) {
            String text = "\u5c06\u4e0d\u4f1a\u518d\u770b\u5230\u6b64\u4eba\u53d1\u5e03\u7684\u5185\u5bb9\uff0c\u5982\u60f3\u7ee7\u7eed\u67e5\u770b\uff0c\u53ef\u5728\u540d\u7247\u8bbe\u7f6e\u4e2d\u7684\u4e0d\u770b\u4ed6/\u5979\u7684\u52a8\u6001\u4e2d\u8fdb\u884c\u79fb\u9664";
            TrendsDialogView view = new TrendsDialogView(mView.getCurrentActivity()).builder().setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setText(text);
            view.show();

            saveType(mUserId, "0");
        }
    }

    protected void showDialogRecommend() {
        // Uses the flag suffix "1" instead of "0", so for user "u1" the key is "u11". The
        // recommendation dialog is tracked apart from the hide-author dialog.
        if (getType(mUserId, "1")) {
            String text = "\u5c06\u4e0d\u4f1a\u518d\u770b\u5230\u63a8\u8350\u7684\u5185\u5bb9\uff0c\u5982\u60f3\u7ee7\u7eed\u67e5\u770b\uff0c\u53ef\u5728\u540d\u7247\u8bbe\u7f6e\u4e2d\u8fdb\u884c\u8bbe\u7f6e";
            TrendsDialogView view = new TrendsDialogView(mView.getCurrentActivity()).builder().setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setText(text);
            view.show();

            saveType(mUserId, "1");
        }
    }

    /**
     * Both one-time flags live in the private preference file named "audio_path". commit() writes
     * synchronously before the method returns.
     */
    protected void saveType(String userId, String type) {
        SharedPreferences sp = mView.getCurrentActivity().getSharedPreferences("audio_path", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(userId + type, type);
        ed.commit();
    }

    /**
     * Returns true when no value is stored under userId + type, which means the dialog has not
     * been shown yet.
     */
    protected boolean getType(String userId, String type) {
        SharedPreferences sp = mView.getCurrentActivity().getSharedPreferences("audio_path", Context.MODE_PRIVATE);
        String temp = sp.getString(userId + type, "");
        return TextUtils.isEmpty(temp);
    }

    protected void report(TrendsHomePageListItem mBean) {
        HashMap<String, String> report = new HashMap<>();
        if (mBean != null) {
            ToonTrends trend = mBean.getTrends();
            if (trend != null) {
                report.put("rssId", trend.getRssId());
                // Needs a non-null trends id, because longValue() is called on it when the trend
                // exists.
                report.put("trendsId", trend.getTrendsId().longValue() + "");
            }
            TNPFeed feed = mBean.getFeed();
            String feedId = "";
            if (feed != null) feedId = feed.getFeedId();
            // Opens the report screen for the trend's author card, or for an empty feed id when
            // the row has no card.
            new FrameModuleRouter().openReportActivity(mView.getCurrentActivity(), mMyFeedId, feedId, "5", report);
        }
    }

    /**
     * 调用接口
     */
    protected void feedNotFollow(String mMyFeedId, final String from, final int position) {
        if (mView != null) mView.showLoadDialog();
        DeleteFeedNotALlowFollowInput input = new DeleteFeedNotALlowFollowInput();
        input.setFeedId(mMyFeedId);
        input.setBeFeedId(from);
        Subscription sub = mModel.feedNotFollow(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FeedNotFollowBean>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) mView.dismissLoadDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) mView.dismissLoadDialog();
                    }

                    @Override
                    public void onNext(FeedNotFollowBean bean) {
                        if (bean != null && bean.isSuccess()) {
                            if (mDataList != null && mDataList.size() > 0) {
                                // Walks backwards so that a removal does not shift rows still to
                                // be checked. The loop stops before index 0, so the first row (the
                                // header) is never removed.
                                for (int i = mDataList.size() - 1; i > 0; i--) {
                                    if (from.equals(mDataList.get(i).getTrends().getFrom())) {
                                        mDataList.remove(i);
                                    }
                                }
                                if (mView != null) {
                                    // When only one row is left, addEmpty adds the placeholder
                                    // after it.
                                    if (mDataList.size() == 1) addEmpty();
                                    mView.updateList(mDataList, false);
                                    showHideEmptyView();
                                }
                            }
                        }
                        if (mView != null) mView.dismissLoadDialog();
                    }
                });
        mSubscription.add(sub);
    }

    protected void arrowDelete(final TrendsHomePageListItem mBean, final int index, final View arrawDown) {
        // 删除
        new ViewModuleRouter().showDialog((Activity) mView.getContext(),
                mView.getContext().getString(R.string.myfocusandshare_read_del_verify),
                "", mView.getContext().getString(R.string.cancel),
                mView.getContext().getString(R.string.ok), new Resolve<Integer>() {
                    @Override
                    public void call(Integer result) {
                        // Only the confirm result 1 starts a delete. Any other result makes the
                        // arrow clickable again.
                        if (result != null && result == 1) {
                            // Moves to the UI thread before it touches the arrow view and starts
                            // the request.
                            mView.getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (arrawDown != null) arrawDown.setClickable(false);
                                    deleteTrends(mBean, index, arrawDown);
                                }
                            });
                        } else {
                            if (arrawDown != null) arrawDown.setClickable(true);
                        }
                    }
                });
    }

    protected void deleteTrends(TrendsHomePageListItem mBean, final int index, final View arrawDown) {
        // The show type chooses the endpoint. Type 1 deletes by rssId, types 3, 4 and 20 delete by
        // trends id, and every other type sends no request.
        switch (mBean.getTrends().getShowType()) {
            case 1:
                deleteRssId(mBean, index, arrawDown);
                break;
            case 3:
            case 4:
            case 20:
                deleteTrendsId(mBean, index, arrawDown);
                break;
            default:
                break;
        }
    }

    protected void deleteTrendsId(TrendsHomePageListItem mBean, final int index, final View arrawDown) {
        if (mView != null) mView.showLoadDialog();
        // The trends id is sent as text, and the current card is the owner.
        DeleteShareContentInput input = new DeleteShareContentInput(
                mBean.getTrends().getRssId(), mBean.getTrends().getTrendsId() + "",
                mMyFeedId);
        Subscription sub = new LinkBodyModel().deleteShareContent(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeleteShareContentOutput>() {
                    @Override
                    public void onCompleted() {
                        if (arrawDown != null) arrawDown.setClickable(true);
                        if (mView != null) mView.dismissLoadDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (arrawDown != null) arrawDown.setClickable(true);
                        if (mView != null) mView.dismissLoadDialog();
                    }

                    @Override
                    public void onNext(DeleteShareContentOutput result) {
                        if (arrawDown != null) arrawDown.setClickable(true);
                        // Removes the row at the position captured when the menu opened, and only
                        // when status is 1 and that position is still inside the list.
                        if (result != null
                                && result.getStatus() == 1
                                && mDataList != null && mDataList.size() > index) {
                            mDataList.remove(index);
                            if (mView != null) {
                                if (mDataList.size() == 1) addEmpty();
                                mView.updateList(mDataList, false);
                                showHideEmptyView();
                            }
                        }
                        if (mView != null) mView.dismissLoadDialog();
                    }
                });
        mSubscription.add(sub);
    }

    protected void deleteRssId(final TrendsHomePageListItem mBean, final int index, final View arrawDown) {
        if (mView != null) mView.showLoadDialog();
        TrendsDeleteInput input = new TrendsDeleteInput();
        input.setFeedId(mMyFeedId);
        input.setRssId(mBean.getTrends().getRssId());
        Subscription sub = new TrendsRichDetailModel().deleteTrends(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TrendsDeleteResult>() {
                    @Override
                    public void onCompleted() {
                        if (arrawDown != null) arrawDown.setClickable(true);
                        if (mView != null) mView.dismissLoadDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (arrawDown != null) arrawDown.setClickable(true);
                        if (mView != null) mView.dismissLoadDialog();
                    }

                    @Override
                    public void onNext(TrendsDeleteResult result) {
                        if (arrawDown != null) arrawDown.setClickable(true);
                        // Same rule as the trends-id path: the row at index is removed only on
                        // status 1 and when the index is in range.
                        if (result != null
                                && result.getStatus() == 1
                                && mDataList != null && mDataList.size() > index) {
                            mDataList.remove(index);
                            if (mView != null) {
                                if (mDataList.size() == 1) addEmpty();
                                mView.updateList(mDataList, false);
                                showHideEmptyView();
                            }
                        }
                        if (mView != null) mView.dismissLoadDialog();
                    }
                });
        mSubscription.add(sub);
    }

    /**
     * 调用接口
     */
    protected void collection(final TrendsHomePageListItem mBean, String collectId) {
        ToonTrends trend = mBean.getTrends();
        String trendsId = null;
        // A trends id is sent only for show types 3, 4 and 20, the same group that deleteTrends
        // deletes by trends id. Other types send null.
        if (trend.getShowType() == 3
                || trend.getShowType() == 4
                || trend.getShowType() == 20) {
            trendsId = String.valueOf(trend.getTrendsId());
        }
        // Adds when no collection id exists, otherwise deletes that collection id for the
        // logged-in user.
        if (TextUtils.isEmpty(collectId)) {
            new CollectionModuleRouter().addTrendCollections(trend.getRssId(), trend.getTo(), trendsId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            TrendsDelToast.trendsDelToast(e);
                            if (trend != null) {
                                setErrorOperation(e, trend.getRssId());
                            }
                        }

                        @Override
                        public void onNext(String result) {
                            try {
                                JSONObject obj = NBSJSONObjectInstrumentation.init(result);
                                // Success is judged by a non-empty collectId in the JSON response.
                                // That id is then cached under type "3", which
                                // queryCollectionStatus reads the next time the menu opens.
                                if (!TextUtils.isEmpty(obj.optString("collectId"))) {
                                    String collectId = obj.optString("collectId");
                                    TrendsToast.showSuccess("\u6536\u85cf\u6210\u529f");

                                    new CollectionModuleRouter().addCollectionToLocalCache(trend.getRssId(), collectId, "3");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });
        } else {
            new CollectionModuleRouter().deleteTrendCollections(SharedPreferencesUtil.getInstance().getUserId(),
                    collectId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(String result) {
                            try {
                                JSONObject obj = NBSJSONObjectInstrumentation.init(result);
                                // Success is judged by status "1". The local cache entry is then
                                // removed, so the next menu offers collect again.
                                if (!TextUtils.isEmpty(obj.optString("status")) && obj.optString("status").equals("1")) {
                                    TrendsToast.showSuccess("\u53d6\u6d88\u6536\u85cf\u6210\u529f");

                                    new CollectionModuleRouter().deleteCollectionFromLocalCache(trend.getRssId(), "3");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    /**
     * 获取对象交换模式
     */
    protected void getToonStaffExchangeMode(final TNPFeed feed, final OnRecommendUpdateListener listener) {
        // Looks up the staff card. Its use status and exchange mode go to handleExchange.
        mView.showLoadDialog();
        Subscription sub = new CompanyModuleRouter().getListStaffCard(feed.getFeedId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StaffCardEntity>() {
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
                            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.net_error));
                        }
                    }

                    @Override
                    public void onNext(StaffCardEntity data) {
                        if (mView != null) {
                            mView.dismissLoadDialog();
                            // A null result only closes the dialog, and no exchange starts.
                            if (data == null) return;
                            int staffUseStatus = data.getUseStatus();
                            int joinMethod = data.getExchangeMode();
                            handleExchange(joinMethod, feed, staffUseStatus, listener);
                        }
                    }
                });
        mSubscription.add(sub);
    }

    /**
     * 获取对象交换模式
     */
    protected void getToonCardExchangeMode(final TNPFeed feed, final OnRecommendUpdateListener listener) {
        // For ordinary cards only the join method comes back. handleExchange receives use status
        // 1, and the staff check in judgeCardBeforeExchange applies only to staff cards.
        String friendFeedId = feed.getFeedId();
        mRecommendUpdateListener = listener;
        mView.showLoadDialog();
        Subscription cardSubscription = new CardModuleRouter().getListCard(friendFeedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGetListCardResult>() {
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
                            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.net_error));
                        }
                    }

                    @Override
                    public void onNext(TNPGetListCardResult data) {
                        if (mView != null) {
                            mView.dismissLoadDialog();
                            if (data == null) return;
                            int joinMethod = data.getJoinMethod();
                            handleExchange(joinMethod, feed, 1, listener);
                        }
                    }
                });
        mSubscription.add(cardSubscription);
    }

    protected void handleExchange(int joinMethod, TNPFeed feed, int staffUseStatus, OnRecommendUpdateListener listener) {
        String friendFeedId = feed.getFeedId();
        mRecommendUpdateListener = listener;
        // Open mode adds the friend directly after the checks pass. Apply mode and hidden mode
        // open the relation screen with join method "2" or "3" and the same entry type and source.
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
                new CardModuleRouter().openRelationOfCard(mView.getCurrentActivity(), bean);
                break;
            case MODE_HIDDEN:
                RelationOfCardBean bean1 = new RelationOfCardBean();
                bean1.setFromFeedId(mMyFeedId);
                bean1.setToFeedId(friendFeedId);
                bean1.setJoinMethod("3");
                bean1.setFromWhere("4");
                bean1.setEntryType(12);
                new CardModuleRouter().openRelationOfCard(mView.getCurrentActivity(), bean1);
                break;
            default:
                break;
        }
    }

    protected void exchangeOpen(TNPFeed feed, int staffUseStatus, final OnRecommendUpdateListener listener) {
        String friendFeedId = feed.getFeedId();
        // The request is sent only when judgeCardBeforeExchange reports nothing that blocks it.
        // That method has already shown a prompt for any block.
        if (!judgeCardBeforeExchange(friendFeedId, feed.getUserId(), staffUseStatus)) {
            TNPAddFriendInput input = new TNPAddFriendInput();
            input.setFeedId(mMyFeedId);
            input.setFriendFeedId(friendFeedId);
            // Parses the literal source "4" to the int 4 that this input expects.
            input.setFromWhere(Integer.parseInt("4"));
            input.setFriendTitle(feed.getTitle());

            // Uses the current card's title as the requester title, so mFeed must already be
            // chosen.
            input.setTitle(mFeed.getTitle());
            input.setIfInitiative(1);//主动交换

            input.setFriendUserId(feed.getUserId());

            mView.showLoadDialog();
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
                                mView.dismissLoadDialog();

                                // Only an RxError gets a mapped message. Any other error just
                                // closes the dialog.
                                if (e instanceof RxError) {
                                    RxError rxError = (RxError) e;
                                    ToastUtil.showTextViewPromptLong(mView.getContext(), ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                }
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            if (mView != null) {
                                mView.dismissLoadDialog();
                                ToastUtil.showImageViewPromptLong(mView.getContext(), ToonResourcesManager.getInstance(mView.getContext()).getString("relation_address_exchange_success"));
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    /**
     * Returns true when the exchange must stop, after showing why. The checks run in order: empty
     * user id, your own user, staff card not in use, blocked.
     */
    protected boolean judgeCardBeforeExchange(String friendFeedId, String friendUserId, int staffUseStatus) {
        // String.valueOf turns a null id into the text "null", so this check catches only an empty
        // string.
        if (TextUtils.isEmpty(String.valueOf(friendUserId))) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.relation_of_card_not_exist));
            return true;
        }
        // Compares with the logged-in user id, so you cannot exchange cards with yourself.
        if (TextUtils.equals(SharedPreferencesUtil.getInstance().getUserId(), String.valueOf(friendUserId))) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.relation_of_card_not_swap));
            return true;
        } else {
            String cardType = new FeedModuleRouter().getCardType(friendFeedId);
            // Card type "3" is a staff card, the same value changeFriend routes to the staff
            // exchange flow, so only staff cards get the use-status check below.
            if (!TextUtils.isEmpty(friendFeedId) && "3".equals(cardType)) {
                if (staffUseStatus != 1) {
                    ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.relation_card_wrong));
                    return true;
                }
            }
            // The friend is passed as the blocked party and the current card as the one that set
            // privacy.
            if (getBlackListStatus(friendFeedId, mMyFeedId)) {
                ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.relation_of_black_list));
                return true;
            }
        }
        return false;
    }

    /**
     * 获取黑名单状态
     */
    protected boolean getBlackListStatus(String friendFeedId, String cardFeedId) {
        // An empty id on either side counts as not blocked.
        if (TextUtils.isEmpty(friendFeedId)
                || TextUtils.isEmpty(cardFeedId)) return false;
        //receiverFeedId 被屏蔽人feedId
        String receiverFeedId = friendFeedId;
        //联系方设置隐私人feedId
        String senderFeedId = cardFeedId;
        int status = new FeedRelationModuleRouter().getRelationById(receiverFeedId, senderFeedId, 1);
        // Relation status 1 or 3, queried with type 1, counts as blocked. Any other status allows
        // the exchange.
        if (status == 1 ||
                status == 3) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void hideRecommend() {
        // Shows the one-time dialog before the request, whatever the result.
        showDialogRecommend();
        mView.showLoadDialog();
        HideCardRecommendInput input = new HideCardRecommendInput();
        input.setFeedId(mMyFeedId);
        input.setCardNotRecommendStatus("1");
        Subscription sub = mModel.hideRecommend(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RecommendHideBean>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) mView.dismissLoadDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) mView.dismissLoadDialog();
                    }

                    @Override
                    public void onNext(RecommendHideBean bean) {
                        if (bean != null && bean.isSuccess()) {//移除所有推荐晒
                            // Inserting each index at the front leaves the list in descending
                            // order. Rows are then removed from the back, so lower indexes stay
                            // valid. For example, matches at 2 and 5 give [5, 2].
                            List<Integer> indexList = new ArrayList<>();
                            int index = 0;
                            for (TrendsHomePageListItem item : mDataList) {
                                // Rows with show type 7 are removed once the server accepts the
                                // change.
                                if (item.getTrends().getShowType() == 7) {
                                    indexList.add(0, index);
                                }
                                index++;
                            }
                            for (int i = 0; i < indexList.size(); i++) {
                                // The cast to int selects List.remove(int index). Without it,
                                // remove(Object) would search for an Integer element and remove
                                // nothing.
                                mDataList.remove((int) indexList.get(i));
                            }
                            if (mView != null) {
                                if (mDataList.size() == 1) addEmpty();
                                mView.updateList(mDataList, false);

                                showHideEmptyView();
                            }
                        }
                        if (mView != null) mView.dismissLoadDialog();
                    }
                });
        mSubscription.add(sub);
    }

    @Override
    public void hideGroupRecommend() {
        showDialogRecommend();
        mView.showLoadDialog();
        UpdateGroupNotRecommendStatusInput input = new UpdateGroupNotRecommendStatusInput();
        input.setFeedId(mMyFeedId);
        input.setGroupNotRecommendStatus("1");
        Subscription sub = mModel.updateGroupNotRecommendStatus(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCardTrendsStatusBean>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) mView.dismissLoadDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) mView.dismissLoadDialog();
                    }

                    @Override
                    public void onNext(UpdateCardTrendsStatusBean bean) {
                        if (bean != null && bean.isSuccess()) {//移除所有推荐晒
                            List<Integer> indexList = new ArrayList<>();
                            int index = 0;
                            for (TrendsHomePageListItem item : mDataList) {
                                // Same descending removal as hideRecommend, but for rows with show
                                // type 8.
                                if (item.getTrends().getShowType() == 8) {
                                    indexList.add(0, index);
                                }
                                index++;
                            }
                            for (int i = 0; i < indexList.size(); i++) {
                                mDataList.remove((int) indexList.get(i));
                            }
                            if (mView != null) {
                                if (mDataList.size() == 1) addEmpty();
                                mView.updateList(mDataList, false);

                                showHideEmptyView();
                            }
                        }
                        if (mView != null) mView.dismissLoadDialog();
                    }
                });
        mSubscription.add(sub);
    }

    @Override
    public void toSearchActivity() {
        new SearchModuleRouter().openSearchActivity(mView.getCurrentActivity(), mMyFeedId, -1);
    }

    protected void registBroadCast() {
        Activity activity = mView.getCurrentActivity();
        if (activity != null) {
            activity.registerReceiver(mReceiver, new IntentFilter("broadcast_work_bench_refresh"));
        }
    }

    /**
     * Reacts only while no card is selected, and then loads the card list again. Once mMyFeedId is
     * set, the broadcast is ignored.
     */
    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(mMyFeedId)) {
                getAllCardList();
            }
        }
    };

    @Override
    public void initRxbusAndCard() {
    }

    @Override
    public void initCardSelector() {
        // Keeps the old id so the block below runs only when the selected card changed. It sees
        // the new id only if the card-list callback has already run when getAllCardList returns.
        String preFeedId = mMyFeedId;
        getAllCardList();
        if (preFeedId == null || !preFeedId.equals(mMyFeedId)) {
            mTrendsInput.setFeedId(mMyFeedId);
            mMessageCountInput.setFeedId(mMyFeedId);
            // On a card change both inputs get the new id, the header is repainted, the lists are
            // emptied and mIsFirst is set, so the view knows a first load is due.
            mView.setHeadInfo(mFeed);
            mView.setFeedId(mMyFeedId);
            mIsFirst = true;
            mView.onFeedChanged(mFeed);
            if (mDraftList != null) {
                mDraftList.clear();
            }
            if (mDataList != null)
                mDataList.clear();
            if (mView != null && mDataList != null)
                mView.updateList(mDataList);
            // When the config allows it, the information status is fetched for the new card.
            // Otherwise the top buttons are hidden at once with status "0".
            if (CustomizationConfig.compatibleInformationable)
                getInformationStatus(mMyFeedId);
            else
                mView.updateTopBtnsShowStatus("0", false);
        }
    }

    /**
     * The one listener that list items receive through getListener. Each callback turns a row
     * event into a presenter action on the current card.
     */
    protected OnTrendsItemClickListener mListener = new OnTrendsItemClickListener() {
        @Override
        public void toComment(int postition, TrendsHomePageListItem bean) {
            mView.showCommentInputView(postition, bean);
        }

        @Override
        public void toComment(TextView praiseView, TextView commentNumView,
                              String rssId, int currentCommentNum, String visitFeedId, int type, Long trendsId, TNPFeed feed, String appId, String editMode) {
            mClickRssId = rssId;
            // A trend without comments opens the add-comment screen instead of a detail page.
            if (currentCommentNum == 0) {
                TrendsAssist.toAddCommentActivity(mView.getCurrentActivity(), rssId, mMyFeedId, 1);
                return;
            }
            // Type 1 opens the rich detail page. Types 3 and 4 open the link body and need a
            // non-null trendsId. Other types do nothing.
            switch (type) {
                case 1:
                    TrendsAssist.openRichDetailWidthModeActivity(mView.getCurrentActivity(), rssId, mMyFeedId, 1, 1);
                    break;
                case 3:
                case 4:
                    TrendsProvider.openLinkBodyActivity(mView.getCurrentActivity(), mMyFeedId, trendsId.longValue(), feed, 1, 1);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void doLikeAndCancel(String rssId, String visitFeedId, int likeStatus) {
            // Offline, it shows only the prompt. No request is made and no state changes.
            if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
                return;
            } else {
                mClickRssId = rssId;
                PraiseInput input = new PraiseInput();
                input.setFeedId(mMyFeedId);
                input.setRssId(rssId);

                // The model chooses between like and cancel from likeStatus.
                Subscription sub = mLikeShareModel.doLikeAndCancel(input, likeStatus)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PraiseBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if(mView!=null) {
                                    TrendsDelToast.trendsDelToast(e);
                                }
                                // A server error that marks the trend as deleted removes its rows
                                // through setErrorOperation.
                                setErrorOperation(e,rssId);
                            }

                            @Override
                            public void onNext(PraiseBean praiseBean) {
                                if (mView == null) {
                                    return;
                                }
                                // doZan is true, so counts and like status are updated while the
                                // comment and like lists are kept.
                                updatePraiseAndComment(rssId,praiseBean,true);
                            }
                        });
                mSubscription.add(sub);

            }
        }

        @Override
        public void share(String rssId, String contentId, String visitFeedId, View view) {
            if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
                return;
            } else {
                mSubscription.add(TrendsShareUtil.getInstance()
                        .share(rssId, contentId, mMyFeedId, view,
                                (Activity) mView.getContext(), 2));
            }
        }

        @Override
        public void toFrame(String visitedFeedId) {
            int relationType = new CardModuleRouter().getAspect(mMyFeedId, visitedFeedId);
            // Aspects 1, 2 and 3 all open the same frame. Any other relation opens nothing.
            switch (relationType) {
                case 1:
                    new FrameModuleRouter().openFrame(mView.getCurrentActivity(), mMyFeedId, visitedFeedId, "动态");
                    break;
                case 2:
                    new FrameModuleRouter().openFrame(mView.getCurrentActivity(), mMyFeedId, visitedFeedId, "动态");
                    break;
                case 3:
                    new FrameModuleRouter().openFrame(mView.getCurrentActivity(), mMyFeedId, visitedFeedId, "动态");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void toPersonalFrame(String visitedFeedId) {
            new FrameModuleRouter().openFrame(mView.getCurrentActivity(), mMyFeedId, visitedFeedId, "动态");
        }

        @Override
        public void toRichDetail(final String rssId, String visitFeedId, String visitedFeedId,
                                 String appId, long trendsId, final int position) {
            //如果是新建草稿则不能跳入详情页
            if (getEditMode(rssId) == 9) {
                return;
            }

            // Records the position and rssId so that later refreshes can find the clicked row.
            mClickPosition = position;
            //点击埋点
            BuriedPointUtil.trendsMainFragment(visitFeedId,"" + trendsId,appId);
            mClickRssId = rssId;
            Bundle bundle = new Bundle();
            bundle.putString("rssId", rssId);
            bundle.putLong("trendsId",trendsId);
            bundle.putString("visit_feedId", mMyFeedId);
            bundle.putInt("visit_type",0);
            // Opens the detail page with only the bundle extras: the rssId, trendsId, the current
            // card as visitor, and visit type 0.
            SpecialStartActivitiesUtil.getInstance().specialStartActivity(mView.getCurrentActivity(), bundle,
                    RichDetailActivity.class, null, 1, 1);

        }

        @Override
        public void shareToRichDetail(final String rssId, String visitFeedId, String visitedFeedId,
                                      String appId, long trendsId, final int position) {

            // Unlike toRichDetail, there is no draft check here, so ids that start with "n_" also
            // open the detail page.
            mClickPosition = position;
            //点击埋点
            BuriedPointUtil.trendsMainFragment(visitFeedId,"" + trendsId,appId);
            mClickRssId = rssId;
            Bundle bundle = new Bundle();
            bundle.putString("rssId", rssId);
            bundle.putLong("trendsId",trendsId);
            bundle.putString("visit_feedId", mMyFeedId);
            bundle.putInt("visit_type",0);
            SpecialStartActivitiesUtil.getInstance().specialStartActivity(mView.getCurrentActivity(), bundle,
                    RichDetailActivity.class, null, 1, 1);

        }

        @Override
        public void toRichDetail(final String rssId, String visitFeedId, String visitedFeedId,
                                 String appId, final long trendsId, final int position, int picIndex, String url, int type) {
            //如果是新建草稿则不能跳入详情页
            if (getEditMode(rssId) == 9) {
                return;
            }

            mClickPosition = position;
            //点击埋点
            BuriedPointUtil.trendsMainFragment(visitFeedId,"" + trendsId,appId);
            mClickRssId = rssId;
            // This variant also carries the picture index, picture url and transfer type, so the
            // detail page can start at the tapped image.
            Bundle bundle = new Bundle();
            bundle.putString("rssId", rssId);
            bundle.putString("visit_feedId", mMyFeedId);
            bundle.putInt("visit_type",0);
            bundle.putInt("pic_index",picIndex);
            bundle.putString("pic_url",url);
            bundle.putInt("transfer_type",type);
            Intent intent = new Intent(mView.getCurrentActivity(), RichDetailActivity.class);
            intent.putExtra("rssId", rssId);
            intent.putExtra("visit_feedId", mMyFeedId);
            intent.putExtra("visit_type",0);
            intent.putExtra("pic_index",picIndex);
            intent.putExtra("pic_url",url);
            intent.putExtra("transfer_type",type);
            SpecialStartActivitiesUtil.getInstance().specialStartActivity(
                    mView.getCurrentActivity(), bundle,
                    RichDetailActivity.class, null, 1, 1);
        }

        private int getEditMode(String rssId) {
            // Returns 9 for ids that start with "n_" and 10 for everything else. The "e_" branch
            // leaves 10 as it is.
            int editMode = 10;
            if (rssId.startsWith("n_")) {
                editMode = 9;
            } else if (rssId.startsWith("e_")) {
            }
            return editMode;
        }


        @Override
        public void openLinkBody(String rssId, String myFeedId, long trendsId, TNPFeed shareFeed, String appId) {
            BuriedPointUtil.trendsMainFragment(myFeedId,"" + trendsId,appId);
            mClickRssId=rssId;
            TrendsProvider.openLinkBodyActivity(mView.getCurrentActivity(), mMyFeedId,trendsId, shareFeed,0, 1);
        }

        @Override
        public void openHtml(String visitFeedId, String linkUrl, String visitedFeedId, String appId) {
            String url = linkUrl;
            if (url.startsWith("www")) {
                url = "http://" + linkUrl;
            }
            OpenAppInfo info = new OpenAppInfo(mMyFeedId, visitedFeedId, null, null, url, null, null, true, 0);
            info.visitType = 1;
            info.appId = appId;
            // The aspect is the relation between the current card and the visited card, sent as
            // text.
            info.aspect = "" + new CardModuleRouter().getAspect(mMyFeedId, visitedFeedId);
            new AppModuleRouter().openAppDisplay(mView.getCurrentActivity(), info);
        }

        @Override
        public void toGroup() {
            clickToGroup();
        }

        @Override
        public void toActivity() {
            clickToActivity();
        }

        @Override
        public void hideRecommend() {
            if (mView != null) {
                // Asks the view for its hide prompt with 0 for cards. The group variant below
                // passes 1.
                mView.showHideRecommendView(0);
            }
        }

        @Override
        public void changeFriend(TNPFeed feed, OnRecommendUpdateListener listener) {
            TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), mMyFeedId, "4", "DTJHMP0001", "21", null, "4");
            String enterType = new FeedModuleRouter().getCardType(feed.getFeedId());
            // Card type "1" goes to the card lookup and "3" to the staff lookup. Other types do
            // nothing.
            switch (enterType) {
                case "1"://名片
                    getToonCardExchangeMode(feed, listener);
                    break;
                case "3"://人员名片
                    getToonStaffExchangeMode(feed, listener);
                    break;
                default:
                    break;

            }
        }

        @Override
        public void joinGroup(TNPFeed feed, OnRecommendUpdateListener listener) {
            // Stores the listener before the join starts. joinGroups itself only refreshes the
            // list on success.
            mJoinGroupListener = listener;
            joinGroups(feed);
        }

        @Override
        public void clickToVideo(String resUrl, String imageUrl) {
            TrendsAssist.openTrendsVideoPlayActivity(mView.getCurrentActivity(), resUrl, imageUrl);
        }

        @Override
        public void clickToVideo(String resUrl, String imageUrl, View targetView) {
            TrendsAssist.openTrendsVideoPlayActivity(mView.getCurrentActivity(), resUrl, imageUrl, targetView);
        }

        @Override
        public void onPicClick(int type, TrendsThumbnailBean list, int index, int imageWidth, int imageHeight) {
            try {
                //查看大图，此处保存了一份同样的list，目的在于不影响之前二次封装的自定义control
                List<ImageUrlBean> imgUrllist = new ArrayList<>();
                // Iterates up to the reported total. If the total is larger than the list, get()
                // throws and the catch reports the exception instead of opening the preview.
                int size = list.getTotal();
                for (int i = 0; i < size; i++) {
                    TrendsThumbnailBeanItem thumbnailBean = list.getList().get(i);
                    ImageUrlBean iBean = new ImageUrlBean();
                    iBean.setHttpUrl(thumbnailBean.getImg());
                    iBean.setWidth(imageWidth);
                    // Every preview entry gets the same width and height that were passed in, not
                    // the size of each image.
                    iBean.setHeight(imageHeight);
                    imgUrllist.add(iBean);
                }
                ImageUrlListBean urlListBean = new ImageUrlListBean();
                urlListBean.setImageUrlBeans(imgUrllist);
                new TrendsModuleRouter().openCirclePhotoPreviewActivity(((Activity) mView.getContext()),
                        urlListBean, index, true);
            } catch (Exception e) {
                TrendsInteractEmbed.contentException(mMyFeedId, null, TrendsHomePagePresenter.class, "onPicClick", e);
            }
        }

        @Override
        public void onPicLongClick(int type, TrendsThumbnailBean list, int index) {

        }

        @Override
        public void onPicNumClick() {

        }

        @Override
        public void clickComment(TextView comment, CommentsBean bean) {
            mView.showCommentInputView(-1, comment, bean);
        }

        @Override
        public void copyPopwindowShow(boolean isShow) {
            mView.copyPopwindowShow(isShow);
        }

        @Override
        public void toMessageList(TrendsMessageCountBean message) {
            // Clears the header's message and the stored count before the message screen opens.
            updateMsgCount();
            Intent intent = new Intent(mView.getCurrentActivity(), TrendsMessageActivity.class);
            intent.putExtra("feedId", mMyFeedId);
            intent.putExtra("message_type", "121");
            int count = message.getMsgCount();
            // The count passed on is capped at 30, so 45 unread messages become 30.
            if (count > 30) count = 30;
            intent.putExtra("count", count);
            mView.getCurrentActivity().startActivity(intent);
        }

        @Override
        public void clickArrow(TrendsHomePageListItem mBean, int position, View arrawDown) {
            clickPic(mBean, position, arrawDown);
        }

        @Override
        public void hideGroupRecommend() {
            if (mView != null) {
                mView.showHideRecommendView(1);
            }
        }

        @Override
        public void clickAudio(TrendsHomePageSocialHolder holder, int position) {
            // Tapping the same row again keeps the holder. Tapping a different row stops the
            // previous holder's playback first.
            if (mSocialPosition != position) {
                if (mSocialHolder != null) {
                    mSocialHolder.stopPlay();
                }
                mSocialPosition = position;
                mSocialHolder = holder;
            }
        }
    };

    @Override
    public OnTrendsItemClickListener getListener() {
        return mListener;
    }

    protected void deleteSuccess(EventTrendsDelete event) {
        // Does nothing for a null event or an empty list. Without an rss delete it removes one row
        // by trends id, and with an rss delete it removes every row with the rssId.
        if (event == null || mDataList.size() <= 0)
            return;

        if (!event.isDeleteRss()) {
            int index = 0;
            for (TrendsHomePageListItem item : mDataList) {
                // Rows without a trends id, such as the header and the placeholder, are skipped
                // but still counted, so index stays equal to the list position.
                if (item.getTrends().getTrendsId() == null) {
                    index++;
                    continue;
                }
                // Adding 0 unboxes both Long values, so the ids are compared by value and not by
                // object identity. Two separate Long objects holding 1000 match.
                if (item.getTrends().getTrendsId() + 0 == event.getTrendsId() + 0)
                    break;
                index++;
            }
            // When nothing matched, index equals the list size and no row is removed, but the view
            // is still redrawn.
            if (index < mDataList.size()) {
                mDataList.remove(index);
            }

            if (mView != null) {
                if (mDataList.size() == 1) addEmpty();
                mView.updateList(mDataList, mIsDown);
                showHideEmptyView();
            }
        } else {
            List<Integer> indexList = new ArrayList<>();
            int index = 0;
            for (TrendsHomePageListItem item : mDataList) {
                String rssId = item.getTrends().getRssId();
                if (TextUtils.isEmpty(rssId)) {
                    index++;
                    continue;
                }
                if (rssId.equals(event.getRssId())) {
                    indexList.add(index);
                }
                index++;
            }
            if (indexList.size() > 0) {
                // Removes from the last match to the first so that earlier indexes stay valid.
                // Adding 0 unboxes to int, which selects remove(int) and not remove(Object).
                for (int i = indexList.size() - 1; i >= 0; i--) {
                    mDataList.remove(indexList.get(i) + 0);
                }
                if (mView != null) {
                    if (mDataList.size() == 1) addEmpty();
                    mView.updateList(mDataList, mIsDown);
                    showHideEmptyView();
                }
            }
        }
    }

    @Override
    public void initDataList() {
        // A full reset: both lists are emptied, the header is due again and the request goes back
        // to the first page. Drafts and trends are then requested side by side.
        mIsDown = true;
        mIsFirst = false;
        mIsAddHead = true;
        mDataList.clear();
        mDraftList.clear();
        mTrendsInput.setFeedId(mMyFeedId);
        mTrendsInput.setStartId("0");
        mTrendsInput.setEndId("0");
        // Pull-to-refresh stays off until a response or the offline path turns it back on.
        mView.setRefreshEnable(false);
        getDraftList();
        getListDataFirst();
    }

    /**
     * 首次获取list数据：无网时已有数据则只恢复刷新，否则读取本地数据库；有网时请求服务器
     */
    private void getListDataFirst() {
        if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
            if (mDataList != null
                    && mDataList.size() > 0) {
                mView.setRefreshEnable(true);
            } else {
                getDataFromDb();
            }
        } else {
            getTrendsList();
        }
    }

    @Override
    public void pullDownList() {
        if (mView == null)
            return;
        //下拉刷新，重新获取草稿
        getDraftList();
        //下拉刷新埋点
        BuriedPointUtil.track("MdynamicRefresh");
        // Reset the same way as initDataList, but mDataList is kept until the response arrives, so
        // the rows stay visible during the refresh.
        mView.showActivityGroup();

        mView.setRefreshEnable(false);
        mIsAddHead = true;
        mIsDown = true;
        mPageIndex = "0";
        mTrendsInput.setStartId("0");
        mTrendsInput.setEndId("0");
        mTrendsInput.setPageIndex(mPageIndex);
        mTrendsInput.setFeedId(mMyFeedId);
        // Time since the last pull-down in seconds, for example 1600 − 1000 = 600. On the first
        // pull-down the default is the current time, so the result is 0. The stored time is
        // updated right after.
        mTime_difference = System.currentTimeMillis() / 1000 - SharedUtils.getLong(mView.getContext(), TAG_LAST_TIME, System.currentTimeMillis() / 1000);
        SharedUtils.setLong(mView.getContext(), TAG_LAST_TIME, System.currentTimeMillis() / 1000);
        if (NetWorkUtils.isNetworkAvailable(mView.getContext())) {
            getTrendsList();
        } else {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
            // Offline, the spinner is stopped and refresh is enabled again, with no data change.
            if (mView != null)
                mView.setRefreshEnable(true);
            if (mView != null)
                mView.complete(mIsDown);
        }
    }

    @Override
    public void getPullUpList() {
        if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
            mView.complete(false);
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
        } else {
            // Marks an explicit load-more. handleLoadOpreation will close the dialog and stop the
            // spinner when the response arrives.
            mIsDown = false;
            mIsLoading = true;
            getTrendsListByLoadOpreation();
        }
    }

    @Override
    public void onPreload() {
        // At most one preload runs at a time. Preloading is skipped silently when offline, and it
        // does not check mIsLoading.
        if (mIsPreloading || !NetWorkUtils.isNetworkAvailable(mView.getContext())) {
            return;
        } else {
            mIsDown = false;
            mIsPreloading = true;
            getTrendsListByLoadOpreation();
        }
    }

    /**
     * @return 是否执行了上啦或预加载
     */
    private boolean handleLoadOpreation() {
        // Only an explicit load-more has a dialog and a spinner to close.
        if (mIsLoading) {
            if (mView != null) {
                mView.dismissLoadDialog();
                mView.complete(false);
            }
        }
        // Both flags are cleared together, so only the first of two overlapping append responses
        // is used. For example, if a preload and a pull-up are both pending, the second response
        // is dropped.
        if (mIsLoading || mIsPreloading) {
            mIsLoading = false;
            mIsPreloading = false;
            return true;
        } else {
            return false;
        }
    }

    protected void getLikeCommentNum(final String clickRssId) {
        // Requests one rssId for the current card, with comment flag 1.
        LikeCommentNumInput input = new LikeCommentNumInput();
        input.setFeedId(mMyFeedId);
        List<String> list = new ArrayList<>();
        list.add(clickRssId);
        input.setRssIdList(list);
        input.setCommentFlag(1);
        Subscription sub = mModel.getLikeCommentNumList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PraiseBean>>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissLoadDialog();
                            mView.clearCommentData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadDialog();
                            mView.clearCommentData();
                        }
                    }

                    @Override
                    public void onNext(List<PraiseBean> praiseBeen) {
                        if (mView != null && praiseBeen != null &&
                                praiseBeen.size() > 0) {
                            PraiseBean bean = praiseBeen.get(0);
                            // Uses only the first result. doZan is false, so the comment and like
                            // lists are replaced as well.
                            updatePraiseAndComment(clickRssId,bean,false);
                        }
                    }
                });
        mSubscription.add(sub);
    }

    protected void updatePraiseAndComment(String rssId,PraiseBean bean,boolean doZan) {

        try {
            // The view resets its like and comment list state before any row changes.
            mView.initLikeCommentViewList();
            if (mDataList != null && mDataList.size() > 0) {
                List<Integer> indexList = new ArrayList<>();
                int index = 0;
                for (TrendsHomePageListItem item : mDataList) {
                    // Every row with the rssId is updated, because the same trend can appear more
                    // than once in the list.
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
                        // A like keeps the existing lists and changes only counts and status. A
                        // comment refresh also replaces both lists.
                        if(!doZan) {//点赞时不更新评论赞列表
                            trend.setCommentList(bean.getComments());
                            trend.setLikeList(bean.getLikes());
                        }
                        trendsData = trend;
                        item.setTrends(trend);
                        mDataList.set(i, item);
                    }
                    // Titles are resolved again for the whole list before the view redraws the
                    // rows for this rssId. If the lookup fails, no update reaches the view.
                    getFeedWhenComment(mDataList, new ModelListener<List<TrendsHomePageListItem>>() {
                        @Override
                        public void onSuccess(List<TrendsHomePageListItem> trendsHomePageListItems) {
                            if (mView != null) {
                                mView.updateLikeComment(rssId, mDataList);
                            }
                        }

                        @Override
                        public void onFail(int i, String s) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            TrendsInteractEmbed.contentException(mMyFeedId, rssId, TrendsHomePagePresenter.class, "updatePraiseAndComment", e);
        }
    }

    private void getFeedWhenComment(final List<TrendsHomePageListItem> dataList,final ModelListener<List<TrendsHomePageListItem>> listener) {
        // Gathers commenter and liker ids from every row, not only from the changed one. Reply
        // targets are resolved only when they are already in the cache.
        List<String> feedIds = new ArrayList<>();
        if (dataList != null) {
            for (TrendsHomePageListItem item : dataList) {
                if (item.getTrends().getCommentList() != null) {
                    for (CommentOutput commentOutput:item.getTrends().getCommentList()){
                        feedIds.add(commentOutput.getFeedId());
                    }
                }
                if (item.getTrends().getLikeList() != null) {
                    for (LikeOutput likeOutput:item.getTrends().getLikeList()){
                        feedIds.add(likeOutput.getFeedId());
                    }
                }
            }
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

                    }

                    @Override
                    public void onNext(List<TNPFeed> tnpFeeds) {
                        if (tnpFeeds != null) {
                            for (TNPFeed feed: tnpFeeds){
                                feedHashMap.put(feed.getFeedId(),feed);
                            }
                        }
                        for (TrendsHomePageListItem item:dataList){
                            if (item.getTrends().getLikeList() != null) {
                                for (LikeOutput likeOutput : item.getTrends().getLikeList()) {
                                    TNPFeed likeFeed = feedHashMap.get(likeOutput.getFeedId());
                                    // This path uses the content module's anonymous string, while
                                    // the other title paths use the trends one.
                                    String likeTitle = mView.getContext().getString(R.string.content_feed_anonymity);
                                    if (likeFeed != null) {
                                        likeTitle = TitleSubUtils.getRemarkName(likeFeed.getTitle(), likeFeed.getFeedId(), mMyFeedId);
                                    }
                                    likeOutput.setTitle(likeTitle);
                                }
                            }
                            if (item.getTrends().getCommentList() != null){
                                for (CommentOutput commentOutput :item.getTrends().getCommentList()){
                                    TNPFeed fromFeed = feedHashMap.get(commentOutput.getFeedId());
                                    String fromTitle = mView.getContext().getString(R.string.content_feed_anonymity);
                                    if (fromFeed != null) {
                                        fromTitle = TitleSubUtils.getRemarkName(fromFeed.getTitle(), fromFeed.getFeedId(), mMyFeedId);
                                    }
                                    commentOutput.setFeedTitle(fromTitle);
                                    if (!TextUtils.isEmpty(commentOutput.getToFeedId())){
                                        TNPFeed toFeed = feedHashMap.get(commentOutput.getToFeedId());
                                        String toFeedTitle = mView.getContext().getString(R.string.content_feed_anonymity);
                                        if (toFeed != null) {
                                            toFeedTitle = TitleSubUtils.getRemarkName(toFeed.getTitle(), toFeed.getFeedId(), mMyFeedId);
                                        }
                                        commentOutput.setToFeedTitle(toFeedTitle);
                                    }
                                }
                            }
                        }
                        listener.onSuccess(mDataList);
                    }
                });
        mSubscription.add(sub);

    }

    @Override
    public void toPersonTrends() {
        // Opens your own trends page: the visiting card and the visited card are both the current
        // card.
        Intent intent = new Intent(mView.getContext(), PersonalTrendsActivity.class);
        intent.putExtra("visit_feedId", mMyFeedId);
        intent.putExtra("visited_feedId", mMyFeedId);
        mView.getContext().startActivity(intent);
    }

    @Override
    public String getVisitFeedId() {
        return mMyFeedId;
    }

    protected void getData() {
        // Offline, the spinner is stopped before the local read. Online, the normal network load
        // runs.
        if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
            if (mView != null)
                mView.complete(mIsDown);
            getDataFromDb();
        } else {
            getTrendsList();
        }
    }

    /**
     * 上拉和下拉调用此方法，获取列表
     */
    protected void getTrendsList() {
        mRecordRunningTimeUtils.setTrendsListStart(System.currentTimeMillis());
        // The dialog opened here is closed by whichever branch of onNext or onError runs.
        mView.showLoadDialog();
        Subscription sub = mModel.getTrendsList(mTrendsInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TrendsContentListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadDialog();
                            mView.complete(mIsDown);
                            mView.setRefreshEnable(true);
                        }
                        // When the request fails, the draft logic can still build the list from
                        // drafts. The empty view is shown only when it did not.
                        boolean hasDone = updateUiWhenGetTrendListErr();
                        if (hasDone == false) {
                            showHideEmptyView();
                        }
                        BuriedPointUtil.trackTrendsPullToRefresh("否",mTime_difference);
                    }

                    @Override
                    public void onNext(TrendsContentListBean bean) {
                        mRecordRunningTimeUtils.setTrendsListOnNextStart(System.currentTimeMillis());
                        try {
                            mPageIndex = bean.getPageIndex();
                            if (mView != null) {
                                if (bean != null) {
                                    mView.updateShowStatus(bean.getImageCountStatus());
                                    // Both values default to -1 when the response leaves them out,
                                    // so the view can tell "not sent" apart from zero.
                                    int hasMore = -1;
                                    if (bean.getHasMore() != null) {
                                        hasMore = bean.getHasMore();
                                    }
                                    int size = -1;
                                    if (bean.getTrendsContentList() != null)
                                        size = bean.getTrendsContentList().size();
                                    mView.setLoadMoreState(hasMore, size);
                                }
                            }

                            if (bean != null) {
                                // Filters the page by show type before the list or the paging
                                // state sees it.
                                bean.setTrendsContentList(deleteTrendsByType(bean.getTrendsContentList()));
                            }

                            // The list is cleared only when a refresh response arrives, together
                            // with the new-message state for the card.
                            if (mIsDown) {
                                IMMessageLogic.getInstance().cleanHasNewMsgState(mMyFeedId, "121");
                                mDataList.clear();
                            }
                            if (bean != null && bean.getTrendsContentList() != null && bean.getTrendsContentList().size() > 0) {
                                int length = bean.getTrendsContentList().size();
                                // The end id moves to the last trend of the page, so rows with ids
                                // 90 to 71 leave "71" for the next request.
                                mTrendsInput.setEndId("" + bean.getTrendsContentList().get(length - 1).getTrendsId());
                                mRecordRunningTimeUtils.setTrendsListOnNextEnd(System.currentTimeMillis());
                                // 获取其他信息，并填充数据
                                replaceFeedInfo(bean.getTrendsContentList());

                                saveTrendsListToLocalDb(bean);

                                if (mIsDown) {//下拉数据，第一条是最新一条
                                    // On a refresh the first row is the newest, and its id is
                                    // stored per card under "TrendsNewTrendsId_" + the card id.
                                    SharedPreferencesUtil.getInstance().putSpLong("TrendsNewTrendsId_" + mMyFeedId, bean.getTrendsContentList().get(0).getTrendsId());

                                    if (TrendsServiceConfigUtil.isDraftSupport())
                                        DraftManager.getInstance(mView.getContext()).deleteResourceFileAndDbByRx();
                                }
                            } else {
                                // An empty refresh still builds the header, the placeholder and
                                // the draft rows, so the card never shows a bare list.
                                if (mIsDown) {//点击刷新时
                                    addHead(new ModelListener<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            if (mView != null) {
                                                addEmpty();
                                                mView.updateList(mDataList, mIsDown);
                                                showHideEmptyView();
                                                mView.setRefreshEnable(true);
                                                mView.dismissLoadDialog();
                                            }
                                        }

                                        @Override
                                        public void onFail(int i, String s) {
                                            if (mView != null) {
                                                addEmpty();
                                                mView.updateList(mDataList, mIsDown);
                                                showHideEmptyView();
                                                mView.setRefreshEnable(true);
                                                mView.dismissLoadDialog();
                                            }
                                        }
                                    });
                                } else {
                                    // An empty append only stops the spinner and turns refresh
                                    // back on.
                                    if (mView != null) {
                                        mView.dismissLoadDialog();
                                        mView.setRefreshEnable(true);
                                        mView.complete(mIsDown);
                                    }
                                }
                            }
                            BuriedPointUtil.trackTrendsPullToRefresh(bean == null || bean.getTrendsCount() <= 0 ? "否" : "是",mTime_difference);
                        } catch (Exception e) {
                            if (mView != null)
                                mView.dismissLoadDialog();
                            TrendsInteractEmbed.contentException(mMyFeedId, "", TrendsHomePagePresenter.class, "getTrendsList", e);
                        }
                    }
                });
        mSubscription.add(sub);

        // Every network load also starts collection cache queries for types "3" and "14". Their
        // results are not read here.
        new CollectionModuleRouter().queryCollection("1", "3");
        new CollectionModuleRouter().queryCollection("1", "14");
    }

    /**
     * 上拉和预加载调用此方法，获取列表
     */
    private void getTrendsListByLoadOpreation() {
        // Only an explicit load-more shows the dialog. A preload runs silently.
        if (mIsLoading) {
            mView.showLoadDialog();
        }
        mTrendsInput.setPageIndex(mPageIndex);
        mTrendsInput.setFeedId(mMyFeedId);
        Subscription sub = mModel.getTrendsList(mTrendsInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TrendsContentListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        handleLoadOpreation();
                        showHideEmptyView();
                    }

                    @Override
                    public void onNext(TrendsContentListBean bean) {
                        try {
                            // Drops the response when no load flag is set any more, for example
                            // when an overlapping request has already taken it.
                            if (!handleLoadOpreation())
                                return;
                            mPageIndex = bean.getPageIndex();
                            if (mView != null) {
                                mView.dismissLoadDialog();
                                if (bean != null) {
                                    mView.updateShowStatus(bean.getImageCountStatus());
                                    int hasMore = -1;
                                    if (bean.getHasMore() != null) {
                                        hasMore = bean.getHasMore();
                                    }
                                    int size = -1;
                                    if (bean.getTrendsContentList() != null)
                                        size = bean.getTrendsContentList().size();
                                    mView.setLoadMoreState(hasMore, size);
                                }
                            }

                            if (bean != null) {
                                bean.setTrendsContentList(deleteTrendsByType(bean.getTrendsContentList()));
                            }
                            if (bean != null && bean.getTrendsContentList() != null
                                    && bean.getTrendsContentList().size() > 0) {
                                int length = bean.getTrendsContentList().size();
                                mTrendsInput.setEndId("" + bean.getTrendsContentList().get(length - 1).getTrendsId());
                                // 获取其他信息，并填充数据
                                replaceFeedInfo(bean.getTrendsContentList());
                                saveTrendsListToLocalDb(bean);
                            } else {
                                if (mView != null) {
                                    mView.setRefreshEnable(true);
                                    mView.complete(mIsDown);
                                }
                            }
                        } catch (Exception e) {
                            TrendsInteractEmbed.contentException(mMyFeedId, "", TrendsHomePagePresenter.class, "getTrendsListByLoadOpreation", e);
                        }
                    }
                });
        mSubscription.add(sub);
    }

    private void saveTrendsListToLocalDb(TrendsContentListBean bean) {
        if (bean != null && bean.getTrendsContentList() != null && bean.getTrendsContentList().size() != 0) {
            List<ToonTrends> list = bean.getTrendsContentList();
            for (int i = 0; i < list.size(); i++) {
                // Marks each stored trend with reserved value "1". getDataFromDb queries with the
                // same marker.
                if (list.get(i) != null)
                    list.get(i).setReserved1("1");//设置缓存标志位，标志是通过缓存显示的晒
            }
            // Saved on the io scheduler and not tracked, so the write is not cancelled on
            // teardown.
            mModel.saveTrendsListToLocalDb(bean.getTrendsContentList())
                    .subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * 显示前，删除trends
     */
    protected List<ToonTrends> deleteTrendsByType(List<ToonTrends> list) {
        if (list != null && list.size() > 0) {
            int size = list.size();
            // Walks backwards so removals keep the remaining indexes valid. The list passed in is
            // changed and then returned.
            for (int i = size - 1; i >= 0; i--) {
                ToonTrends item = list.get(i);
                if (item == null) {
                    list.remove(i);
                    continue;
                }
                // Rows without a show type are kept. Only types that TrendsConfig.isDelete reports
                // are dropped, together with null rows.
                if (item.getShowType() == null) continue;
                if (TrendsConfig.isDelete(item.getShowType())) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    protected void getDataFromDb() {
        // Reads the cached page from the current end id for the current card, with the page size
        // parsed from LINE and the "1" marker.
        Subscription sub = mModel.queryTrendsFromLocalDb(Long.parseLong(mTrendsInput.getEndId()), mTrendsInput.getFeedId(), Integer.parseInt(mTrendsInput.getLine()), "1").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ToonTrends>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        //没有动态
                        if (mView != null) {
                            mView.complete(mIsDown);
                            mView.setRefreshEnable(true);
                        }
                    }

                    @Override
                    public void onNext(List<ToonTrends> list) {
                        if (list != null && list.size() > 0) {
                            int length = list.size();
                            // Moves the end id forward, so the next offline read continues after
                            // this page.
                            mTrendsInput.setEndId("" + list.get(length - 1).getTrendsId());
                            replaceFeedInfo(list);
                        } else {
                            //没有动态
                            if (mView != null) {
                                mView.setRefreshEnable(true);
                            }
                        }
                        // Shows or hides the empty view whatever the result.
                        showHideEmptyView();
                    }
                });
        mSubscription.add(sub);
    }

    @Override
    public boolean isHasData() {
        return mIsFirst;
    }

    /**
     * 先获取好titile、头像，填充到转发中的好显示
     */
    protected void replaceFeedInfo(List<ToonTrends> list) {
        mRecordRunningTimeUtils.setReplaceFeedInfoStart(System.currentTimeMillis());
        getFeedInfos(list, new ModelListener<List<TrendsHomePageListItem>>() {
            @Override
            public void onSuccess(List<TrendsHomePageListItem> list) {
                if (mView != null) {
                    // The resolved rows are appended in the order of the page. The success and
                    // failure callbacks of addHead redraw the same way.
                    mDataList.addAll(list);
                    addHead(new ModelListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            mRecordRunningTimeUtils.setReplaceFeedInfoOnNextStart(System.currentTimeMillis());
                            if (mView != null) {
                                addEmpty();
                                mView.updateList(mDataList, mIsDown);
                                showHideEmptyView();
                                mView.setRefreshEnable(true);
                                mView.dismissLoadDialog();
                                mRecordRunningTimeUtils.setFeedId(mMyFeedId, mView.getContext().getResources().getString(R.string.trends_tab_trends));
                                mRecordRunningTimeUtils.setReplaceFeedInfoOnNextEnd(System.currentTimeMillis());
                            }
                        }

                        @Override
                        public void onFail(int i, String s) {
                            if (mView != null) {
                                addEmpty();
                                mView.updateList(mDataList, mIsDown);
                                showHideEmptyView();
                                mView.setRefreshEnable(true);
                                mView.dismissLoadDialog();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(int i, String s) {
                // When the title lookup fails, the drafts can still fill the list. Refresh is
                // enabled again and the spinner stops either way.
                boolean hasDone = updateUiWhenGetTrendListErr();
                if (hasDone == false) {
                    showHideEmptyView();
                }
                if (mView != null) {
                    mView.setRefreshEnable(true);
                    mView.complete(mIsDown);
                    mView.dismissLoadDialog();
                }
            }
        });
    }

    /**
     * 获取名片和消息
     */
    protected void addHead(final ModelListener<Boolean> listener) {
        // Builds the header once per load cycle. Later pages only merge the drafts again.
        if (mIsAddHead) {
            int count = IMMessageLogic.getInstance().getMsgNum(mMyFeedId, "121");
            if (mMessage == null) {
                mMessage = new TrendsMessageCountBean();
            }
            mMessage.setMsgCount(count);
            mMessage.setLastSendFeedId(IMMessageLogic.getInstance().getLastSendFeedId(mMyFeedId, "121"));
            // With no last sender the header is built at once. Otherwise the sender's card is
            // looked up first and the header is built in the callback.
            if (TextUtils.isEmpty(mMessage.getLastSendFeedId())) {
                TrendsHomePageListItem item = new TrendsHomePageListItem();
                ToonTrends trend = new ToonTrends();
                trend.setShowType(-2);
                item.setTrends(trend);
                item.setMessage(mMessage);
                if (mDataList != null && mDataList.size() > 0) {
                    // Does not insert a second header when index 0 already holds one.
                    if (mDataList.get(0).getTrends().getShowType() != -2) {
                        mDataList.add(0, item);
                    }
                } else if (mDataList != null) {
                    mDataList.add(0, item);
                }
                addDraftToUiList();
                if (listener != null) listener.onSuccess(true);
            } else {
                List<String> feedIds = new ArrayList<>();
                feedIds.add(mMessage.getLastSendFeedId());
                new FeedModuleRouter().obtainFeedList(feedIds, new ModelListener<List<TNPFeed>>() {
                    @Override
                    public void onSuccess(List<TNPFeed> lists) {
                        if (lists != null && lists.size() > 0) {
                            mMessage.setFeed(lists.get(0));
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
                        } else if (mDataList != null) {
                            mDataList.add(0, item);
                        }
                        addDraftToUiList();
                        if (listener != null) listener.onSuccess(true);
                    }

                    @Override
                    public void onFail(int i, String s) {
                        TrendsHomePageListItem item = new TrendsHomePageListItem();
                        ToonTrends trend = new ToonTrends();
                        trend.setShowType(-2);
                        item.setTrends(trend);
                        item.setMessage(mMessage);
                        if (mDataList != null && mDataList.size() > 0) {
                            if (mDataList.get(0).getTrends().getShowType() != -2) {
                                mDataList.add(0, item);
                            }
                        } else if (mDataList != null) {
                            mDataList.add(0, item);
                        }
                        addDraftToUiList();
                        // The header is still inserted when the lookup fails. The listener gets
                        // onFail, which replaceFeedInfo handles the same way as success.
                        if (listener != null) listener.onFail(i, s);
                    }
                });
            }
            // Cleared right away, before the async lookup returns, so a second call in the
            // meantime does not build another header.
            mIsAddHead = false;
        } else {

            //因为首次才需要走addHead方法，非首次在这将草稿记录添加到dataList
            if (listener != null) {
                // On later pages the drafts are merged again and the listener hears "not first
                // head". A null listener skips the merge.
                addDraftToUiList();
                listener.onFail(0, "not first head");
            }
        }
    }

    protected void addEmpty() {
        // Acts only when exactly one row (the header) remains. For example [header] becomes
        // [header, placeholder], while lists of 0 or 2 or more rows stay as they are.
        if (mDataList != null && mDataList.size() == 1) {
            TrendsHomePageListItem item = new TrendsHomePageListItem();
            ToonTrends trend = new ToonTrends();
            trend.setShowType(-3);
            item.setTrends(trend);
            mDataList.add(1, item);
        }
    }

    protected void showHideEmptyView() {
        // The header and the placeholder count as content, so the empty view appears only for a
        // list with no rows at all.
        if (mDataList != null && mDataList.size() > 0) {
            if (mView != null)
                mView.hideEmptyView();
        } else {
            if (mView != null)
                mView.showEmtpyView();
        }
    }

    @Override
    public void clickToGroup() {
        //点击埋点
        BuriedPointUtil.track("MdynamicGroup");
        String feedId = mMyFeedId;
        // Looks up the current card for its title. An empty title is passed when the card is not
        // found.
        TNPFeed feed = new FeedModuleRouter().getFeedById(feedId);
        String mCardName = "";
        if (feed != null) {
            mCardName = feed.getTitle();
        }
        new ForumModuleRouter().toForumRelationActivity(mView.getCurrentActivity(), mMyFeedId, mCardName);
    }

    /**
     * 跳转到H5页面
     */
    @Override
    public void clickToActivity() {
        //点击埋点
        BuriedPointUtil.track("MdynamicActivity");
        String linkUrl = "http://signon.portal.example/transfer/index.html?entry=102";
        String appId = "89";

        // Opens a fixed link and app id as the current card visiting itself.
        OpenAppInfo info = new OpenAppInfo(mMyFeedId, mMyFeedId, null, null, linkUrl, null, null, true, 0);
        info.visitType = 1;
        info.aspect = "" + new CardModuleRouter().getAspect(mMyFeedId, mMyFeedId);
        info.appId = appId;
        new AppModuleRouter().openAppDisplay(mView.getCurrentActivity(), info);
    }

    /**
     * 获取所有名片
     */
    protected void getAllCardList() {
        // Clears the list before the async fetch, so readers see no cards until the callback runs.
        all.clear();
        TrendsUtils.getAllCardList(new Resolve<List<TNPFeed>>() {
            @Override
            public void call(List<TNPFeed> list) {
                if (list != null) {
                    all.addAll(list);
                }
                String oldFeedId = mMyFeedId;
                // Prefers the card saved in preferences and uses the first card when the saved id
                // is empty or not among the cards. With no cards at all, mFeed stays null.
                mMyFeedId = SharedPreferencesUtil.getInstance().getObject("trends_local_feedid", String.class);
                mFeed = null;
                if (!TextUtils.isEmpty(mMyFeedId) && all.size() > 0) {
                    for (TNPFeed feed : all) {
                        if (TextUtils.equals(mMyFeedId, feed.getFeedId())) {
                            mFeed = feed;
                            break;
                        }
                    }
                }
                if (mFeed == null && all.size() > 0) {
                    mFeed = all.get(0);
                    mMyFeedId = mFeed.getFeedId();
                }

                // The new id is saved only when the card changed. Otherwise visible titles are
                // refreshed, because remark names may have changed.
                if (!TextUtils.isEmpty(oldFeedId) && !TextUtils.equals(mMyFeedId, oldFeedId)) {
                    SharedPreferencesUtil.getInstance().setObject("trends_local_feedid", mMyFeedId);
                } else {
                    if (mLinearManager != null) {
                        updateAllNickname(mLinearManager);
                    }
                }
            }
        });
    }

    @Override
    public void clickToChangeCard(View view, String feedId, boolean isShowCorner, Resolve resolve) {
        // The card panel receives the unread counts so it can show a mark on each card.
        Map<String, Long> params = getUnReadCountByFeedId();
        new CardModuleRouter().openCardsListPanel((Activity) view.getContext(), view, feedId, isShowCorner, params, resolve);
    }

    /**
     * 选择名片后
     */
    @Override
    public void clickSelectedCardItemBack(TNPFeed feed) {
        // Switches the card, saves the choice and empties the lists, but starts no load. Whoever
        // called it must trigger one.
        mMyFeedId = feed.getFeedId();
        mFeed = feed;
        mIsFirst = true;
        mIsAddHead = true;
        if (mView != null) {
            mView.setHeadInfo(feed);
            mView.setFeedId(mMyFeedId);
            mView.onFeedChanged(feed);
        }
        SharedPreferencesUtil.getInstance().setObject("trends_local_feedid", mMyFeedId);

        if (mDraftList != null) {
            mDraftList.clear();
        }
        if (mDataList != null)
            mDataList.clear();
        if (mView != null)
            mView.updateList(mDataList);
        // Unlike initCardSelector, nothing updates the top buttons when the config flag is off.
        if (CustomizationConfig.compatibleInformationable)
            getInformationStatus(mMyFeedId);
    }

    @Override
    public void clickToSubscribe() {
        TrendsAssist.openTopicSubscription((Activity) mView.getContext(), mMyFeedId);
    }

    @Override
    public void clickToEditor() {
        RichpublisherAssist.openTrendsPublisher(mView.getCurrentActivity(), mMyFeedId);
    }

    private void subscriptionStatusChangedEvent() {
        Subscription subscriptionBus = RxBus.getInstance().toObservable(SubscriptionStatusChangeEvent.class).subscribe(new Subscriber<SubscriptionStatusChangeEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SubscriptionStatusChangeEvent subscriptionStatusChangeEvent) {
                try {
                    if(subscriptionStatusChangeEvent==null)
                        return;
                    if(mView==null)
                        return;
                    // A subscribed state shows "1". Otherwise "0" is shown and the current card's
                    // messages in catalog "158" are cleared.
                    if (subscriptionStatusChangeEvent.hasSubscription()) {
                        mView.updateSubscriptionStatus("1");
                    } else {
                        mView.updateSubscriptionStatus("0");
                        if(mFeed!=null)
                        IMMessageLogic.getInstance().cleanAllMsgByCatalogId(mFeed.getFeedId(), "158");
                    }
                }catch (Exception e){
                    TrendsInteractEmbed.contentException(mMyFeedId, null, TrendsHomePagePresenter.class, "subscriptionStatusChangedEvent", e);
                }

            }
        });
        mSubscription.add(subscriptionBus);
    }

    private void receivePublishResult() {
        Subscription publishBus = RxBus.getInstance().toObservable(ContentPublishEvent.class).subscribe(new Subscriber<ContentPublishEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ContentPublishEvent contentPublishEvent) {
                if (contentPublishEvent == null) {
                    return;
                }
                // Only events with a non-empty result from source channel 0 refresh this list.
                if (TextUtils.isEmpty(contentPublishEvent.getResult()))
                    return;
                if (contentPublishEvent.getSourceCannel() != 0)
                    return;
                if (mView != null) {
                    // Refresh is turned off at once and the pull-down runs 200 ms later on the
                    // list view's message queue.
                    mView.setRefreshEnable(false);
                    mView.getListView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullDownList();
                        }
                    }, 200);
                }
            }
        });
        mSubscription.add(publishBus);
    }

    /**
     * 获取所有转发中的名片titile、头像集合
     */
    protected void getFeedInfos(final List<ToonTrends> list, final ModelListener<List<TrendsHomePageListItem>> listener) {
        final List<TrendsHomePageListItem> feedsItems = new ArrayList<>();
        List<String> feedIds = new ArrayList<>();
        // Collects the author, likers, commenters and reply targets of every trend, plus the
        // current card, for one lookup.
        for (ToonTrends item : list) {
            feedIds.add(item.getFrom());
            if (item.getLikeList() != null) {
                for (LikeOutput likeOutput:item.getLikeList()){
                    feedIds.add(likeOutput.getFeedId());
                }
            }
            if (item.getCommentList() != null) {
                for (CommentOutput commentOutput:item.getCommentList()){
                    feedIds.add(commentOutput.getFeedId());
                    if (!TextUtils.isEmpty(commentOutput.getToFeedId()))
                    feedIds.add(commentOutput.getToFeedId());
                }
            }
        }
        feedIds.add(mMyFeedId);
        Subscription sub = new FeedModuleRouter().obtainFeedList(feedIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TNPFeed>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFail(0, e.getMessage());
                    }

                    @Override
                    public void onNext(List<TNPFeed> feeds) {
                        // The cache is cleared first, so it holds only the cards of this page.
                        if (!feedHashMap.isEmpty()) feedHashMap.clear();
                        if (feeds != null) {
                            for (TNPFeed feed : feeds) {
                                feedHashMap.put(feed.getFeedId(), feed);
                            }
                        }
                        for (ToonTrends item : list) {
                            TrendsHomePageListItem bean = new TrendsHomePageListItem();
                            TNPFeed feed = feedHashMap.get(item.getFrom());
                            // An author that was not found gets a bare card with only its id, so
                            // every row has a non-null card.
                            if (feed == null) {
                                feed = new TNPFeed();
                                feed.setFeedId(item.getFrom());
                            }
                            bean.setFeed(feed);
                            bean.setTrends(item);
                            if (bean.getTrends().getLikeList() != null) {
                                for (LikeOutput likeOutput : bean.getTrends().getLikeList()) {
                                    TNPFeed likeFeed = feedHashMap.get(likeOutput.getFeedId());
                                    String likeTitle = mView.getContext().getString(R.string.trends_feed_anonymity);
                                    if (likeFeed != null) {
                                        likeTitle = TitleSubUtils.getRemarkName(likeFeed.getTitle(), likeFeed.getFeedId(), mMyFeedId);
                                    }
                                    likeOutput.setTitle(likeTitle);
                                }
                            }
                            if (bean.getTrends().getCommentList() != null) {
                                for (CommentOutput commentOutput : bean.getTrends().getCommentList()) {
                                    TNPFeed commentFeed = feedHashMap.get(commentOutput.getFeedId());
                                    String commentTitle = mView.getContext().getString(R.string.trends_feed_anonymity);
                                    if (commentFeed != null) {
                                        commentTitle = TitleSubUtils.getRemarkName(commentFeed.getTitle(), commentFeed.getFeedId(), mMyFeedId);
                                    }
                                    commentOutput.setFeedTitle(commentTitle);
                                    if (!TextUtils.isEmpty(commentOutput.getToFeedId())) {
                                        TNPFeed commentToFeed = feedHashMap.get(commentOutput.getToFeedId());
                                        String toCommentTitle = mView.getContext().getString(R.string.trends_feed_anonymity);
                                        if (commentToFeed != null) {
                                            toCommentTitle = TitleSubUtils.getRemarkName(commentToFeed.getTitle(), commentToFeed.getFeedId(), mMyFeedId);
                                        }
                                        commentOutput.setToFeedTitle(toCommentTitle);
                                    }
                                }
                            }
                            feedsItems.add(bean);
                        }
                        // Returns the rows in the same order as the input list, which keeps them
                        // in the order of the page.
                        listener.onSuccess(feedsItems);
                    }
                });
        mSubscription.add(sub);
    }

    private boolean updateMessageCountInList(String feedId, TrendsMessageCountBean mMessage) {
        boolean result = false;
        if (mView == null) return result;
        // Does nothing after teardown, for another card, for an empty list, or when row 0 is not
        // the header. Passing null clears the header's message.
        if (!TextUtils.equals(feedId, mMyFeedId)) return result;
        if (mDataList == null || mDataList.size() <= 0) return result;
        try {
            TrendsHomePageListItem item = mDataList.get(0);
            if (item.getTrends().getShowType() == -2) {
                item.setMessage(mMessage);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void updateMessageCountView(String feedId, TrendsMessageCountBean mMessage) {
        if (mView == null) return;
        if (!TextUtils.equals(feedId, mMyFeedId)) return;
        boolean result = updateMessageCountInList(feedId, mMessage);
        // Redraws position 0 only when the header was really changed.
        if (result) {
            mView.updateMessage(mDataList, 0);
        }
    }

    protected void updateMessageFeedInfos(final String feedId, String lastSendFeedId) {
        Observable<TNPFeed> obs = new FeedModuleRouter().obtainFeed(lastSendFeedId);
        // When no observable comes back, the header is updated without the sender's card.
        if (obs != null) {
            Subscription sub = obs.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TNPFeed>() {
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

    @Override
    public void onDestroyPresenter() {
        // Subscriptions are cancelled first, so no callback runs after the fields below are set to
        // null.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mView != null) {
            Activity activity = mView.getCurrentActivity();
            if (activity != null) {
                activity.unregisterReceiver(mReceiver);
            }
        }
        // After this the presenter is finished. Methods that use the view, the model, the list or
        // mSubscription must not be called again.
        mModel = null;
        mLikeShareModel = null;
        mView = null;
        mDataList = null;
        if (localBroadcastUtils != null) {
            localBroadcastUtils.unregisterReceiver();
            localBroadcastUtils = null;
        }
    }

    @Override
    public void updateAllNickname(LinearLayoutManager linearManager) {
        int firstItemPosition = linearManager.findFirstVisibleItemPosition();
        int lastItemPosition = linearManager.findLastVisibleItemPosition();
        // Adapter positions are used directly as mDataList indexes, so the two must stay aligned.
        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            View child = linearManager.findViewByPosition(i);
            if (child != null) {
                TextView mFeedViewTitle = (TextView) child.findViewById(R.id.trends_feed_title);
                if (mFeedViewTitle != null) {
                    // The title is cleared first, so a visible row whose card is missing shows a
                    // blank and not a stale name.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Remark names are refreshed after every result, whichever screen returned.
        if (mView != null) mView.updateNickname();
        switch (requestCode) {
            case 2:
                // Request 2 with RESULT_OK schedules a refresh 200 ms later with pull-to-refresh
                // disabled, like a publish event.
                if (resultCode == Activity.RESULT_OK) {
                    if (mView != null) {
                        mView.setRefreshEnable(false);
                        mView.getListView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pullDownList();
                            }
                        }, 200);
                        mView.showActivityGroup();
                    }
                }
                break;
            case 256:
            // Requests 256 and 257 go to the comment frame when one is open.
            case 257:
                if (mView.getCommentFrame() != null) {
                    mView.getCommentFrame().onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
        // Every result is also passed to the share module, whatever the request code.
        new ShareModuleRouter().shareResult(mView.getContext(), requestCode, resultCode, data);
    }

    @Override
    public String queryCollectionStatus(String rssId) {
        // Type "3" matches the local cache entries that collection writes and deletes.
        return new CollectionModuleRouter().queryCollectionStatus(rssId, "3");
    }

    void getInformationStatus(final String feedId) {
        Observable<String> observable = mModel.getInformationStatus(feedId);
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String s) {
                        // Applies the result only when the card has not changed since the request,
                        // so a late reply cannot change another card's buttons.
                        if (mView != null && TextUtils.equals(feedId, mMyFeedId))
                            mView.updateTopBtnsShowStatus(s, true);
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void updateUnReadMessageView(TrendsIMUnReadBean s) {
        // Replaces the header message with fresh counts from IMMessageLogic, then looks up the
        // last sender's card.
        mMessage = new TrendsMessageCountBean();
        mMessage.setMsgCount(IMMessageLogic.getInstance().getMsgNum(mMyFeedId, "121"));
        mMessage.setLastSendFeedId(IMMessageLogic.getInstance().getLastSendFeedId(mMyFeedId, "121"));
        updateMessageFeedInfos(mMyFeedId, mMessage.getLastSendFeedId());
        // The map key is the card id + "_121", for example "f1_121". The rssIds stored under it
        // are refreshed in one type 2 batch.
        if (s.getMap_feedId_TrendsId() != null && s.getMap_feedId_TrendsId().get(mMyFeedId + "_121") != null) {
            refreshCommentsList(2, null, s.getMap_feedId_TrendsId().get(mMyFeedId + "_121"));
        }
    }


    @Override
    public List<String> getFeedIds() {
        // Built from the cards that getAllCardList loaded, in the same order.
        ArrayList<String> feedIds = new ArrayList<>();
        for (TNPFeed feed : all) {
            feedIds.add(feed.getFeedId());
        }
        return feedIds;
    }

    /**
     * 检查删除动态时的错误信息，并进行相对应的操作
     */
    private void setErrorOperation(Throwable e, String rssId) {

        // Only an RxError carrying delErrorCode counts as a server-side deletion. Every other
        // error leaves the list as it is.
        if (e != null && e instanceof RxError) {
            RxError err = (RxError) e;
            int errorCode = err.errorCode;
            int delErrorCode = 120006;
            if (errorCode == delErrorCode) {
                // Builds an rssId-based delete event and runs it through the same removal as a
                // delete broadcast.
                EventTrendsDelete event = new EventTrendsDelete(rssId);
                deleteSuccess(event);
            }
        }
    }

    //监听删除事件
    private void receiveEventTrendsDelete() {
        Subscription trendsDeleteBus = RxBus.getInstance().toObservable(EventTrendsDelete.class).subscribe(new Subscriber<EventTrendsDelete>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(EventTrendsDelete eventTrendsDelete) {
                // Every delete event on the bus is applied to this list, whichever screen sent it.
                if (eventTrendsDelete != null) {
                    deleteSuccess(eventTrendsDelete);
                }
            }
        });
        mSubscription.add(trendsDeleteBus);
    }


    private void registerEventDraft() {
        // Registers for draft changes on list channel 0 and passes mSubscription, so these
        // subscriptions end with teardown.
        DraftTrendsListUILogic.registerEventDraft(0,
                new DraftTrendsListUILogic.IEventDraftBack() {
                    @Override
                    public void addOneDraftTrends(EventDraftChange eventDraftChange) {
                        // Adds the new draft row for the current card and scrolls to the top. The
                        // list view must be a RecyclerView for this cast.
                        DraftTrendsListUILogic.addNewDraft(eventDraftChange, 0,
                                mMyFeedId, mView, mDataList, mDraftList, mFeed);
                        ((RecyclerView) mView.getListView()).scrollToPosition(0);

                    }

                    @Override
                    public void draftWorkStateChange(EventDraftChange eventDraftChange) {
                        DraftTrendsListUILogic.draftWorkStateChange(eventDraftChange, 0,
                                mMyFeedId, mView, mDataList, mDraftList);
                    }

                    @Override
                    public void draftSendSuccess(EventDraftChange eventDraftChange) {

                        // Only a successful send for the current card from source 0 starts a
                        // refresh.
                        if (eventDraftChange != null && TextUtils.equals(mMyFeedId, eventDraftChange.getFeedId())) {
                            if (eventDraftChange.getSource() == 0) {
                                pullDownList();
                            }
                        }
                    }

                    @Override
                    public void draftSendFail(EventDraftChange eventDraftChange) {
                        // A failed send is shown the same way as a state change, so the draft row
                        // shows its error state.
                        draftWorkStateChange(eventDraftChange);
                    }
                }, mSubscription);
    }

    private void getDraftList() {
        // Loads the current card's drafts asynchronously and passes this presenter as the receiver
        // of the result.
        DraftTrendsListUILogic.getDraftList(mView.getContext(), mMyFeedId, 0, mSubscription, this);
    }

    private void addDraftToUiList() {

        if (mDataList != null && mDraftList != null) {
            // Drafts already present are removed first, so repeated merges do not add them twice.
            // An empty draft list passes containsAll and nothing is removed.
            if (mDataList.containsAll(mDraftList)) {
                mDataList.removeAll(mDraftList);
            }
        }

        DraftTrendsListUILogic.addDraftToUiList(mDataList, mDraftList);
    }

    private boolean updateUiWhenGetTrendListErr() {
        // Returns whether the draft logic already handled the list after a failed load. Callers
        // show the empty view only when it returns false.
        boolean hasDone = DraftTrendsListUILogic.updateUiWhenGetTrendListErr(mView, 0,
                mIsAddHead, mDataList, mDraftList);

        return hasDone;
    }

    public void doAfterGetDraftList(Pair<String, List<TrendsHomePageListItem>> data) {
        // Merges the loaded drafts with the current card, the lists and whether the header is
        // still due.
        DraftTrendsListUILogic.addDraftList(data, mMyFeedId, mDataList, mDraftList, mView, 0, mIsAddHead, mFeed);
    }

    /**
     * 注册详情页评论点赞数刷新的本地广播
     */
    private void registerDetailReceiver() {
        if (mView == null) return;
        localBroadcastUtils = new LocalBroadcastUtils();
        localBroadcastUtils.registerReceiver(mView.getContext(),
                "com.syvero.content.DetailRefresh", new LocalBroadcastUtils.LocalBroadcastReciveInterface() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null) {
                            // Offline, only the prompt is shown and refresh is turned back on. The
                            // counts are not fetched.
                            if (!NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.net_error));
                                if (mView != null) {
                                    mView.setRefreshEnable(true);
                                }
                                return;
                            }
                            String rssId = intent.getStringExtra("rssid");
                            String feedId = intent.getStringExtra("feedid");
                            // Only broadcasts for the current card with a non-empty rssId trigger
                            // a count refresh.
                            if (TextUtils.equals(feedId, mMyFeedId) && !TextUtils.isEmpty(rssId)) {
                                getLikeCommentNum(rssId);
                            }
                        }
                    }
                });
    }

    @Override
    public Map<String, Long> getUnReadCountByFeedId() {
        if (mAllMyFeedIds == null) {
            mAllMyFeedIds = new CardModuleRouter().getAllMyFeedIds("");
        }
        Map<String, Long> params = new HashMap<String, Long>();
        // The key "-1" carries the total across all cards. A count of 0 with the new-message flag
        // set becomes -1, so the panel can show a dot without a number.
        long sumUnReadCount = IMMessageLogic.getInstance().getMsgNum();
        boolean sumHasNewMsgState = IMMessageLogic.getInstance().getHasNewMsgState();
        if (sumUnReadCount == 0 && sumHasNewMsgState) sumUnReadCount = -1;
        params.put("-1", sumUnReadCount);
        if (mAllMyFeedIds != null) {
            int size = mAllMyFeedIds.size();
            for (int i = 0; i < size; i++) {
                String feedId = mAllMyFeedIds.get(i);
                if (!TextUtils.isEmpty(feedId)) {
                    long unReadCount = IMMessageLogic.getInstance().getMsgNum(feedId);
                    boolean hasNewMsgState = IMMessageLogic.getInstance().getHasNewMsgState(feedId);
                    // Same rule for each card: 0 with the flag becomes -1, and for example 3 stays
                    // 3.
                    if (unReadCount == 0 && hasNewMsgState) unReadCount = -1;
                    params.put(feedId, unReadCount);
                }
            }
        }
        return params;
    }

    @Override
    public void refreshCardPanelUnReadCount(Map<String, Long> param) {
        if (mView == null || mView.getContext() == null)
            return;
        Intent intent = new Intent();
        intent.setAction("broadcast_main_trends_count_refresh");
        Bundle bundle = new Bundle();
        // The map is cast to Serializable to fit in the bundle, so callers must pass a
        // serializable map.
        bundle.putSerializable("showSpotMap", (Serializable) param);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(mView.getContext()).sendBroadcast(intent);
    }

    private void filterDraft() {

        List<String> draftIds = new ArrayList<>();

        if (mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                TrendsHomePageListItem item = mDataList.get(i);
                for (int j = 0; j < mDraftList.size(); j++) {
                    TrendsHomePageListItem draft = mDraftList.get(j);
                    if (!TextUtils.isEmpty(item.getDraftId()) && item.getDraftId().equals(draft.getDraftId())) {
                        draftIds.add(item.getDraftId());
                        mDataList.remove(i);
                    }
                }
            }
        }
    }
}
