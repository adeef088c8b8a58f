/*
 * Runs the detail page for one shared link: it loads the share by feed and trends id, then fills
 * the summary, the like state, the comment list and the list of likers. It also handles the
 * actions taken on the page: likes, sharing, comments and replies, deleting comments or the whole
 * share, and opening the link. All background requests run on the io scheduler, deliver on the
 * main thread and are added to one CompositeSubscription, which onDestroyPresenter unsubscribes.
 * The loaded TrendsShareContentOutput is kept in output and supplies the rssId that every later
 * request uses. Most actions therefore assume loadLinkBody has already succeeded with status 1.
 */
package com.syvero.trends.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.syvero.content.util.LocalBroadcastUtils;
import com.syvero.content.util.SpaceUtils;
import com.syvero.content.util.TitleSubUtils;
import com.syvero.content.widget.commentinput.CommentInputRecorder;
import com.syvero.content.widget.commentinput.CommentInputView;
import com.syvero.content.widget.commentinput.CommentInputViewForDetail;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.R;
import com.syvero.trends.bean.CommentDeleteInput;
import com.syvero.trends.bean.CommentDeleteResult;
import com.syvero.trends.bean.CommentInput;
import com.syvero.trends.bean.CommentItemBean;
import com.syvero.trends.bean.DeleteShareContentInput;
import com.syvero.trends.bean.DeleteShareContentOutput;
import com.syvero.trends.bean.FavourInput;
import com.syvero.trends.bean.FavourResultBean;
import com.syvero.trends.bean.PraiseBean;
import com.syvero.trends.bean.PraiseInput;
import com.syvero.trends.bean.TrendsHomePageShareContent;
import com.syvero.trends.bean.TrendsShareContentInput;
import com.syvero.trends.bean.TrendsShareContentOutput;
import com.syvero.trends.bean.input.AddCommentInput;
import com.syvero.trends.contract.CommentContract;
import com.syvero.trends.contract.LinkBodyContract;
import com.syvero.trends.interfaces.IOpenFrame;
import com.syvero.trends.listener.OnClickListenerThrottle;
import com.syvero.trends.model.CommentModel;
import com.syvero.trends.model.LikeShareModel;
import com.syvero.trends.model.LinkBodyModel;
import com.syvero.trends.model.MyShareModel;
import com.syvero.trends.mutual.EventTrendsDelete;
import com.syvero.trends.mutual.TrendsAssist;
import com.syvero.trends.router.FeedModuleRouter;
import com.syvero.trends.router.FrameModuleRouter;
import com.syvero.trends.router.MWapModuleRouter;
import com.syvero.trends.router.ShareModuleRouter;
import com.syvero.trends.util.BuriedPointUtil;
import com.syvero.trends.util.GetRemarkNameUtil;
import com.syvero.trends.util.RxJavaUtil;
import com.syvero.trends.util.TrendsCommentUtil;
import com.syvero.trends.util.TrendsDelToast;
import com.syvero.trends.util.TrendsFeedUtil;
import com.syvero.trends.util.TrendsShareUtil;
import com.syvero.trends.view.PopMenuView.BottomPopMenu;
import com.syvero.trends.view.TrendsArrowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as both the LinkBodyContract presenter and the IOpenFrame handler. It keeps paging inputs,
 * the loaded lists and the reply state for the bottom comment bar, and that state is shared across
 * the callbacks of several async requests.
 */
public class LinkBodyPresenter implements LinkBodyContract.Presenter,IOpenFrame{
    /**
     * Not read by any of the methods in this class.
     */
    private final int REQ_READ=10022;
    /**
     * Request code used when starting the add-comment screen; onActivityResult matches it to
     * refresh the comment count and list after a comment is posted there.
     */
    private final int REQ_COMMENT=0x71;
    private LinkBodyContract.View view;
    private LinkBodyContract.Model model;
    /**
     * The viewer's own feed id, read from the intent "feedId" extra. It is sent with every request
     * and compared against comment authors to decide whether a comment is the viewer's own.
     */
    private String feedId;
    private CommentContract.Model commentModel;
    private LikeShareModel likeShareModel;
    private MyShareModel myShareModel;
    private CompositeSubscription compositeSubscription;
    /**
     * Comments loaded so far, page after page; loadDataMore reads its last element to page
     * further, and the list is cleared before a full reload.
     */
    private List<CommentItemBean> commmentList = new ArrayList<>();
    private List<FavourResultBean> favourList = new ArrayList<>();
    /**
     * Comment paging state: start and end ids are "0" for a first-page load, and loadDataMore
     * moves endId to the last loaded comment id. The rssId is filled in from output before each
     * request.
     */
    private CommentInput commentInput;
    /**
     * Paging state for the likers list. A null startId makes loadFavourData drop the current list
     * before adding the new rows.
     */
    private FavourInput favourInput;
    /**
     * Read from the "trendsId" extra, with 0 when the extra is absent. It identifies the share
     * being shown and is part of the draft key for top-level comments.
     */
    private long trendsId;
    /**
     * Starts as the "feed" extra and is replaced by the sharer's feed once obtainFeedInfo(String)
     * returns; openFrame prefers its id over the viewer's.
     */
    private TNPFeed shareFeed;//分享中的FEED,有头像和昵称
    private String shareFeedId;

    private TrendsArrowView trendsArrowView;
    private TrendsShareContentOutput output;
    private CommentInputRecorder mCommentInputRecorder;
    CommentInputViewForDetail commentInputViewForDetail;
    /**
     * Holds the "linkbody_type" extra; only the value 1 has an effect, which is to scroll the view
     * to its header.
     */
    private int type;//为1时滚动到头部
    private com.syvero.toon.common.ui.view.BottomPopMenu popMenu;

    /**
     * Builds the models, registers itself with the view and prepares the paging inputs. Data is
     * only loaded later, in initDataFromFront.
     */
    public LinkBodyPresenter(LinkBodyContract.View view,Intent intent) {
        this.view = view;
        model = new LinkBodyModel();
        feedId = intent.getStringExtra("feedId");
        commentModel = new CommentModel();
        likeShareModel = new LikeShareModel();
        myShareModel = new MyShareModel();
        view.setPresenter(this);
        compositeSubscription = new CompositeSubscription();
        initInputParams();
    }


    /**
     * Last y reported for the comment input bar while the keyboard is open, and 0 after it closes.
     * Line-count changes scroll the list by the difference from this value.
     */
    private int mLastInputBarPostionY;
    private View itemView;
    /**
     * The comment currently being replied to or deleted from the bottom bar, together with its row
     * view in itemView; both are null when the bar targets the share itself.
     */
    private CommentItemBean commentItemBean;
    private BottomPopMenu mCommentFrameMenu;
    private String mRssId;
    /**
     * Scroll durations passed to commentListScroll: the short one follows line changes in the
     * input, the longer one follows the keyboard opening.
     */
    int smoothScrollBy_duration_10 = 10;
    int smoothScrollBy_duration_30 = 30;
    /**
     * Set to true by a successful like, comment send or comment delete. clickBack then sends a
     * refresh broadcast so other screens can reload this share.
     */
    private boolean mIsBroadcastRefresh = false;//点赞、评论等操作后，返回时需要发送刷新广播


    /**
     * 在presenter中生成回复评论输入框
     */
    private void initCommentFrame() {
        // Must run before changeCommentInputLikeView or showCommentInputView can act, since both
        // rely on commentInputViewForDetail; loadLinkBody calls it only for status 1. The request
        // codes 256 and 257 given to the view come back through onActivityResult.
        mCommentInputRecorder = CommentInputRecorder.getInstance(view.getContext(), true);
        commentInputViewForDetail = new CommentInputViewForDetail(((Activity) view), null, feedId, 256, 257);
        commentInputViewForDetail.setLikeClickListener(new CommentInputView.OnClickListenerThrottle() {
            @Override
            public void onClickBack(View view) {
                // Flips the heart right away and disables it; clickZanBtn re-enables it and sets
                // the real state after the request ends, or at once when there is no network. For
                // example, with a likeStatus of 1 the heart shows as not liked until the response
                // arrives.
                changeCommentInputLikeView(output.getLikeStatus() != 1, false);
                // The like request itself, so the tap works the same as the like button on the
                // page.
                clickZanBtn(commentInputViewForDetail.getLikeBtn());//同时也会调用点赞接口
            }
        });
        commentInputViewForDetail.setShareClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                clickShare(commentInputViewForDetail.getShareBtn());
            }
        });
        commentInputViewForDetail.setViewLocation(new CommentInputView.ICommentInputViewLocationChanged() {
            @Override
            public void changeTextLinesBack(int y) {//输入框的高度变化,代表输入文本的行数变化了（回车或者折行显示）
                // Only scrolls while replying to a listed comment. When the bar moves from y 600
                // to 560 after wrapping a line, the list scrolls by 40 and 560 becomes the new
                // reference.
                if (itemView != null && commentItemBean != null) {
                    // The scroll distance is the old bar position minus the new one, so it is
                    // positive when the bar has moved up the screen.
                    view.commentListScroll(mLastInputBarPostionY - y, smoothScrollBy_duration_10);
                    mLastInputBarPostionY = y;
                }
            }

            @Override
            public void openSoftInputBack(int scrollInctance) {//软键盘打开
                // Remembers where the bar now sits so that later line changes can be measured
                // against it.
                mLastInputBarPostionY = scrollInctance;
                // Resets the recorder's draft key before a new key is added below for the current
                // target.
                mCommentInputRecorder.restoreKey();
                // Drafts are keyed per target. A reply uses feedId plus the comment id, and a
                // top-level comment uses feedId plus trendsId, so each keeps its own unsent text.
                if (commentItemBean != null && click_comments_item) { //如果是对一遍评论的评论,如果点击了评论
                    mCommentInputRecorder.addKey(feedId + commentItemBean.getCommentId());
                    String hintStr;
                    if (commentItemBean.getFeed() == null) {
                        hintStr = "";
                    } else {
                        if (commentItemBean.getFeed().getTitle() == null) {
                            hintStr = "";
                        } else {
                            hintStr = commentItemBean.getFeed().getTitle();
                        }
                    }
                    // The reply hint uses the commenter's title, or "" when the feed or its title
                    // is missing; TitleSubUtils.subTitle also receives the commenter's feed id.
                    commentInputViewForDetail.setReplayHint(TitleSubUtils.subTitle(hintStr, commentItemBean.getFeedId()));
                } else {
                    // Opening the bar without a chosen comment drops any stale reply target, so
                    // the text goes to the share itself.
                    clearCommentData();
                    mCommentInputRecorder.addKey(feedId + trendsId);
                    commentInputViewForDetail.setDefaultHint();
                }

                // Restores a saved draft for this key, if there is one, into the input.
                String comment = mCommentInputRecorder.getComment();
                if (!TextUtils.isEmpty(comment)) {
                    commentInputViewForDetail.setComments(comment);
                }

                commentInputViewForDetail.changeBtns(true);

                // Scrolls so that the replied comment ends up just above the bar. With the item
                // top at 800 on screen, a height of 100 and the bar at 600, the list scrolls by
                // 300.
                if (itemView != null && commentItemBean != null) {
                    final int[] positions = new int[2];
                    itemView.getLocationOnScreen(positions);
                    // Kept in a field as well as being passed to commentListScroll.
                    mScrollInctance = positions[1] + itemView.getHeight() - scrollInctance;
                    view.commentListScroll(mScrollInctance, smoothScrollBy_duration_30);
                } else {
                    commentInputViewForDetail.setDefaultHint();
                }
            }

            @Override
            public void closeSoftInputBack(int y) {
                mLastInputBarPostionY = 0;//软键盘收起 0
                // Saves whatever is typed under the current draft key before the input is reset.
                mCommentInputRecorder.putCommentAndClear(commentInputViewForDetail.getComments());
                // Adding an image hides the keyboard while the reply must stay active. clickAddImg
                // clears this flag, so that one close keeps the reply state and re-arms the flag
                // for the next close.
                if (can_clear_cache) { //如果点击添加、折叠图片之后就不去clear
                    click_comments_item = false;
                    commentInputViewForDetail.setDefault();
                } else {
                    can_clear_cache = true;
                }
                // Makes sure the input bar is visible again after the keyboard closes.
                if (commentInputViewForDetail.getCommentInputView().getVisibility() == View.GONE) {
                    commentInputViewForDetail.getCommentInputView().setVisibility(View.VISIBLE);
                }
                commentInputViewForDetail.changeBtns(false);
            }
        });
        commentInputViewForDetail.setClickView(new CommentInputView.ICommentInputViewClickView() {
            @Override
            public void clickAddImg() {
                // Saves the draft key so it survives the trip to the image picker.
                mCommentInputRecorder.savekey();
                can_clear_cache = false;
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
                commentInputViewForDetail.close();
            }

            @Override
            public void clickSend(final String text, final String selectImgPath, final TNPFeed shareFeed) {
                // Records the sent text with the recorder before the network call starts.
                mCommentInputRecorder.putSendComment(commentInputViewForDetail.getComments());
                // commentItemBean is null for a top-level comment and set when replying;
                // commentFrameSend uses it to choose the reply fields and the draft key to remove.
                commentFrameSend(text, selectImgPath, output.getRssId(), feedId, commentItemBean);
            }
        });
        // Builds a one-item menu whose single entry, the delete label, is drawn in red.
        SpannableString delStr = new SpannableString(view.getContext().getString(R.string.trends_comment_del_content));
        delStr.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.red)), 0, delStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ArrayList<SpannableString> list = new ArrayList<>();
        list.add(delStr);
        // Shown by showCommentInputView when the tapped comment belongs to the viewer; position 0
        // is the only entry.
        mCommentFrameMenu = new BottomPopMenu((Activity) view, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mCommentFrameMenu.dismiss();
                switch (i) {
                    case 0://删除
                        // Deletes the comment held in commentItemBean, the one whose row opened
                        // this menu.
                        commentFrameDelMine(commentInput.getRssId(), commentItemBean);
                        break;
                }

            }
        }, false);
    }

    /**
     * Deletes a comment chosen from the bottom bar, using the comment's own feed id and comment
     * id; the rssId argument is not read.
     */
    private void commentFrameDelMine(String rssId, CommentItemBean commentItemBean) {
        if (view != null) {
            view.showLoadingDialog(false);
        }
        CommentDeleteInput commentDeleteInput = new CommentDeleteInput();
        commentDeleteInput.setFeedId(commentItemBean.getFeedId());
        commentDeleteInput.setCommentId(String.valueOf(commentItemBean.getCommentId()));
        Subscription subscription = TrendsCommentUtil.deleteComment(commentDeleteInput).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommentDeleteResult>() {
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
                // Flagged even when the status is not 1, so leaving the page still sends a refresh
                // broadcast.
                mIsBroadcastRefresh = true;
                if (view != null) {
                    view.dismissLoadingDialog();
                    // Only status 1 changes the page. For example, a count of 3 becomes 2 and the
                    // row is removed, while a null count becomes 0.
                    if (commentDeleteResult.getStatus() == 1) {
                        output.setCommentCount(output.getCommentCount() == null ? 0 : output.getCommentCount() - 1);
                        view.setCommentCount(output.getCommentCount());
                        view.deleteItemComment();
                    }
                }
            }
        });
        compositeSubscription.add(subscription);
    }

    /**
     * Posts a new comment or a reply through TrendsCommentUtil, which also handles the optional
     * image path. The loading dialog shown here is dismissed by loadCommentData once the list
     * reloads, or by onFail.
     */
    private void commentFrameSend(final String content, String selectImgPath, final String rssid, final String feedId, final CommentItemBean commentsBean) {
        view.showLoadingDialog(true);
        AddCommentInput input = new AddCommentInput();
        input.setRssId(rssid);// rssid
        input.setFeedId(feedId);// 评论的feedid
        // When replying, the target's feed id and comment id are added to the request; without
        // commentsBean the comment goes to the share itself.
        if (commentsBean != null) {
            input.setToFeedId(commentsBean.getFeedId());// 评论给评论的feedid
            input.setToCommentId(commentsBean.getCommentId());// 给评论的commentid
        }
        input.setContent(content);// 评论内容

        TrendsCommentUtil.sendComment(selectImgPath, input, compositeSubscription, new TrendsCommentUtil.SendCommentListener() {

            @Override
            public void onSuccess(String aId) {
                // A successful send resets paging to the first page, because the new comment must
                // appear in a fresh list.
                mIsBroadcastRefresh = true;
                commentInput.setStartId("0");
                commentInput.setEndId("0");
                if (view != null) {
                    // Drops the reply target before the count and the input are reset.
                    clearCommentData();
                    output.setCommentCount((output.getCommentCount() == null ? 0 : output.getCommentCount()) + 1);
                    view.setCommentCount(output.getCommentCount());
                    commentInputViewForDetail.setDefault();
                    if (commentsBean != null) {
                        // Removes the draft stored under the key the send came from: feedId plus
                        // the comment id for a reply, or feedId plus trendsId otherwise.
                        CommentInputRecorder.getInstance(view.getContext()).removeComment(feedId + commentsBean.getCommentId());
                    } else {
                        CommentInputRecorder.getInstance(view.getContext()).removeComment(feedId + trendsId);
                    }
                    // Passing true makes onNext clear the old list before adding the reloaded
                    // first page.
                    loadCommentData(true);

                }
            }

            @Override
            public void onFail(String message) {
                if (view != null) {
                    view.dismissLoadingDialog();
                    ToastUtil.showWarnToast(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Shows the error text first and then broadcasts a delete event for the error
                // codes checked in setErrorOperation; receiveEventTrendsDelete then closes the
                // page.
                onFail(TrendsDelToast.getDeletedMsg(e));
                //根据errorCode处理业务逻辑
                setErrorOperation(e, rssid);
            }
        });

    }


    /**
     * The timestamp in currentTime is taken once at construction and is not refreshed on reloads.
     */
    private void initInputParams() {
        commentInput = new CommentInput();
        commentInput.setStartId("0");
        commentInput.setEndId("0");
        commentInput.setLine("20");
        commentInput.setCurrentTime(System.currentTimeMillis() + "");

        favourInput = new FavourInput();
        favourInput.setLine("20");
    }

    /**
     * Reads all page arguments, replacing the feedId read in the constructor. An empty feedId
     * falls back to TrendsFeedUtil.getDefaultFeedId before the share loads, and the delete-event
     * listener is registered afterwards. Nothing happens when the intent is null.
     */
    @Override
    public void initDataFromFront(Intent intent) {
        if (intent != null) {
            feedId = intent.getStringExtra("feedId");
            shareFeedId = intent.getStringExtra("shareFeedId");
            trendsId = intent.getLongExtra("trendsId", 0);
            shareFeed = (TNPFeed) intent.getSerializableExtra("feed");
            type = intent.getIntExtra("linkbody_type", 0);
            if (type == 1) {
                view.scrollToHeader();
            }
            if (TextUtils.isEmpty(feedId)) {//当feedid为空时，深度链取默认值
                feedId = TrendsFeedUtil.getDefaultFeedId();
            }
            loadLinkBody();
            receiveEventTrendsDelete();
        }
    }

    /**
     * 看完分享完整内容
     */
    private void loadLinkBody() {
        // Without a network the offline empty view is shown and no request is sent.
        if (!NetWorkUtils.isNetworkAvailable(view.getContext())) {
            setNoDataView(-1);
            return;
        }
        view.showLoadingDialog(true);
        TrendsShareContentInput input = new TrendsShareContentInput();
        input.setFeedId(feedId);
        input.setTrendsId(trendsId + "");
        // On success the status picks the page state; onCompleted dismisses the loading dialog.
        Subscription subscription = model.getShareContentById(input).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TrendsShareContentOutput>() {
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
                    //根据errorCode处理业务逻辑
                    String errorMsg = null;
                    if (e != null && e instanceof RxError) {
                        RxError err = (RxError) e;
                        // These codes show the server's own message; any other error, or a
                        // non-RxError, falls back to the default message from
                        // ErrorCodeUtil.getString(-1).
                        if (err.errorCode == 120003
                                || err.errorCode == 120006
                                || err.errorCode == 120009
                                || err.errorCode == 500001) {
                            errorMsg = err.getMessage();
                        }
                        // This code also marks output as status 0 with the current trendsId, so
                        // clickBack reports the share as deleted to the caller through
                        // deleteResult.
                        if (err.errorCode == 120006) {
                            if (output == null) {
                                output = new TrendsShareContentOutput();
                            }
                            output.setTrendsId(trendsId);
                            output.setStatus(0);
                        }
                    }
                    //message为null时使用默认提示
                    if (errorMsg == null) {
                        errorMsg = ErrorCodeUtil.getString(-1).userMessage;
                    }
                    setNoDataView(errorMsg);
                }
            }

            @Override
            public void onNext(TrendsShareContentOutput out) {
                //打开链接详情
                BuriedPointUtil.trends_OpenLinkDetail(trendsId + "");
                // Stored before any branch because every later action reads rssId, counts and like
                // status from output.
                output = out;
                int status = out.getStatus();
                // Status 0 shows the deleted view, 2 shows the violation view, and 1 builds the
                // whole page; any other value changes nothing.
                switch (status) {
                    case 0:
                        setNoDataView(0);
                        break;
                    case 1:
                        // Runs before changeCommentInputLikeView, which does nothing until the
                        // comment bar exists.
                        initCommentFrame();
                        obtainFeedInfo(out.getSharerFeedId());//获取分享的feed
                        mRssId = out.getRssId();
                        String rssContent = out.getRssContent();
                        Gson gson = new Gson();
                        // rssContent is a JSON string; Gson maps it onto
                        // TrendsHomePageShareContent to get the icon and title shown in the
                        // summary.
                        TrendsHomePageShareContent shareContent = gson.fromJson(rssContent, TrendsHomePageShareContent.class);
                        iconUrl = shareContent.getIcon();
                        txtTitle = shareContent.getTitle();
                        view.setSummaryData(out.getCommentContent(), iconUrl, txtTitle, out.getCreateTime());
                        changeCommentInputLikeView(output.getLikeStatus() == 1, true);
                        view.setFavourCount(out.getLikeCount() == null ? 0 : out.getLikeCount());
                        view.setCommentCount(out.getCommentCount() == null ? 0 : out.getCommentCount());
                        // Both list loads need output to be set already, because they copy its
                        // rssId into their inputs.
                        loadCommentData(false);
                        loadFavourData();
                        // Created only here; clickRightBtn relies on it, and the right button is
                        // shown in the next line for that reason.
                        trendsArrowView = new TrendsArrowView((Activity) view.getContext(), feedId, view, compositeSubscription);
                        view.isShowRightBtn(true);
                        break;
                    case 2:
                        setNoDataView(2);
                        break;
                    default:
                        break;
                }
            }
        });
        compositeSubscription.add(subscription);
    }

    /**
     * 发送动态删除事件，并带着删除结果关闭页面
     */
    private void deleteResult(Long tId) {
        //动态删除-发广播
        RxBus.getInstance().send(new EventTrendsDelete(tId));

        // Returns RESULT_OK with deleteType 1 and the event to the caller and then finishes. The
        // RxBus event sent just before also reaches receiveEventTrendsDelete in this presenter.
        EventTrendsDelete deleteData = new EventTrendsDelete(tId);
        Intent intent = new Intent();
        intent.putExtra("deleteType", 1);
        intent.putExtra("deleteData", deleteData);
        ((Activity) view.getContext()).setResult(Activity.RESULT_OK, intent);
        ((Activity) view.getContext()).finish();
    }

    /**
     * @param state -1:无网络 0:已删除 2:违规
     */
    private void setNoDataView(int state) {
        // Maps -1 to the no-network view, 0 to deleted and 2 to violation. Any other state leaves
        // both ids at 0, so no view is shown.
        int drawable = 0;
        int message = 0;
        switch (state) {
            case -1:
                drawable = R.drawable.icon_empty_non_net;
                message = R.string.socia_vicinity_net_error;
                break;
            case 0:
                drawable = R.drawable.icon_mycircle_rss_del;
                message = R.string.myfocusandshare_rss_has_del;
                break;
            case 2:
                drawable = R.drawable.icon_mycircle_rss_del;
                message = R.string.myfocusandshare_rss_violate;
                break;
            default:
                break;
        }
        if (drawable != 0 && message != 0)
            view.showNoDataView(drawable, view.getContext().getString(message), 64, 64, state);
    }

    /**
     * Shows an error text with the deleted icon and always passes state 0; a null message shows
     * nothing.
     */
    public void setNoDataView(String message) {
        int drawable = R.drawable.icon_mycircle_rss_del;
        if (view != null && drawable != 0 && message != null)
            view.showNoDataView(drawable, message, 64, 64, 0);
    }

    /**
     * Opens the share's link. A URL the router accepts as a toon protocol is opened in-app,
     * possibly after adding the viewer's feed id, and anything else opens linkUrl in the common
     * web view. Any exception from the protocol check leaves it false, so the web view is used.
     */
    @Override
    public void openH5Link() {
        String toonProtocolUrl = output.getToonProtocolUrl();
        boolean isToonProtocal = false;
        if (!TextUtils.isEmpty(toonProtocolUrl)) {
            try {
                isToonProtocal = new MWapModuleRouter().isToonProtocal((Activity) view.getContext(), toonProtocolUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isToonProtocal) {

            // For this protocol only a view event is recorded, using forumId and contentId from
            // the JSON in the "params" query parameter; parse errors are printed and the URL is
            // still opened.
            if (toonProtocolUrl.contains("toon://group/groupContentDetail")) {//动态协议
                try {
                    //查看次数从协议中拿到forumId contentId
                    Uri uri = Uri.parse(toonProtocolUrl);
                    String params = uri.getQueryParameter("params");
                    JSONObject jsonObject = new JSONObject(params);
                    String contentId = jsonObject.getString("contentId");
                    BuriedPointUtil.groupContentSee(jsonObject.getString("forumId"), "", contentId, "动态");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (toonProtocolUrl.contains("toon://trends/detail")) {//info协议

                // Adds operatorFeedId to the JSON in the URL only when the viewer's feed id is
                // known.
                if (!TextUtils.isEmpty(feedId)) {
                    toonProtocolUrl = appendParams(toonProtocolUrl);
                }
            } else if (toonProtocolUrl.startsWith("toon://topic/articleDetail")) { //news协议
                try {
                    // Takes the text from the first "{" to the last "}" as the embedded JSON. Both
                    // appending and parsing sit inside a catch, so a URL without braces still
                    // opens unchanged.
                    int start = toonProtocolUrl.indexOf("{");
                    String json = toonProtocolUrl.substring(start, toonProtocolUrl.lastIndexOf("}") + 1);
                    if (!TextUtils.isEmpty(feedId)) {
                        toonProtocolUrl = appendParams(toonProtocolUrl);
                    }
                    JSONObject js = null;
                    try {
                        js = new JSONObject(json);
                        String contentId = "";
                        if (js.has("contentId")) {//contentId
                            contentId = js.getString("contentId");
                        }
                        String visitFeedId = "";
                        if (js.has("visitFeedId")) {
                            visitFeedId = js.getString("visitFeedId");
                        }

                        if (TextUtils.isEmpty(visitFeedId)) {
                            visitFeedId = feedId;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            new MWapModuleRouter().openUri((Activity) view.getContext(), toonProtocolUrl);
        } else {
            new MWapModuleRouter().openCommonWeb((Activity) view.getContext(), output.getLinkUrl(), output.getAuthorFeedId(), "", "", -1);
        }

    }

    //info等协议的添加操作者feedId字段
    private String appendParams(String toonProtocolUrl) {
        // The lazy pattern matches from the first "{" to the nearest "}", so only the first brace
        // pair is changed.
        String regex = "\\{(.*?)\\}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(toonProtocolUrl);
        if (matcher.find()) {
            String str = matcher.group();//拿到大括号，判断大括号内是否是最后一个字符
            if (str != null && str.length() > 1) {
                // Removes the closing brace and appends the new field. In replaceFirst, the
                // backslashes in the Java text escape the quotes and the brace, so {"a":"1"} with
                // feedId F1 becomes {"a":"1","operatorFeedId":"F1"}.
                String temp = str.substring(0, str.length() - 1);
                temp = temp + ",\\\"operatorFeedId\\\":\\\"" + feedId + "\\\"\\}";

                toonProtocolUrl = matcher.replaceFirst(temp);
            }
        }
        return toonProtocolUrl;
    }

    /**
     * Opens the sharer's frame when the shared feed is known, otherwise the viewer's own; it does
     * nothing when neither id is available.
     */
    @Override
    public void openFrame() {
        if (shareFeed != null) {
            openFrame(shareFeed.getFeedId());
        } else if (!TextUtils.isEmpty(feedId)) {
            openFrame(feedId);
        }
    }

    /**
     * The viewer's feedId goes along as the visitor id with the target feed id.
     */
    @Override
    public void openFrame(String friendFeedId) {
        new FrameModuleRouter().openFrame((Activity) view.getContext(),feedId,friendFeedId, "动态");
    }

    /**
     * Shares output's rssId and contentId; without a network it only shows a toast, and before the
     * share has loaded it does nothing. The returned subscription is tracked so it is cancelled on
     * destroy.
     */
    @Override
    public void clickShare(View clickView) {
        if (!NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
            ToastUtil.showVerboseToast(AppContextUtils.getAppContext().getString(R.string.net_error));
            return;
        }
        if (output != null) {
            compositeSubscription.add(TrendsShareUtil.getInstance().share(output.getRssId(), output.getContentId(), feedId, clickView, (Activity) view.getContext(), 2));
        }
    }

    /**
     * 删除自己的评论
     */
    @Override
    public void pressLongCommentItem(final CommentItemBean item) {
        // Any comment not written by the viewer, or one lacking a feed id or comment id, goes
        // straight to reply. Own comments get a reply/delete menu. feedId must be non-null here.
        if (TextUtils.isEmpty(item.getFeedId()) || !feedId.equals(item.getFeedId())
                || TextUtils.isEmpty(item.getCommentId())) {
            replyComment(item);
        } else {
            List<String> menu = new ArrayList<>();
            menu.add(view.getContext().getString(R.string.trends_comment_reply));
            menu.add(view.getContext().getString(R.string.trends_comment_delete));
            popMenu = new com.syvero.toon.common.ui.view.BottomPopMenu(view.getContext(), menu, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0://回复
                            replyComment(item);
                            break;
                        case 1://删除
                            commentDelete(item.getCommentId());
                            break;
                    }
                    popMenu.dismiss();
                }
            }, false);
            popMenu.show();
        }
    }

    @Override
    public void deleteComment(String commentId, String feedId) {

    }

    /**
     * Opens the add-comment screen for a reply; its result comes back under REQ_COMMENT and
     * triggers a full comment reload.
     */
    @Override
    public void replyComment(CommentItemBean comment) {
        TrendsAssist.toAddCommentActivity((Activity) view.getContext(), output.getRssId(), feedId, comment.getFeedId(), comment.getCommentId(), REQ_COMMENT);
    }

    /**
     * Needs output to be loaded, since the liker list is looked up by its rssId.
     */
    @Override
    public void openLikeListActivity(Activity activity) {
        TrendsAssist.openLikeListActivity(activity, output.getRssId(), feedId, "");
    }

    /**
     * 清空操作过评论列表的一些数据
     */
    public void clearCommentData() {
        // Resets the reply target so the next opening of the bar posts to the share itself.
        itemView = null;
        commentItemBean = null;
        click_comments_item = false;
    }
    private int mScrollInctance;

    private boolean can_clear_cache = true;
    /**
     * Own comments open the delete menu; other comments set click_comments_item and open the
     * input, which openSoftInputBack then reads to set the reply hint and draft key. Both branches
     * require initCommentFrame to have run.
     */
    @Override
    public void showCommentInputView(final View itemView, final CommentItemBean commentItemBean) {
        this.itemView = itemView;
        this.commentItemBean = commentItemBean;
        if (this.commentItemBean.getFeedId().equals(feedId)) {
            mCommentFrameMenu.show();
        } else {
            click_comments_item = true;
            commentInputViewForDetail.open(0);
        }
    }
    boolean click_comments_item=false;
    /**
     * Passes the resume on to the comment bar, which exists only once the share has loaded with
     * status 1.
     */
    @Override
    public void onResume() {
        if (commentInputViewForDetail != null) {
            commentInputViewForDetail.onResumeForBigImg();
        }
    }

    /**
     * Updates the page heart and the bar's heart together. It does nothing until the comment bar
     * exists, so calls made before status 1 is loaded have no effect.
     */
    public void changeCommentInputLikeView(boolean isFavour, boolean isClickable) {
        if (commentInputViewForDetail != null) {
            view.isFavourHave(isFavour);
            commentInputViewForDetail.getLikeBtn().setClickable(isClickable);
            commentInputViewForDetail.getLikeBtn().setImageResource(isFavour ? R.drawable.trends_praise_done : R.drawable.trends_praise_undone);
        }
    }

    private String txtTitle;
    private String iconUrl;


    /**
     * Deletes by commentId using the viewer's feedId. onError uses the error code when e is an
     * RxError and the default message otherwise.
     */
    private void commentDelete(String commentId) {
        // Unlike commentFrameDelMine, this sends the viewer's feed id, because it is only offered
        // for the viewer's own comments from pressLongCommentItem.
        CommentDeleteInput input = new CommentDeleteInput();
        input.setCommentId(commentId);
        input.setFeedId(feedId);
        Subscriber<CommentDeleteResult> subscriber = new Subscriber<CommentDeleteResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showWarnToast(e instanceof RxError ? ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage : ErrorCodeUtil.getString(-1).userMessage);
            }

            @Override
            public void onNext(CommentDeleteResult commentDeleteResult) {
                mIsBroadcastRefresh = true;
                // Status 1 lowers the count by one and removes the row; for example, 5 becomes 4.
                // Any other status only shows a failure toast.
                if (commentDeleteResult.getStatus() == 1) {
                    output.setCommentCount(output.getCommentCount() == null ? 0 : output.getCommentCount() - 1);
                    view.setCommentCount(output.getCommentCount());
                    view.deleteItemComment();
                } else {
                    ToastUtil.showWarnToast("删除评论失败！");
                }
            }
        };
        model.deleteComment(input).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * A share already known to be deleted or in violation (status 0 or 2) is reported back through
     * deleteResult; otherwise the page closes with a plain RESULT_OK. The refresh broadcast is
     * sent afterwards if anything changed.
     */
    @Override
    public void clickBack() {
        if (output != null && (output.getStatus() == 0 || output.getStatus() == 2)) {
            deleteResult(output.getTrendsId());
        } else {
            ((Activity) view.getContext()).setResult(Activity.RESULT_OK);
            ((Activity) view.getContext()).finish();
        }
        if (mIsBroadcastRefresh) {
            sendRefreshBroadcast();
        }
    }

    /**
     * Sends a local broadcast that carries this share's rssId and the viewer's feedId.
     */
    private void sendRefreshBroadcast() {
        if (view != null) {
            Intent intent = new Intent();
            intent.putExtra("rssid", mRssId);
            intent.putExtra("feedid", feedId);
            new LocalBroadcastUtils().sendLocalBroadcast(view.getContext(), intent, "com.syvero.content.DetailRefresh");
        }
    }

    /**
     * trendsArrowView exists only after a status 1 load, the same point at which the right button
     * becomes visible.
     */
    @Override
    public void clickRightBtn() {
        trendsArrowView.showH5Link(output);
    }

    @Override
    public void clickImage(int postion) {

    }

    @Override
    public void clickLocation() {

    }

    /**
     * The confirm dialog is offered only once the share has loaded.
     */
    @Override
    public void clickDelBtn() {
        if (output != null) {
            view.showDelDialog();
        }
    }

    /**
     * Deletes the whole share. On status 1 it marks output as deleted and leaves through
     * deleteResult; a failed status or an error only shows a toast.
     */
    @Override
    public void clickDelDialogSureBtn() {
        if (!NetWorkUtils.isNetworkAvailable(view.getContext())) {
            ToastUtil.showVerboseToast(view.getContext().getString(R.string.net_error));
            return;
        }
        if (output != null) {
            view.showLoadingDialog(true);
            DeleteShareContentInput input = new DeleteShareContentInput(output.getRssId(), trendsId + "", feedId);
            Subscriber<DeleteShareContentOutput> subscriber = new Subscriber<DeleteShareContentOutput>() {
                @Override
                public void onNext(DeleteShareContentOutput pair) {
                    if (view != null) {
                        view.dismissLoadingDialog();
                        if (pair != null && pair.getStatus() == 1) {
                            output.setStatus(0);
                            deleteResult(output.getTrendsId());
                        } else {
                            ToastUtil.showVerboseToast("删除失败");
                        }
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (view != null) {
                        view.dismissLoadingDialog();
                        ToastUtil.showErrorToast("删除失败");
                    }
                }
            };
            model.deleteShareContent(input).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
            compositeSubscription.add(subscriber);
        }
    }


    /**
     * Starts the add-comment screen for a top-level comment; success is handled under REQ_COMMENT
     * in onActivityResult.
     */
    @Override
    public void clickCommentBtn() {
        if (output != null) {
            String rssId = output.getRssId();
            TrendsAssist.toAddCommentActivity((Activity) view.getContext(), rssId, feedId, REQ_COMMENT);
        }
    }

    /**
     * Sends a like or unlike for the current likeStatus. Without a network it puts the heart back
     * to the stored status, undoing the change made in initCommentFrame, and re-enables it.
     */
    @Override
    public void clickZanBtn(View v) {
        if (!NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
            if (output != null) {
                changeCommentInputLikeView(output.getLikeStatus() == 1, true);
            }
            ToastUtil.showVerboseToast(AppContextUtils.getAppContext().getString(R.string.net_error));
            return;
        }
        PraiseInput input = new PraiseInput();
        input.setFeedId(feedId);
        input.setRssId(output.getRssId());
        // The current status goes to doLikeAndCancel; the stored status is updated only from the
        // response in onNext.
        int status = output.getLikeStatus();
        Subscription sub = likeShareModel.doLikeAndCancel(input, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PraiseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // The page heart is restored only when trendsDelToast returns false;
                            // the bar heart is always restored and re-enabled.
                            boolean deleted = TrendsDelToast.trendsDelToast(e);
                            if (!deleted) {
                                view.isFavourHave(output.getLikeStatus() == 1);
                            }
                        }
                        changeCommentInputLikeView(output.getLikeStatus() == 1, true);
                        setErrorOperation(e, output.getRssId());
                    }

                    @Override
                    public void onNext(PraiseBean pair) {
                        mIsBroadcastRefresh = true;
                        if (view != null) {
                            view.setFavourCount(pair.getLikeCount());
                            view.isFavourHave(pair.getLikeStatus() == 1);
                            changeCommentInputLikeView(pair.getLikeStatus() == 1, true);
                            output.setLikeStatus(pair.getLikeStatus());
                            // Clearing both ids makes loadFavourData fetch from the start and
                            // replace the liker list, so the viewer's new or removed like is
                            // shown.
                            favourInput.setEndId(null);
                            favourInput.setStartId(null);
                            loadFavourData();
                        }
                    }
                });
        compositeSubscription.add(sub);
    }

    /**
     * showType 0 pages comments and 1 pages likers; other values are ignored. With an empty list
     * the current ids are kept and the request is repeated.
     */
    @Override
    public void loadDataMore(int showType) {
        if (showType == 0) {//评论
            if (commmentList != null && commmentList.size() > 0) {
                commentInput.setEndId(commmentList.get(commmentList.size() - 1).getCommentId());
            }
            loadCommentData(false);
        } else if (showType == 1) {//赞
            if (favourList != null && favourList.size() > 0) {
                favourInput.setEndId(favourList.get(favourList.size() - 1).getLikeId());
                favourInput.setStartId(null);
            }
            loadFavourData();
        }
    }

    /**
     * Fetches a page of comments and renders it twice: first at once with the raw data, then again
     * after the commenter and recipient feeds arrive. The isSendCommentSuccess flag decides
     * whether the old list is cleared before the page is added.
     */
    private void loadCommentData(final boolean isSendCommentSuccess) {
        if (output != null)
            commentInput.setRssId(output.getRssId());
        Subscription subscription = commentModel.getDataList(commentInput).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<CommentItemBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {//加载数据失败
                // A failed page only shows a toast and closes the dialog; any comments already
                // shown are kept.
                if (view != null) {//只提示失败，而不setNoDataView
                    view.dismissLoadingDialog();
                    TrendsDelToast.trendsDelToast(e);
                }
            }

            @Override
            public void onNext(final List<CommentItemBean> result) {
                if (result != null) {
                    if (isSendCommentSuccess) {
                        //发送评论成功后重新加载，先清空旧数据
                        commmentList.clear();
                    }
                    commmentList.addAll(result);
                    if (view != null) {
                        wpieSpace();
                        view.refreshCommentData(commmentList, feedId);
                        view.dismissLoadingDialog();
                    }

                    // Collects both author and recipient ids, duplicates included, for a single
                    // batch feed lookup.
                    List<String> feedList = new ArrayList<>();
                    for (CommentItemBean bean : commmentList) {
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
                        public void onNext(List<TNPFeed> feeds) {
                            if (feeds != null && feeds.size() != 0) {
                                // Feeds are keyed by id so that the match does not depend on the
                                // order the feeds come back in.
                                HashMap<String, TNPFeed> feedHashMap = new HashMap<>();//先将所有的feed存入缓存对象，防止数据错乱
                                for (TNPFeed tnpFeed : feeds) {
                                    feedHashMap.put(tnpFeed.getFeedId(), tnpFeed);
                                }

                                if (commmentList != null) {
                                    TNPFeed feed;
                                    // Only the newly fetched page gets feed data here; earlier
                                    // pages keep what was attached to them before.
                                    for (CommentItemBean commentItemBean : result) {
                                        feed = feedHashMap.get(commentItemBean.getFeedId());
                                        if (feed != null) {
                                            String feedTitle = TitleSubUtils.getRemarkName(feed.getTitle(), feed.getFeedId(), feedId);
                                            feed.setTitle(feedTitle);
                                        } else {
                                            // A commenter without a returned feed gets a
                                            // placeholder that has their id and the anonymous
                                            // title.
                                            feed = new TNPFeed();
                                            feed.setFeedId(commentItemBean.getFeedId());
                                            feed.setTitle(view.getContext().getString(R.string.trends_feed_anonymity));//匿名
                                        }
                                        commentItemBean.setFeed(feed);//评论者
                                        if (!TextUtils.isEmpty(commentItemBean.getToFeedId())) {
                                            TNPFeed toFeed = null;
                                            toFeed = feedHashMap.get(commentItemBean.getToFeedId());
                                            if (toFeed != null) {
                                                String feedTitle = TitleSubUtils.getRemarkName(toFeed.getTitle(), toFeed.getFeedId(), feedId);
                                                toFeed.setTitle(feedTitle);
                                            } else {
                                                toFeed = new TNPFeed();
                                                toFeed.setFeedId(commentItemBean.getToFeedId());
                                                toFeed.setTitle(view.getContext().getString(R.string.trends_feed_anonymity));//匿名
                                            }
                                            commentItemBean.setToFeed(toFeed);//被评论者
                                        }
                                    }
                                }
                            }
                            // Runs even when no feeds came back, so the list is shown again with
                            // its current data.
                            if (view != null) {
                                wpieSpace();
                                view.refreshCommentData(commmentList, feedId);
                            }
                        }
                    });
                }
            }
        });
        compositeSubscription.add(subscription);
    }

    /**
     * 去掉内容空格
     */
    private void wpieSpace() {
        // Cleans the content of every comment in the list, not just the new page, before each
        // refresh.
        if (commmentList != null) {
            for (int i = 0; i < commmentList.size(); i++) {
                CommentItemBean bean = commmentList.get(i);
                //处理文本中的非法字符
                bean.setContent(SpaceUtils.checkString(bean.getContent()));
            }
        }
    }



    /**
     * Batch-fetches feeds for the given ids and delivers them to the caller's subscriber on the
     * main thread; the subscription is tracked for destroy.
     */
    public void obtainFeedInfo(List<String> feedIds, Subscriber<List<TNPFeed>> subscriber) {
        FeedModuleRouter feedModuleRouter = new FeedModuleRouter();
        Subscription subscription =
                feedModuleRouter.obtainFeedList(feedIds)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
        compositeSubscription.add(subscription);
    }

    /**
     * Copies output's rssId into favourInput only the first time, then loads the page set by
     * favourInput.
     */
    private void loadFavourData() {//加载初始数据，或者上拉加载更多
        if (output != null && favourInput.getRssId() == null) {
            favourInput.setRssId(output.getRssId());
        }

        Subscription subscription = myShareModel.getFavourList(favourInput).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<FavourResultBean>>() {
            @Override
            public void onCompleted() {

            }

            // Errors are ignored and the liker list keeps what it had.
            @Override
            public void onError(Throwable e) {
                //赞数据是在评论Header中的，如果出现错误则不处理
            }

            @Override
            public void onNext(List<FavourResultBean> favourResultBeen) {
                // A null startId means a fresh load, so the list is cleared first; both the first
                // load and a reset after liking take this path.
                if (favourInput.getStartId() == null) {
                    favourList.clear();
                }
                if (favourResultBeen != null && favourResultBeen.size() > 0) {
                    favourList.addAll(favourResultBeen);
                }
                // When likers are present their feeds are fetched before the list is shown; an
                // empty list is shown at once.
                if (favourList.size() > 0) {//有赞数据时先获取feed信息
                    obtainFeedInfoAndDealFavour(favourList);
                } else {
                    if (view != null) {//赞数据
                        view.refreshFavourData(favourList);
                    }
                }
            }
        });
        compositeSubscription.add(subscription);
    }

    /**
     * Fetches the likers' feeds in list order and attaches them by index only when the counts
     * match. Otherwise the likers are shown without feed data. The list is refreshed in both
     * cases.
     */
    private void obtainFeedInfoAndDealFavour(final List<FavourResultBean> favours) {//点赞用户feed处理
        if (favours == null || favours.size() == 0) {
            return;
        }
        List<String> feedIds = new ArrayList<>();
        for (int i = 0; i < favours.size(); i++) {
            feedIds.add(favours.get(i).getFeedId());
        }
        FeedModuleRouter feedModuleRouter = new FeedModuleRouter();
        feedModuleRouter.obtainFeedList(feedIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxJavaUtil.addOnNextActionErrorDeal(new Action1<List<TNPFeed>>() {
                    @Override
                    public void call(List<TNPFeed> tnpFeeds) {
                        if (tnpFeeds.size() == favours.size()) {
                            TNPFeed tnpFeed;
                            for (int i = 0, count = tnpFeeds.size(); i < count; i++) {
                                tnpFeed = tnpFeeds.get(i);
                                String title = TitleSubUtils.getRemarkName(tnpFeed.getTitle(), feedId, tnpFeed.getFeedId());
                                tnpFeed.setTitle(title);
                                favours.get(i).setFeed(tnpFeeds.get(i));
                            }

                        }
                        if (view != null) {
                            view.refreshFavourData(favours);
                        }
                    }
                }));


    }

    /**
     * REQ_COMMENT reloads the comments after a post made elsewhere, and 256 and 257 go to the
     * comment bar that registered them. Every result is also offered to the share module
     * afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case REQ_COMMENT:
                if (resultCode == Activity.RESULT_OK) {
                    if (output != null) {
                        // A null count is treated as 0 before adding one, so null becomes 1 and 4
                        // becomes 5.
                        output.setCommentCount((output.getCommentCount() == null ? 0 : output.getCommentCount()) + 1);
                        view.setCommentCount(output.getCommentCount());//评论数量
                        commentInput.setStartId("0");
                        commentInput.setEndId("0");
                        // The list is cleared here because loadCommentData(false) would append to
                        // it.
                        commmentList.clear();
                        loadCommentData(false);//刷新评论
                    }
                }
                break;
            case 256:
            case 257:
                if (commentInputViewForDetail != null) {
                    commentInputViewForDetail.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
        // Runs for every request code, not only the ones handled above.
        new ShareModuleRouter().shareResult(view.getContext(),requestCode, resultCode, data);
    }
    /**
     * Nulling view makes the callbacks guarded by view != null skip their work, and unsubscribing
     * stops the tracked requests and the delete-event listener. No method of this presenter should
     * be called afterwards.
     */
    @Override
    public void onDestroyPresenter() {
        view = null;
        model = null;
        feedId = null;
        if (commmentList != null) {
            commmentList.clear();
            commmentList = null;
        }
        if (favourList != null) {
            favourList.clear();
            favourList = null;
        }

        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }

        if (popMenu != null) {
            popMenu.dismiss();
            popMenu = null;
        }
    }

    /**
     * The parameter is the sharer's feed id and hides the field of the same name, so
     * LinkBodyPresenter.this.feedId is used for the viewer when the remark name is looked up. A
     * null id sends no request.
     */
    private void obtainFeedInfo(String feedId) {
        if (feedId != null) {
            FeedModuleRouter feedModuleRouter = new FeedModuleRouter();
            Subscription subscription =
                    feedModuleRouter.obtainFeed(feedId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<TNPFeed>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure the view receives null in place of the sharer's
                                    // feed info.
                                    view.setFeedInfo(null);
                                }

                                @Override
                                public void onNext(TNPFeed tnpFeed) {
                                    shareFeed = tnpFeed;
                                    String shareFeedTitle = GetRemarkNameUtil.getName(shareFeed.getTitle(), LinkBodyPresenter.this.feedId, shareFeed.getFeedId());
                                    shareFeed.setTitle(shareFeedTitle);
                                    view.setFeedInfo(shareFeed);
                                }
                            });
            compositeSubscription.add(subscription);
        }
    }

    /**
     * 根据errorCode处理业务逻辑
     */
    public void setErrorOperation(Throwable e, String aId) {
        // Only these two codes broadcast a delete event for the given id; other errors, and
        // anything that is not an RxError, are ignored.
        if (e != null && e instanceof RxError) {
            RxError err = (RxError) e;
            if (err.errorCode == 120006 ||
                    err.errorCode == 500001) {
                EventTrendsDelete event = new EventTrendsDelete(aId);
                RxBus.getInstance().send(event);
            }
        }
    }

    //接受动态删除事件
    private void receiveEventTrendsDelete() {
        // Closes this page on any EventTrendsDelete, whatever id it carries. That includes events
        // sent from this presenter by deleteResult and setErrorOperation.
        Subscription trendsDeleteBus = RxBus.getInstance().toObservable(EventTrendsDelete.class).subscribe(new Subscriber<EventTrendsDelete>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(EventTrendsDelete event) {
                if (event != null && view != null) {
                    ((Activity) view.getContext()).finish();
                }
            }
        });
        // Tracked like the requests, so onDestroyPresenter stops the listener.
        compositeSubscription.add(trendsDeleteBus);
    }

}
