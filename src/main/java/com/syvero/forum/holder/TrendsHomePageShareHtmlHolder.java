/*
 * Binds a shared-link post row. Only its title is shown, read from the item's trends. A tap on the
 * row goes through the shared listener to the post detail, and quick repeat taps are throttled.
 */
package com.syvero.forum.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.forum.bean.FrumListInfos;
import com.syvero.forum.bean.ToonTrends;
import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.content.R;
import com.syvero.forum.listener.OnClickListenerThrottle;
import com.syvero.forum.listener.OnTrendsItemClickListener;

/**
 * 分享链接的帖子（showType 21）：显示标题，点开帖子详情
 */
public class TrendsHomePageShareHtmlHolder extends TrendsHomePageHolder {

    private TextView mTitle;

    public TrendsHomePageShareHtmlHolder(View itemView, Context context, String visitFeedId, OnTrendsItemClickListener listener) {
        super(itemView, context, visitFeedId, listener);
        mTitle = (TextView) itemView.findViewById(R.id.forum_content_title);
    }

    @Override
    public void bindHolder(TrendsHomePageListItem bean, int position) {
        super.bindHolder(bean, position);
        final ToonTrends trends = bean.getTrends();
        // When there are no trends the title is set to an empty string, so nothing from a recycled
        // row remains.
        mTitle.setText(trends == null ? "" : trends.getContentTitle());
        // The listener is set on every bind because it closes over this bind's trends; reusing an
        // older listener would open the previous post.
        mView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                FrumListInfos infos = trends == null ? null : trends.getInfosObject();
                if (mListener != null && trends != null) {
                    // Sends the forum id (null when trends has no infos object), the visiting card
                    // id, the from value and the content id. The tap is ignored without a listener
                    // or trends.
                    mListener.toRichDetail(infos == null ? null : infos.getForumId(), mVisitFeedId, trends.getFrom(),
                            trends.getContentId());
                }
            }
        });
    }
}
