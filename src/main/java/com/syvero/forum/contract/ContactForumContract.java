/*
 * Defines the MVP pair for a searchable forum list. The View shows MyForumBean lists or one of two
 * empty states. The Presenter receives the search key, list taps and activity results. The View is
 * bound to this Presenter through IBaseExtraView's type argument.
 */
package com.syvero.forum.contract;

import android.content.Intent;

import com.syvero.forum.adapter.MyForumAdapter;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

public interface ContactForumContract {
    interface View extends IBaseExtraView<Presenter> {

        /**
         * The key comes back with the list, so the view knows which search text produced the items
         * it shows.
         */
        void showForumListView(List<MyForumBean> forumList, String key);

        String getSearchKeyword();

        void showSearchEmpty();

        void showEmptyData();
    }

    interface Presenter extends IBasePresenter {

        void loadGroupData(String key);

        void onSearchText(String key);

        void setRegisterReceiver();

        void createGroup();

        /**
         * Takes the adapter and a position, not the item, so the position must index the adapter's
         * current data.
         */
        void openListViewItem(MyForumAdapter adapter, int position);

        void openForumRelationActivity();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
