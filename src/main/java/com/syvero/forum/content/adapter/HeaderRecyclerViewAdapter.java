/*
 * Wrapper adapter that places header views before the rows of an inner adapter. Positions below
 * the header count go to headers, and every later position is shifted down by that count before it
 * reaches the inner adapter. An observer registered on the inner adapter re-posts its
 * notifications with the same shift. setAdapter swaps that observer, so exactly one inner adapter
 * is watched at a time.
 */
package com.syvero.forum.content.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给一个 RecyclerView.Adapter 加上头部视图：头部在前，其后的行交给被包的 Adapter，它的变化通知按头部数
 * 错开后转发
 */
public class HeaderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 头部的 viewType 从这里往下数，避开被包 Adapter 的类型
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;

    private final List<View> mHeaders = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // For example, with 2 headers an inner change at positions 0 to 2 is reported as
            // positions 2 to 4 here.
            notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A moved range is reported as a full refresh rather than as a shifted move, so every
            // row is rebound.
            notifyDataSetChanged();
        }
    };

    public void addHeaderView(View header) {
        mHeaders.add(header);
        // Headers are only ever appended, and a full refresh is posted because every inner row's
        // position shifts by one.
        notifyDataSetChanged();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(mObserver);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            // Each header gets its own view type; for example, the header at index 1 gets
            // Integer.MIN_VALUE + 1. This lets onCreateViewHolder find the header view again, and
            // inner view types must stay outside this low range.
            return TYPE_HEADER_BASE + position;
        }
        return mAdapter.getItemViewType(position - mHeaders.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaders.size()) {
            View header = mHeaders.get(viewType - TYPE_HEADER_BASE);
            // A View can have only one parent, and adding a view that still has a parent throws,
            // so the header is first detached from whatever held it before.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= mHeaders.size()) {
            mAdapter.onBindViewHolder(holder, position - mHeaders.size());
        }
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + (mAdapter == null ? 0 : mAdapter.getItemCount());
    }
}
