/*
 * One-method callback that hands the tapped group item to its owner.
 */
package com.syvero.forum.listener;

import com.syvero.forum.bean.ForumMainGroupContentItem;

/**
 * 点击小组首页的一个群聊
 */
public interface OnForumGroupClickListener {

    void clickGroup(ForumMainGroupContentItem group);
}
