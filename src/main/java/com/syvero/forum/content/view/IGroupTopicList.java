/*
 * Defines a pluggable group topic list. A host calls init with its activity, group info, a
 * listener and a container view, forwards lifecycle and result events to it, and triggers paging
 * with pullUp and pullDown. GroupTopicListListener carries refresh, loading, completion and scroll
 * events back to the host.
 */
package com.syvero.forum.content.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvero.forum.bean.ContentGroupInfo;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;

public interface IGroupTopicList {

    void init(Activity activity, ContentGroupInfo contentGroupInfo, GroupTopicListListener listener, View view);

    void onPause();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    //加载下一页
    void pullUp();

    //刷新
    void pullDown();

    void createContent();

    //设置群名称
    void setGroupName(String groupName);

    /**
     * Implemented by the host, and supplied through init, to receive the list's paging and scroll
     * events.
     */
    interface GroupTopicListListener {

        void onRefreshHeaderTopData();

        void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView);

        void onLoadStart();

        void onLoadEnd();

        void onPullUpRefreshComplete();

        void onPullDownRefreshComplete();

        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        boolean isIntercept();
    }

}
