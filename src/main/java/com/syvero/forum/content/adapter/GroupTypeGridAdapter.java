/*
 * Shows a group's topic types as grid cells, each a single label, and reports taps to an
 * OnItemClickListener. updateTypeList caps the cells: with more than six types, only the first
 * five are shown and a null entry is appended. onBindViewHolder renders that null as a "more"
 * label with an arrow, and the click listener receives it as null.
 */
package com.syvero.forum.content.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.forum.content.R;
import com.syvero.forum.content.bean.TopicTypeListBean;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupTypeGridAdapter extends RecyclerView.Adapter<GroupTypeGridAdapter.MyViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private List<TopicTypeListBean> mTypeList = new ArrayList<>();
    private List<TopicTypeListBean> mAllTypeList = new ArrayList<>();
    /**
     * Serves both as the number of types kept when the list is cut and as the arrow's padding in
     * dp.
     */
    private int five = 5;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.forum_content_item_grid_type, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (mTypeList != null) {
            final TopicTypeListBean mTopicTypeListBean = mTypeList.get(position);
            // A null entry is the "more" cell added by updateTypeList.
            if (mTopicTypeListBean == null) {
                holder.mTypeName.setText(R.string.content_group_type_grid_more);
                Drawable drawable = AppContextUtils.getAppContext().getResources().getDrawable(R.drawable.content_jump_arrow_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mTypeName.setCompoundDrawables(null, null, drawable, null);
                holder.mTypeName.setCompoundDrawablePadding(ScreenUtil.dp2px(five));
            } else {
                holder.mTypeName.setText(mTopicTypeListBean.getClassifyName());
                // Clearing the drawables matters because a recycled holder may have shown the
                // "more" arrow.
                holder.mTypeName.setCompoundDrawables(null, null, null, null);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tracing engine's enter and exit calls bracket the listener call.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mOnItemClickListener != null) {
                        // For the "more" cell this passes null, so listeners must handle a null
                        // bean.
                        mOnItemClickListener.onclick(mTopicTypeListBean);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mTypeList != null ? mTypeList.size() : 0;
    }

    public void updateTypeList(List<TopicTypeListBean> list) {
        list = list == null ? new ArrayList<TopicTypeListBean>() : list;
        mAllTypeList.clear();
        mAllTypeList = list;
        int six = 6;
        // Lists of up to six entries are shown whole; seven or more show five types plus the
        // "more" cell, so 8 types give 6 cells. Since subList is a view, add(null) also inserts
        // null at index 5 of mAllTypeList, the list that was passed in.
        if (list.size() > six) {
            mTypeList = mAllTypeList.subList(0, five);
            mTypeList.add(null);
        } else {
            mTypeList = mAllTypeList;
        }

        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTypeName;

        MyViewHolder(View itemView) {
            super(itemView);
            mTypeName = (TextView) itemView.findViewById(R.id.tv_forum_content_type_name);
        }
    }

    public void setOnItemClickListener(GroupTypeGridAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onclick(TopicTypeListBean mTopicTypeListBean);
    }

}
