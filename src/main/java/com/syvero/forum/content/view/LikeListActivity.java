/*
 * Shows who liked an item, in a pull-to-refresh list with an empty view. The presenter is built
 * from the launching intent. Each pull-down or pull-up shows a loading dialog and asks the
 * presenter to refresh or to load more, and the initial refresh also runs on creation. The
 * presenter answers through refreshLikeListView, complete and exchangeBtnStateChange, which post
 * their view changes to the UI thread.
 */
package com.syvero.forum.content.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.forum.bean.FavourResultBean;
import com.syvero.forum.content.R;
import com.syvero.forum.content.adapter.LikeListAdapter;
import com.syvero.forum.content.contract.LikeListContract;
import com.syvero.forum.content.presenter.LikeListPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;

import java.util.List;

public class LikeListActivity extends BaseTitleActivity implements LikeListContract.View {

    protected PullToRefreshRecyclerView mPtrfListView;
    protected RecyclerView mRecyclerView;
    protected LikeListAdapter mAdapter;
    protected LikeListContract.Presenter mPresenter;
    protected View mView;
    private LinearLayout emptyView;

    @Override
    public Header onCreateHeader(RelativeLayout rlContainer) {
        Header.Builder builder = new Header.Builder(this, rlContainer);
        builder.setTitle(R.string.like_list_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish call is wrapped in NBSEventTraceEngine enter and exit calls, so the
                // instrumentation records the click.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                LikeListActivity.this.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mHeader = builder.build();
        return mHeader;
    }

    @Override
    public View onCreateContentView() {
        mView = LayoutInflater.from(this).inflate(R.layout.forum_like_list_page, null);
        initActicvity();
        return mView;
    }

    private void initActicvity() {
        // Created first because LikeListAdapter takes the presenter in its constructor.
        mPresenter = new LikeListPresenter(this, getIntent());
        mPtrfListView = (PullToRefreshRecyclerView) mView.findViewById(R.id.trends_like_list_page_list);
        emptyView = (LinearLayout) mView.findViewById(R.id.trends_home_page_empty_view);
        mPtrfListView.setPullLoadEnabled(true);
        mPtrfListView.setPullRefreshEnabled(true);
        mPtrfListView.setScrollLoadEnabled(false);

        mRecyclerView = mPtrfListView.getRefreshableView();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setVerticalScrollBarEnabled(true);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new LikeListAdapter(this, mPresenter);
        // The adapter gets the viewer's own feed id from the same intent the presenter was built
        // from.
        mAdapter.setMyFeedId(getIntent().getStringExtra("feedId"));
        mRecyclerView.setAdapter(mAdapter);
        mPtrfListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Every pull shows the loading dialog; refreshLikeListView is where it is
                // dismissed.
                showLoadingDialog(true);
                mPresenter.refreshLikeListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                showLoadingDialog(true);
                mPresenter.loadLikeListData();
            }
        });
        // Starts the first load as soon as the views are set up, without waiting for a pull.
        showLoadingDialog(true);
        mPresenter.refreshLikeListData();
    }

    @Override
    public void complete(final boolean isDown) {
        // Posted to the UI thread, so the presenter can signal completion from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDown) {
                    mPtrfListView.onPullDownRefreshComplete();
                } else {
                    mPtrfListView.onPullUpRefreshComplete();
                }
            }
        });
    }

    @Override
    public void refreshLikeListView(final List<FavourResultBean> data) {
        // The dialog is dismissed on the calling thread before the list update is posted.
        dismissLoadingDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty result hides the list and shows the empty view; otherwise the
                // list is shown and its data replaced.
                if (data != null && data.size() > 0) {
                    mPtrfListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    mAdapter.update(data);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    mPtrfListView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void exchangeBtnStateChange(final int position, final String cardID, final Integer modeType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // position indexes the adapter's current data and must be in range. Only the
                // exchange mode of that row's feed changes, and cardID is not used.
                mAdapter.getData().get(position).getFeed().setExchangeMode(modeType);
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void setPresenter(LikeListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

}
