/*
 * RecyclerView adapter that renders MyForumBean entries as forum rows in item_feed_forum: logo,
 * group name highlighted against search text, member count, optional level tag, a role icon and a
 * divider. BaseRecyclerAdapter takes the layout from onCreateViewLayoutID and hands each holder to
 * onBindViewHolder, which sets every view from the bean at that position. Themed colours, fonts
 * and the level background are reapplied through ChangeUIUtils on each bind. setSearchContent only
 * stores the query, so it shows once rows are rebound.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.forum.R;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.router.FeedModuleRouter;
import com.syvero.forum.utils.StrUtils;
import com.syvero.forum.utils.TextActionUtil;
import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.ui.view.CardLevelView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.SearchResultUtil;

import java.util.List;

public class MyForumAdapter extends BaseRecyclerAdapter<MyForumBean> {
    /**
     * One router instance serves every bind, both for the card-type lookup and for loading the
     * avatar.
     */
    protected FeedModuleRouter mFeedRouter = new FeedModuleRouter();
    protected String mSearchContent;
    public MyForumAdapter(Context context, List<MyForumBean> data) {
        super(context,data);
    }

    public void setSearchContent(String searchContent){
        this.mSearchContent = searchContent;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_feed_forum;
    }

    public void setDataList(List<MyForumBean> data) {
        replaceList(data);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ShapeImageView ivAvatar = (ShapeImageView) holder.get(R.id.iv_item_feed_forum_avatar);
        TextView tvName = (TextView) holder.get(R.id.tv_item_feed_forum_title);
        // Theme keys are applied on every bind, before the item is read and whether or not it
        // turns out to be null.
        ChangeUIUtils.getInstance().changeUI(tvName, "9_0_text_title_color_color", "9_0_text_title_font_font");
        TextView tvCount = (TextView) holder.get(R.id.tv_item_feed_forum_member);
        CardLevelView vLevel = (CardLevelView) holder.get(R.id.v_item_feed_forum_level);
        ChangeUIUtils.getInstance().changeUI(vLevel, "m144_backgroundRes");
        ImageView ivRole = (ImageView) holder.get(R.id.iv_item_feed_forum_position);
        View vLine = holder.get(R.id.v_item_feed_forum_divider_short);
        MyForumBean feed = (MyForumBean) getItem(position);
        if (feed != null) {
            // The card type is resolved from the group feed ID and passed with the logo
            // URL-or-value to showAvatar.
            mFeedRouter.showAvatar(feed.getGroupFeedId(), mFeedRouter.getCardType(feed.getGroupFeedId(), null),
                    feed.getGroupLogo(), ivAvatar);
            // The plain group name is shown only when the highlight helper returns false.
            if (!SearchResultUtil.hightLightKeyWordsWithPinyin(tvName,feed.getGroupName(),mSearchContent,null, SearchResultUtil.CUTLENGTH_SINGLELINE)){
                TextActionUtil.showText(tvName, feed.getGroupName());
            }
            // The member count is formatted by StrUtils.Int2NumberPeople and suffixed with the
            // word for members.
            TextActionUtil.showText(tvCount, StrUtils.Int2NumberPeople(feed.getGroupMemberCount()) + "成员");
            if (!TextUtils.isEmpty(feed.getLevel())){
                vLevel.setLevelText(feed.getLevel());
                vLevel.setVisibility(View.VISIBLE);
            }else {
                vLevel.setVisibility(View.GONE);
            }
            // Concatenating with an empty string turns the permission value into text, so "1"
            // shows the moderator icon, "2" the manager icon and anything else hides it; every
            // branch sets visibility so a reused holder never keeps an old icon.
            if(TextUtils.equals("1",""+feed.getPermissionType())) {
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setImageResource(R.drawable.forum_moderator);
            } else if(TextUtils.equals("2",""+feed.getPermissionType())){
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setImageResource(R.drawable.forum_manager);
            }
            else {
                ivRole.setVisibility(View.GONE);
            }
            // The last row hides its divider and every other row shows it explicitly, since
            // holders are reused across positions.
            if (vLine!=null) {
                if (position == getItemCount() - 1) {
                    vLine.setVisibility(View.GONE);
                }else {
                    vLine.setVisibility(View.VISIBLE);
                }
            }
            holder.getConvertView().setBackgroundResource(R.drawable.tab_contacts_layout);
        }

    }
}
