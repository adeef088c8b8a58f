/*
 * Drives a RecyclerView of topic rows for a subscription page, where each row is an inner list of
 * TopicsBean. Row 0 renders as a header that shows the first two topics of its inner list side by
 * side. Every later row renders only the first topic of its inner list. Binding styles each
 * subscribe button from the bean's subscribeStatus, loads images through ToonImageLoader, and
 * wires clicks that either open a topic's article list or ask the presenter to subscribe or
 * cancel. Results come back through clickSubscription, which updates the bean and the button in
 * place and posts status events on RxBus, using the shared clickType field and the button label to
 * pick the target.
 */
package com.syvero.trends.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.trends.R;
import com.syvero.trends.bean.ClickSubscriptionOrCancelOutput;
import com.syvero.trends.bean.IsClickSubscriptionOrCancerSub;
import com.syvero.trends.bean.SubscriptionStatusChangeEvent;
import com.syvero.trends.bean.TopicsBean;
import com.syvero.trends.listener.OnClickListenerThrottle;
import com.syvero.trends.mutual.TrendsAssist;
import com.syvero.trends.presenter.TopicSubscriptionPresenter;
import com.syvero.trends.util.TrendsToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the page data in mList and keeps each bean's status and its button label in step; both the
 * click listeners and clickSubscription read the label, not the bean, to choose between subscribe
 * and cancel.
 */
public class SubscriptionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Prefix of the discussion count line; onBindViewHolder appends the count, so a topic with
     * count "12" shows "讨论 12".
     */
    private static final String TXT_DISCUSS = "讨论 ";
    /**
     * Returned by getItemViewType for every position after 0; onCreateViewHolder handles it in its
     * default branch, so only its difference from HEAD_TYPE matters.
     */
    private static final int COMMON_TYPE = 0x30e;   //普通话题类型
    /**
     * Returned only for position 0, and selects the header layout and
     * SubscriptionPageHeadViewHolder.
     */
    private static final int HEAD_TYPE = 0x2e9;   //表头部类型
    private static final int TYPE_SUBSCRIBE_NUM_0 = 0;
    private static final int TYPE_SUBSCRIBE_NUM_1 = 1;
    private static int TYPE_SUBSCRIBE_NUM = TYPE_SUBSCRIBE_NUM_0;

    protected Context mContext;
    /**
     * The outer index is the adapter position. Row 0 must hold at least two beans and every other
     * row at least one, because binding reads those indexes without bounds checks.
     */
    protected List<List<TopicsBean>> mList = new ArrayList<>();

    /**
     * Receives subscribe and cancel requests from the button listeners, tagged with clickType and
     * the tapped holder.
     */
    private TopicSubscriptionPresenter presenter;
    protected String mVisitFeedId;

    public List<List<TopicsBean>> getmList() {
        return mList;
    }

    public void setmList(List<List<TopicsBean>> mlist) {
        this.mList = mlist;
    }

    /**
     * A single event object is reused for every post: setSubscriptionStatusChangeEvent changes its
     * flag and sends the same instance each time.
     */
    private SubscriptionStatusChangeEvent event = new SubscriptionStatusChangeEvent();

    /**
     * Passed to every presenter call and to the topic article screen.
     */
    private String feedId;
    /**
     * Set by a button listener just before it calls the presenter: 0 for the header's first
     * button, 1 for its second button, 3 for a normal row.
     */
    private int clickType;

    /**
     * The context must be an Activity, because clickOtherTopic casts it. The inflater is fetched
     * here once and reused by onCreateViewHolder.
     */
    public SubscriptionRecyclerViewAdapter(Context context, TopicSubscriptionPresenter presenter, String feedId) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.presenter = presenter;
        this.feedId = feedId;
    }


    public void setVisitFeedId(String visitFeedId) {
        mVisitFeedId = visitFeedId;
    }

    public void update(List<List<TopicsBean>> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Empties the old list before switching to the new one, so any reference a caller got from
        // getmList is emptied too. A null argument leaves the adapter with no rows.
        mList.clear();
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends rows after the existing ones. notifyDataSetChanged runs even when nothing was added,
     * which rebinds every row.
     */
    public void loadMoreData(List<List<TopicsBean>> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }


    /**
     * Set in the constructor and used only to inflate item layouts.
     */
    private LayoutInflater mInflater;

    /**
     * Any view type other than HEAD_TYPE falls to the default branch and gets the normal topic
     * layout with a ContentViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HEAD_TYPE:
                view = mInflater.inflate(R.layout.item_topic_subscription_recommend_topic_layout, parent, false);
                holder = new SubscriptionPageHeadViewHolder(view);
                break;
            default:
                view = mInflater.inflate(R.layout.item_topic_subscription_all_topic_layout, parent, false);
                holder = new ContentViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header branch reads index 0 and index 1 of row 0. A status of "1" shows the
        // subscribed label and style, and any other value shows the subscribe label. A null status
        // throws on equals.
        if (holder instanceof SubscriptionPageHeadViewHolder) {
            //设置推荐话题的按钮状态
            if (mList.get(position).get(0).getSubscribeStatus().equals("1")) {
                ((SubscriptionPageHeadViewHolder) holder).btn_subscription1.setText(R.string.trends_txt_subscribed);
                ((SubscriptionPageHeadViewHolder) holder).btn_subscription1.setBackgroundResource(R.drawable.icon_btn_cancelsubscription_recommend_topic);
                ((SubscriptionPageHeadViewHolder) holder).btn_subscription1.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.c27));
            } else {
                ((SubscriptionPageHeadViewHolder) holder).btn_subscription1.setText(R.string.trends_txt_subscription);
                ((SubscriptionPageHeadViewHolder) holder).btn_subscription1.setBackgroundResource(R.drawable.icon_btn_subscription_recommend_topic);
                ((SubscriptionPageHeadViewHolder) holder).btn_subscription1.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.white));
            }
            // Same styling as the first button, applied to the second recommended topic.
            if (mList.get(position).get(1).getSubscribeStatus().equals("1")) {
                ((SubscriptionPageHeadViewHolder) holder).btn_subscription2.setText(R.string.trends_txt_subscribed);
                ((SubscriptionPageHeadViewHolder) holder).btn_subscription2.setBackgroundResource(R.drawable.icon_btn_cancelsubscription_recommend_topic);
                ((SubscriptionPageHeadViewHolder) holder).btn_subscription2.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.c27));
            } else {
                ((SubscriptionPageHeadViewHolder) holder).btn_subscription2.setText(R.string.trends_txt_subscription);
                ((SubscriptionPageHeadViewHolder) holder).btn_subscription2.setBackgroundResource(R.drawable.icon_btn_subscription_recommend_topic);
                ((SubscriptionPageHeadViewHolder) holder).btn_subscription2.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.white));
            }
            //设置推荐话题的标题
            ((SubscriptionPageHeadViewHolder) holder).tv_recommendTopic1.setText(mList.get(position).get(0).getTitle());
            //设置推荐话题的图像
            ToonDisplayImageConfig option = new ToonDisplayImageConfig.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.icon_recommend_topic_img)
                    .showImageOnFail(R.drawable.icon_recommend_topic_img)
                    .showImageOnLoading(R.drawable.icon_recommend_topic_img)
                    .considerExifParams(true)
                    .build();
            // One config serves both header images. An empty URL, a failure and loading all show
            // the same placeholder, and images are cached in memory and on disk as RGB_565.
            ToonImageLoader.getInstance().displayImage(mList.get(position).get(0).getListImg(), ((SubscriptionPageHeadViewHolder) holder).iv_recommendTopic1, option);
            //设置推荐话题的标题
            ((SubscriptionPageHeadViewHolder) holder).tv_recommendTopic2.setText(mList.get(position).get(1).getTitle());
            //设置推荐话题的图像
            ToonImageLoader.getInstance().displayImage(mList.get(position).get(1).getListImg(), ((SubscriptionPageHeadViewHolder) holder).iv_recommendTopic2, option);
            //设置推荐话题的按钮的点击事件
            ((SubscriptionPageHeadViewHolder) holder).setRecommendOnClick(holder, feedId, position, mList);

            ((SubscriptionPageHeadViewHolder) holder).rl_recommendTopic1.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    // The listener captures the bind position and reads mList only when clicked,
                    // so it opens whatever topic sits at that position at that moment.
                    clickOtherTopic(feedId, mList.get(position).get(0).getTopicId());
                }
            });
            ((SubscriptionPageHeadViewHolder) holder).rl_recommendTopic2.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    clickOtherTopic(feedId, mList.get(position).get(1).getTopicId());
                }
            });

        } else {
            //设置 "订阅" "已订阅" 的状态
            if (mList.get(position).get(0).getSubscribeStatus().equals("1")) {
                ((ContentViewHolder) holder).tv_topicSubscription.setText(R.string.trends_txt_subscribed);
                ((ContentViewHolder) holder).tv_topicSubscription.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.text_gray));
                ((ContentViewHolder) holder).tv_topicSubscription.setBackgroundResource(R.drawable.icon_bg_cancel_subscription);
            } else {
                ((ContentViewHolder) holder).tv_topicSubscription.setText(R.string.trends_txt_subscription);
                ((ContentViewHolder) holder).tv_topicSubscription.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.like_list_tv_color_unexchanged));
                ((ContentViewHolder) holder).tv_topicSubscription.setBackgroundResource(R.drawable.icon_bg_subscription);
            }

            //设置话题图片
            ToonDisplayImageConfig option = new ToonDisplayImageConfig.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.icon_topic_img)
                    .showImageOnFail(R.drawable.icon_topic_img)
                    .showImageOnLoading(R.drawable.icon_topic_img)
                    .considerExifParams(true)
                    .build();
            // Normal rows use only the first bean of their inner list, with a different
            // placeholder icon from the header's.
            ToonImageLoader.getInstance().displayImage(mList.get(position).get(0).getListImg(), ((ContentViewHolder) holder).iv_topicImg, option);
            //设置话题标题
            ((ContentViewHolder) holder).tv_topicName.setText(mList.get(position).get(0).getTitle());
            //设置话题的讨论的数量
            String sumTotalCount = mList.get(position).get(0).getSumTotalCount();
            // A null count is shown as "0". The equals("0") case reassigns the same value. For
            // example, null becomes "讨论 0" and "7" stays "讨论 7".
            if (sumTotalCount == null || sumTotalCount.equals("0")) {
                sumTotalCount = "0";
            }
            ((ContentViewHolder) holder).tv_topicNum.setText(TXT_DISCUSS + sumTotalCount);
            //设置话题的按钮的点击事件
            ((ContentViewHolder) holder).setSubscriptionOnClick(holder, feedId, position, mList);

            ((ContentViewHolder) holder).ll_trendsClick.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    // Tapping the row body, as opposed to the subscribe area, opens the topic's
                    // article list.
                    clickOtherTopic(feedId, mList.get(position).get(0).getTopicId());
                }
            });

        }
    }

    /**
     * The flag is sent as true after a successful subscribe. It is sent as false only from
     * isSubscribeNull, once no loaded topic is subscribed.
     */
    private void setSubscriptionStatusChangeEvent(boolean status) {
        event.setSubscription(status);
        RxBus.getInstance().send(event);
    }

    /**
     * Sent on every successful result, whether subscribe or cancel, before any view is changed.
     */
    private void setClickSubscribe() {
        IsClickSubscriptionOrCancerSub topicSubscriptionOrCancelSubscription = new IsClickSubscriptionOrCancerSub();
        topicSubscriptionOrCancelSubscription.setClickSubscription(true);
        RxBus.getInstance().send(topicSubscriptionOrCancelSubscription);
    }

    /**
     * Applies a presenter result. A clickType of 0 or 1 targets the header's first or second
     * button and the matching bean of row 0. Any other value treats the holder as a
     * ContentViewHolder at its current position. The holder must be of the matching type or the
     * cast throws.
     */
    public void clickSubscription(int clickType, RecyclerView.ViewHolder holder, ClickSubscriptionOrCancelOutput bean) {
        // Only a status of "1" counts as success. Any other status, for subscribe or cancel alike,
        // shows the failure toast and leaves the bean and button unchanged.
        if (bean.getStatus().equals("1")) {
            setClickSubscribe();
            if (clickType == 0) {
                // The label shows whether the request was a subscribe. If it equals the
                // topic_sub_subscription text the result is applied as a subscribe, otherwise as a
                // cancel.
                if (((SubscriptionPageHeadViewHolder) holder).btn_subscription1.getText().toString().equals(mContext.getResources().getString(R.string.topic_sub_subscription))) {
                    //发布订阅的状态
                    setSubscriptionStatusChangeEvent(true);
                    TrendsToast.showSubscribe();
                    // Writes the new status into the bean so that a later rebind draws the same
                    // state the button now shows.
                    mList.get(0).get(0).setSubscribeStatus("1");

                    ((SubscriptionPageHeadViewHolder) holder).btn_subscription1.setText(R.string.trends_txt_subscribed);
                    ((SubscriptionPageHeadViewHolder) holder).btn_subscription1.setBackgroundResource(R.drawable.icon_btn_cancelsubscription_recommend_topic);
                    ((SubscriptionPageHeadViewHolder) holder).btn_subscription1.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.c27));
                } else {
                    TrendsToast.showCancelSubscribe();
                    // The bean must be set to "0" before isSubscribeNull scans, or the topic just
                    // cancelled would still count as subscribed.
                    mList.get(0).get(0).setSubscribeStatus("0");
                    //如果所有的状态都是0，则发布订阅状态false
                    isSubscribeNull();
                    ((SubscriptionPageHeadViewHolder) holder).btn_subscription1.setText(R.string.trends_txt_subscription);
                    ((SubscriptionPageHeadViewHolder) holder).btn_subscription1.setBackgroundResource(R.drawable.icon_btn_subscription_recommend_topic);
                    ((SubscriptionPageHeadViewHolder) holder).btn_subscription1.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.white));
                }
            } else if (clickType == 1) {
                // Same flow as for the first header button, applied to index 1 of row 0.
                if (((SubscriptionPageHeadViewHolder) holder).btn_subscription2.getText().toString().equals(mContext.getResources().getString(R.string.topic_sub_subscription))) {
                    //发布订阅的状态
                    setSubscriptionStatusChangeEvent(true);
                    TrendsToast.showSubscribe();
                    mList.get(0).get(1).setSubscribeStatus("1");

                    ((SubscriptionPageHeadViewHolder) holder).btn_subscription2.setText(R.string.trends_txt_subscribed);
                    ((SubscriptionPageHeadViewHolder) holder).btn_subscription2.setBackgroundResource(R.drawable.icon_btn_cancelsubscription_recommend_topic);
                    ((SubscriptionPageHeadViewHolder) holder).btn_subscription2.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.c27));
                } else {
                    TrendsToast.showCancelSubscribe();
                    mList.get(0).get(1).setSubscribeStatus("0");
                    //如果所有的状态都是0，则发布订阅状态false
                    isSubscribeNull();
                    ((SubscriptionPageHeadViewHolder) holder).btn_subscription2.setText(R.string.trends_txt_subscription);
                    ((SubscriptionPageHeadViewHolder) holder).btn_subscription2.setBackgroundResource(R.drawable.icon_btn_subscription_recommend_topic);
                    ((SubscriptionPageHeadViewHolder) holder).btn_subscription2.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.white));
                }
            } else {

                if (((ContentViewHolder) holder).tv_topicSubscription.getText().toString().equals(mContext.getResources().getString(R.string.topic_sub_subscription))) {
                    //发布订阅的状态
                    setSubscriptionStatusChangeEvent(true);
                    TrendsToast.showSubscribe();
                    // getPosition gives the holder's current position, which locates the bean for
                    // a normal row.
                    mList.get(holder.getPosition()).get(0).setSubscribeStatus("1");

                    ((ContentViewHolder) holder).tv_topicSubscription.setText(R.string.trends_txt_subscribed);
                    ((ContentViewHolder) holder).tv_topicSubscription.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.text_gray));
                    ((ContentViewHolder) holder).tv_topicSubscription.setBackgroundResource(R.drawable.icon_bg_cancel_subscription);
                } else {
                    TrendsToast.showCancelSubscribe();
                    // As in the header branches, the status is cleared before the scan so the
                    // cancelled topic is not counted.
                    mList.get(holder.getPosition()).get(0).setSubscribeStatus("0");
                    //如果所有的状态都是0，则发布订阅状态false
                    isSubscribeNull();
                    ((ContentViewHolder) holder).tv_topicSubscription.setText(R.string.trends_txt_subscription);
                    ((ContentViewHolder) holder).tv_topicSubscription.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.like_list_tv_color_unexchanged));
                    ((ContentViewHolder) holder).tv_topicSubscription.setBackgroundResource(R.drawable.icon_bg_subscription);

                }
            }
        } else {
            // On failure the message comes from resources and is read through the application
            // context.
            TrendsToast.showFail(mContext.getApplicationContext().getResources().getString(R.string.trends_sub_subscription_fail));
        }
    }

    /**
     * Scans every loaded row for a status of "1". Row 0 checks both header beans and other rows
     * only their first bean, and the first match stops the scan. If no bean matches, it posts a
     * false status event.
     */
    private void isSubscribeNull() {
        boolean isNotSubscribe = true;
        int i = 0;
        for (i = 0; i < mList.size(); i++) {
            if (i == 0) {
                if (mList.get(0).get(0).getSubscribeStatus().equals("1") || mList.get(0).get(1).getSubscribeStatus().equals("1")) {
                    isNotSubscribe = false;
                    break;
                }
            } else {
                if (mList.get(i).get(0).getSubscribeStatus().equals("1")) {
                    isNotSubscribe = false;
                    break;
                }
            }
        }
        // The loop leaves i equal to the size only when it ran to the end without a break. For
        // example, three rows all at "0" leave i at 3, so the false event is sent. An empty mList
        // also passes this check.
        if (isNotSubscribe && i == mList.size()) {
            setSubscriptionStatusChangeEvent(false);
        }

    }

    @Override
    public int getItemCount() {
        // One adapter item per inner list, header included.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the position, so whatever row sits at index 0 is bound as
        // the header.
        int viewType = 0;
        switch (position) {
            case 0:
                viewType = HEAD_TYPE;
                break;
            default:
                viewType = COMMON_TYPE;
                break;
        }
        return viewType;
    }

    /**
     * 进入话题广场
     */
    private void clickOtherTopic(String feedId, String topicId) {
        // Casting mContext to Activity throws ClassCastException if the adapter was built with a
        // non-Activity context.
        TrendsAssist.openTopicArticleListActivity((Activity) mContext, feedId, topicId);
    }


    /**
     * Holder for the header row: two topic cards, each with a title, an image, a subscribe button
     * and a clickable area.
     */
    class SubscriptionPageHeadViewHolder extends RecyclerView.ViewHolder {
        /* 推荐话题的标题*/
        private TextView tv_recommendTopic1;
        private TextView tv_recommendTopic2;

        /* 推荐话题的按钮*/
        private TextView btn_subscription1;
        private TextView btn_subscription2;

        /* 推荐话题的图片*/
        private ShapeImageView iv_recommendTopic1;
        private ShapeImageView iv_recommendTopic2;

        /* 点击跳转到话题广场评论页---条目*/
        private RelativeLayout rl_recommendTopic1;
        private RelativeLayout rl_recommendTopic2;

        //默认构造方法
        public SubscriptionPageHeadViewHolder(View itemView) {
            // All eight views are looked up once per inflated header, and binding reuses them.
            super(itemView);
            //推荐话题的标题
            tv_recommendTopic1 = (TextView) itemView.findViewById(R.id.tv_recommendTopic1);
            tv_recommendTopic2 = (TextView) itemView.findViewById(R.id.tv_recommendTopic2);
            //推荐话题的按钮
            btn_subscription1 = (TextView) itemView.findViewById(R.id.btn_subscription1);
            btn_subscription2 = (TextView) itemView.findViewById(R.id.btn_subscription2);
            //推荐话题的图像
            iv_recommendTopic1 = (ShapeImageView) itemView.findViewById(R.id.iv_recommendTopic1);
            iv_recommendTopic2 = (ShapeImageView) itemView.findViewById(R.id.iv_recommendTopic2);
            //点击跳转到话题广场评论页---条目
            rl_recommendTopic1 = (RelativeLayout) itemView.findViewById(R.id.rl_recommendTopic1);
            rl_recommendTopic2 = (RelativeLayout) itemView.findViewById(R.id.rl_recommendTopic2);
        }

        // 推荐话题按钮的点击事件
        public void setRecommendOnClick(final RecyclerView.ViewHolder holder, final String feedId, final int position, final List<List<TopicsBean>> list) {
            // Each button listener sets clickType before calling the presenter so the result can
            // be routed back. The same holder is passed along so that clickSubscription restyles
            // the view that was tapped.
            btn_subscription1.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    clickType = 0;
                    // The label, not the bean status, selects subscribe or cancel.
                    if (btn_subscription1.getText().toString().equals(mContext.getResources().getString(R.string.topic_sub_subscription))) {
                        //订阅
                        presenter.clickSubscriptionPageSubscribe(clickType, holder, feedId, mList.get(position).get(0).getTopicId());
                    } else {
                        //取消订阅
                        presenter.clickSubscriptionPageCancelSubscribe(clickType, holder, feedId, mList.get(position).get(0).getTopicId());
                    }

                }
            });
            btn_subscription2.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    // A value of 1 routes the result to the second header bean and button.
                    clickType = 1;
                    if (btn_subscription2.getText().toString().equals(mContext.getResources().getString(R.string.topic_sub_subscription))) {
                        //订阅
                        presenter.clickSubscriptionPageSubscribe(clickType, holder, feedId, mList.get(position).get(1).getTopicId());
                    } else {
                        //取消订阅
                        presenter.clickSubscriptionPageCancelSubscribe(clickType, holder, feedId, mList.get(position).get(1).getTopicId());
                    }

                }
            });
        }
    }

    /**
     * Holder for a normal row; the subscribe label and its tap area are separate views.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        private ShapeImageView iv_topicImg;    // 话题图片
        private TextView tv_topicName;         // 话题名称
        private TextView tv_topicNum;          // 话题讨论数
        private TextView tv_topicSubscription; // 话题订阅
        private LinearLayout ll_trendsClick;   // 点击话题动态跳转到话题广场评论页
        /**
         * Tap target for subscribing; tv_topicSubscription inside it carries the label the
         * listener reads.
         */
        private RelativeLayout rl_topicSubscription; // 订阅按钮的点击区域

        //默认构造方法
        public ContentViewHolder(View itemView) {
            super(itemView);
            iv_topicImg = (ShapeImageView) itemView.findViewById(R.id.iv_topicImg);
            tv_topicName = (TextView) itemView.findViewById(R.id.tv_topicName);
            tv_topicNum = (TextView) itemView.findViewById(R.id.tv_topicNum);
            tv_topicSubscription = (TextView) itemView.findViewById(R.id.tv_topicSubscription);
            ll_trendsClick = (LinearLayout) itemView.findViewById(R.id.ll_trendsClick);
            rl_topicSubscription = (RelativeLayout) itemView.findViewById(R.id.rl_topicSubscription);
        }

        // 话题的按钮的点击事件
        public void setSubscriptionOnClick(final RecyclerView.ViewHolder holder, final String feedId, final int position, final List<List<TopicsBean>> list) {
            rl_topicSubscription.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    // Any value other than 0 or 1 sends clickSubscription to the ContentViewHolder
                    // branch.
                    clickType = 3;   //正常话题
                    if (tv_topicSubscription.getText().toString().equals(mContext.getResources().getString(R.string.topic_sub_subscription))) {
                        //订阅
                        presenter.clickSubscriptionPageSubscribe(clickType, holder, feedId, mList.get(position).get(0).getTopicId());
                    } else {
                        //取消订阅
                        presenter.clickSubscriptionPageCancelSubscribe(clickType, holder, feedId, mList.get(position).get(0).getTopicId());
                    }
                }
            });

        }
    }
}
