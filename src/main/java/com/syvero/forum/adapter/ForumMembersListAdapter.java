/*
 * Binds a list of ParticipantMemberBean entries to ListView rows that show an avatar, nickname,
 * introduction and a role badge. The constructor loads the two badge drawables once and sizes
 * them, and getView reuses them on every row, picking one by the bean's permission type. The
 * nickname is highlighted against mSearchContent, which setSearchContent only stores and the next
 * getView calls read. setData swaps the whole list and triggers a redraw. getCount and getItem
 * treat a null list as empty, and getItem returns null for out-of-range positions, which getView
 * skips without binding.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.ParticipantMemberBean;
import com.syvero.forum.router.FeedModuleRouter;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.SearchResultUtil;
import com.syvero.toon.common.utils.ViewHolder;

import java.util.List;

public class ForumMembersListAdapter extends BaseAdapter {

    /**
     * Search text handed to the highlight helper on each bind, so a new value shows only on rows
     * bound after it is set.
     */
    protected String mSearchContent;

    private Context mContext;

    private List<ParticipantMemberBean> mMemberList;

    private FeedModuleRouter mFeedRouter;


    public ForumMembersListAdapter(Context context, List<ParticipantMemberBean> list) {
        this.mContext = context;
        this.mMemberList = list;
        this.mFeedRouter = new FeedModuleRouter();
        // setCompoundDrawables draws a drawable only within its bounds, so each badge gets bounds
        // equal to its minimum width and height here; without this the badge would not appear
        // beside the name.
        mForumModerator = mContext.getResources().getDrawable(R.drawable.forum_moderator);
        if (mForumModerator != null) {
            mForumModerator.setBounds(0, 0, mForumModerator.getMinimumWidth(), mForumModerator.getMinimumHeight());
        }
        mForumManager = mContext.getResources().getDrawable(R.drawable.forum_manager);
        if (mForumManager != null) {
            mForumManager.setBounds(0, 0, mForumManager.getMinimumWidth(), mForumManager.getMinimumHeight());
        }
    }

    public void setSearchContent(String searchContent){
        this.mSearchContent = searchContent;
    }

    public void setData(List<ParticipantMemberBean> list) {
        this.mMemberList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMemberList != null ? mMemberList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mMemberList != null && position >= 0 && position < mMemberList.size() ?
                mMemberList.get(position) : null;
    }

    private Drawable mForumModerator;
    private Drawable mForumManager;

    @Override
    public long getItemId(int position) {
        // The position doubles as the row ID, so IDs do not follow a member when setData changes
        // the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params from the XML are not applied
            // to the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_forum_members_view, null);
        }

        ParticipantMemberBean bean = (ParticipantMemberBean) getItem(position);
        if (bean != null) {
            // 头像
            ShapeImageView siv_head_avatar = ViewHolder.get(convertView, R.id.siv_head_avatar);
            // 昵称
            TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
            // 简介
            TextView tv_spread = ViewHolder.get(convertView, R.id.tv_spread);
            View vLine = ViewHolder.get(convertView, R.id.v_item_feed_forum_divider_short);

            mFeedRouter.showAvatar(bean.getCardId(), mFeedRouter.getCardType(bean.getCardId(), null),
                    bean.getAvatar(), siv_head_avatar);

            // The plain nickname is set only when the highlight helper returns false; a true
            // result leaves tv_name as the helper filled it.
            if (!SearchResultUtil.hightLightKeyWordsWithPinyin(tv_name, bean.getNickname(), mSearchContent, null, SearchResultUtil.CUTLENGTH_SINGLELINE)) {
                tv_name.setText(bean.getNickname());
            }
            tv_spread.setText(bean.getIntroduction());

            // "1" attaches the moderator badge and "2" the manager badge to the right of the name;
            // any other value, including null, clears all compound drawables so a recycled row
            // does not keep a previous member's badge.
            if (TextUtils.equals("1", bean.getPermissionType()) && mForumModerator != null) {
                tv_name.setCompoundDrawables(null, null, mForumModerator, null);
            } else if (TextUtils.equals("2", bean.getPermissionType()) && mForumManager != null) {
                tv_name.setCompoundDrawables(null, null, mForumManager, null);
            } else {
                tv_name.setCompoundDrawables(null, null, null, null);
            }

            if (vLine != null) {
                // On the last row the short divider's margins are zeroed so it loses its inset;
                // the cast requires the divider's layout params to be RelativeLayout params, or a
                // ClassCastException is thrown.
                if (position == getCount() - 1) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vLine.getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                    vLine.setLayoutParams(lp);
                }}
        }
        return convertView;
    }
}
