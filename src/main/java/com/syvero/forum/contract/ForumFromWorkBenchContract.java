/*
 * Declares a forum list contract whose View repeats ContactForumContract.View method for method
 * and whose Presenter adds onBackPressed. The two contracts are unrelated types, so an
 * implementation of one cannot be passed where the other is expected.
 */
package com.syvero.forum.contract;

import android.content.Intent;

import com.syvero.forum.adapter.MyForumAdapter;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

public interface ForumFromWorkBenchContract {

    interface View extends IBaseExtraView<Presenter> {

        /**
         * 显示话题列表
         *
         * @param forumItems
         */
        void showForumListView(List<MyForumBean> forumItems, String searchContent);

        /**
         * 获取编辑框文字
         *
         * @return
         */
        public String getSearchKeyword();

        /**
         * 空状态页
         */
        void showSearchEmpty();

        /**
         * 还未创建和加入论坛
         */
        void showEmptyData();
    }

    interface Presenter extends IBasePresenter {

        /**
         * Takes the key directly, like onSearchText, so a load can be started with any search
         * text, not only the current field value.
         */
        void loadGroupData(String key);

        /**
         * 执行搜索动作
         *
         * @param keyword
         */
        void onSearchText(String keyword);

        /**
         * 设置动态监听器
         */
        void setRegisterReceiver();

        /**
         * 创建论坛
         */
        void createGroup();

        /**
         * 条目点击
         *
         * @param adapter
         * @param position
         */
        void openListViewItem(MyForumAdapter adapter, int position);

        /**
         * 打开论坛关联页面
         */
        void openForumRelationActivity();

        /**
         * 页面返回结果
         *
         * @param requestCode
         * @param resultCode
         * @param intent
         */
        void onActivityResult(int requestCode, int resultCode, Intent intent);

        /**
         * 返回
         */
        void onBackPressed();
    }
}
