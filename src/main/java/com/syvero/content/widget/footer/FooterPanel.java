/*
 * A footer row for a feed item: it inflates a time label plus like, comment and share buttons,
 * styles them through CustomizationUtils, and forwards taps to an OnFooterClickListener. Data
 * arrives through setFooterBean, which stores the bean and renders the time, counts and praise
 * icon. The notify methods later write a new value into that same bean and refresh only the
 * matching view. The like and comment handlers and every notify method read mFooterBean without a
 * null check, so setFooterBean must run before any of them. A do-nothing listener is in place
 * until a non-null one is supplied.
 */
package com.syvero.content.widget.footer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.content.R;
import com.syvero.content.bean.FooterBean;
import com.syvero.content.listener.OnClickListenerThrottle;
import com.syvero.content.util.CustomizationUtils;
import com.syvero.content.util.DateUtil;

/**
 * @Description:动态和大家底部面板
 */

public class FooterPanel extends RelativeLayout {

    /**
     * Kept only for inflating the layout in initChildViews.
     */
    private Context mContext;

    /* 子View */
    private RelativeLayout mLikeCommentView;
    private TextView mTimeView;
    private LinearLayout mPraiseView;
    private ImageView mPraiseIcon;
    private TextView mPraiseNum;
    private LinearLayout mCommentView;
    private ImageView mCommentIcon;
    private TextView mCommentNum;
    private LinearLayout mShareView;
    private ImageView mShareIcon;
    private TextView mShareNum;
    //footerBean
    private FooterBean mFooterBean;

    public FooterPanel(Context context) {
        this(context, null);
    }

    public FooterPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here. Views must be found before initEvents runs, because
     * it attaches listeners to those fields.
     */
    public FooterPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initChildViews();
        initEvents();
    }


    /**
     * Default no-op listener, so taps before setOnFooterClickListener do nothing instead of
     * dereferencing null.
     */
    private OnFooterClickListener mOnFooterClickListener = new OnFooterClickListener() {
        @Override
        public void onDoItemClick() {

        }

        @Override
        public void onDoLike(boolean praiseStatus, ImageView praiseIcon, TextView praiseNum) {

        }

        @Override
        public void onDoComment(TextView praiseView, TextView commentNumView, int currentCommentNum) {

        }

        @Override
        public void onDoShare(View shareView) {

        }
    };

    private void initChildViews() {
        // Inflating with this as the root attaches the layout's children to the panel itself, so
        // the following findViewById calls search those children.
        LayoutInflater.from(mContext).inflate(R.layout.content_footer_layout, this);
        mLikeCommentView = (RelativeLayout) findViewById(R.id.trends_feed_view_footer);
        mTimeView = (TextView) findViewById(R.id.trends_footer_time);
        mPraiseView = (LinearLayout) findViewById(R.id.trends_footer_praise);
        mPraiseIcon = (ImageView) findViewById(R.id.trends_footer_praise_img);
        mPraiseNum = (TextView) findViewById(R.id.trends_footer_praise_num);
        mCommentView = (LinearLayout) findViewById(R.id.trends_footer_comment);
        mCommentIcon = (ImageView) findViewById(R.id.trends_footer_comment_img);
        mCommentNum = (TextView) findViewById(R.id.trends_footer_comment_num);
        mShareView = (LinearLayout) findViewById(R.id.trends_footer_share);
        mShareIcon = (ImageView) findViewById(R.id.trends_footer_share_img);
        mShareNum = (TextView) findViewById(R.id.trends_footer_share_num);
        //自定义配置  时间,点赞,评论,分享
        CustomizationUtils.customizationBackground(mCommentIcon, "m12", R.drawable.icon_trends_comment);
        CustomizationUtils.customizationBackground(mShareIcon, "m13", R.drawable.icon_trends_share1);
        CustomizationUtils.customizationFontSizeAndColor(mTimeView, "15_2_text_time_font", 12f, "15_2_text_time_color", R.color.c37);
        CustomizationUtils.customizationFontSizeAndColor(mPraiseNum, "15_2_text_number_font", 12f, "15_2_text_number_color", R.color.c12);
        CustomizationUtils.customizationFontSizeAndColor(mCommentNum, "15_2_text_number_font", 12f, "15_2_text_number_color", R.color.c12);
        CustomizationUtils.customizationFontSizeAndColor(mShareNum, "15_2_text_number_font", 12f, "15_2_text_number_color", R.color.c12);
    }

    private void initEvents() {
        //点赞监听
        mPraiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Hands the listener the bean's stored praise state together with the icon and
                // count views. notifyPraiseStatus and notifyPraiseNum are the methods that write a
                // new state back into the bean.
                mOnFooterClickListener.onDoLike(mFooterBean.isPraise(), mPraiseIcon, mPraiseNum);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // 评论监听
        mCommentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The comment count comes from the bean, so notifyComment keeps what is passed
                // here in step with the label.
                mOnFooterClickListener.onDoComment(mPraiseNum, mCommentNum, mFooterBean.getCommentNum());
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //分享 监听
        mShareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mOnFooterClickListener.onDoShare(mShareView);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //条目点击事件
        mLikeCommentView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                mOnFooterClickListener.onDoItemClick();
            }
        });
    }

    /**
     * desc:给adapter中传来footerBean赋值
     *
     * @param footerBean
     */
    public void setFooterBean(FooterBean footerBean) {
        // The bean is stored before showData so that later taps and notify calls read this item's
        // values.
        mFooterBean = footerBean;
        showData();
    }

    /**
     * desc:展示数据
     */
    private void showData() {
        // A null bean leaves every view showing whatever it last displayed.
        if (mFooterBean != null) {
            // The time value is converted with Long.valueOf before DateUtil formats it, and the
            // counts go through DateUtil's formatters as well.
            mTimeView.setText(DateUtil.getTime_Circle(Long.valueOf(mFooterBean.getTime())));
            mPraiseNum.setText(DateUtil.getLikeNum(mFooterBean.getPraiseNum()));
            mCommentNum.setText(DateUtil.getCommentNum(mFooterBean.getCommentNum()));
            // Uses the same key-to-drawable mapping as notifyPraiseStatus, so the icon looks the
            // same whether it is set from data or after a tap.
            if (mFooterBean.isPraise()) {
                CustomizationUtils.customizationBackground(mPraiseIcon, "m54_selected", R.drawable.icon_circle_zan_done);
            } else {
                CustomizationUtils.customizationBackground(mPraiseIcon, "m54_normal", R.drawable.icon_trends_thumb);
            }
        }
    }

    /**
     * Updates the stored flag first, so the next like tap reports the new state. For example,
     * after notifyPraiseStatus(true), onDoLike receives true.
     */
    public void notifyPraiseStatus(boolean praiseStatus) {
        mFooterBean.setPraise(praiseStatus);
        if (praiseStatus) {
            CustomizationUtils.customizationBackground(mPraiseIcon, "m54_selected", R.drawable.icon_circle_zan_done);
        } else {
            CustomizationUtils.customizationBackground(mPraiseIcon, "m54_normal", R.drawable.icon_trends_thumb);
        }
    }


    /**
     * The count is read back from the bean rather than from the argument, so the label always
     * shows the stored value.
     */
    public void notifyPraiseNum(int praiseNum) {
        mFooterBean.setPraiseNum(praiseNum);
        mPraiseNum.setText(DateUtil.getLikeNum(mFooterBean.getPraiseNum()));
    }

    /**
     * Same pattern as notifyPraiseNum: store the count, then render it through
     * DateUtil.getCommentNum.
     */
    public void notifyComment(int commentNum) {
        mFooterBean.setCommentNum(commentNum);
        mCommentNum.setText(DateUtil.getCommentNum(mFooterBean.getCommentNum()));
    }

    public void setOnFooterClickListener(OnFooterClickListener mOnFooterClickListener) {
        // A null argument is ignored and the previous listener stays, which at first is the no-op
        // default.
        if (mOnFooterClickListener != null)
            this.mOnFooterClickListener = mOnFooterClickListener;
    }

    /**
     * Callbacks for the four tappable areas. Each receives the views it may need to update.
     */
    public interface OnFooterClickListener {
        void onDoItemClick();

        void onDoLike(boolean praiseStatus, ImageView praiseIcon, TextView praiseNum);

        void onDoComment(TextView praiseView, TextView commentNum, int currentCommentNum);

        void onDoShare(View shareView);
    }
}
