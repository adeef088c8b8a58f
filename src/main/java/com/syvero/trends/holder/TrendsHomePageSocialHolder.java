/*
 * Binds one stream item to its row. bindHolder fills the author header from the item's TNPFeed,
 * falling back to the trend's from id, and wires the head, arrow and row taps to the
 * OnTrendsItemClickListener. It then has bindContent turn the trend's rssContent JSON into text,
 * one picture or video cover and one voice, and builds a TrendsLikeCommentManager for the footer.
 * Apart from mVisitFeedId, the only state kept between binds is the voice view from bindVoice,
 * which stopPlay silences before a tap leaves the row.
 */
package com.syvero.trends.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvero.content.bean.TrendsHomePageSocialContent;
import com.syvero.content.bean.TrendsThumbnailBean;
import com.syvero.content.view.SocialTextView.MediaBean;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.R;
import com.syvero.trends.bean.ToonTrends;
import com.syvero.trends.bean.TrendsHomePageListItem;
import com.syvero.trends.listener.OnStopAudioListener;
import com.syvero.trends.listener.OnTrendsItemClickListener;
import com.syvero.trends.util.DraftManager;
import com.syvero.trends.view.TrendsLikeCommentManager;
import com.syvero.trends.view.VoicePlayView;

/**
 * A trend in the trends stream: its author, its content (title, text, the first picture, a
 * video's cover, a voice) and, through TrendsLikeCommentManager, its footer, likes and comments.
 * Tapping the content opens the trend (a shared one opens its link body).
 */
public class TrendsHomePageSocialHolder extends RecyclerView.ViewHolder {

    private final Context mContext;
    private final OnTrendsItemClickListener mListener;
    private final OnStopAudioListener mStopAudioListener;
    /**
     * Not final: setVisitFeedId may change it, and the row tap reads it at tap time, while the
     * footer manager gets the value at bind time.
     */
    private String mVisitFeedId;
    private final ImageView mHeadView;
    private final TextView mTitleView;
    private final TextView mSubtitleView;
    private final View mArrowView;
    private final TextView mContentTitleView;
    private final TextView mContentTextView;
    private final ImageView mImageView;
    private final ViewGroup mVoiceBlock;
    /**
     * Replaced on every bind that has a voice and nulled on a bind without one, so it always
     * belongs to the last bound item.
     */
    private VoicePlayView mVoicePlayView;

    /**
     * Looks up all child views once; a missing id leaves its field null, and the first bind then
     * fails.
     */
    public TrendsHomePageSocialHolder(View itemView, Context context, String visitFeedId, OnTrendsItemClickListener listener,
                                      OnStopAudioListener stopAudioListener) {
        super(itemView);
        mContext = context;
        mVisitFeedId = visitFeedId;
        mListener = listener;
        mStopAudioListener = stopAudioListener;
        mHeadView = (ImageView) itemView.findViewById(R.id.trends_feed_head);
        mTitleView = (TextView) itemView.findViewById(R.id.trends_feed_title);
        mSubtitleView = (TextView) itemView.findViewById(R.id.trends_feed_subtitle);
        mArrowView = itemView.findViewById(R.id.trends_arrow_down);
        mContentTitleView = (TextView) itemView.findViewById(R.id.trends_content_title);
        mContentTextView = (TextView) itemView.findViewById(R.id.trends_content_text);
        mImageView = (ImageView) itemView.findViewById(R.id.trends_content_image);
        mVoiceBlock = (ViewGroup) itemView.findViewById(R.id.voice_play_block);
    }

    public void setVisitFeedId(String visitFeedId) {
        mVisitFeedId = visitFeedId;
    }

    /**
     * Runs again each time the row is reused; every listener, the image's included, is set anew,
     * so no tap keeps a previous item.
     */
    public void bindHolder(final TrendsHomePageListItem bean, final int position) {
        final ToonTrends trends = bean.getTrends();
        TNPFeed feed = bean.getFeed();
        // Without a card, the title shows the trend's from id, the same id the head tap opens, and
        // the subtitle is cleared.
        mTitleView.setText(feed != null ? feed.getTitle() : trends.getFrom());
        mSubtitleView.setText(feed != null ? feed.getSubtitle() : null);
        final String authorFeedId = trends.getFrom();
        mHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items that DraftManager does not mark clickable ignore the head tap, and the row
                // tap below uses the same check.
                if (mListener != null && DraftManager.getElementClickAble(bean)) {
                    mListener.toFrame(authorFeedId);
                }
            }
        });
        mArrowView.setVisibility(DraftManager.isDraft(bean) ? View.GONE : View.VISIBLE);
        mArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Blocks a second tap while clickArrow runs; the next bind makes it clickable
                    // again, because setOnClickListener sets a view clickable.
                    v.setClickable(false);
                    mListener.clickArrow(bean, position, v);
                }
            }
        });
        mContentTitleView.setText(trends.getContentTitle());
        mContentTitleView.setVisibility(TextUtils.isEmpty(trends.getContentTitle()) ? View.GONE : View.VISIBLE);
        bindContent(trends);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null || !DraftManager.getElementClickAble(bean)) {
                    return;
                }
                stopPlay();
                // A null trendsId becomes 0, since the listener methods need a value.
                long trendsId = trends.getTrendsId() == null ? 0 : trends.getTrendsId();
                Integer showType = trends.getShowType();
                // Shares (showType 3, 4 and 20, as TrendsConfig.isDelete's notes list them) open
                // the link body; any other or a null showType opens the rich detail, so 1 goes to
                // toRichDetail with the author id and position.
                if (showType != null && (showType == 3 || showType == 4 || showType == 20)) {
                    mListener.openLinkBody(trends.getRssId(), mVisitFeedId, trendsId, bean.getFeed(), trends.getAppId());
                } else {
                    mListener.toRichDetail(trends.getRssId(), mVisitFeedId, authorFeedId, trends.getAppId(), trendsId, position);
                }
            }
        });
        // The manager is not stored, so whatever it binds must happen in its constructor; a new
        // one is made on every bind.
        new TrendsLikeCommentManager(itemView, mContext, bean, position, true, mVisitFeedId, mListener, mStopAudioListener);
    }

    /**
     * The content JSON (rssContent): its texts, the first picture or the video's cover, a voice.
     */
    private void bindContent(ToonTrends trends) {
        TrendsHomePageSocialContent content = null;
        if (!TextUtils.isEmpty(trends.getRssContent())) {
            try {
                // Any parse failure, such as Gson's JsonSyntaxException on text that is not JSON,
                // leaves content null so the raw string is shown below.
                content = new Gson().fromJson(trends.getRssContent(), TrendsHomePageSocialContent.class);
            } catch (Exception e) {
                content = null;
            }
        }
        StringBuilder text = new StringBuilder();
        MediaBean picture = null;
        MediaBean video = null;
        MediaBean voice = null;
        // Every non-empty text part is joined with newlines, but only the first picture, video and
        // voice count; for example parts text a, picture p1, text b, picture p2 give the text a,
        // newline, b and the picture p1.
        if (content != null && content.getList() != null) {
            for (MediaBean media : content.getList()) {
                // Types 0, 1, 3 and 4 are read as text, picture, video and voice; any other type,
                // or a text part with no text, is skipped.
                if (media.getType() == 0 && !TextUtils.isEmpty(media.getText())) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(media.getText());
                } else if (media.getType() == 1 && picture == null) {
                    picture = media;
                } else if (media.getType() == 3 && video == null) {
                    video = media;
                } else if (media.getType() == 4 && voice == null) {
                    voice = media;
                }
            }
        } else if (!TextUtils.isEmpty(trends.getRssContent()) && content == null) {
            text.append(trends.getRssContent());
        }
        mContentTextView.setText(text);
        mContentTextView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
        bindPicture(content, picture, video);
        bindVoice(voice);
    }

    private void bindPicture(final TrendsHomePageSocialContent content, MediaBean picture, final MediaBean video) {
        // A video's cover wins over a picture when both exist.
        final MediaBean shown = video != null ? video : picture;
        // No media, or one with no image URL, hides the image and drops its listener, so a reused
        // row keeps no stale tap.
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
                if (video != null) {
                    mListener.clickToVideo(video.getResUrl(), video.getImageUrl(), v);
                } else {
                    // content is non-null here, since shown can only come from its list; a picture
                    // tap without a thumbnail on the content does nothing.
                    TrendsThumbnailBean thumbnail = content.getThumbnail();
                    if (thumbnail != null) {
                        mListener.onPicClick(1, thumbnail, 0, shown.getImageWidth(), shown.getImageHeight());
                    }
                }
            }
        });
    }

    private void bindVoice(MediaBean voice) {
        // Clears the previous voice view first, so a reused row never holds two.
        mVoiceBlock.removeAllViews();
        if (voice == null) {
            mVoiceBlock.setVisibility(View.GONE);
            // Nulled so that stopPlay and getVoicePlayView see no voice for this item.
            mVoicePlayView = null;
            return;
        }
        mVoiceBlock.setVisibility(View.VISIBLE);
        mVoicePlayView = new VoicePlayView(mContext);
        mVoicePlayView.setVoice(voice.getResUrl(), voice.getDuration());
        // The position is read at bind time, while the tap reads getAdapterPosition again, so a
        // moved row reports its current index.
        mVoicePlayView.setPosition(getAdapterPosition());
        mVoicePlayView.setOnPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickAudio(TrendsHomePageSocialHolder.this, getAdapterPosition());
                }
            }
        });
        mVoiceBlock.addView(mVoicePlayView);
    }

    /**
     * @return the row's voice, or null
     */
    public VoicePlayView getVoicePlayView() {
        return mVoicePlayView;
    }

    /**
     * Stops the row's voice if it plays.
     */
    public void stopPlay() {
        if (mVoicePlayView != null) {
            mVoicePlayView.stop();
        }
    }
}
