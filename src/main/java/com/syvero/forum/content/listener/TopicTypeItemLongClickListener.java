package com.syvero.forum.content.listener;

import com.syvero.forum.content.bean.TopicTypeListBean;

/**
 * 长按一个话题类型
 */
public interface TopicTypeItemLongClickListener {

    void onLongClick(TopicTypeListBean bean);
}
