/*
 * Shows a trend's likers as one comma-separated line of clickable names and reports the tapped
 * card's feedId. mThumbs is the only state. updateAllThumbs replaces it, addThumb puts one entry
 * in front, and deleteThumbById removes entries by id. Each of them rebuilds the whole text
 * through refresh, so the line always mirrors the list.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Who liked a trend: their names in one line, each opening that card's frame.
 */
public class ThumbsPanel extends TextView {

    /**
     * Order here is display order; getThumbs hands out this live list, so changes made through it
     * show only after the next refresh.
     */
    private final List<ThumbsBean> mThumbs = new ArrayList<>();
    private OnNameClickListener mListener;

    public ThumbsPanel(Context context) {
        this(context, null);
    }

    public ThumbsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed for the ClickableSpans in the text to receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnNameClickListener(OnNameClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows these likes in place of the shown ones.
     *
     * @param item the row they belong to
     */
    public void updateAllThumbs(List<ThumbsBean> thumbs, Object item) {
        // The entries are copied into this panel's own list, so later changes to the caller's list
        // are not shown; null clears the line.
        mThumbs.clear();
        if (thumbs != null) {
            mThumbs.addAll(thumbs);
        }
        refresh();
    }

    /**
     * 点赞: 加到最前
     */
    public void addThumb(ThumbsBean bean) {
        // There is no check for an existing entry with the same feedId.
        mThumbs.add(0, bean);
        refresh();
    }

    /**
     * 取消点赞
     */
    public void deleteThumbById(String feedId) {
        // Walks backwards so that removing at i does not shift entries still to be checked; every
        // entry with that feedId goes, so [a, b, a] minus a leaves [b].
        for (int i = mThumbs.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(feedId, mThumbs.get(i).getFeedId())) {
                mThumbs.remove(i);
            }
        }
        refresh();
    }

    public List<ThumbsBean> getThumbs() {
        return mThumbs;
    }

    private void refresh() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (int i = 0; i < mThumbs.size(); i++) {
            final ThumbsBean bean = mThumbs.get(i);
            // A separator goes only between names: [a, b, c] reads "a, b, c", and an empty list
            // clears the text.
            if (i > 0) {
                text.append(", ");
            }
            int start = text.length();
            text.append(bean.getUserName() == null ? "" : bean.getUserName());
            // bean is a new final variable in each pass, so each span reports its own feedId.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mListener != null) {
                        mListener.click(bean.getFeedId());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(0xFF5B6A91);
                    ds.setUnderlineText(false);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    public interface OnNameClickListener {

        void click(String feedId);
    }
}
