/*
 * Binds one trends-list row that shows a horizontal strip of recommended feeds. The constructor
 * finds the title, arrow and recycler views and sets up a horizontal layout manager and an adapter
 * once per holder. bindHolder then fills the list on each bind. A static config flag picks the
 * source: either feeds already on the bound bean, wrapped as items, or JSON parsed from the bean's
 * trends content, which also shows an arrow that asks the listener to hide the section.
 * setVisitFeedId keeps the adapter's feed id matched to the holder's.
 */
package com.syvero.content.holder;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.content.R;
import com.syvero.content.adapter.BodyRecommendRecyclerAdapter;
import com.syvero.content.bean.BodyRecommendContent;
import com.syvero.content.bean.BodyRecommendContentItem;
import com.syvero.content.bean.TrendsHomePageListItem;
import com.syvero.content.config.TrendsConfig;
import com.syvero.content.listener.OnTrendsItemClickListener;
import com.syvero.content.view.PreventIOOBELinearLayoutManager;
import com.syvero.toon.common.utils.OnClickListenerThrottle;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ShowTypeX1Holder extends TrendsHomePageHolder {

    protected TextView mTitleView;
    protected RelativeLayout mArrowDown;
    protected RecyclerView mRecyclerView;
    /**
     * Only set in the branch that parses JSON; it holds the last parsed payload.
     */
    protected BodyRecommendContent mContent;
    /**
     * The list handed to the adapter; replaced on each bind rather than added to.
     */
    protected List<BodyRecommendContentItem> mList;
    protected BodyRecommendRecyclerAdapter mAdapter;

    public ShowTypeX1Holder(View view, Context context, String visitFeedId,
                            OnTrendsItemClickListener listener) {
        super(view, context, visitFeedId, listener);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.trends_item_recommend_view);
        mTitleView = (TextView) view.findViewById(R.id.trends_recommend_title);
        mArrowDown = (RelativeLayout) view.findViewById(R.id.trends_recommend_arrow_down);

        // Horizontal and not reversed, so items scroll left to right in one row.
        PreventIOOBELinearLayoutManager linearLayoutManager = new PreventIOOBELinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL , false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new BodyRecommendRecyclerAdapter(context, listener);
        // The adapter keeps its own copy of the feed id; setVisitFeedId below updates it.
        mAdapter.setMyFeedId(visitFeedId);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void bindHolder(TrendsHomePageListItem trendsHomePageListItem, int position) {
        super.bindHolder(trendsHomePageListItem, position);

        // The flag is static, so every holder takes the same branch while it is set.
        if (TrendsConfig.mFlagRecommend) {
            mTitleView.setText("可能认识的人");
            mArrowDown.setVisibility(View.GONE);

            // A new list each bind keeps items from an earlier bind from being repeated.
            mList = new ArrayList<>();
            List<TNPFeed> feeds = mBean.getList();
            for (TNPFeed feed : feeds) {
                BodyRecommendContentItem item = new BodyRecommendContentItem();
                item.setFeed(feed);
                item.setFeedId(feed.getFeedId());
                mList.add(item);
            }

        }else{
            mTitleView.setText("好友推荐");
            mArrowDown.setVisibility(View.VISIBLE);

            Gson gson = new Gson();
            String content = mBean.getTrends().getRssContent();
            // The anonymous subclass lets Gson read the full target type at runtime.
            Type type = new TypeToken<BodyRecommendContent>() {
            }.getType();
            mContent = (BodyRecommendContent) NBSGsonInstrumentation.fromJson(gson, content, type);
            // On a null result mList keeps whatever value it had before.
            if (mContent != null) {
                mList = mContent.getList();
            }

            // setOnClickListener replaces any listener from an earlier bind, so binding again adds
            // no second handler.
            mArrowDown.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {

                    if (mListener != null) {
                        mListener.hideRecommend();
                    }
                }
            });
        }

        // A null or empty list skips the update, so the adapter keeps its previous items.
        if (mList != null && mList.size() > 0) {
            mAdapter.update(mList);
        }
    }

    @Override
    public void setVisitFeedId(String feedId) {
        super.setVisitFeedId(feedId);
        // Kept in step with the superclass so the adapter and holder share one feed id.
        mAdapter.setMyFeedId(feedId);
    }
}
