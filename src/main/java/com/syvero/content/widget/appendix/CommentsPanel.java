/*
 * Renders a trend's comments as a vertical stack of TextViews, one per CommentsBean, and forwards
 * taps to an OnCommentClickListener. addItems keeps mItems and the child views in the same order,
 * one view per bean. createLine builds each line's spanned text, using appendName for the
 * clickable names, and sets the line's tap and long-press handlers. Every handler reads mListener
 * when the tap happens, so a listener set after the lines are built still receives events.
 */
package com.syvero.content.widget.appendix;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments under a trend: one line each, "from: content" or "from 回复 to: content"; the names
 * open their frames, the line replies to the comment, a long press offers delete, and a comment
 * with an image gets a tappable "[图片]".
 */
public class CommentsPanel extends LinearLayout {

    /**
     * Runs parallel to the child views: index i holds the bean of child i, as long as only
     * addItems changes them.
     */
    private final List<CommentsBean> mItems = new ArrayList<>();
    /**
     * May be null; every handler checks it before calling.
     */
    private OnCommentClickListener mListener;

    public CommentsPanel(Context context) {
        this(context, null);
    }

    public CommentsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        mListener = listener;
    }

    /**
     * @param isClear true: the list replaces the shown comments, false: it is appended
     */
    public void addItems(List<CommentsBean> items, boolean isClear) {
        // The list and the views are cleared together so they stay in step.
        if (isClear) {
            mItems.clear();
            removeAllViews();
        }
        // A null list after a clear just leaves the panel empty.
        if (items == null) {
            return;
        }
        for (CommentsBean bean : items) {
            mItems.add(bean);
            // Beans are added as given; a bean passed twice is shown twice.
            addView(createLine(bean));
        }
    }

    public List<CommentsBean> getItems() {
        return mItems;
    }

    private TextView createLine(final CommentsBean bean) {
        final TextView line = new TextView(getContext());
        SpannableStringBuilder text = new SpannableStringBuilder();
        // From A to B with content hi reads "A 回复 B: hi"; without a toName it reads "A: hi".
        appendName(text, bean.getFromName(), bean.getFromFeedId());
        if (!TextUtils.isEmpty(bean.getToName())) {
            text.append(" 回复 ");
            appendName(text, bean.getToName(), bean.getToFeedId());
        }
        text.append(": ");
        if (bean.getContent() != null) {
            text.append(bean.getContent());
        }
        if (!TextUtils.isEmpty(bean.getImageUrl())) {
            // The span covers " [图片]", including its leading space.
            int start = text.length();
            text.append(" [图片]");
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mListener != null) {
                        mListener.clickImageText(bean.getImageUrl(), bean.getImageWidth(), bean.getImageHight());
                    }
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        line.setText(text);
        // LinkMovementMethod is what lets the ClickableSpans in the text receive taps.
        line.setMovementMethod(LinkMovementMethod.getInstance());
        line.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickComment(line, bean);
                }
            }
        });
        line.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.longClickComment(bean);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return line;
    }

    private void appendName(SpannableStringBuilder text, String name, final String feedId) {
        int start = text.length();
        text.append(name == null ? "" : name);
        // Each span captures its own feedId, so the from and to names each report their own card.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mListener != null) {
                    mListener.clickUserName(feedId);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Names are drawn in a fixed color without the underline a plain ClickableSpan
                // would add.
                ds.setColor(0xFF5B6A91);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * One method per gesture: a long press on a line, a tap on a line (with that line's TextView),
     * a tap on a name, a tap on [图片].
     */
    public interface OnCommentClickListener {

        void longClickComment(CommentsBean bean);

        void clickComment(TextView textView, CommentsBean bean);

        void clickUserName(String feedId);

        void clickImageText(String imageUrl, int imageWidth, int imageHeight);
    }
}
