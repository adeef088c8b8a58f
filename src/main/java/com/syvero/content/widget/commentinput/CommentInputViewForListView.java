/*
 * Wraps a CommentInputView for a list screen. The constructor lays it over the whole content frame
 * with like and share hidden for good, and open and close show and hide it around the keyboard.
 * The card being commented as can change between opens with setFeedId, and getFeedInfo reports the
 * current one, so rows commenting as different cards share one bar.
 */
package com.syvero.content.widget.commentinput;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * The comment input bar of a list screen: a CommentInputView laid over the activity's content,
 * hidden until a row asks to comment, commenting as the given card.
 */
public class CommentInputViewForListView {

    private final CommentInputView mInputView;
    private final RecyclerView mListView;

    public CommentInputViewForListView(Activity activity, RecyclerView listView, TNPFeed feed, int reqFromPhoto, int reqFromCamera) {
        mListView = listView;
        mInputView = new CommentInputView(activity, reqFromPhoto, reqFromCamera);
        // Matching the frame in both directions lays the bar over the whole screen, not just a
        // strip.
        mInputView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The cast requires the activity's content container to be a FrameLayout.
        FrameLayout contentView = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView.addView(mInputView);
        mInputView.getLikeBtn().setVisibility(View.GONE);
        mInputView.getShareBtn().setVisibility(View.GONE);
        mInputView.updateFeedInfo(feed);
    }

    /**
     * The bar's clicks, its send button's too.
     */
    public void setClickView(CommentInputView.ICommentInputViewClickView clickView) {
        mInputView.setClickView(clickView);
        mInputView.setClickSendBack(clickView);
    }

    public void setViewLocation(CommentInputView.ICommentInputViewLocationChanged locationChanged) {
        mInputView.setViewLocationBack(locationChanged);
    }

    /**
     * Comments from now on as this card.
     */
    public void setFeedId(TNPFeed feed) {
        mInputView.updateFeedInfo(feed);
    }

    public TNPFeed getFeedInfo() {
        return mInputView.getFeedInfo();
    }

    /**
     * Shows the bar with the keyboard.
     *
     * @param dy how far the list should scroll first
     */
    public void open(int dy) {
        // The list scrolls before the bar shows, and only for a non-zero distance with a list
        // present.
        if (dy != 0 && mListView != null) {
            mListView.scrollBy(0, dy);
        }
        // Made visible before asking for the keyboard, which a gone view can't take.
        mInputView.setVisibility(View.VISIBLE);
        mInputView.showSoftInput();
    }

    /**
     * Hides the bar and the keyboard.
     */
    public void close() {
        // Closes the bar's input first, then hides the bar.
        mInputView.closeInputBar();
        mInputView.setVisibility(View.GONE);
    }

    /**
     * The keyboard went away: the bar goes too.
     */
    public void setCloseState() {
        // Only hides the bar, for when the keyboard is already down; close would also close the
        // input.
        mInputView.setVisibility(View.GONE);
    }

    public String getComments() {
        return mInputView.getEditText().getText().toString();
    }

    public void setComments(String comments) {
        mInputView.setCommentText(comments);
    }

    public void setDefault() {
        mInputView.setDefault();
    }

    public void setDefaultHint() {
        mInputView.setDefaultHint(null);
    }

    public void setHint(String hint) {
        mInputView.setHint(hint);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mInputView.onActivityResult(requestCode, resultCode, data);
    }

    public void onResumeForBigImg() {
        mInputView.onResumeForBigImg();
    }
}
