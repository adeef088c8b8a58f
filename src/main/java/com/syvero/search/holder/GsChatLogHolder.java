/*
 * Binds one chat-log search result to a reused row. After the base bind, it casts the item to
 * GsChatLogBean, styles the title and subtitle, and loads an avatar chosen by the chat type. The
 * bean's match count then decides the subtitle text and where a tap goes. A count of exactly one
 * shows the matched message body with the search key highlighted and opens the conversation by
 * sequence id. A larger count shows the count followed by a string resource and opens a detail
 * screen for that conversation. Both click listeners record a result-click event through
 * BuriedPointUtil first, and both read the searchKey field held by the base holder.
 */
package com.syvero.search.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.search.R;
import com.syvero.search.adapter.GsCommonAdapter;
import com.syvero.search.bean.GsChatLogBean;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.model.Constant;
import com.syvero.search.router.GreatSearchRouter;
import com.syvero.search.util.ActivityUtil;
import com.syvero.search.util.BuriedPointUtil;
import com.syvero.search.util.SearchCustomUtil;
import com.syvero.search.view.activities.GsChatLogDetailActivity;
import com.syvero.toon.common.ui.view.ShapeImageView;

import java.util.List;

public class GsChatLogHolder extends GsBaseRvViewHolder {


    public GsChatLogHolder(View convertView, boolean isOneType, String searchKey, String scene, String searchType, GsCommonAdapter.OnSearchItemClickListener listener) {
        super(convertView, isOneType, searchKey, scene, searchType, listener);
    }

    @Override
    public void bindViewHolder(final GsResultCommonBeanImpl item, int positon, List<GsResultCommonBeanImpl> list, String searchKey, boolean isOneType) {
        super.bindViewHolder(item, positon, list, searchKey, isOneType);
        // setChatLogItem casts the item to GsChatLogBean, so the adapter must bind only that bean
        // type to this holder; any other GsResultCommonBeanImpl throws ClassCastException.
        setChatLogItem(convertView, item);
    }

    private void setChatLogItem(View itemView, GsResultCommonBeanImpl item) {
        final GsChatLogBean bean = (GsChatLogBean) item;
        TextView nameTv = (TextView) itemView.findViewById(R.id.name);
        final TextView subTitleTv = (TextView) itemView.findViewById(R.id.subTitle);
        // Set on every bind because holder views are reused, so a hidden subtitle from an earlier
        // row does not carry over.
        subTitleTv.setVisibility(View.VISIBLE);
        ShapeImageView shapeIv = (ShapeImageView) itemView.findViewById(R.id.shapeIv);
        ShapeImageView fromImg = (ShapeImageView) itemView.findViewById(R.id.fromImg);
        TextView lineBottom = (TextView) itemView.findViewById(R.id.lineBottom);
        // Only the name and subtitle views are styled here; the third view slot is passed as null
        // with zero sizes.
        SearchCustomUtil.setItemTextColorFont(nameTv, "72_0_text_color", R.color.c12, "72_0_text_font", Constant.level1Size
                , subTitleTv, "72_0_text_subtitle_color", R.color.c9, "72_0_text_subtitle_font", Constant.level3Size
                , null, null, 0, null, 0);

        // Type "1" keys the avatar by the talker feed id and type "2" by the message id; any other
        // type makes no image call, so shapeIv keeps its previous image.
        String type = bean.getBean().getType();
        String avatarId = bean.getAvatarId();
        if ("1".equals(type)) {
            //单聊
            GreatSearchRouter.setHeadImg(bean.getBean().getTalkerFeedId(), avatarId, shapeIv);
        } else if ("2".equals(type)) {
            //群聊
            GreatSearchRouter.setHeadImg(bean.getBean().getMsgId(), avatarId, shapeIv);
        }

        String title = bean.getTitle();
        nameTv.setText(title);
        // The one-line, end-ellipsized limit applies to both the highlighted body and the count
        // text set below.
        subTitleTv.setMaxLines(1);
        subTitleTv.setEllipsize(TextUtils.TruncateAt.END);

        long count = bean.getBean().getCount();
        // With count 1 the subtitle is the message body highlighted against searchKey with pinyin
        // matching; with count 5 it becomes "5" followed by the chatLogRelativeChatCount string. A
        // count of 0 or below runs neither branch, so this bind sets no subtitle text and no click
        // listener.
        if (1 == count) {
            ActivityUtil.hightLightKeyWordsWithPinyin(subTitleTv, bean.getBean().getBody(), searchKey, null, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            itemClick(false, bean, itemView);
        } else if (count > 1) {
            subTitleTv.setText(count + itemView.getContext().getString(R.string.chatLogRelativeChatCount));
            itemClick(true, bean, itemView);
        }

    }

    /**
     * The buried-point event is recorded on tap; the reported position is
     * one-based.
     */
    private void itemClick(boolean isMultiChatItem, final GsChatLogBean bean, View itemView) {
        // True sends the tap to the chat-log detail screen, false to the conversation itself.
        if (isMultiChatItem) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // Reports the talker feed id as the item id; the position is read when the tap
                    // happens, not at bind time.
                    BuriedPointUtil.resultItemBuried("SearchRListClick", "SearchRListClick", searchKey, bean.getBean().getTalkerFeedId(), "\u804a\u5929\u8bb0\u5f55", getLayoutPosition()+1);
                    // Passes the title, talker feed id, own feed id and search key to the detail
                    // screen.
                    GsChatLogDetailActivity.startToGroupChatDetailActivity(convertView.getContext(), bean.getTitle(), bean.getBean().getTalkerFeedId(), bean.getBean().getMyFeedId(), searchKey);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    BuriedPointUtil.resultItemBuried("SearchRListClick", "SearchRListClick", searchKey, bean.getBean().getTalkerFeedId(), "\u804a\u5929\u8bb0\u5f55", getLayoutPosition()+1);
                    // Starts at "52", so any type other than "1" or "2" also opens with "52"; only
                    // type "2" yields "53".
                    String chatType = "52";
                    String type = bean.getBean().getType();
                    if ("1".equals(type)) {
                        //单聊
                        chatType = "52";
                    } else if ("2".equals(type)) {
                        //群聊
                        chatType = "53";
                    }
                    // The holder's context is cast to Activity, so the row must be inflated from
                    // an Activity context or the tap throws ClassCastException.
                    GreatSearchRouter.openGroupChatActivityBySeqId(((Activity) convertView.getContext())
                            , chatType
                            , bean.getBean().getMyFeedId()
                            , bean.getBean().getTalkerFeedId()
                            , 1, bean.getBean().getSeqId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }
    }
}
