/*
 * Puts a CommentInputView over the activity's content and switches it between a collapsed bar with
 * like and share buttons and an expanded editor with send, image and emoji buttons. Collapsing
 * saves the typed text to mContent and clears the field; expanding puts it back, so a draft
 * survives the switch. The constructor also loads the feed for the given id and hands it to the
 * input view. open and openReply expand the bar. openReply and onActivityResult store and reuse
 * positionY and commentsBean, which reopen the reply after a photo or camera result.
 */
package com.syvero.forum.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvero.content.widget.commentinput.CommentInputView;
import com.syvero.forum.bean.CommentItemBean;
import com.syvero.forum.content.R;
import com.syvero.forum.router.FeedModuleRouter;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.logger.log.ToonLog;

public class CommentInputViewForTrendsDetail {
    /**
     * Saved draft text. It starts as "", so setSelection(mContent.length()) is always in range.
     */
    private String mContent="";
    private String replayName = "";
    CommentInputView commentInputView;
    FrameLayout contentView;
    View scrollView;
    /**
     * Position from the last open call; it is only logged and reused by onActivityResult.
     */
    int positionY;
    /**
     * Comment being replied to; null means a plain comment.
     */
    private CommentItemBean commentsBean;

    /**
     * The photo and camera request codes go to CommentInputView, so its own onActivityResult can
     * tell the results apart.
     */
    public CommentInputViewForTrendsDetail(Activity activity, View scrollView, String mFeedId, int REQ_FROM_PHOTO, int REQ_FROM_CAMERA) {
        this.scrollView = scrollView;
        commentInputView = new CommentInputView(activity, REQ_FROM_PHOTO, REQ_FROM_CAMERA);
        commentInputView.setBackgroundResource(R.color.transparent);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        commentInputView.setLayoutParams(lp);
        // android.R.id.content is the FrameLayout holding the activity's layout, so adding a
        // MATCH_PARENT child lays the bar over the whole screen.
        contentView = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView.addView(commentInputView);
        commentInputView.getLikeBtn().setImageResource(R.drawable.forum_details_input_praise_undone);
        commentInputView.getShareBtn().setImageResource(R.drawable.forum_details_icon_share);
        // Starts collapsed; this also copies the still-empty edit text into mContent.
        changeBtns(false);
        getFeedById(mFeedId);
    }

    public void setInputViewClickSend(CommentInputView.ICommentInputViewClickSend iCommentInputViewClickSend) {
        commentInputView.setClickSendBack(iCommentInputViewClickSend);
    }

    public ImageView getLikeBtn() {
        return commentInputView.getLikeBtn();
    }

    public ImageView getShareBtn() {
        return commentInputView.getShareBtn();
    }


    public void changeBtns(boolean isSend) {
        if (isSend) {
            commentInputView.getBtnSend().setVisibility(View.VISIBLE);
            commentInputView.getImgBtn().setVisibility(View.VISIBLE);
            commentInputView.getEmojiBtn().setVisibility(View.VISIBLE);
            commentInputView.getLikeBtn().setVisibility(View.GONE);
            commentInputView.getShareBtn().setVisibility(View.GONE);
            commentInputView.getEmojiBtn().setImageResource(R.drawable.content_comment_input_emoji);
            // The text is only replaced when a draft exists, but the cursor always moves to the
            // end, position 0 when empty.
            if (!TextUtils.isEmpty(mContent)) {
                commentInputView.getEditText().setText(mContent);
            }
            commentInputView.getEditText().setSelection(mContent.length());
        } else {
            commentInputView.getBtnSend().setVisibility(View.GONE);
            commentInputView.getImgBtn().setVisibility(View.GONE);
            commentInputView.getEmojiBtn().setVisibility(View.GONE);
            commentInputView.getLikeBtn().setVisibility(View.VISIBLE);
            commentInputView.getShareBtn().setVisibility(View.VISIBLE);
            // The text must be saved before it is cleared on the next line, or the draft would be
            // lost.
            mContent = commentInputView.getEditText().getText().toString();
            commentInputView.getEditText().setText("");//清空输入框
            // Puts back the generic placeholder, replacing any reply hint set by openReply.
            commentInputView.setDefaultHint("评论点什么...");
        }

    }


    public String getInputContent() {
        return mContent;
    }

    /**
     * 得到动态并且更新动态，用于表情评论转发的请求以及显示
     */
    private void getFeedById(String mFeedId) {
        TNPFeed feed = null;
        try {
            // Any router failure is swallowed; with no feed, updateFeedInfo is skipped.
            feed = new FeedModuleRouter().getFeedById(mFeedId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (feed != null) {
            commentInputView.updateFeedInfo(feed);
        }

    }


    /**
     * Leaves commentsBean and the current hint as they were.
     */
    public void open(int positionY) {
        this.positionY = positionY;
        log("open positionY:" + positionY);
        commentInputView.setVisibility(View.VISIBLE);
        commentInputView.showSoftInput();
        changeBtns(true);
    }

    public void openReply(int positionY, CommentItemBean commentItemBean) {
        this.commentsBean = commentItemBean;
        this.positionY = positionY;
        log("open positionY:" + positionY);
        commentInputView.setVisibility(View.VISIBLE);
        commentInputView.showSoftInput();
        if (commentItemBean != null) {
            // Uses the title of the comment's feed, or "" when the feed or title is null; a title
            // "Ann" gives the reply string followed by "Ann:".
            replayName = commentItemBean.getFeed() == null ? "" : commentItemBean.getFeed().getTitle() == null ? "" : commentItemBean.getFeed().getTitle();
            commentInputView.setDefaultHint(commentInputView.getContext().getString(R.string.forum_content_details_comment_replay) + replayName + ":");
        } else {
            commentInputView.setDefaultHint(null);
        }
        changeBtns(true);
    }

    /**
     * Drops the saved draft as well as resetting the inner view.
     */
    public void setDefault() {
        mContent = "";
        commentInputView.setDefault();
    }

    public void setDefaultHint() {
        commentInputView.setDefaultHint(null);
    }

    /**
     * Calls closeInputBar directly rather than changeBtns(false), so no draft is saved here.
     */
    public void close() {
        commentInputView.closeInputBar();
        log("close positionY:" + positionY);
    }


    public boolean isOpen() {
        return commentInputView.isOpen();
    }

    private int getKeyBoardHeight() {
        return 0;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        commentInputView.onActivityResult(requestCode, resultCode, data);
        // Posting runs the reopen after the inner view has handled the result, and restores the
        // reply hint and expanded buttons from the stored fields.
        commentInputView.post(new Runnable() {
            @Override
            public void run() {
                openReply(positionY, commentsBean);
            }
        });
    }

    public void setLikeClickListener(View.OnClickListener onClickListener) {
        commentInputView.getLikeBtn().setOnClickListener(onClickListener);
    }

    public void setShareClickListener(View.OnClickListener onClickListener) {
        commentInputView.getShareBtn().setOnClickListener(onClickListener);
    }

    private void log(String msg) {
        ToonLog.log_d("CommentInputViewForTrendsDetail", "" + msg);
    }

    public void setViewLocation(CommentInputView.ICommentInputViewLocationChanged iCommentInputViewLocationChanged) {
        commentInputView.setViewLocationBack(iCommentInputViewLocationChanged);
    }

    /**
     * The same listener is registered both as click-view and send callback, so it must implement
     * both interfaces.
     */
    public void setClickView(CommentInputView.ICommentInputViewClickView iCommentInputViewClickView) {
        commentInputView.setClickView(iCommentInputViewClickView);
        commentInputView.setClickSendBack(iCommentInputViewClickView);
    }
}
