/*
 * Lists a card's topics in a RecyclerView through SubscriptionRecyclerViewAdapter, driven by a
 * TopicSubscriptionPresenter that calls back into showTopics, showEmpty, showSubscriptionResult
 * and showError. The presenter is created in initDataFromFront because onCreateContentView already
 * hands it to the adapter, and topics are loaded only in initDataForActivity, once the adapter and
 * empty view exist. Each row the adapter gets is a list of topics, not a single topic. The
 * presenter is released in onDestroy.
 */
package com.syvero.trends.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.trends.R;
import com.syvero.trends.adapter.SubscriptionRecyclerViewAdapter;
import com.syvero.trends.bean.ClickSubscriptionOrCancelOutput;
import com.syvero.trends.bean.TopicsBean;
import com.syvero.trends.contract.TopicSubscriptionContract;
import com.syvero.trends.presenter.TopicSubscriptionPresenter;

import java.util.List;

/**
 * 话题订阅: the card's topics, two recommended ones first; a tap subscribes or cancels, a topic
 * opens its articles. Extra: feedId.
 */
public class TopicSubscriptionActivity extends BaseTitleActivity implements TopicSubscriptionContract.View {

    private String mFeedId;
    private TopicSubscriptionContract.Presenter mPresenter;
    private SubscriptionRecyclerViewAdapter mAdapter;
    private View mEmptyView;

    @Override
    public void initDataFromFront() {
        mFeedId = getIntent().getStringExtra("feedId");
        // Must exist before onCreateContentView, which passes it to the adapter; a later
        // setPresenter call replaces only this field, not the adapter's copy.
        mPresenter = new TopicSubscriptionPresenter(this);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.trends_topic_subscription);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View content = View.inflate(this, R.layout.activity_topic_subscription, null);
        RecyclerView list = (RecyclerView) content.findViewById(R.id.topic_subscription_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The cast holds only because initDataFromFront always creates a
        // TopicSubscriptionPresenter.
        mAdapter = new SubscriptionRecyclerViewAdapter(this, (TopicSubscriptionPresenter) mPresenter, mFeedId);
        // The same feedId is passed both to the constructor and as the visiting card.
        mAdapter.setVisitFeedId(mFeedId);
        list.setAdapter(mAdapter);
        mEmptyView = content.findViewById(R.id.topic_subscription_empty);
        return content;
    }

    @Override
    public void initDataForActivity() {
        mPresenter.loadTopics(mFeedId);
    }

    @Override
    public void showTopics(List<List<TopicsBean>> rows) {
        // New rows hide the empty view; showEmpty only shows it and leaves the adapter's earlier
        // rows in place.
        mEmptyView.setVisibility(View.GONE);
        mAdapter.update(rows);
    }

    @Override
    public void showEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSubscriptionResult(int clickType, RecyclerView.ViewHolder holder, ClickSubscriptionOrCancelOutput bean) {
        // The adapter updates the tapped topic's holder with the result of subscribing or
        // cancelling.
        mAdapter.clickSubscription(clickType, holder, bean);
    }

    @Override
    public void showError(String message) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showTextViewPrompt(message);
        }
    }

    @Override
    public void setPresenter(TopicSubscriptionContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public android.content.Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own destruction.
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }
}
