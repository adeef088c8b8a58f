/*
 * Binds the footer of one trends list row: the post time, the like, comment and share counts with
 * their click handlers, and the thumbs and comments panels below them. The constructor looks up
 * every view in the row, stores the item, position, visited feed id and listener, and styles the
 * icons and text. It then calls setLikeCommentInfo and after that setThumbsAndComments. Each click
 * is passed to the OnTrendsItemClickListener with ids read from the item's ToonTrends when the
 * click happens. The optional audio listener is told to stop after the comment and detail
 * callbacks.
 */
package com.syvero.trends.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.content.bean.TrendsThumbnailBean;
import com.syvero.content.bean.TrendsThumbnailBeanItem;
import com.syvero.content.util.CustomizationUtils;
import com.syvero.content.widget.appendix.CommentsBean;
import com.syvero.content.widget.appendix.CommentsPanel;
import com.syvero.content.widget.appendix.ThumbsBean;
import com.syvero.content.widget.appendix.ThumbsPanel;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.R;
import com.syvero.trends.bean.CommentOutput;
import com.syvero.trends.bean.LikeOutput;
import com.syvero.trends.bean.ToonTrends;
import com.syvero.trends.bean.TrendsHomePageListItem;
import com.syvero.trends.listener.OnClickListenerThrottle;
import com.syvero.trends.listener.OnStopAudioListener;
import com.syvero.trends.listener.OnTrendsItemClickListener;
import com.syvero.trends.util.DateUtil;
import com.syvero.trends.util.DraftManager;

import java.util.ArrayList;
import java.util.List;

public class TrendsLikeCommentManager {
    private Context mContext;
    /**
     * The row's item. Every click handler reads ids and like status from it when clicked, not when
     * the handler is registered.
     */
    private TrendsHomePageListItem mBean;
    private boolean mIsShowLikeComment;
    /**
     * Passed unchanged to the like, share, rich detail and link body callbacks.
     */
    private String mVisitFeedId;
    private OnTrendsItemClickListener mListener;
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
    protected ThumbsPanel trends_thumbs;
    protected CommentsPanel trends_comment;
    private View view_line;
    /**
     * The row's position, passed to toComment and toRichDetail.
     */
    private int mPosition;
    private RelativeLayout mLikeCommentView;
    /**
     * Gates only the whole-footer click; the like, comment and share buttons ignore it.
     */
    private boolean mClickAble;
    private OnStopAudioListener mOnStopAudioListener;
    /**
     * These two lists start empty and are only appended to. The constructor calls each add method
     * once, so they hold exactly the entries of the bean given to it.
     */
    private List<CommentsBean> commentBean = new ArrayList<>();
    private List<ThumbsBean> thumbsBeen = new ArrayList<>();

    /**
     * itemView must contain every id looked up here with the matching view type, or the casts
     * fail. mBean must be assigned before the two setup calls, which read it straight away.
     */
    public TrendsLikeCommentManager(View itemView, Context context, TrendsHomePageListItem bean, int position, boolean isShowLikeComment, String visitFeedId, OnTrendsItemClickListener listener) {
        mClickAble = true;
        mLikeCommentView = (RelativeLayout) itemView.findViewById(R.id.trends_feed_view_footer);
        mTimeView = (TextView) itemView.findViewById(R.id.trends_footer_time);
        mPraiseView = (LinearLayout) itemView.findViewById(R.id.trends_footer_praise);
        mPraiseIcon = (ImageView) itemView.findViewById(R.id.trends_footer_praise_img);
        mCommentIcon = (ImageView) itemView.findViewById(R.id.trends_footer_comment_img);
        mShareIcon = (ImageView) itemView.findViewById(R.id.trends_footer_share_img);
        mPraiseNum = (TextView) itemView.findViewById(R.id.trends_footer_praise_num);
        mCommentView = (LinearLayout) itemView.findViewById(R.id.trends_footer_comment);
        mCommentNum = (TextView) itemView.findViewById(R.id.trends_footer_comment_num);
        mShareView = (LinearLayout) itemView.findViewById(R.id.trends_footer_share);
        mShareNum = (TextView) itemView.findViewById(R.id.trends_footer_share_num);
        trends_thumbs = (ThumbsPanel) itemView.findViewById(R.id.trends_thumbs);
        trends_comment = (CommentsPanel) itemView.findViewById(R.id.trends_comment);
        view_line = itemView.findViewById(R.id.trends_praise_line);
        mContext = context;
        mBean = bean;
        mIsShowLikeComment = isShowLikeComment;
        mVisitFeedId = visitFeedId;
        mListener = listener;
        mPosition = position;
        CustomizationUtils.customizationBackground(mCommentIcon, "m12", R.drawable.icon_trends_comment);
        CustomizationUtils.customizationBackground(mShareIcon, "m13", R.drawable.icon_trends_share1);
        CustomizationUtils.customizationFontSizeAndColor(mTimeView, "15_2_text_time_font", 12, "15_2_text_time_color", R.color.c37);
        CustomizationUtils.customizationFontSizeAndColor(mPraiseNum, "15_2_text_number_font", 12, "15_2_text_number_color", R.color.c12);
        CustomizationUtils.customizationFontSizeAndColor(mCommentNum, "15_2_text_number_font", 12, "15_2_text_number_color", R.color.c12);
        CustomizationUtils.customizationFontSizeAndColor(mShareNum, "15_2_text_number_font", 12, "15_2_text_number_color", R.color.c12);
        // Replaces the initial true, so the footer click depends on what DraftManager reports for
        // this item.
        mClickAble = DraftManager.getElementClickAble(mBean);
        setLikeCommentInfo();
        setThumbsAndComments();
    }

    /**
     * 当动态是语音或语音合成的文字时，跳转前需要停止播放声音
     */
    public TrendsLikeCommentManager(View itemView, Context context, TrendsHomePageListItem bean, int position, boolean isShowLikeComment, String visitFeedId, OnTrendsItemClickListener listener, OnStopAudioListener onStopAudioListener) {
        // The audio listener is set after the main constructor has registered the handlers. This
        // still works because each handler reads mOnStopAudioListener only when clicked.
        this(itemView, context, bean, position, isShowLikeComment, visitFeedId, listener);
        this.mOnStopAudioListener = onStopAudioListener;
    }


    /**
     * Fills the time and counts, chooses the liked or unliked look, and registers all click
     * listeners for the footer, comments panel and thumbs panel.
     */
    private void setLikeCommentInfo() {
        ToonTrends trends = mBean.getTrends();
        mTimeView.setText(DateUtil.getTime_Circle(trends.getCreateTime()));
        // A null like status counts as not liked and is written back as 0. The like handler then
        // sends 0 rather than null.
        if (trends.getLikeStatus() != null) {
            // 0 shows the unliked icon; any other value shows the liked icon and marks the count
            // text as selected.
            if (trends.getLikeStatus() == 0) {
                CustomizationUtils.customizationBackground(mPraiseIcon, "m54_normal", R.drawable.icon_trends_thumb);
                mPraiseNum.setSelected(false);
            } else {
                CustomizationUtils.customizationBackground(mPraiseIcon, "m54_selected", R.drawable.icon_circle_zan_done);
                mPraiseNum.setSelected(true);
            }
        } else {
            trends.setLikeStatus(0);
            CustomizationUtils.customizationBackground(mPraiseIcon, "m54_normal", R.drawable.icon_trends_thumb);
            mPraiseNum.setSelected(false);
        }
        // Every count is set, empty when absent, since a reused row still shows the last item's.
        // The share count takes the same form as the like count.
        mPraiseNum.setText(trends.getLikeCount() == null ? "" : DateUtil.getLikeNum(trends.getLikeCount()));
        mCommentNum.setText(trends.getCommentCount() == null ? "" : DateUtil.getCommentNum(trends.getCommentCount()));
        mShareNum.setText(trends.getShareCount() == null ? "" : DateUtil.getLikeNum(trends.getShareCount()));
        // Sends the rssId unless it is empty and the contentId is not. For example, rssId "" with
        // contentId "c1" sends "c1", while rssId "r1" always sends "r1". The current like status
        // goes with it, so the listener decides whether this likes or cancels.
        mPraiseView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mListener != null) {
                    if (TextUtils.isEmpty(mBean.getTrends().getRssId()) &&
                            !TextUtils.isEmpty(mBean.getTrends().getContentId())) {
                        mListener.doLikeAndCancel(mBean.getTrends().getContentId(), mVisitFeedId, mBean.getTrends().getLikeStatus());
                    } else {
                        mListener.doLikeAndCancel(mBean.getTrends().getRssId(), mVisitFeedId, mBean.getTrends().getLikeStatus());
                    }
                }
            }
        });

        // Stops audio only when a listener exists, after toComment has been called.
        mCommentView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mListener != null) {
                    mListener.toComment(mPosition, mBean);
                    if(mOnStopAudioListener!=null)
                        mOnStopAudioListener.stopAudio();
                }
            }
        });

        // Passes both ids and the share view itself; the listener chooses which id to use.
        mShareView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mListener != null) {
                    mListener.share(mBean.getTrends().getRssId(), mBean.getTrends().getContentId(),
                            mVisitFeedId, mShareView);
                }
            }
        });
        // A whole-footer click with showType 1 opens rich detail, and showType 3 or 4 opens the
        // link body. Any other type does nothing.
        mLikeCommentView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mClickAble) {
                    switch (mBean.getTrends().getShowType()) {
                        case 1:
                            if (mListener != null) {
                                // Falls back to an empty feed id when the item has no feed.
                                String feedid = "";
                                TNPFeed feed = mBean.getFeed();
                                if (feed != null) {
                                    feedid = feed.getFeedId();
                                }
                                mListener.toRichDetail(mBean.getTrends().getRssId(), mVisitFeedId, feedid, mBean.getTrends().getAppId(), mBean.getTrends().getTrendsId(), mPosition);
                                if(mOnStopAudioListener!=null)
                                    mOnStopAudioListener.stopAudio();
                            }
                            break;
                        case 3:
                        case 4:
                            if (mListener != null) {
                                mListener.openLinkBody(mBean.getTrends().getRssId(), mVisitFeedId, mBean
                                        .getTrends().getTrendsId(), mBean.getFeed(), mBean.getTrends().getAppId());
                                if(mOnStopAudioListener!=null)
                                    mOnStopAudioListener.stopAudio();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Long clicks on comments are ignored. Comment clicks, name clicks and image clicks go to
        // the listener.
        trends_comment.setOnCommentClickListener(new CommentsPanel.OnCommentClickListener() {
            @Override
            public void longClickComment(CommentsBean commentsBeen) {

            }

            @Override
            public void clickComment(TextView textview, CommentsBean bean) {
                mListener.clickComment(textview, bean);
            }

            @Override
            public void clickUserName(String feedId) {
                mListener.toFrame(feedId);
            }

            // Wraps the single comment image as a one-item thumbnail set with count and total of
            // 1. The URL is used for both the full image and thumbnail, and it opens at index 0
            // with the comment's own size.
            @Override
            public void clickImageText(String imageUrl, int imageWidth, int imageHeight) {
                TrendsThumbnailBean trendsThumbnailBean = new TrendsThumbnailBean();
                trendsThumbnailBean.setImgCount(1);
                List<TrendsThumbnailBeanItem> trendsThumbnailBeanItems = new ArrayList<>();
                TrendsThumbnailBeanItem trendsThumbnailBeanItem = new TrendsThumbnailBeanItem();
                trendsThumbnailBeanItem.setImg(imageUrl);
                trendsThumbnailBeanItem.setThumbnail4(imageUrl);
                trendsThumbnailBeanItems.add(trendsThumbnailBeanItem);
                trendsThumbnailBean.setList(trendsThumbnailBeanItems);
                trendsThumbnailBean.setTotal(1);
                mListener.onPicClick(1, trendsThumbnailBean, 0, imageWidth, imageHeight);
            }
        });
        trends_thumbs.setOnNameClickListener(new ThumbsPanel.OnNameClickListener() {
            @Override
            public void click(String feedId) {
                mListener.toFrame(feedId);
            }
        });

    }

    /**
     * The divider shows when either list has entries. The comments panel gets an 8dp top margin
     * only when there are comments but no likes, so it does not sit against the divider. For
     * example, no likes and 2 comments give margins of 15, 8, 15 and 13 dp; 1 like and 2 comments
     * give 15, 0, 15 and 13 dp.
     */
    private void setThumbsAndComments() {
        addThumb(mBean.getTrends().getLikeList());
        addComment(mBean.getTrends().getCommentList());
        view_line.setVisibility((mBean.getTrends().getCommentList() != null && mBean.getTrends()
                .getCommentList().size() > 0) || (mBean.getTrends().getLikeList() != null && mBean.getTrends()
                .getLikeList().size() > 0) ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) trends_comment.getLayoutParams();
        if ((mBean.getTrends().getLikeList() == null || mBean.getTrends().getLikeList().size() == 0) && (mBean.getTrends().getCommentList() != null && mBean.getTrends().getCommentList().size() > 0)) {
            layoutParams.setMargins(ScreenUtil.dp2px(15), ScreenUtil.dp2px(8), ScreenUtil.dp2px(15), ScreenUtil.dp2px(13));
        } else {
            layoutParams.setMargins(ScreenUtil.dp2px(15), 0, ScreenUtil.dp2px(15), ScreenUtil.dp2px(13));
        }
    }

    /**
     * Maps each like to a ThumbsBean with its title as the user name and its feed id. A null list
     * still updates the panel with the empty list and hides it.
     */
    private void addThumb(List<LikeOutput> thumbItem) {
        if (null != thumbItem) {
            for (LikeOutput likeOut : thumbItem) {
                ThumbsBean bean = new ThumbsBean();
                bean.setUserName(likeOut.getTitle());
                bean.setFeedId(likeOut.getFeedId());
                thumbsBeen.add(bean);
            }
        }
        trends_thumbs.updateAllThumbs(thumbsBeen, mBean);
        trends_thumbs.setVisibility(thumbsBeen.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 填充评论数据到结构体
     */
    private void addComment(List<CommentOutput> commentList) {
        // A null list adds nothing. The panel is still given the empty list and hidden below.
        if (null != commentList) {
            for (CommentOutput commentOutput : commentList) {
                CommentsBean commenbean = new CommentsBean();
                commenbean.setFromFeedId(commentOutput.getFeedId());
                // The sender name is set only when the title is non-empty; otherwise the bean
                // keeps whatever it had.
                if (!TextUtils.isEmpty(commentOutput.getFeedTitle())) {
                    commenbean.setFromName(commentOutput.getFeedTitle());
                }
                // A reply target name needs both the target feed id and its title. The target feed
                // id itself is copied even when empty.
                if (!TextUtils.isEmpty(commentOutput.getToFeedId()) && !TextUtils.isEmpty(commentOutput.getToFeedTitle())) {
                    commenbean.setToName(commentOutput.getToFeedTitle());
                }
                commenbean.setToFeedId(commentOutput.getToFeedId());
                // Only the first picture of a comment is kept, with its URL, height and width.
                if (commentOutput.getPictureList() != null && commentOutput.getPictureList().size() > 0) {
                    commenbean.setImageUrl(commentOutput.getPictureList().get(0).getUrl());
                    commenbean.setImageHight(commentOutput.getPictureList().get(0).getHeight());
                    commenbean.setImageWidth(commentOutput.getPictureList().get(0).getWidth());
                }
                // Content is never null; a missing or empty value becomes "".
                commenbean.setContent(TextUtils.isEmpty(commentOutput.getContent()) ? "" : commentOutput.getContent());
                // Each comment carries the parent trend's rssId, not one of its own.
                commenbean.setRssId(mBean.getTrends().getRssId());
                commenbean.setToCommentId(commentOutput.getToCommentId());
                commenbean.setCommentId(commentOutput.getCommentId());
                commenbean.setContentId(commentOutput.getContentId());
                commentBean.add(commenbean);

            }
        }
        trends_comment.addItems(commentBean, true);
        trends_comment.setVisibility(commentBean.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 控制转发是否可见
     */
    public void setShareVisible(boolean visible) {
        // Does nothing if the share view was not found in the row. Otherwise it shows the view or
        // removes it from layout.
        if (null != mShareView) {
            if (visible)
                mShareView.setVisibility(RelativeLayout.VISIBLE);
            else
                mShareView.setVisibility(RelativeLayout.GONE);
        }
    }

}
