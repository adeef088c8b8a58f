/*
 * Callback handed the clicked TopicTypeListBean itself, so a receiver gets its id and name without
 * looking up a position.
 */
package com.syvero.forum.content.listener;

import com.syvero.forum.content.bean.TopicTypeListBean;

/**
 * 点击一个话题类型
 */
public interface TopicTypeItemClickListener {

    void onClick(TopicTypeListBean bean);
}
