/*
 * Feeds a RecyclerView of forum posts. getItemViewType reads each item's trends show type,
 * onCreateViewHolder maps that number to a holder class and layout, and onBindViewHolder pushes
 * the adapter's shared settings (visiting feed id, footer flag, source channel) into each
 * TrendsHomePageHolder before binding the item. The list is swapped whole by update or
 * updateLikeCommentList, or shrunk one row at a time by removeByPosition. A new visit feed id
 * reaches existing holders only when they are next bound.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.content.R;
import com.syvero.forum.holder.TrendsHomePageActivityHolder;
import com.syvero.forum.holder.TrendsHomePageHolder;
import com.syvero.forum.holder.TrendsHomePageShareCardHolder;
import com.syvero.forum.holder.TrendsHomePageShareHtmlHolder;
import com.syvero.forum.holder.TrendsHomePageSocialHolder;
import com.syvero.forum.listener.OnTrendsItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表：每行按帖子的 showType 取对应的行（17、18 帖子，2 活动，19 分享名片，21 分享链接），行的点击交给
 * listener；sourceFrom 为列表所在页面（0 我的帖子、1 小组首页、2 精华、3 话题类型）
 */
public class ForumListAdapter extends IncludeVoiceAdapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected OnTrendsItemClickListener mListener;
    /**
     * Starts empty; getItemCount still guards against null.
     */
    protected List<TrendsHomePageListItem> mList = new ArrayList<>();
    protected String mVisitFeedId;
    /**
     * Defaults to true; only the four-argument constructor or setmIsShowFooter turns it off.
     */
    protected boolean mIsShowFooter = true;
    protected int mSourceChannel;

    public ForumListAdapter(Context context, OnTrendsItemClickListener listener, int sourceFrom) {
        mContext = context;
        mListener = listener;
        mSourceChannel = sourceFrom;
    }

    public ForumListAdapter(Context context, OnTrendsItemClickListener listener, int sourceFrom, boolean showFooter) {
        this(context, listener, sourceFrom);
        mIsShowFooter = showFooter;
    }

    protected View getHolderView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // An item with no trends, or a null show type, falls back to 17, which has no case of its
        // own in onCreateViewHolder and so gets the default holder.
        Integer showType = mList.get(position).getTrends() == null ? null : mList.get(position).getTrends().getShowType();
        return showType == null ? 17 : showType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 2, 19 and 21 get their own holders; every other type, 17 and 18 included, shares
        // the circle layout. 19 and 21 share one layout but use different holders.
        switch (viewType) {
            case 2:
                return new TrendsHomePageActivityHolder(getHolderView(R.layout.content_forum_showtype_activity, parent), mContext, mVisitFeedId, mListener);
            case 19:
                return new TrendsHomePageShareCardHolder(getHolderView(R.layout.content_trends_showtype_share, parent), mContext, mVisitFeedId, mListener);
            case 21:
                return new TrendsHomePageShareHtmlHolder(getHolderView(R.layout.content_trends_showtype_share, parent), mContext, mVisitFeedId, mListener);
            default:
                // Only this holder is handed the adapter itself.
                return new TrendsHomePageSocialHolder(getHolderView(R.layout.content_forum_showtype_circle, parent), mContext,
                        mVisitFeedId, mListener, this);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not TrendsHomePageHolder are left as created. The three settings are
        // applied on every bind because a recycled holder may carry values from an earlier bind.
        if (holder instanceof TrendsHomePageHolder) {
            TrendsHomePageHolder homePageHolder = (TrendsHomePageHolder) holder;
            homePageHolder.setVisitFeedId(mVisitFeedId);
            homePageHolder.setShowFooter(mIsShowFooter);
            homePageHolder.setSourceChannel(mSourceChannel);
            homePageHolder.bindHolder(mList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setVisitFeedId(String visitFeedId) {
        mVisitFeedId = visitFeedId;
    }

    public void setmIsShowFooter(boolean isShowFooter) {
        mIsShowFooter = isShowFooter;
    }

    public void update(List<TrendsHomePageListItem> list) {
        // A null list becomes a fresh empty list, so get and size elsewhere never see null. The
        // caller's list is stored by reference, so later changes the caller makes to it show here.
        mList = list == null ? new ArrayList<TrendsHomePageListItem>() : list;
        notifyDataSetChanged();
    }

    /**
     * 换上点赞数、评论数已更新的列表；调用方另行通知变化的行
     */
    public void updateLikeCommentList(List<TrendsHomePageListItem> list) {
        mList = list == null ? new ArrayList<TrendsHomePageListItem>() : list;
        notifyDataSetChanged();
    }

    public void removeByPosition(int position) {
        // Out-of-range positions, such as -1, are ignored rather than thrown. notifyItemRemoved
        // redraws only that row, and every later row moves up by one.
        if (position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyItemRemoved(position);
        }
    }
}
