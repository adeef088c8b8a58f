/*
 * Backs the topic-type management list: each row shows a type's name and an optional sort icon.
 * Taps, long taps and long taps on the sort icon are forwarded to listeners the caller registers.
 * The row list is replaced by updateTypeList and edited in place by addOneItem and delOneItem,
 * each followed by a full redraw. Whether sort icons show is a flag read at bind time, so changing
 * it needs a redraw to take effect.
 */
package com.syvero.forum.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.forum.content.R;
import com.syvero.forum.content.bean.DelTypeItemOutput;
import com.syvero.forum.content.bean.TopicTypeListBean;
import com.syvero.forum.content.contract.TopicTypeManageContract;
import com.syvero.forum.content.listener.TopicTypeItemClickListener;
import com.syvero.forum.content.listener.TopicTypeItemLongClickListener;
import com.syvero.forum.content.listener.TopicTypeSortIconLongClickListener;
import com.syvero.toon.common.utils.OnClickListenerThrottle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * des:管理话题分类适配器
 */
public class TopicTypeListAdapter extends RecyclerView.Adapter<TopicTypeListAdapter.MViewHolder> {
    private TopicTypeManageContract.Presenter mPresenter;
    private Context mContext;

    private List<TopicTypeListBean> mTypeList;
    /**
     * Read only in onBindViewHolder; setSortIconVisable does not redraw, so change it before
     * updateTypeList or another notify.
     */
    private boolean mIsSortIconVisable;
    private TopicTypeSortIconLongClickListener mSortIconLongClickListener;
    private TopicTypeItemLongClickListener mItemLongClickListener;
    private TopicTypeItemClickListener mItemClickListener;

    public TopicTypeListAdapter(Context context,TopicTypeManageContract.Presenter presenter) {
        mContext = context;
        mPresenter = presenter;
        mTypeList = new ArrayList<>();
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.forum_content_item_topic_type, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MViewHolder holder, int position) {
        final TopicTypeListBean bean = mTypeList.get(position);
        holder.mTypeName.setText(bean.getClassifyName());
        if (mIsSortIconVisable){
            holder.mSortImageView.setVisibility(View.VISIBLE);
        }else {
            holder.mSortImageView.setVisibility(View.GONE);
        }
        // The item's own click goes through a throttling listener, while the long-click handlers
        // below do not.
        holder.itemView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View view) {
                doOnClick(bean);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press; with no listener set, false is returned
                // so the default handling continues.
                return doOnLongClick(bean);
            }
        });
        holder.mSortImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mSortIconLongClickListener != null){
                    // The holder itself is passed so the listener can tell which row was pressed.
                    return mSortIconLongClickListener.onSortIconLongClick(holder);
                }
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mTypeList != null ? mTypeList.size() : 0;
    }

    // 入参list为null情况下，默认将入参置为空list对象
    public void updateTypeList(List<TopicTypeListBean> list) {
        list = list == null ? new ArrayList<TopicTypeListBean>() : list;
        // The caller's list is kept by reference, so addOneItem and delOneItem later change that
        // same list, and it must allow add and remove.
        mTypeList = list;
        notifyDataSetChanged();
    }

    public void addOneItem(TopicTypeListBean changedItem) {
        // Appends at the end, so the new item shows as the last row after the redraw.
        mTypeList.add(changedItem);
        notifyDataSetChanged();
    }

    public void delOneItem(DelTypeItemOutput changedItem) {
        long classifyId = changedItem.getClassifyId();
        // Removing through the iterator avoids ConcurrentModificationException. Every entry with
        // the matching classifyId is removed, so duplicates all go, and an id not in the list
        // removes nothing but still redraws.
        for (Iterator<TopicTypeListBean> iterator = mTypeList.iterator(); iterator.hasNext(); ) {
            TopicTypeListBean next = iterator.next();
            if (next.getClassifyId() == classifyId){
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void setSortIconVisable(boolean isVisable){
        mIsSortIconVisable = isVisable;
    }

    private boolean doOnLongClick(TopicTypeListBean bean) {
        if (mItemLongClickListener != null){
            return mItemLongClickListener.onLongClick(bean);
        }
        return false;
    }

    private void doOnClick(TopicTypeListBean bean) {
        if (mItemClickListener != null){
            mItemClickListener.onClick(bean);
        }
    }

    public void setSortIconLongClickListener(TopicTypeSortIconLongClickListener sortIconLongClickListener) {
        // A null argument is ignored, so once a listener is set it cannot be cleared through this
        // setter; the same holds for the other two setters.
        if (sortIconLongClickListener != null){
            this.mSortIconLongClickListener = sortIconLongClickListener;
        }
    }

    public void setItemLongClickListener(TopicTypeItemLongClickListener itemLongClickListener) {
        if (itemLongClickListener != null){
            this.mItemLongClickListener = itemLongClickListener;
        }
    }

    public void setItemClickListener(TopicTypeItemClickListener itemClickListener) {
        if (itemClickListener != null){
            this.mItemClickListener = itemClickListener;
        }
    }

    /**
     * Holds a row's name label and sort icon from forum_content_item_topic_type.
     */
    class MViewHolder extends RecyclerView.ViewHolder {
        TextView mTypeName;
        ImageView mSortImageView;

        public MViewHolder(View itemView) {
            super(itemView);
            mTypeName = (TextView) itemView.findViewById(R.id.forumcontent_item_topic_type_tv_name);
            mSortImageView = (ImageView) itemView.findViewById(R.id.forum_content_adapter_sort_icon);
        }
    }
}
