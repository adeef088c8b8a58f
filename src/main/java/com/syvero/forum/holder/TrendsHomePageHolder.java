/*
 * Base for the post list's row holders. It keeps the row view, context, visiting card id and click
 * listener given at construction. On each bind it stores the item and position, and it holds
 * display switches that the list sets through the setters and subclasses read while binding.
 * Subclasses override bindHolder and must call it first.
 */
package com.syvero.forum.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.listener.OnTrendsItemClickListener;

/**
 * 帖子列表的一行：行的数据、位置、当前名片和点击回调；列表告诉它所在页面（source_channel）和是否显示底栏
 */
public abstract class TrendsHomePageHolder extends RecyclerView.ViewHolder {

    protected View mView;
    protected Context mContext;
    protected String mVisitFeedId;
    protected OnTrendsItemClickListener mListener;
    protected TrendsHomePageListItem mBean;
    protected int mPosition;
    /**
     * Starts true, so the footer shows unless the list turns it off with setShowFooter.
     */
    protected boolean mIsShowFooter = true;
    protected boolean mIsShowFeedInfo = true;
    protected int mImageCount;
    protected int source_channel;
    /**
     * Holds a View visibility constant rather than a boolean, so subclasses can pass it straight
     * to setVisibility; it starts as VISIBLE.
     */
    protected int mIsFirstDivisionView = View.VISIBLE;
    protected View mHeadView;

    public TrendsHomePageHolder(View itemView, Context context, String visitFeedId, OnTrendsItemClickListener listener) {
        super(itemView);
        mView = itemView;
        mContext = context;
        mVisitFeedId = visitFeedId;
        mListener = listener;
    }

    /**
     * Subclasses call this before reading mBean or mPosition, so both refer to the row being
     * bound.
     */
    public void bindHolder(TrendsHomePageListItem bean, int position) {
        mBean = bean;
        mPosition = position;
    }

    /**
     * Replaces the id given to the constructor; clicks handled after this use the new value.
     */
    public void setVisitFeedId(String visitFeedId) {
        mVisitFeedId = visitFeedId;
    }

    public void setShowFooter(boolean showFooter) {
        mIsShowFooter = showFooter;
    }

    public void setSourceChannel(int sourceChannel) {
        source_channel = sourceChannel;
    }

    /**
     * @param visible View.VISIBLE / View.GONE：首行上方的分隔条
     */
    public void setFirstDivisionViewVisible(int visible) {
        mIsFirstDivisionView = visible;
    }

    /**
     * 行首的作者块
     */
    public void setHeadView(View headView) {
        mHeadView = headView;
    }
}
