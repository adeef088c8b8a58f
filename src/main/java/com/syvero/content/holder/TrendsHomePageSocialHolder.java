/*
 * Fills a reused row of a card's trends list from one item. The constructor looks up the row's
 * views once. bindHolder then sets the author lines, parses the content JSON, shows at most one
 * picture or video cover and one voice player, and hands the footer to TrendsLikeCommentManager.
 * Every bind replaces all click listeners and resets every view, because the row view is recycled
 * and old listeners would still point at the previous item. The voice player is rebuilt on each
 * bind, and stopPlay halts it before any tap leads elsewhere.
 */
package com.syvero.content.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvero.content.R;
import com.syvero.content.bean.ToonTrends;
import com.syvero.content.bean.TrendsHomePageSocialContent;
import com.syvero.content.bean.TrendsThumbnailBean;
import com.syvero.content.listener.OnStopAudioListener;
import com.syvero.content.listener.OnTrendsItemClickListener;
import com.syvero.content.view.SocialTextView.MediaBean;
import com.syvero.content.view.TrendsLikeCommentManager;
import com.syvero.content.bean.TrendsHomePageListItem;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.bean.TrendsHomePageShareContent;
import com.syvero.trends.view.VoicePlayView;

/**
 * A trend on a card's profile page: its author (when the list shows it), its content (title, text,
 * the first picture or a video's cover, a voice) and, through TrendsLikeCommentManager, its footer,
 * likes and comments. Tapping the content opens the trend; a shared link (show types 3, 4, 20)
 * opens its link body.
 */
public class TrendsHomePageSocialHolder extends TrendsHomePageHolder {

    /**
     * Fixed for the whole list: when false, the head, title and subtitle stay hidden for every
     * row.
     */
    private final boolean mIsShowFeedInfo;
    private final ImageView mHeadView;
    private final TextView mTitleView;
    private final TextView mSubtitleView;
    private final View mArrowView;
    private final TextView mContentTitleView;
    private final TextView mContentTextView;
    private final ImageView mImageView;
    private final ViewGroup mVoiceBlock;
    /**
     * Not final because each bind makes a fresh player, or sets null when the content has no
     * voice.
     */
    private VoicePlayView mVoicePlayView;

    public TrendsHomePageSocialHolder(View view, Context context, String visitFeedId, OnTrendsItemClickListener listener,
                                      boolean isShowFeedInfo) {
        super(view, context, visitFeedId, listener);
        mIsShowFeedInfo = isShowFeedInfo;
        mHeadView = (ImageView) view.findViewById(R.id.trends_feed_head);
        mTitleView = (TextView) view.findViewById(R.id.trends_feed_title);
        mSubtitleView = (TextView) view.findViewById(R.id.trends_feed_subtitle);
        mArrowView = view.findViewById(R.id.trends_arrow_down);
        mContentTitleView = (TextView) view.findViewById(R.id.trends_content_title);
        mContentTextView = (TextView) view.findViewById(R.id.trends_content_text);
        mImageView = (ImageView) view.findViewById(R.id.trends_content_image);
        mVoiceBlock = (ViewGroup) view.findViewById(R.id.voice_play_block);
    }

    @Override
    public void bindHolder(final TrendsHomePageListItem bean, final int position) {
        super.bindHolder(bean, position);
        final ToonTrends trends = bean.getTrends();
        TNPFeed feed = bean.getFeed();
        int feedInfo = mIsShowFeedInfo ? View.VISIBLE : View.GONE;
        mHeadView.setVisibility(feedInfo);
        mTitleView.setVisibility(feedInfo);
        mSubtitleView.setVisibility(feedInfo);
        // The arrow is always hidden in this row type, whatever the item holds.
        mArrowView.setVisibility(View.GONE);
        // Without the author's feed, the title falls back to the trend's from id and the subtitle
        // is cleared, so a recycled row never keeps the previous author's text.
        mTitleView.setText(feed != null ? feed.getTitle() : trends.getFrom());
        mSubtitleView.setText(feed != null ? feed.getSubtitle() : null);
        // Captured once per bind so the head and row listeners below act on this item's author,
        // not on whatever the row shows later.
        final String authorFeedId = trends.getFrom();
        mHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.toFrame(authorFeedId);
                }
            }
        });
        bindContent(trends);
        // Replaced on each bind; a tap does nothing when no listener was given.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                // Halts this row's voice before the list is left for another screen.
                stopPlay();
                // A null trendsId is passed on as 0.
                long trendsId = trends.getTrendsId() == null ? 0 : trends.getTrendsId();
                Integer showType = trends.getShowType();
                // A null show type falls to the detail branch, and the detail call receives the
                // row position in its type argument.
                if (showType != null && (showType == 3 || showType == 4 || showType == 20)) {
                    mListener.openLinkBody(trends.getRssId(), mVisitFeedId, trendsId, bean.getFeed(), trends.getAppId());
                } else {
                    mListener.toRichDetail(trends.getRssId(), mVisitFeedId, authorFeedId, trends.getAppId(), trendsId, position);
                }
            }
        });
        // Built fresh on each bind and not kept. Its stop-audio callback makes a tap in the footer
        // silence this row's voice first.
        new TrendsLikeCommentManager(mView, mContext, bean, position, true, mVisitFeedId, mListener, new OnStopAudioListener() {
            @Override
            public void stopAudio() {
                stopPlay();
            }
        });
    }

    /**
     * The content JSON (rssContent): its title and texts, the first picture or the video's cover,
     * a voice; a shared link's title.
     */
    private void bindContent(ToonTrends trends) {
        // Stays null when rssContent is empty or is not valid JSON for this shape; a null with
        // non-empty rssContent leads to the raw-text fallback below.
        TrendsHomePageSocialContent content = null;
        if (!TextUtils.isEmpty(trends.getRssContent())) {
            try {
                content = new Gson().fromJson(trends.getRssContent(), TrendsHomePageSocialContent.class);
            } catch (Exception e) {
                content = null;
            }
        }
        // Text blocks are joined with newlines in order, while title, picture, video and voice
        // each keep only their first occurrence. Example: the list [type 0 "a", type 1 p1, type 0
        // "b", type 1 p2] gives the text "a\nb" and the picture p1, and p2 is ignored.
        String title = null;
        StringBuilder text = new StringBuilder();
        MediaBean picture = null;
        MediaBean video = null;
        MediaBean voice = null;
        if (content != null && content.getList() != null) {
            for (MediaBean media : content.getList()) {
                // Empty type-0 blocks are dropped rather than adding blank lines.
                if (media.getType() == 0 && !TextUtils.isEmpty(media.getText())) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(media.getText());
                } else if (media.getType() == 5 && title == null) {
                    title = media.getText();
                } else if (media.getType() == 1 && picture == null) {
                    picture = media;
                } else if (media.getType() == 3 && video == null) {
                    video = media;
                } else if (media.getType() == 4 && voice == null) {
                    voice = media;
                }
            }
        } else if (content != null) {
            // a shared link's content is its title and icon: the row shows its title
            title = new Gson().fromJson(trends.getRssContent(), TrendsHomePageShareContent.class).getTitle();
        } else if (!TextUtils.isEmpty(trends.getRssContent())) {
            // Content that could not be parsed as JSON is shown as it is, as plain text.
            text.append(trends.getRssContent());
        }
        // Each view is set on every bind, empty values included, so nothing from the previous item
        // stays visible.
        mContentTitleView.setText(title);
        mContentTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mContentTextView.setText(text);
        mContentTextView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
        // When content is null, no picture or video was found, so bindPicture returns early and
        // never reads it.
        bindPicture(content, picture, video);
        bindVoice(voice);
    }

    private void bindPicture(final TrendsHomePageSocialContent content, MediaBean picture, final MediaBean video) {
        // A video wins over a picture: its cover is shown, and a tap plays the video instead of
        // opening the pictures.
        final MediaBean shown = video != null ? video : picture;
        // No media, or an empty image url, hides the view and clears the old listener, so a
        // recycled row can't open the previous item's media.
        if (shown == null || TextUtils.isEmpty(shown.getImageUrl())) {
            mImageView.setVisibility(View.GONE);
            mImageView.setOnClickListener(null);
            return;
        }
        mImageView.setVisibility(View.VISIBLE);
        ToonImageLoader.getInstance().displayImage(shown.getImageUrl(), mImageView);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                stopPlay();
                // video is captured final at bind time, so the tap acts on this item's media.
                if (video != null) {
                    mListener.clickToVideo(video.getResUrl(), video.getImageUrl(), v);
                } else {
                    // A picture tap opens the content's thumbnail set at index 0 with type 1; with
                    // no thumbnail set, the tap only stops the audio.
                    TrendsThumbnailBean thumbnail = content.getThumbnail();
                    if (thumbnail != null) {
                        mListener.onPicClick(1, thumbnail, 0);
                    }
                }
            }
        });
    }

    private void bindVoice(MediaBean voice) {
        // Stops and drops any player from the previous bind before building a new one, so a
        // recycled row doesn't keep playing the old item's voice.
        stopPlay();
        mVoiceBlock.removeAllViews();
        if (voice == null) {
            mVoiceBlock.setVisibility(View.GONE);
            mVoicePlayView = null;
            return;
        }
        mVoiceBlock.setVisibility(View.VISIBLE);
        mVoicePlayView = new VoicePlayView(mContext);
        mVoicePlayView.setVoice(voice.getResUrl(), voice.getDuration());
        mVoicePlayView.setPosition(mPosition);
        mVoicePlayView.setOnPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the holder itself with its position, so the page can later call
                    // stopPlay on this row.
                    mListener.clickAudio(TrendsHomePageSocialHolder.this, mPosition);
                }
            }
        });
        mVoiceBlock.addView(mVoicePlayView);
    }

    /**
     * Stops the row's voice if it plays.
     */
    public void stopPlay() {
        // Does nothing when the row has no voice player.
        if (mVoicePlayView != null) {
            mVoicePlayView.stop();
        }
    }
}
