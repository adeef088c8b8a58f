package com.syvero.forum.content.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 长按话题类型的排序图标（开始拖动这一行）
 */
public interface TopicTypeSortIconLongClickListener {

    void onSortIconLongClick(RecyclerView.ViewHolder holder);
}
