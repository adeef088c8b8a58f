/*
 * RecyclerView adapter that keeps its own copy of the rows and picks a layout from each trend's
 * show type. The message head and the recommend rows use a bare SimpleHolder and are bound here by
 * looking up views by id; every other type gets a TrendsHomePageSocialHolder. Voice playback is
 * shared across rows through current_play_view and current_play_position: a holder asks the
 * adapter to stop the current clip through OnStopAudioListener, and recycling a social row stops
 * its playback. The setters for the visit feed id and share visibility only take effect on rows
 * bound after they are called.
 */
package com.syvero.trends.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.R;
import com.syvero.trends.bean.TrendsHomePageListItem;
import com.syvero.trends.bean.TrendsMessageCountBean;
import com.syvero.trends.holder.TrendsHomePageSocialHolder;
import com.syvero.trends.listener.OnRecommendUpdateListener;
import com.syvero.trends.listener.OnStopAudioListener;
import com.syvero.trends.listener.OnTrendsItemClickListener;
import com.syvero.trends.view.VoicePlayView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a trends stream, by the trend's showType: -2 the new-notices head, -3 nothing yet,
 * 7 a card to exchange with, 8 a group to join, any other a trend.
 */
public class TrendsHomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are the trends' show types themselves, because getItemViewType returns the show
     * type unchanged.
     */
    private static final int TYPE_MESSAGE = -2;
    private static final int TYPE_EMPTY = -3;
    private static final int TYPE_RECOMMEND_CARD = 7;
    private static final int TYPE_RECOMMEND_GROUP = 8;

    private final Activity mActivity;
    private final OnTrendsItemClickListener mListener;
    private final List<TrendsHomePageListItem> mList = new ArrayList<>();
    /**
     * Passed to social holders when they are created and again on every bind, so a later change
     * reaches existing holders at their next bind.
     */
    private String mVisitFeedId;
    /**
     * When false, binding a social row hides its share footer.
     */
    private boolean mShareVisible = true;
    private int mShowCountStatus;

    /**
     * The row whose voice plays, and its view.
     */
    public int current_play_position = -1;
    /**
     * Cleared together with current_play_position by stopCurrentPlay, where -1 means no row is
     * playing.
     */
    public VoicePlayView current_play_view;

    public TrendsHomePageAdapter(Activity activity, OnTrendsItemClickListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void setVisitFeedId(String visitFeedId) {
        mVisitFeedId = visitFeedId;
    }

    /**
     * Whether the rows offer sharing (the colleague circle does not).
     */
    public void setShareVisible(boolean shareVisible) {
        mShareVisible = shareVisible;
    }

    /**
     * How many pictures a row shows, as the stream's answer says.
     */
    public void updateShowCountStatus(int showCountStatus) {
        mShowCountStatus = showCountStatus;
    }

    /**
     * Replaces the rows with a copy of the given list and redraws everything; a null list leaves
     * the adapter empty.
     */
    public void update(List<TrendsHomePageListItem> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The likes and comments changed: the rows take the new list (the caller rebinds them).
     */
    public void updateLikeCommentList(List<TrendsHomePageListItem> list) {
        // A null list empties the rows, and nothing is redrawn until the caller asks for it.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position answers 0, which onCreateViewHolder treats as an ordinary trend
        // row.
        if (position < 0 || position >= mList.size()) {
            return 0;
        }
        TrendsHomePageListItem item = mList.get(position);
        // A row without a trend or without a show type is shown as an ordinary trend, type 1.
        if (item.getTrends() == null || item.getTrends().getShowType() == null) {
            return 1;
        }
        // Any show type other than -2, -3, 7 or 8 falls to the default branch and gets a social
        // holder.
        return item.getTrends().getShowType();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_MESSAGE:
                return new SimpleHolder(inflater.inflate(R.layout.trends_home_page_message_item, parent, false));
            case TYPE_EMPTY:
                return new SimpleHolder(inflater.inflate(R.layout.trends_home_page_empty_item, parent, false));
            case TYPE_RECOMMEND_CARD:
            case TYPE_RECOMMEND_GROUP:
                return new SimpleHolder(inflater.inflate(R.layout.trends_home_page_recommend_item, parent, false));
            default:
                View view = inflater.inflate(R.layout.trends_home_page_social_item, parent, false);
                // The holder's stop request goes to the adapter, so the voice playing in any row
                // is stopped, not only one in this holder.
                return new TrendsHomePageSocialHolder(view, mActivity, mVisitFeedId, mListener, new OnStopAudioListener() {
                    @Override
                    public void stopAudio() {
                        stopCurrentPlay();
                    }
                });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TrendsHomePageListItem item = mList.get(position);
        // The type is worked out again from the same rules, so it matches the holder that
        // onCreateViewHolder made for this position.
        switch (getItemViewType(position)) {
            case TYPE_MESSAGE:
                bindMessage(holder, item.getMessage());
                break;
            case TYPE_EMPTY:
                break;
            case TYPE_RECOMMEND_CARD:
            case TYPE_RECOMMEND_GROUP:
                bindRecommend(holder, item, getItemViewType(position) == TYPE_RECOMMEND_GROUP);
                break;
            default:
                TrendsHomePageSocialHolder socialHolder = (TrendsHomePageSocialHolder) holder;
                // Refreshed on every bind because the holder only received the id that was current
                // when it was created.
                socialHolder.setVisitFeedId(mVisitFeedId);
                socialHolder.bindHolder(item, position);
                View share = holder.itemView.findViewById(R.id.trends_footer_share);
                if (share != null && !mShareVisible) {
                    share.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void bindMessage(RecyclerView.ViewHolder holder, final TrendsMessageCountBean message) {
        TextView text = (TextView) holder.itemView.findViewById(R.id.trends_message_text);
        // A null message shows a count of 0, and the click still passes that null message on to
        // the listener.
        int count = message == null ? 0 : message.getMsgCount();
        text.setText(mActivity.getString(R.string.trends_message_count, count));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.toMessageList(message);
                }
            }
        });
    }

    private void bindRecommend(final RecyclerView.ViewHolder holder, final TrendsHomePageListItem item, final boolean isGroup) {
        final TNPFeed feed = item.getFeed();
        // A missing feed shows an empty title, and the join, ignore and row clicks then do nothing
        // except hide the recommendation.
        String title = feed == null ? "" : feed.getTitle();
        TextView titleView = (TextView) holder.itemView.findViewById(R.id.trends_recommend_title);
        titleView.setText(mActivity.getString(isGroup ? R.string.trends_recommend_group : R.string.trends_recommend_friend, title));
        final TextView joinView = (TextView) holder.itemView.findViewById(R.id.trends_recommend_join);
        joinView.setText(isGroup ? R.string.trends_recommend_join : R.string.trends_recommend_add);
        // Enabled again on every bind, because a recycled holder may still be disabled from an
        // earlier successful join.
        joinView.setEnabled(true);
        joinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null || feed == null) {
                    return;
                }
                // The button is disabled only after the listener reports success, so a failed join
                // or exchange can be tried again.
                OnRecommendUpdateListener done = new OnRecommendUpdateListener() {
                    @Override
                    public void onSuccess() {
                        joinView.setEnabled(false);
                    }
                };
                if (isGroup) {
                    mListener.joinGroup(feed, done);
                } else {
                    mListener.changeFriend(feed, done);
                }
            }
        });
        // The down arrow hides the whole group or card recommendation through the listener, not
        // just this row.
        holder.itemView.findViewById(R.id.trends_recommend_arrow_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                if (isGroup) {
                    mListener.hideGroupRecommend();
                } else {
                    mListener.hideRecommend();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && feed != null) {
                    mListener.toFrame(feed.getFeedId());
                }
            }
        });
    }

    /**
     * Stops the tracked voice view if there is one, then clears both fields so no row counts as
     * playing.
     */
    private void stopCurrentPlay() {
        if (current_play_view != null) {
            current_play_view.stop();
        }
        current_play_view = null;
        current_play_position = -1;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // A social row that scrolls away stops its own playback before the holder is reused for
        // another trend.
        if (holder instanceof TrendsHomePageSocialHolder) {
            ((TrendsHomePageSocialHolder) holder).stopPlay();
        }
        super.onViewRecycled(holder);
    }

    /**
     * Holds no views of its own; the bind methods look up each view by id on every bind.
     */
    private static class SimpleHolder extends RecyclerView.ViewHolder {

        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
