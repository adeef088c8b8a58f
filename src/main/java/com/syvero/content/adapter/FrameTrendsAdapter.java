/*
 * ListView adapter holding its own copy of the rows. Each row view is inflated once, with a
 * TrendsHomePageSocialHolder built from the constructor's context, viewer card, listener and
 * show-author flag and kept in the view's tag. getView then rebinds that holder to the row at the
 * position. Both update methods replace the whole list and redraw all rows.
 */
package com.syvero.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvero.content.R;
import com.syvero.content.bean.TrendsHomePageListItem;
import com.syvero.content.holder.TrendsHomePageSocialHolder;
import com.syvero.content.listener.OnTrendsItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The trends rows of a card's profile page (a list under the page's header): each a
 * TrendsHomePageSocialHolder kept in its view's tag.
 */
public class FrameTrendsAdapter extends BaseAdapter {

    private final Context mContext;
    private final boolean mIsShowFeedInfo;
    private final String mVisitFeedId;
    private final OnTrendsItemClickListener mListener;
    /**
     * Changed only through update; getItem and getView read it.
     */
    private final List<TrendsHomePageListItem> mList = new ArrayList<>();

    /**
     * @param isShowFeedInfo whether a row shows its author (the page's card writes them all, so the
     *                       frame pages leave it out)
     * @param visitFeedId    the card that looks
     */
    public FrameTrendsAdapter(Context context, boolean isShowFeedInfo, String visitFeedId, OnTrendsItemClickListener listener) {
        mContext = context;
        mIsShowFeedInfo = isShowFeedInfo;
        mVisitFeedId = visitFeedId;
        mListener = listener;
    }

    /**
     * Shows these rows instead of the present ones.
     */
    public void update(List<TrendsHomePageListItem> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the rows again after their likes or comments changed.
     */
    public void updateLikeCommentList(List<TrendsHomePageListItem> list) {
        // No per-row merge: the caller passes the full list with the changed counts, not only the
        // changed rows.
        update(list);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TrendsHomePageListItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrendsHomePageSocialHolder holder;
        // A recycled view always carries a holder because every view made here gets one right
        // after inflating; its settings are fixed at creation, but they are the same for the whole
        // adapter.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.trends_home_page_social_item, parent, false);
            holder = new TrendsHomePageSocialHolder(convertView, mContext, mVisitFeedId, mListener, mIsShowFeedInfo);
            convertView.setTag(holder);
        } else {
            holder = (TrendsHomePageSocialHolder) convertView.getTag();
        }
        holder.bindHolder(mList.get(position), position);
        return convertView;
    }
}
