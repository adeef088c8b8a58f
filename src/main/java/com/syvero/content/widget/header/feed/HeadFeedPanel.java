/*
 * A pinned-feed header panel shows an avatar, a title and a subtitle from a HeadFeedBean, and
 * reports the feed id when any of the three is tapped. The constructors only record the context.
 * The layout is inflated lazily on the first setBean, which also attaches the click handlers once.
 * Later setBean calls only refresh the data. The handlers read bean and onFeedClickListener when
 * they fire, so either one may be set or replaced in any order.
 */
package com.syvero.content.widget.header.feed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.content.R;
import com.syvero.content.router.FeedModuleRouter;
import com.syvero.toon.common.ui.view.ShapeImageView;

/**
 * @Description:header 里的feed置顶面板
 */
public class HeadFeedPanel extends LinearLayout {
    /**
     * Stays null until the first setBean and serves as the flag that the layout has already been
     * inflated.
     */
    private View contentView;
    private ShapeImageView feedImage;
    private TextView feedTitle, feedSubTitle;
    private HeadFeedBean bean;
    private Context context;

    private OnFeedClickListener onFeedClickListener;

    public HeadFeedPanel(Context context) {
        super(context);
        this.context = context;
    }

    public HeadFeedPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HeadFeedPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Called on every setBean; the layout is inflated only on the first call, and later calls
     * only refresh the shown data.
     */
    private void initView() {
        if (contentView != null) {
            setFeedData();
            return;
        }
        // View.inflate with this as the root attaches the layout into the panel and returns the
        // panel, so contentView ends up as this.
        contentView = View.inflate(context, R.layout.content_feed_panel, this);
        feedImage = (ShapeImageView) contentView.findViewById(R.id.content_feedImage);
        feedTitle = (TextView) contentView.findViewById(R.id.content_feedTitle);
        feedSubTitle = (TextView) contentView.findViewById(R.id.content_feedSubTitle);
        setFeedData();
        // Handlers are attached only on the first inflation. Because they read the fields when a
        // tap happens, rewiring is never needed.
        setListener();
    }

    private void setFeedData() {
        // A null bean leaves the previous image and texts in place.
        if (bean != null) {
            // 无头像时显示默认头像
            if (TextUtils.isEmpty(bean.getImageUrl())) {
                feedImage.changeShapeType(1);
                feedImage.setImageDrawable(null);
                feedImage.setImageResource(R.drawable.default_head_person132);
            } else {
                // The avatar is loaded through a new FeedModuleRouter on each refresh, keyed by
                // the feed id and image URL.
                new FeedModuleRouter().showAvatar(bean.getFeedId(), bean.getImageUrl(), feedImage);
            }
            feedTitle.setText(bean.getTitle());
            feedSubTitle.setText(bean.getSubTitle());
        }
    }

    private void setListener() {
        if (feedImage != null) {
            feedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // A tap is ignored when no listener has been set or no bean has arrived yet.
                    if (onFeedClickListener != null && bean != null)
                        onFeedClickListener.onClick(bean.getFeedId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (feedTitle != null) {
            feedTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (onFeedClickListener != null && bean != null)
                        onFeedClickListener.onClick(bean.getFeedId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (feedSubTitle != null) {
            feedSubTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (onFeedClickListener != null && bean != null)
                        onFeedClickListener.onClick(bean.getFeedId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Returns this so that calls can be chained, for example
     * panel.setBean(b).setOnFeedClickListener(l).
     */
    public HeadFeedPanel setBean(HeadFeedBean bean) {
        this.bean = bean;
        initView();
        return this;
    }

    public void setOnFeedClickListener(OnFeedClickListener onFeedClickListener) {
        this.onFeedClickListener = onFeedClickListener;
    }

    public interface OnFeedClickListener {
        void onClick(String feedId);
    }
}
