/*
 * Binds forum beans to rows showing the group name, a member count, an optional level badge, a
 * role icon, the avatar and a divider. setDataList only hands the list to the base class. When
 * search highlighting is on, the first match in the group name is colored after the name is set.
 */
package com.syvero.toon.business.recommend.chatrecommend.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.recommend.R;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendForumBean;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendFeedModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.util.ChatRecommendUtil;
import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.ui.view.CardLevelView;
import com.syvero.toon.common.ui.view.ShapeImageView;

import java.util.List;

/**
 * 论坛
 */

public class ChatRecommendForumAdapter extends BaseRecyclerAdapter<ChatRecommendForumBean> {

    /**
     * Read at bind time. setSearchOption stores them without refreshing, so they apply only to
     * rows bound afterwards.
     */
    protected boolean mSearchHighLight;
    protected String mSearchContent;

    public void setSearchOption(boolean searchHighLight, String searchContent) {
        this.mSearchHighLight = searchHighLight;
        this.mSearchContent = searchContent;
    }

    public ChatRecommendForumAdapter(Context context, List<ChatRecommendForumBean> data) {
        super(context, data);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_feed_forum;
    }

    /**
     * Forwards directly to the base replaceList.
     */
    public void setDataList(List<ChatRecommendForumBean> mData) {
        replaceList(mData);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ShapeImageView avatar_image = (ShapeImageView) holder.get(R.id.iv_item_feed_forum_avatar);
        TextView forumNameText = (TextView) holder.get(R.id.tv_item_feed_forum_title);
        TextView memberText = (TextView) holder.get(R.id.tv_item_feed_forum_member);
        CardLevelView levelText = (CardLevelView) holder.get(R.id.v_item_feed_forum_level);
        ImageView dutyImage = (ImageView) holder.get(R.id.iv_item_feed_forum_position);
        View lineview = (View) holder.get(R.id.v_item_feed_forum_divider_short);
        // The divider is hidden only under the last row. This check runs before the null check, so
        // it applies even when the item is null.
        if (position == getItemCount() - 1) {
            lineview.setVisibility(View.GONE);
        } else {
            lineview.setVisibility(View.VISIBLE);
        }

        ChatRecommendForumBean feed = getItem(position);
        if (feed != null) {
            forumNameText.setText(feed.getGroupName());
            // The member count is formatted by int2NumberPeople and followed by the literal 成员.
            memberText.setText(ChatRecommendUtil.int2NumberPeople(feed.getGroupMemberCount()) + "成员");
            if (!TextUtils.isEmpty(feed.getLevel())) {
                levelText.setLevelText(feed.getLevel());
                levelText.setVisibility(View.VISIBLE);
            } else {
                levelText.setVisibility(View.GONE);
            }
            // Permission type 1 shows the moderator icon and 2 the manager icon; any other value
            // hides the role view.
            if (feed.getPermissionType() == 1) {
                dutyImage.setVisibility(View.VISIBLE);
                dutyImage.setImageResource(R.drawable.chat_recommend_forum_moderator); //版主
            } else if (feed.getPermissionType() == 2) {
                dutyImage.setVisibility(View.VISIBLE);
                dutyImage.setImageResource(R.drawable.chat_recommend_forum_manager); //管理员
            } else {
                dutyImage.setVisibility(View.GONE);
            }

            // Here getCardType takes a second, null argument. The resulting type and the group
            // logo go to showAvatar.
            String cardType = new ChatRecommendFeedModuleRouter().getCardType(feed.getGroupFeedId(), null);
            new ChatRecommendFeedModuleRouter().
                    showAvatar(feed.getGroupFeedId(), cardType, feed.getGroupLogo(), avatar_image);
            // Every bound row gets the tab-contacts background; no flag controls it.
            holder.getConvertView().setBackgroundResource(R.drawable.chat_recommend_tab_contacts_layout);

            // Highlighting replaces the group name set above with a spanned copy.
            if (mSearchHighLight) {
                changeTextColor(feed.getGroupName(), forumNameText);
            }
        }
    }

    /**
     * Colors the first occurrence of mSearchContent in c1. If there is no match it sets plain str,
     * and empty search text leaves the view as set before.
     */
    private void changeTextColor(String str, TextView textView) {
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.c1));
        SpannableStringBuilder spannable = new SpannableStringBuilder(str);
        if (!TextUtils.isEmpty(mSearchContent)) {
            int index = str.indexOf(mSearchContent);
            if (index != -1) {
                spannable.setSpan(redSpan, index, index + mSearchContent.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannable);
            } else {
                textView.setText(str);
            }
        }
    }
}
