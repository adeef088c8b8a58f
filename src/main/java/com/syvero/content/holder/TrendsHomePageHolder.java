/*
 * Subclasses get the row view, context, looking card and listener once in the constructor, then
 * bindHolder each time the row shows new data. bindHolder only stores the item and the position,
 * so an overriding holder must call it first to keep mBean and mPosition current.
 */
package com.syvero.content.holder;

import android.content.Context;
import android.view.View;

import com.syvero.content.bean.TrendsHomePageListItem;
import com.syvero.content.listener.OnTrendsItemClickListener;

/**
 * A row of a card's trends list: its view, the row's data and position, the looking card and the
 * click callbacks. The list keeps the holder in the row view's tag and binds it again on reuse.
 */
public abstract class TrendsHomePageHolder {

    protected View mView;
    protected Context mContext;
    protected String mVisitFeedId;
    protected OnTrendsItemClickListener mListener;
    protected TrendsHomePageListItem mBean;
    protected int mPosition;

    public TrendsHomePageHolder(View view, Context context, String visitFeedId, OnTrendsItemClickListener listener) {
        mView = view;
        mContext = context;
        mVisitFeedId = visitFeedId;
        mListener = listener;
    }

    public void bindHolder(TrendsHomePageListItem trendsHomePageListItem, int position) {
        mBean = trendsHomePageListItem;
        mPosition = position;
    }

    /**
     * Lets a recycled row follow a change of the looking card without being rebuilt.
     */
    public void setVisitFeedId(String feedId) {
        mVisitFeedId = feedId;
    }
}
