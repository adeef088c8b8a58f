/*
 * Process-wide singleton over the local MyForumDB. getGroupMaxAspect scans all stored forum
 * entries for one group and keeps the entry with the highest rank.
 */
package com.syvero.forum.model;

import android.text.TextUtils;

import com.syvero.forum.bean.MyForumBean;

/**
 * 小组在本地库里的数据（我的名片与小组的关系，见 MyForumDB）
 */
public class ForumFeedDBMgr {

    private static final ForumFeedDBMgr sInstance = new ForumFeedDBMgr();

    public static ForumFeedDBMgr getInstance() {
        return sInstance;
    }

    /**
     * @return 我的名片里在这个小组内身份最高的一条（1 组长 高于 2 管理员 高于 3 成员，同级取先存的），没有时为空
     */
    public MyForumBean getGroupMaxAspect(String groupFeedId) {
        MyForumBean best = null;
        for (MyForumBean forum : MyForumDB.getInstance().getMyForumList("-1")) {
            // Entries of other groups and entries whose permission type is 0 or below never count.
            if (!TextUtils.equals(groupFeedId, forum.getGroupFeedId()) || forum.getPermissionType() <= 0) {
                continue;
            }
            // Strict < keeps the earlier entry on a tie; e.g. types 3, 2, 2 give the first 2, and
            // a later 1 would replace it.
            if (best == null || forum.getPermissionType() < best.getPermissionType()) {
                best = forum;
            }
        }
        return best;
    }
}
