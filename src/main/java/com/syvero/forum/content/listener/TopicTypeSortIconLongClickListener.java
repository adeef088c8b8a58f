/*
 * Callback handed the row's RecyclerView.ViewHolder rather than the bean, so the receiver has the
 * row's view and adapter position, not only its data.
 */
package com.syvero.forum.content.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 长按话题类型的排序图标（开始拖动这一行），返回是否处理了长按
 */
public interface TopicTypeSortIconLongClickListener {

    boolean onSortIconLongClick(RecyclerView.ViewHolder holder);
}
