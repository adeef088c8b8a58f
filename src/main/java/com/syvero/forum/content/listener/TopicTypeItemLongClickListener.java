/*
 * Callback handed the pressed TopicTypeListBean itself, which gives its id and name without a
 * position lookup.
 */
package com.syvero.forum.content.listener;

import com.syvero.forum.content.bean.TopicTypeListBean;

/**
 * 长按一个话题类型，返回是否处理了长按
 */
public interface TopicTypeItemLongClickListener {

    boolean onLongClick(TopicTypeListBean bean);
}
