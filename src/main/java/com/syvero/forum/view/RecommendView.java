/*
 * Builds a detached list view of recommended content for a detail screen and hands user actions to
 * the rich-detail presenter. The constructor inflates the layout, wraps the bean's recommendation
 * list in an inner adapter and routes throttled row taps to presenter.openRecommend. The adapter
 * draws each row with a title, a relative date, an icon loaded with the shared image options, and
 * an optional forum-name tip that opens the forum's main screen. The host adds the view from
 * getRecommendView and calls updateRecommendView after the underlying list changes.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.forum.bean.ContentRecommendViewBean;
import com.syvero.forum.bean.RecommendOutput;
import com.syvero.forum.content.R;
import com.syvero.forum.contract.RichDetailContract;
import com.syvero.forum.interfaces.OnItemClickListenerThrottle;
import com.syvero.forum.utils.DateUtil;
import com.syvero.forum.utils.UrlUtils;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.imageloader.core.DisplayImageOptions;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;
import com.syvero.toon.core.utils.imageloader.core.assist.ImageScaleType;

import java.util.List;

public class RecommendView {

    private final View recommendView;
    private final RichDetailContract.Presenter presenter;
    private final NewDetailAdapter adapter;

    public RecommendView(Context context, RichDetailContract.Presenter pre, ContentRecommendViewBean recommend) {
        recommendView = LayoutInflater.from(context).inflate(R.layout.content_item_detail_recommend_view, null);
        // The adapter keeps this exact list, so later changes to it are shown once
        // updateRecommendView is called.
        List<RecommendOutput> data = recommend.getRecommend();
        ListView listView = (ListView) recommendView.findViewById(R.id.lst_detail);
        presenter = pre;
        adapter = new NewDetailAdapter(context, data);
        listView.setAdapter(adapter);
        // Taps go through the throttling listener, so rapid repeats do not open the same
        // recommendation several times.
        listView.setOnItemClickListener(new OnItemClickListenerThrottle() {
            @Override
            public void onItemClickBack(AdapterView<?> parent, View view, int position, long id) {
                presenter.openRecommend(adapter.getItem(position));
            }
        });
    }

    public View getRecommendView() {
        return recommendView;
    }

    public void updateRecommendView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class NewDetailAdapter extends BaseAdapter {
        private final Context context;
        private final List<RecommendOutput> data;

        NewDetailAdapter(Context context, List<RecommendOutput> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the list view shows no rows instead of failing.
            return data == null ? 0 : data.size();
        }

        @Override
        public RecommendOutput getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row layout is inflated on every call and convertView is not used, so each bind
            // starts from fresh views and listeners.
            View view = View.inflate(context, R.layout.content_item_recommend_forum, null);
            ImageView imageView = ViewHolder.get(view, R.id.img_icon);
            TextView title = ViewHolder.get(view, R.id.tv_title);
            TextView date = ViewHolder.get(view, R.id.tv_date);
            TextView tip = ViewHolder.get(view, R.id.tv_tip);
            View line = ViewHolder.get(view, R.id.v_bottom_line);

            RecommendOutput bean = data.get(position);


            // The listener captures this row's bean, so a tap on the tip opens the forum of the
            // row it was bound to.
            tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    presenter.openForumMainActivity(bean.getGroupFeedId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            title.setText(bean.getTitle() == null ? "" : bean.getTitle());
            // The date text comes from the creation time through DateUtil.getTime_Circle.
            date.setText(DateUtil.getTime_Circle(bean.getCreateTime()));
            // When the bean has no forum feed, or that feed has no title, the tip is hidden
            // entirely rather than left blank.
            setForumName(tip, bean.getForumFeed() == null ? null : bean.getForumFeed().getTitle());
            ImageLoader.getInstance().displayImage(UrlUtils.getHttpUrl(bean.getIcon()), imageView, option);
            // The divider is hidden only under the last row; for three rows, rows 0 and 1 show it
            // and row 2 does not.
            if (position == getCount() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            return view;
        }

        private void setForumName(TextView tip, String s) {
            if (s == null) {
                tip.setVisibility(View.GONE);
            } else {
                tip.setVisibility(View.VISIBLE);
                tip.setText(s);
            }
        }
    }

    /**
     * Shared by all rows; field initializers run before the constructor body, so these options
     * exist before any row is drawn. RGB_565 uses less memory per pixel than ARGB_8888, and one
     * default drawable covers loading, empty and failed icons.
     */
    private final DisplayImageOptions option = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.icon_trend_default_image)
            .imageScaleType(ImageScaleType.NONE_SAFE)
            .showImageOnFail(R.drawable.icon_trend_default_image)
            .showImageOnLoading(R.drawable.icon_trend_default_image)
            .considerExifParams(true).build();
}
