/*
 * Wraps an inner RecyclerView adapter and places fixed header views before its rows and footer
 * views after them. Positions are translated both ways: outer positions minus the header count go
 * to the inner adapter, and the inner adapter's change notices come back shifted by that count
 * through a registered observer. Fixed views get reserved negative view types, so
 * onCreateViewHolder can tell them from inner types and wrap the stored View itself.
 */
package com.syvero.toon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给任意 RecyclerView.Adapter 加上头部和底部 View：头部在最前，底部在最后，中间是原适配器的条目
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types run up from Integer.MIN_VALUE and footer types up from Integer.MIN_VALUE / 2,
     * one per view. The inner adapter's view types must stay out of both ranges, or its rows would
     * be built as headers or footers.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    /**
     * Relays the inner adapter's changes with positions moved past the headers: with 2 headers, an
     * insert at inner position 0 is reported at 2. Moves become a full refresh instead of being
     * shifted.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public HeaderAndFooterRecyclerViewAdapter() {
    }

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The old adapter is unregistered first so its later changes stop reaching this one.
        if (mInnerAdapter != null) {
            mInnerAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mInnerAdapter = adapter;
        if (mInnerAdapter != null) {
            mInnerAdapter.registerAdapterDataObserver(mObserver);
        }
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    /**
     * Any addition refreshes every row, since a new header moves all later positions by one.
     */
    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    private int innerCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + innerCount() + mFooterViews.size();
    }

    /**
     * Example: 2 headers, 5 inner rows and 1 footer make 8 positions. Position 1 gives
     * Integer.MIN_VALUE + 1, position 4 gives inner row 2's type, and position 7 gives
     * Integer.MIN_VALUE / 2 + 0.
     */
    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderViews.size();
        if (position < headers) {
            return TYPE_HEADER_BASE + position;
        }
        int inner = innerCount();
        if (position < headers + inner) {
            return mInnerAdapter.getItemViewType(position - headers);
        }
        return TYPE_FOOTER_BASE + (position - headers - inner);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only a type inside a range that has a stored view counts as fixed. Every other type goes
        // to the inner adapter, which is non-null whenever inner rows exist, because innerCount is
        // 0 without it.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
            return new FixedViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size()) {
            return new FixedViewHolder(mFooterViews.get(viewType - TYPE_FOOTER_BASE));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headers = mHeaderViews.size();
        // Header and footer holders are skipped here; their views are shown as given.
        if (position >= headers && position < headers + innerCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headers);
        }
    }

    /**
     * Binds with the payloads, so an inner adapter that sets its rows' click listeners there
     * (BaseRecyclerAdapter) gets them set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int headers = mHeaderViews.size();
        if (position >= headers && position < headers + innerCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headers, payloads);
        }
    }

    /**
     * A View can have only one parent, so it is taken out of the parent it was last added to
     * before the holder uses it, for example when a header's holder is created again.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            if (itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
        }
    }
}
