/*
 * Wraps a CommentInputView for a detail screen. The constructor adds it at the bottom of the
 * activity's content frame with a feed holding only the given id, and the methods forward to it.
 * Callers switch the like and share buttons with changeBtns as the keyboard comes and goes, and
 * scroll the list and raise the keyboard with open. Activity results and resume events are passed
 * on to the bar.
 */
package com.syvero.content.widget.commentinput;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * The comment bar of a detail screen: a CommentInputView at the bottom of the activity's content,
 * always shown, with like and share buttons while the keyboard is down; commenting as the card.
 */
public class CommentInputViewForDetail {

    private final CommentInputView mInputView;
    private final View mScrollView;

    /**
     * @param scrollView the screen's list, scrolled when the bar opens (may be null)
     */
    public CommentInputViewForDetail(Activity activity, View scrollView, String feedId, int reqFromPhoto, int reqFromCamera) {
        mScrollView = scrollView;
        mInputView = new CommentInputView(activity, reqFromPhoto, reqFromCamera, true, true);
        // Full width and its own height, pinned to the bottom of the content frame so the screen
        // stays visible above it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        mInputView.setLayoutParams(params);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(mInputView);
        TNPFeed feed = new TNPFeed();
        feed.setFeedId(feedId);
        feed.setAvatarId("");
        mInputView.updateFeedInfo(feed);
    }

    public void setLikeClickListener(View.OnClickListener listener) {
        mInputView.getLikeBtn().setOnClickListener(listener);
    }

    public void setShareClickListener(View.OnClickListener listener) {
        mInputView.getShareBtn().setOnClickListener(listener);
    }

    public ImageView getLikeBtn() {
        return mInputView.getLikeBtn();
    }

    public ImageView getShareBtn() {
        return mInputView.getShareBtn();
    }

    public void setViewLocation(CommentInputView.ICommentInputViewLocationChanged locationChanged) {
        mInputView.setViewLocationBack(locationChanged);
    }

    /**
     * The bar's clicks, its send button's too.
     */
    public void setClickView(CommentInputView.ICommentInputViewClickView clickView) {
        // One object receives both the bar's clicks and the send button's callback.
        mInputView.setClickView(clickView);
        mInputView.setClickSendBack(clickView);
    }

    public CommentInputView getCommentInputView() {
        return mInputView;
    }

    /**
     * The hint when replying to someone.
     */
    public void setReplayHint(String name) {
        mInputView.setHint("回复 " + name);
    }

    public void setDefaultHint() {
        mInputView.setDefaultHint(null);
    }

    public String getComments() {
        // Reads the field's current text.
        return mInputView.getEditText().getText().toString();
    }

    public void setComments(String comments) {
        mInputView.setCommentText(comments);
    }

    public void setDefault() {
        mInputView.setDefault();
    }

    /**
     * @param inputOpen the keyboard is up: like and share make way for the text
     */
    public void changeBtns(boolean inputOpen) {
        // GONE rather than INVISIBLE, so the buttons give up the space they took.
        mInputView.getLikeBtn().setVisibility(inputOpen ? View.GONE : View.VISIBLE);
        mInputView.getShareBtn().setVisibility(inputOpen ? View.GONE : View.VISIBLE);
    }

    /**
     * Raises the keyboard.
     *
     * @param dy how far the screen's list should scroll first
     */
    public void open(int dy) {
        // A zero distance needs no scroll, and a null list is allowed. The scroll happens before
        // the keyboard rises so the target row is placed first.
        if (dy != 0 && mScrollView != null) {
            mScrollView.scrollBy(0, dy);
        }
        mInputView.showSoftInput();
    }

    public void close() {
        mInputView.closeInputBar();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mInputView.onActivityResult(requestCode, resultCode, data);
    }

    public void onResumeForBigImg() {
        mInputView.onResumeForBigImg();
    }
}
