/*
 * Builds a three-column RecyclerView grid in code and adds it to this vertical layout. The
 * adapter's clicks are relayed to whichever listener is set at the time of the click. bindData
 * replaces the adapter's data with a fresh list each call.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.syvero.forum.content.adapter.GroupTypeGridAdapter;
import com.syvero.forum.content.bean.TopicTypeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表上方的话题类型宫格（三列）：点一个类型交给 GroupTypeGridClickListener，点"更多"时交给它 null
 */
public class GroupTypeGridView extends LinearLayout {

    /**
     * With 7 types the grid shows three rows: 3, 3 and 1.
     */
    private static final int COLUMNS = 3;

    public interface GroupTypeGridClickListener {
        void onItemClick(TopicTypeListBean bean);
    }

    private final GroupTypeGridAdapter mAdapter;
    private GroupTypeGridClickListener mListener;

    public GroupTypeGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        mAdapter = new GroupTypeGridAdapter();
        // The relay reads mListener at click time, so the listener may be set after construction
        // or cleared with null. A null bean, the "more" cell, is forwarded as is.
        mAdapter.setOnItemClickListener(new GroupTypeGridAdapter.OnItemClickListener() {
            @Override
            public void onclick(TopicTypeListBean bean) {
                if (mListener != null) {
                    mListener.onItemClick(bean);
                }
            }
        });
        grid.setAdapter(mAdapter);
        // WRAP_CONTENT height lets the grid take the height of its rows inside this layout.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setGroupTypeGridClickListener(GroupTypeGridClickListener listener) {
        mListener = listener;
    }

    /**
     * 交给宫格的是列表的副本，宫格对它的改动（补"更多"）不影响调用方
     */
    public void bindData(List<TopicTypeListBean> list) {
        // A null list becomes an empty grid rather than being passed on.
        mAdapter.updateTypeList(list == null ? new ArrayList<TopicTypeListBean>() : new ArrayList<>(list));
    }
}
