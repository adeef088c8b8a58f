/*
 * Binds the like, comment, share and time footer of one trends list item to its
 * TrendsHomePageListItem and passes each tap on to an OnTrendsItemClickListener. The constructor
 * looks up the footer views, stores the item state, then fills in the counts, like state and time
 * and attaches every click handler in setLikeCommentInfo. Taps on like, share and the footer go
 * straight to the listener. A comment tap first fetches the forum's info through GroupForumModel
 * off the main thread and checks dissolution and the member's permission; only then does it ask
 * the listener to open comments. In the like and share calls, a non-empty visit feed id is used in
 * place of the item's own source or feed id.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.bean.FrumListInfos;
import com.syvero.forum.bean.GroupForumInfo;
import com.syvero.forum.bean.ToonTrends;
import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.content.R;
import com.syvero.forum.content.model.GroupForumModel;
import com.syvero.forum.content.router.ForumModuleRouter;
import com.syvero.forum.listener.OnClickListenerThrottle;
import com.syvero.forum.listener.OnStopAudioListener;
import com.syvero.forum.listener.OnTrendsItemClickListener;
import com.syvero.forum.utils.DateUtil;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 动态页面列表View点赞评论View
 */
public class TrendsLikeCommentManager {
    /**
     * Footer container; its click handler opens the content detail, while its child views carry
     * their own handlers.
     */
    private RelativeLayout mLikeCommentView;
    private LinearLayout mPraiseView;
    private ImageView mPraiseIcon;
    private TextView mPraiseNum;
    private LinearLayout mCommentView;
    private TextView mCommentNum;
    private LinearLayout mShareView;
    private TextView mContentTime;
    private Context mContext;

    /**
     * Read again inside every click handler, so the handlers work on this item's trends at tap
     * time rather than on values copied during binding.
     */
    private TrendsHomePageListItem mBean;
    /**
     * Adapter position of the item, passed unchanged to the like and comment callbacks.
     */
    private int mPosition;
    /**
     * When non-empty, this id is used for the like and share calls in place of the item's own ids,
     * and it is always passed to detail, link and comment navigation.
     */
    private String mVisitFeedId;
    private OnTrendsItemClickListener mListener;

    /**
     * Holds the forum info request started by a comment tap.
     */
    private CompositeSubscription mCompositeSubscription;
    private OnStopAudioListener mOnStopAudioListener;

    /**
     * Value of the forum's isDel field that marks a dissolved group.
     */
    private static final String GROUP_HAS_DISMISS = "1";
    /**
     * Chooses the feed id for the permission check: 0 uses the item's own feed id, and any other
     * value uses mVisitFeedId. It stays 1 unless the longer constructor sets it.
     */
    private int source_channel = 1;

    public TrendsLikeCommentManager(View itemView, Context context, TrendsHomePageListItem bean,
                                    int position, boolean isShowLikeComment, String visitFeedId, OnTrendsItemClickListener listener) {
        mLikeCommentView = itemView.findViewById(R.id.trends_feed_view_footer);
        mPraiseView = itemView.findViewById(R.id.trends_footer_praise);
        mPraiseIcon = itemView.findViewById(R.id.trends_footer_praise_img);
        mPraiseNum = itemView.findViewById(R.id.trends_footer_praise_num);
        mCommentView = itemView.findViewById(R.id.trends_footer_comment);
        mCommentNum = itemView.findViewById(R.id.trends_footer_comment_num);
        mShareView = itemView.findViewById(R.id.trends_footer_share);
        mContentTime = itemView.findViewById(R.id.forum_footer_time);

        mContext = context;
        mBean = bean;
        mVisitFeedId = visitFeedId;
        mListener = listener;
        mPosition = position;
        // Both branches bind the data and handlers. The hidden branch only sets praise, comment
        // and share to GONE, so the footer container and time keep whatever visibility the layout
        // gives them.
        if (isShowLikeComment) {
            setLikeCommentInfo();
            mLikeCommentView.setVisibility(View.VISIBLE);
        } else {
            setLikeCommentInfo();
            mShareView.setVisibility(View.GONE);
            mCommentView.setVisibility(View.GONE);
            mPraiseView.setVisibility(View.GONE);
        }
        // Created after binding, which is fine because it is only used from the comment click, and
        // that click cannot fire before the constructor returns.
        mCompositeSubscription = new CompositeSubscription();

    }

    public TrendsLikeCommentManager(View itemView, Context context, TrendsHomePageListItem bean,
                                    int position, boolean isShowLikeComment, String visitFeedId, OnTrendsItemClickListener listener,
                                    OnStopAudioListener onStopAudioListener, int sourceChannel) {
        // Delegation binds everything first. The audio listener and channel assigned afterwards
        // still take effect, because the handlers read these fields only when a tap happens.
        this(itemView, context, bean, position, isShowLikeComment, visitFeedId, listener);
        this.mOnStopAudioListener = onStopAudioListener;
        source_channel = sourceChannel;
    }

    /**
     * 设置点赞评论view
     */
    private void setLikeCommentInfo() {
        final ToonTrends trends = mBean.getTrends();
        // A null status leaves the icon and the count's selected state as they were. 0 shows the
        // not-liked icon, and any other value, for example 1, shows the liked icon with the count
        // selected.
        if (trends.getLikeStatus() != null) {
            if (trends.getLikeStatus() == 0) {
                mPraiseIcon.setBackgroundResource(R.drawable.content_detail_favour_no);
                mPraiseNum.setSelected(false);
            } else {
                mPraiseIcon.setBackgroundResource(R.drawable.content_detail_favour_done);
                mPraiseNum.setSelected(true);
            }
        }

        if (trends.getLikeCount() != null) {
            // Counts go through DateUtil's formatters. A null count leaves the TextView's previous
            // text in place.
            mPraiseNum.setText(DateUtil.getLikeNum(trends.getLikeCount()));
        }

        if (trends.getCommentCount() != null) {
            mCommentNum.setText(DateUtil.getCommentNum(trends.getCommentCount()));
        }

        if (trends != null) {
            // Creation time is formatted by DateUtil.getTime_Circle into the footer time label.
            String time = DateUtil.getTime_Circle(trends.getCreateTime());
            mContentTime.setText(time);
        }

        /**
         * 赞和取消赞
         */
        mPraiseView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // Each branch calls two listener overloads in turn: one receives the icon and
                // count views to update, the other receives the forum name and an unboxed status.
                // An absent like status counts as not liked.
                Integer likeStatus = trends.getLikeStatus() == null ? 0 : trends.getLikeStatus();
                if (mListener != null) {
                    if (!TextUtils.isEmpty(mVisitFeedId)) {
                        // With a visit feed id the like is sent under that id; otherwise the
                        // trends' from value is used as the acting id.
                        mListener.doLikeAndCancel(trends.getContentId(), mVisitFeedId,
                                mBean.getTrends().getInfosObject().getForumId(),
                                likeStatus, mPosition, mPraiseIcon, mPraiseNum);
                        mListener.doLikeAndCancel(trends.getContentId(), mVisitFeedId,
                                mBean.getTrends().getInfosObject().getForumId(),
                                mBean.getTrends().getInfosObject().getForumName(),
                                likeStatus.intValue(), mPosition);
                    } else {
                        mListener.doLikeAndCancel(trends.getContentId(), trends.getFrom(),
                                mBean.getTrends().getInfosObject().getForumId(),
                                likeStatus, mPosition, mPraiseIcon, mPraiseNum);
                        mListener.doLikeAndCancel(trends.getContentId(), trends.getFrom(),
                                mBean.getTrends().getInfosObject().getForumId(),
                                mBean.getTrends().getInfosObject().getForumName(),
                                likeStatus.intValue(), mPosition);
                    }
                }
                // The praise view is disabled for 1000 ms after the listener calls, so a second
                // like or unlike tap within one second is ignored on top of whatever
                // OnClickListenerThrottle already filters.
                mPraiseView.setClickable(false);
                mPraiseView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPraiseView.setClickable(true);
                    }
                }, 1000);
            }
        });


        /**
         * 去评论界面
         */
        mCommentView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // Only a non-empty forum id starts the lookup. The comment page itself opens
                // later, from the async callback in getForumInfoById.
                if (mBean != null
                        && mBean.getTrends() != null
                        && !TextUtils.isEmpty(mBean.getTrends().getInfosObject().getForumId())) {
                    String feedId = mBean.getTrends().getInfosObject().getForumId();
                    getForumInfoById(feedId);
                }
            }
        });


        /**
         * 转发
         */
        mShareView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mListener != null) {
                    if (!TextUtils.isEmpty(mVisitFeedId)) {
                        // Share uses the visit feed id when present; otherwise it falls back to
                        // the item's own feed id from mBean.getFeed().
                        mListener.share(trends.getRssId(), mVisitFeedId, mShareView,
                                trends.getContentId(),
                                trends.getInfosObject().getForumId(),
                                trends.getInfosObject().getForumName());
                    } else {
                        mListener.share(trends.getRssId(), mBean.getFeed().getFeedId(),
                                mShareView,
                                trends.getContentId(),
                                trends.getInfosObject().getForumId(),
                                trends.getInfosObject().getForumName());
                    }
                }
            }
        });

        /**
         * 去详情
         */
        mLikeCommentView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // showType 1 opens the rich-text detail, 3 and 4 open the link body, and any other
                // value makes the footer tap do nothing.
                switch (mBean.getTrends().getShowType()) {
                    case 1:
                        if (mListener != null) {
                            TNPFeed feed = mBean.getFeed();
                            String fromId = "";
                            if (feed != null) {
                                fromId = feed.getFeedId();
                            }
                            FrumListInfos infos = mBean.getTrends().getInfosObject();

                            // The detail needs the forum id from the infos object, so a missing
                            // infos object skips navigation but still stops audio below.
                            if (mListener != null && infos != null)
                                mListener.toRichDetail(infos.getForumId(), mVisitFeedId, mBean.getTrends().getFrom(), mBean.getTrends().getContentId());
                            // Audio playback is stopped after navigation is requested, so the
                            // item's audio does not keep playing behind the new page.
                            if (mOnStopAudioListener != null) {
                                mOnStopAudioListener.stopAudio();
                            }
                        }
                        break;
                    case 3:
                    case 4:
                        if (mListener != null) {
                            mListener.openLinkBody(mBean.getTrends().getContentId(), mVisitFeedId,
                                    mBean.getTrends().getTrendsId(), mBean.getFeed(), mBean.getTrends().getAppId());
                            if (mOnStopAudioListener != null) {
                                mOnStopAudioListener.stopAudio();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void getForumInfoById(String forumId) {
        // The model takes a list of ids. Only one is sent here, so only the first returned entry
        // is examined.
        List<String> ids = Collections.singletonList(forumId);

        // The request runs on the IO scheduler and delivers on the main thread, so the toasts and
        // listener calls in the callbacks run on the UI thread.
        Subscription subForumMain = new GroupForumModel().getForumMainInfo(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//数据回调线程
                .subscribe(new Subscriber<GroupForumInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only RxError failures show their message as a warning toast; any other
                        // error ends the request with no visible feedback.
                        if (e != null && e instanceof RxError) {
                            RxError err = (RxError) e;
                            ToastUtil.showWarnToast(err.getMessage());
                        }
                    }

                    @Override
                    public void onNext(GroupForumInfo forumMainInfo) {
                        List<GroupForumInfo.TNPGroupOutput> forumMainInfoList = forumMainInfo.getList();
                        // A null or empty result list shows nothing and does not open the comment
                        // page.
                        if (forumMainInfoList != null && forumMainInfoList.size() > 0) {
                            GroupForumInfo.TNPGroupOutput bean = forumMainInfoList.get(0);
                            // isDel equal to "1" means the group was dissolved; a toast is shown
                            // and the comment page is not opened.
                            if (bean != null && TextUtils.equals(GROUP_HAS_DISMISS, bean.getIsDel())) {
                                ToastUtil.showVerboseToast(AppContextUtils.getAppContext().getResources().
                                        getString(R.string.forum_has_dissolution_show_error_toast));
                                return;
                            } else {//判断群成员当前权限
                                String mIdentify;
                                // Channel 0 checks the permission of the item's own feed in the
                                // forum; every other channel checks the visiting feed.
                                if (source_channel == 0) {//取条目的feedId
                                    mIdentify = String.valueOf(ForumModuleRouter.getPermissionType(mBean.getFeed().getFeedId(),
                                            mBean.getTrends().getInfosObject().getForumId()));
                                } else {//取visitFeedId
                                    mIdentify = String.valueOf(ForumModuleRouter.getPermissionType(mVisitFeedId,
                                            mBean.getTrends().getInfosObject().getForumId()));
                                }
                                // Permission "0" shows the same dissolved-group toast and does
                                // not open the comment page either.
                                if (TextUtils.equals(mIdentify, "0")) {//无权限时提示
                                    ToastUtil.showVerboseToast(AppContextUtils.getAppContext().getResources().
                                            getString(R.string.forum_has_dissolution_show_error_toast));
                                    return;
                                }
                            }
                            // Reached only when the group is not dissolved and the permission type
                            // is not "0". The listener then opens the comment page for this
                            // content and position.
                            if (mListener != null) {
                                mListener.toComment(mBean.getTrends().getInfosObject().getForumId(), mBean.getTrends().getContentId(), mVisitFeedId, mPosition);
                                if (mOnStopAudioListener != null) {
                                    mOnStopAudioListener.stopAudio();
                                }
                            }
                        }

                    }
                });
        // The subscription is kept so that the pending request is tracked alongside any others
        // started by repeated comment taps.
        mCompositeSubscription.add(subForumMain);
    }
}
