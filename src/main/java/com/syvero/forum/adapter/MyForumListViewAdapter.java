/*
 * ListView counterpart of the forum row binding, filling item_feed_forum with a MyForumBean's
 * logo, name, member count, level, role icon and divider. The context, getItem and getCount come
 * from ArrayListBaseAdapter. getView inflates a row only when no recycled view is given, then
 * looks up the children and rebinds them all. Unlike the recycler version it does no search
 * highlighting and compares the permission type as a number.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.forum.R;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.router.FeedModuleRouter;
import com.syvero.forum.utils.StrUtils;
import com.syvero.forum.utils.TextActionUtil;
import com.syvero.toon.common.ui.view.CardLevelView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ViewHolder;

public class MyForumListViewAdapter extends ArrayListBaseAdapter<MyForumBean> {
    public MyForumListViewAdapter(Context context) {
        super(context);
    }

    /**
     * Shared by all rows for card-type lookup and avatar loading.
     */
    private FeedModuleRouter mFeedRouter = new FeedModuleRouter();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so root layout params from the XML are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feed_forum, null);
        }

        ShapeImageView ivAvatar = (ShapeImageView) ViewHolder.get(convertView, R.id.iv_item_feed_forum_avatar);
        TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_item_feed_forum_title);
        // Theme colour, font and level background are applied on every call, before the item is
        // checked for null.
        ChangeUIUtils.getInstance().changeUI(tvName, "9_0_text_title_color_color", "9_0_text_title_font_font");
        TextView tvCount = (TextView) ViewHolder.get(convertView, R.id.tv_item_feed_forum_member);
        CardLevelView vLevel = (CardLevelView) ViewHolder.get(convertView, R.id.v_item_feed_forum_level);
        ChangeUIUtils.getInstance().changeUI(vLevel, "m144_backgroundRes");
        ImageView ivRole = (ImageView) ViewHolder.get(convertView, R.id.iv_item_feed_forum_position);
        View vLine = ViewHolder.get(convertView, R.id.v_item_feed_forum_divider_short);

        MyForumBean feed = (MyForumBean) getItem(position);
        if (feed != null) {
            mFeedRouter.showAvatar(feed.getGroupFeedId(), mFeedRouter.getCardType(feed.getGroupFeedId(), null),
                    feed.getGroupLogo(), ivAvatar);
            TextActionUtil.showText(tvName, feed.getGroupName());
            // The count is formatted by StrUtils.Int2NumberPeople and suffixed with the word for
            // members.
            TextActionUtil.showText(tvCount, StrUtils.Int2NumberPeople(feed.getGroupMemberCount()) + "成员");
            if (!TextUtils.isEmpty(feed.getLevel())){
                vLevel.setLevelText(feed.getLevel());
                vLevel.setVisibility(View.VISIBLE);
            }else {
                vLevel.setVisibility(View.GONE);
            }
            // 1 shows the moderator icon, 2 the manager icon, and any other value hides it; each
            // branch sets visibility so a recycled row cannot keep a stale icon.
            if(feed.getPermissionType()==1) {
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setImageResource(R.drawable.forum_moderator);
            } else if(feed.getPermissionType()==2){
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setImageResource(R.drawable.forum_manager);
            }
            else {
                ivRole.setVisibility(View.GONE);
            }
            if (vLine!=null) {
                // Only the last position hides the divider; others set it visible again because
                // the view may come from the last row.
                if (position == getCount() - 1) {
                    vLine.setVisibility(View.GONE);
                }else {
                    vLine.setVisibility(View.VISIBLE);
                }
            }
            // The row background is reset on each bind, but only for non-null items.
            convertView.setBackgroundResource(R.drawable.tab_contacts_layout);
        }

        return convertView;
    }
}
