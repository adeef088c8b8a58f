/*
 * Holds one group-chat entry of a search result list: the group info found by full-text search,
 * the group's avatar and name, the user's own feed id, and an order value. Entries sort ascending
 * by that order through compareTo.
 */
package com.syvero.search.bean;

import android.support.annotation.NonNull;

import com.syvero.toon.bean.FullTextSearchGroupInfoBean;
import com.solbeto.router.interfaces.IRouter;

/**
 * 搜索结果 群聊item
 */
public class GsGroupChatBean2 extends GsResultCommonBeanImpl implements Comparable<GsGroupChatBean2>, IRouter {

    private FullTextSearchGroupInfoBean bean;
    private String groupAvatarId;
    private String groupName;
    /**
     * Sort key read by compareTo; it stays 0 unless setOrder is called, so entries left unset all
     * tie.
     */
    private int order;
    private String myFeedId;

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

    public FullTextSearchGroupInfoBean getBean() {
        return bean;
    }

    public void setBean(FullTextSearchGroupInfoBean bean) {
        this.bean = bean;
    }

    public String getGroupAvatarId() {
        return groupAvatarId;
    }

    public void setGroupAvatarId(String groupAvatarId) {
        this.groupAvatarId = groupAvatarId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String toString() {
        return "GsGroupChatBean2{" +
                "bean=" + bean +
                ", groupAvatarId='" + groupAvatarId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", order=" + order +
                ", myFeedId='" + myFeedId + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull GsGroupChatBean2 o) {
        // Subtraction gives ascending order: order 2 against 5 returns -3, so the entry with 2
        // sorts first, and equal orders return 0.
        return order - o.getOrder();
    }
}
