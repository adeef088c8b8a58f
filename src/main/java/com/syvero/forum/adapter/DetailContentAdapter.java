/*
 * Feeds one list under a post with either comments or likers, chosen by mCurrentDisplay; both data
 * lists may be null and count as empty. Each row is a plain TextView built from feed titles, and a
 * missing feed or title shows as an empty string.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.forum.bean.CommentItemBean;
import com.syvero.forum.bean.FavourResultBean;
import com.syvero.forum.contract.RichDetailContract;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情正文下方的列表：评论（显示 0）或点赞的人（显示 1）；评论一行为"作者：内容"，回复时为
 * "作者 回复 被回复人：内容"
 */
public class DetailContentAdapter extends BaseAdapter {

    /**
     * 页面给出正文下方余下的高度
     */
    public interface IExtendSpace {
        int getSpace();
    }

    public static final int DISPLAY_COMMENT = 0;
    public static final int DISPLAY_FAVOUR = 1;

    private final Context mContext;
    private List<CommentItemBean> mCommentData;
    private List<FavourResultBean> mFavourData;
    /**
     * Only DISPLAY_COMMENT selects comments. Any other value, not just DISPLAY_FAVOUR, shows the
     * likers.
     */
    private int mCurrentDisplay = DISPLAY_COMMENT;
    private RichDetailContract.Presenter mPresenter;

    public DetailContentAdapter(Context context) {
        mContext = context;
    }

    public void setPresenter(RichDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public void setCommentData(List<CommentItemBean> commentData) {
        mCommentData = commentData;
        notifyDataSetChanged();
    }

    public List<CommentItemBean> getCommentData() {
        return mCommentData;
    }

    public void setFavourData(List<FavourResultBean> favourData) {
        mFavourData = favourData;
        notifyDataSetChanged();
    }

    public List<FavourResultBean> getFavourData() {
        return mFavourData;
    }

    public int getCurrentDisplay() {
        return mCurrentDisplay;
    }

    public void setCurrentDisplay(int display) {
        mCurrentDisplay = display;
        notifyDataSetChanged();
    }

    public void deleteComment(int position) {
        if (mCommentData != null && position >= 0 && position < mCommentData.size()) {
            // Removal happens on a copy, so the list passed to setCommentData keeps the item, and
            // getCommentData afterwards returns the copy.
            mCommentData = new ArrayList<>(mCommentData);
            mCommentData.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are never asked for rows of a
        // null list.
        List<?> data = mCurrentDisplay == DISPLAY_COMMENT ? mCommentData : mFavourData;
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds or null check here. Valid positions come from getCount.
        return mCurrentDisplay == DISPLAY_COMMENT ? mCommentData.get(position) : mFavourData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused only when they are TextViews, and a fresh row gets 12 dp
        // padding at full width.
        TextView row = convertView instanceof TextView ? (TextView) convertView : newRow();
        if (mCurrentDisplay == DISPLAY_COMMENT) {
            CommentItemBean comment = mCommentData.get(position);
            String name = title(comment.getFeed());
            String to = title(comment.getToFeed());
            // For example, author "Ann", reply target "Bo" and content "hi" give "Ann 回复 Bo：hi".
            // With no target title the row is "Ann：hi", and a null content shows as empty.
            row.setText((to.isEmpty() ? name : name + " 回复 " + to) + "：" + nonNull(comment.getContent()));
        } else {
            row.setText(title(mFavourData.get(position).getFeed()));
        }
        return row;
    }

    private TextView newRow() {
        TextView row = new TextView(mContext);
        int padding = ScreenUtil.dp2px(12);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * A null feed and a null title both give "", which comment rows treat as "no reply target".
     */
    private static String title(TNPFeed feed) {
        return feed == null || feed.getTitle() == null ? "" : feed.getTitle();
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
