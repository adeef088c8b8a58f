/*
 * Renders one group-chat search result row and makes a tap open that chat. bindViewHolder lets the
 * base holder bind first. setGroupChatItem then casts the bean to GsGroupChatBean2, loads the
 * avatar, styles the two text views and picks a layout from the bean's type. Type "1" highlights
 * the matched body text as the name and hides the subtitle. Type "2" shows the group name with the
 * match as a prefixed subtitle, and type "3" does the same but first looks up the contact's remark
 * name. itemClick attaches the listener that logs the click and opens the chat window, and
 * setSubTitle toggles the subtitle row.
 */
package com.syvero.search.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.search.R;
import com.syvero.search.adapter.GsCommonAdapter;
import com.syvero.search.bean.GsGroupChatBean2;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.model.Constant;
import com.syvero.search.router.GreatSearchRouter;
import com.syvero.search.util.ActivityUtil;
import com.syvero.search.util.BuriedPointUtil;
import com.syvero.search.util.SearchCustomUtil;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.router.provider.contact.ContactFeed;

import java.util.List;

public class GsGroupChatHolder extends GsBaseRvViewHolder {
    /**
     * Card type passed with the avatar id to setHeadImg on every bind; it is public and mutable,
     * so a change before binding alters the avatar request.
     */
    public String cardType = "15";
    public GsGroupChatHolder(View itemView, boolean isOneType, String searchKey, String columnName, String searchScene, GsCommonAdapter.OnSearchItemClickListener searchItemClickListener) {
        super(itemView, isOneType, searchKey, columnName, searchScene, searchItemClickListener);
    }

    @Override
    public void bindViewHolder(GsResultCommonBeanImpl bean, int itemPosition, List<GsResultCommonBeanImpl> beanList, String searchKey, boolean isGengQiang) {
        super.bindViewHolder(bean, itemPosition, beanList, searchKey, isGengQiang);
        // convertView is cast to ViewGroup, so the row layout's root must be a ViewGroup that
        // contains the name, subTitle and shapeIv views.
        setGroupChatItem((ViewGroup) convertView, bean);
    }

    private void setGroupChatItem(ViewGroup itemView, GsResultCommonBeanImpl bean) {
        GsGroupChatBean2 gsGroupChatBean = (GsGroupChatBean2) bean;

        TextView nameTv = itemView.findViewById(R.id.name);
        TextView subTitleTv = itemView.findViewById(R.id.subTitle);

        ShapeImageView shapeIv = (ShapeImageView) itemView.findViewById(R.id.shapeIv); //头像
        TextView line = itemView.findViewById(R.id.lineBottom);

        String type = gsGroupChatBean.getBean().getType();
        String feedId = gsGroupChatBean.getBean().getFeedId();
        gsGroupChatBean.getBean().getArgId();
        String avartarId = gsGroupChatBean.getGroupAvatarId();

        GreatSearchRouter.setHeadImg(cardType, avartarId, shapeIv, false);

        SearchCustomUtil.setItemTextColorFont(nameTv, "72_0_text_color", R.color.c12, "72_0_text_font", Constant.level1Size
                , subTitleTv, "72_0_text_subtitle_color", R.color.c9, "72_0_text_subtitle_font", Constant.level3Size
                , null, null, 0, null, 0);

        String title = gsGroupChatBean.getBean().getBody1();
        String groupName = gsGroupChatBean.getGroupName();
        // Prefix for the subtitle in types "2" and "3"; type "3" appends the remark name to it
        // before highlighting.
        String baohan = itemView.getContext().getString(R.string.groupChat_pre);
        // Type values other than "1", "2" and "3" get neither text nor a click listener from this
        // method.
        if ("1".equals(type)) {
            setSubTitle(false, subTitleTv);
            itemClick(gsGroupChatBean, itemView);
            // In type "1" the matched body text becomes the name itself, highlighted against
            // searchKey with no prefix and cut to a single line.
            ActivityUtil.hightLightKeyWordsWithPinyin(nameTv, title, searchKey, null, ActivityUtil.CUTLENGTH_SINGLELINE);
        } else if ("2".equals(type)) {
            setSubTitle(true, subTitleTv);
            itemClick(gsGroupChatBean, itemView);
            nameTv.setText(groupName);
            ActivityUtil.hightLightKeyWordsWithPinyin(subTitleTv, title, searchKey, baohan, ActivityUtil.CUTLENGTH_SINGLELINE);
        } else if ("3".equals(type)) { //备注显示
            String remarkName = "";
            // Looks up the contact by the current user's feed id and the result's feed id; a null
            // result leaves remarkName empty, so neither change below happens.
            ContactFeed contactFeed = GreatSearchRouter.getContactFeedInfoById(gsGroupChatBean.getMyFeedId(), feedId);
            if (contactFeed != null) {
                remarkName = contactFeed.getRemarkName();
            }
            // Example: remark "Amy" and body "amy01" turn the prefix into the prefix plus "Amy"
            // and the highlighted text into "（amy01）", wrapped in full-width parentheses.
            if (!TextUtils.isEmpty(remarkName)) {
                title = "（" + title + "）";
            }

            if (!TextUtils.isEmpty(remarkName)) {
                baohan = baohan + remarkName;
            }

            setSubTitle(true, subTitleTv);
            itemClick(gsGroupChatBean, itemView);
            nameTv.setText(groupName);
            ActivityUtil.hightLightKeyWordsWithPinyin(subTitleTv, title, searchKey, baohan, ActivityUtil.CUTLENGTH_SINGLELINE);
        }
    }

    /**
     * Replaces any earlier listener on the row, so each bind ties clicks to the bean bound now.
     */
    private void itemClick(GsGroupChatBean2 gsGroupChatBean, View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // getLayoutPosition() + 1 logs a 1-based rank, so the first row is reported as 1.
                BuriedPointUtil.resultItemBuried("SearchRListClick", "SearchRListClick", searchKey, gsGroupChatBean.getBean().getArgId(), "群聊", getLayoutPosition() + 1);
                // The row context is cast to Activity, so the holder must be inflated with an
                // Activity context; the chat is chosen by the bean's arg id.
                GreatSearchRouter.openGroupChatWindow((Activity) convertView.getContext(), "53", "", gsGroupChatBean.getBean().getArgId(), 1);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Visibility is set in both directions on every bind because rows are reused; visible mode
     * limits the subtitle to one line ending in an ellipsis.
     */
    private void setSubTitle(boolean visible, TextView subTitleTv) {
        if (visible) {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setMaxLines(1);
            subTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            subTitleTv.setVisibility(View.GONE);
        }
    }
}
