/*
 * Binds the footer of one trends list row: the post time, the like, comment and share counts, the
 * like icon state, and the panels listing who liked and commented. The constructor finds the
 * views, stores the row's item, visitor feed id, position and listener, then calls
 * setLikeCommentInfo before setThumbsAndComments. Each click handler reads these fields only when
 * tapped and forwards the action to the OnTrendsItemClickListener. Opening comments or a detail
 * page also calls the optional stop-audio listener. Because the thumb and comment lists belong to
 * each instance and are filled once, each bind needs a new manager.
 */
package com.syvero.content.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.content.R;
import com.syvero.content.bean.CommentOutput;
import com.syvero.content.bean.LikeOutput;
import com.syvero.content.bean.ToonTrends;
import com.syvero.content.bean.TrendsHomePageListItem;
import com.syvero.content.bean.TrendsThumbnailBean;
import com.syvero.content.bean.TrendsThumbnailBeanItem;
import com.syvero.content.listener.OnClickListenerThrottle;
import com.syvero.content.listener.OnStopAudioListener;
import com.syvero.content.listener.OnTrendsItemClickListener;
import com.syvero.content.util.CustomizationUtils;
import com.syvero.content.util.DateUtil;
import com.syvero.content.util.GetRemarkNameUtil;
import com.syvero.content.widget.appendix.CommentsBean;
import com.syvero.content.widget.appendix.CommentsPanel;
import com.syvero.content.widget.appendix.ThumbsBean;
import com.syvero.content.widget.appendix.ThumbsPanel;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

public class TrendsLikeCommentManager {
    private RelativeLayout mLikeCommentView;
    private TextView mTimeView;
    private LinearLayout mPraiseView;
    private ImageView mPraiseIcon;
    private ImageView mCommentIcon;
    private ImageView mShareIcon;
    private TextView mPraiseNum;
    private LinearLayout mCommentView;
    private TextView mCommentNum;
    private LinearLayout mShareView;
    private TextView mShareNum;

    //点赞
    protected ThumbsPanel trends_thumbs;
    //评论
    protected CommentsPanel trends_comment;
    private View view_line;

    /**
     * Filled only by addComment and handed to the comment panel; it starts empty, so a new manager
     * shows only its own item's comments.
     */
    private List<CommentsBean> commentBean = new ArrayList<>();
    /**
     * Display rows for the likers, built by addThumb from the item's like list.
     */
    private List<ThumbsBean> thumbsBeen = new ArrayList<>();

    private Context mContext;
    private TrendsHomePageListItem mBean;
    /**
     * Stored from the constructor argument; no method shown here reads it.
     */
    private boolean mIsShowLikeComment;
    private OnTrendsItemClickListener mListener;
    /**
     * Feed id of the person viewing the list. It goes to every like, share and detail callback and
     * to GetRemarkNameUtil when names are resolved.
     */
    private String mVisitFeedId;
    /**
     * Adapter position of the row, passed back through toComment and toRichDetail.
     */
    private int mPosition;
    private OnStopAudioListener mOnStopAudioListener;

    /**
     * The fields must be assigned before setLikeCommentInfo and setThumbsAndComments run, since
     * both read mBean, mVisitFeedId and the panels.
     */
    public TrendsLikeCommentManager(View itemView, Context context, TrendsHomePageListItem bean, int position, boolean isShowLikeComment, String visitFeedId,
                                    OnTrendsItemClickListener listener) {

        mLikeCommentView = itemView.findViewById(R.id.trends_feed_view_footer);
        mTimeView = itemView.findViewById(R.id.trends_footer_time);
        mPraiseView = itemView.findViewById(R.id.trends_footer_praise);
        mPraiseIcon = itemView.findViewById(R.id.trends_footer_praise_img);
        mCommentIcon = itemView.findViewById(R.id.trends_footer_comment_img);
        mShareIcon = itemView.findViewById(R.id.trends_footer_share_img);
        mPraiseNum = itemView.findViewById(R.id.trends_footer_praise_num);
        mCommentView = itemView.findViewById(R.id.trends_footer_comment);
        mCommentNum = itemView.findViewById(R.id.trends_footer_comment_num);
        mShareView = itemView.findViewById(R.id.trends_footer_share);
        mShareNum = itemView.findViewById(R.id.trends_footer_share_num);
        trends_thumbs = itemView.findViewById(R.id.trends_thumbs);
        trends_comment = itemView.findViewById(R.id.trends_comment);
        view_line = itemView.findViewById(R.id.trends_praise_line);

        this.mContext = context;
        this.mBean = bean;
        this.mIsShowLikeComment = isShowLikeComment;
        this.mVisitFeedId = visitFeedId;
        this.mListener = listener;
        this.mPosition = position;

        setLikeCommentInfo();
        setThumbsAndComments();

        // The comment and share icons are themed here once. The like icon is themed inside
        // setLikeCommentInfo instead, because its key and drawable depend on the like status.
        CustomizationUtils.customizationBackground(mCommentIcon, "m12",
                R.drawable.icon_trends_comment);
        CustomizationUtils.customizationBackground(mShareIcon, "m13",
                R.drawable.icon_trends_share1);


        CustomizationUtils.customizationFontSizeAndColor(mTimeView, "15_2_text_time_font", 12, "15_2_text_time_color", R.color.c37);
        CustomizationUtils.customizationFontSizeAndColor(mPraiseNum, "15_2_text_number_font", 12,  "15_2_text_number_color", R.color.c12);
        CustomizationUtils.customizationFontSizeAndColor(mCommentNum, "15_2_text_number_font", 12, "15_2_text_number_color", R.color.c12);
        CustomizationUtils.customizationFontSizeAndColor(mShareNum, "15_2_text_number_font", 12, "15_2_text_number_color", R.color.c12);
    }

    public TrendsLikeCommentManager(View itemView, Context context, TrendsHomePageListItem bean, int position, boolean isShowLikeComment,
                                    String visitFeedId, OnTrendsItemClickListener listener, OnStopAudioListener onStopAudioListener) {
        // The audio listener is set after the delegated constructor has attached the click
        // handlers. This still works because the handlers read mOnStopAudioListener only when
        // clicked.
        this(itemView,context,bean,position,isShowLikeComment,visitFeedId,listener);
        this.mOnStopAudioListener = onStopAudioListener;
    }

    /**
     * Fills the time and counts and attaches every click handler. Each view is null-checked, so a
     * layout without a given footer view still binds.
     */
    private void setLikeCommentInfo() {
        final ToonTrends trends = mBean.getTrends();
        if (mTimeView != null) {
            mTimeView.setText(DateUtil.getTime_Circle(trends.getCreateTime()));
        }
        // A null like status leaves the icon and number selection as they were. A status of 0
        // shows the normal thumb, and any other value, such as 1, shows the selected icon and
        // marks the number selected.
        if (trends.getLikeStatus() != null) {
            if (trends.getLikeStatus() == 0) {
                if (mPraiseIcon != null) {
                    CustomizationUtils.customizationBackground(mPraiseIcon, "m54_normal",
                            R.drawable.icon_trends_thumb);
                }
                if (mPraiseNum != null) {
                    mPraiseNum.setSelected(false);
                }
            } else {
                if (mPraiseIcon != null) {
                    CustomizationUtils.customizationBackground(mPraiseIcon, "m54_selected",
                            R.drawable.icon_circle_zan_done);
                }
                if (mPraiseNum != null) {
                    mPraiseNum.setSelected(true);
                }
            }
        }
        // Every count is set, empty when absent, since a reused row still shows the last item's.
        // The share count takes the same form as the like count.
        if (mPraiseNum != null) {
            mPraiseNum.setText(trends.getLikeCount() == null ? "" : DateUtil.getLikeNum(trends.getLikeCount()));
        }
        if (mCommentNum != null) {
            mCommentNum.setText(trends.getCommentCount() == null ? "" : DateUtil.getCommentNum(trends.getCommentCount()));
        }
        if (mShareNum != null) {
            mShareNum.setText(trends.getShareCount() == null ? "" : DateUtil.getLikeNum(trends.getShareCount()));
        }
        if (mPraiseView != null) {
            mPraiseView.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    if (mListener != null) {
                        // Passes the current like status so the listener can tell a like from a
                        // cancel. The `trends` object is captured at bind time, but its status is
                        // read at click time.
                        mListener.doLikeAndCancel(trends.getRssId(), mVisitFeedId, trends.getLikeStatus());
                    }
                }
            });
        }

        if (mCommentView != null) {
            mCommentView.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    if (mListener != null) {
                        mListener.toComment(mPosition, mBean);
                        // Audio is stopped only when a listener exists, and only after the comment
                        // screen has been requested.
                        if (mOnStopAudioListener != null) {
                            mOnStopAudioListener.stopAudio();
                        }
                    }
                }
            });
        }
        if (mShareView != null) {
            mShareView.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    if (mListener != null) {
                        mListener.share(trends.getRssId(), mVisitFeedId, mShareView);
                    }
                }
            });
        }

        if (mLikeCommentView != null) {
            mLikeCommentView.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    // Only show types 1, 3 and 4 react to a tap on the footer; any other type
                    // falls through the switch and does nothing.
                    switch (mBean.getTrends().getShowType()) {
                        // rich text
                        case 1:
                            if (mListener != null) {
                                // If the item has no feed, an empty string is sent as the feed id
                                // instead of null.
                                String feedid = "";
                                TNPFeed feed = mBean.getFeed();
                                if (feed != null) {
                                    feedid = feed.getFeedId();
                                }
                                mListener.toRichDetail(mBean.getTrends().getRssId(), mVisitFeedId, feedid, mBean.getTrends().getAppId(), mBean.getTrends().getTrendsId(),mPosition);
                                if (mOnStopAudioListener != null) {
                                    mOnStopAudioListener.stopAudio();
                                }
                            }
                            break;

                        // links
                        case 3:
                        case 4:
                            if (mListener != null) {
                                mListener.openLinkBody(mBean.getTrends().getRssId(), mVisitFeedId, mBean.getTrends().getTrendsId(),
                                        mBean.getFeed(), mBean.getTrends().getAppId());
                                if (mOnStopAudioListener != null) {
                                    mOnStopAudioListener.stopAudio();
                                }
                            }
                            break;
                    }
                }
            });
        }

        if (trends_comment != null) {
            trends_comment.setOnCommentClickListener(new CommentsPanel.OnCommentClickListener() {
                @Override
                public void clickUserName(String feedId) {
                    if (mListener != null) {
                        mListener.toFrame(feedId);
                    }
                }

                @Override
                public void clickImageText(String imageUrl, int imageWidth, int imageHeight) {

                    // Wraps the single comment image in a one-item gallery bean, using the URL as
                    // both the full image and the thumbnail. It opens at index 0, with count and
                    // total set to 1.
                    TrendsThumbnailBean trendsThumbnailBean = new TrendsThumbnailBean();
                    trendsThumbnailBean.setImgCount(1);
                    List<TrendsThumbnailBeanItem> trendsThumbnailBeanItems= new ArrayList<TrendsThumbnailBeanItem>();
                    TrendsThumbnailBeanItem trendsThumbnailBeanItem = new TrendsThumbnailBeanItem();
                    trendsThumbnailBeanItem.setImg(imageUrl);
                    trendsThumbnailBeanItem.setThumbnail4(imageUrl);
                    trendsThumbnailBeanItems.add(trendsThumbnailBeanItem);
                    trendsThumbnailBean.setList(trendsThumbnailBeanItems);
                    trendsThumbnailBean.setTotal(1);
                    if (mListener != null) {
                        mListener.onPicClick(1, trendsThumbnailBean, 0);
                    }
                }

                @Override
                public void longClickComment(CommentsBean commentsBean) {
                }

                @Override
                public void clickComment(TextView tv_comment, CommentsBean commentsBean) {
                    if (mListener != null) {
                        mListener.clickComment(tv_comment, commentsBean);
                    }
                }
            });
        }

        if (trends_thumbs != null) {
            // Tapping a liker's name opens that feed's frame, just as tapping a commenter's name
            // does.
            trends_thumbs.setOnNameClickListener(new ThumbsPanel.OnNameClickListener() {
                @Override
                public void click(String feedId) {
                    if(mListener!=null){
                        mListener.toFrame(feedId);
                    }
                }
            });
        }
    }

    /**
     * Unlike setLikeCommentInfo, this dereferences view_line, trends_comment and its LinearLayout
     * params without null checks. The row layout must contain these views, and the comment panel
     * must sit in a LinearLayout.
     */
    private void setThumbsAndComments() {
        addThumb(mBean.getTrends().getLikeList());
        addComment(mBean.getTrends().getCommentList());
        // The divider shows when either the like list or the comment list is non-empty, and is
        // gone when both are null or empty.
        view_line.setVisibility(((mBean.getTrends().getCommentList() != null && mBean.getTrends().getCommentList().size() > 0) || (mBean.getTrends().getLikeList() != null && mBean.getTrends().getLikeList().size() > 0)) ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)trends_comment.getLayoutParams();
        // The comment panel gets an 8dp top margin only when it is the first panel under the
        // divider. Example: no likes and 2 comments gives margins of 15, 8, 15 and 13 dp. With
        // likes present, or with no comments, the top margin is 0.
        if((mBean.getTrends().getLikeList() == null || mBean.getTrends().getLikeList().size() == 0)
                && (mBean.getTrends().getCommentList() != null && mBean.getTrends().getCommentList().size() > 0)){
            layoutParams.setMargins(ScreenUtil.dp2px(15), ScreenUtil.dp2px(8), ScreenUtil.dp2px(15), ScreenUtil.dp2px(13));
        }else{
            layoutParams.setMargins(ScreenUtil.dp2px(15), 0, ScreenUtil.dp2px(15), ScreenUtil.dp2px(13));
        }
    }

    private void addThumb(List<LikeOutput> list) {
        if (list != null) {
            for (LikeOutput likeOut : list) {
                ThumbsBean bean = new ThumbsBean();
                // Each liker's name is resolved through GetRemarkNameUtil with the viewer's feed
                // id, so the shown name can differ from the raw title.
                String userName = GetRemarkNameUtil.getName(likeOut.getTitle(),
                        mVisitFeedId, likeOut.getFeedId());
                bean.setUserName(userName);
                bean.setFeedId(likeOut.getFeedId());
                thumbsBeen.add(bean);
            }
        }
        // The panel is updated even when there are no likes, then hidden when the list is empty.
        trends_thumbs.updateAllThumbs(thumbsBeen, mBean);
        trends_thumbs.setVisibility(thumbsBeen.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void addComment(List<CommentOutput> list) {
        if (list != null) {
            for (CommentOutput commentOutput : list) {
                CommentsBean commenbean = new CommentsBean();

                commenbean.setFromFeedId(commentOutput.getFeedId());
                String fromName = GetRemarkNameUtil.getName(commentOutput.getFeedTitle(),
                        mVisitFeedId, commentOutput.getFeedId());
                commenbean.setFromName(fromName);

                // A target name is resolved only for replies, meaning a non-empty toFeedId. The
                // toFeedId itself is copied either way.
                if (!TextUtils.isEmpty(commentOutput.getToFeedId())) {
                    String toName = GetRemarkNameUtil.getName(commentOutput.getToFeedTitle(),
                            mVisitFeedId, commentOutput.getToFeedId());
                    commenbean.setToName(toName);
                }
                commenbean.setToFeedId(commentOutput.getToFeedId());
                // Only the first picture of a comment is shown. Its URL, height and width come
                // from that entry.
                if (commentOutput.getPictureList() != null && commentOutput.getPictureList().size() > 0) {
                    commenbean.setImageUrl(commentOutput.getPictureList().get(0).getUrl());
                    commenbean.setImageHight(commentOutput.getPictureList().get(0).getHeight());
                    commenbean.setImageWidth(commentOutput.getPictureList().get(0).getWidth());
                }
                // A null or empty content becomes "" so the panel never receives null text.
                commenbean.setContent(TextUtils.isEmpty(commentOutput.getContent()) ? "" : commentOutput.getContent());
                // Every comment carries the parent trend's rssId rather than an id of its own
                // source.
                commenbean.setRssId(mBean.getTrends().getRssId());
                commenbean.setToCommentId(commentOutput.getToCommentId());
                commenbean.setCommentId(commentOutput.getCommentId());
                commentBean.add(commenbean);
            }
        }
        // The comment panel is filled with the built list, then hidden when no comments were
        // given.
        trends_comment.addItems(commentBean, true);
        trends_comment.setVisibility(commentBean.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
