/*
 * Holder for contact-card search rows. It runs the base binding first, then unwraps the item's
 * TNPFeed and branches on its concrete type (staff, customer, cooperative, contact) to pick the
 * owner feed id, remark name and card type. It fills the avatar, a highlighted name line, an
 * optional nickname subtitle and a small "from" avatar for the user's own card, and records
 * whether the two feeds are friends. The click handler reuses that friend flag and the scene to
 * open either the card detail page, a chat window or a phone screen.
 */
package com.syvero.search.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.search.R;
import com.syvero.search.adapter.GsCommonAdapter;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.bean.GsTNPFeed;
import com.syvero.search.bean.TNPCooperativeCardItem;
import com.syvero.search.bean.TNPCustomerCardItem;
import com.syvero.search.model.Constant;
import com.syvero.search.router.GreatSearchRouter;
import com.syvero.search.util.ActivityUtil;
import com.syvero.search.util.BuriedPointUtil;
import com.syvero.search.util.SearchCustomUtil;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.feed.TNPStaffCardItem;
import com.solvotec.logger.log.ToonLog;

import java.util.List;

/**
 * 内部搜索部分 名片类
 */

public class GsCardHolder extends GsBaseRvViewHolder {

    /**
     * Passed to setHeadImg for the "from" avatar; staff cards set "3" and contact cards set "1",
     * while customer and cooperative cards do not assign it during bind.
     */
    public String cardType = "3";

    /**
     * Computed during bind and read later by the click handler, so it reflects the friend state at
     * bind time.
     */
    boolean isFriend;

    /**
     * Declared here in addition to the base class field; both receive the same listener object.
     */
    GsCommonAdapter.OnSearchItemClickListener listener;

    public GsCardHolder(View itemView, boolean isOneType, String searchKey, String scene, String searchType, GsCommonAdapter.OnSearchItemClickListener listener) {
        super(itemView, isOneType, searchKey, scene, searchType, listener);
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(GsResultCommonBeanImpl item, int positon, List<GsResultCommonBeanImpl> list, String searchKey, boolean isOneType) {
        // The base binding runs first so the header and "more" views are placed before this row's
        // own content is filled.
        super.bindViewHolder(item, positon, list, searchKey, isOneType);
        setCardItem(convertView, item);

    }

    private void setCardItem(View itemView, GsResultCommonBeanImpl item) {
        // The cast requires every item routed here to be a GsTNPFeed.
        final GsTNPFeed gsTNPFeed = (GsTNPFeed) item;
        TNPFeed card = gsTNPFeed.getTnpFeed();
        ShapeImageView shapeImageView = itemView.findViewById(R.id.shapeIv);
        //是备注名
        TextView firstTv = itemView.findViewById(R.id.name);
        //是昵称
        TextView subTitleTv = itemView.findViewById(R.id.subTitle);

        TextView view =itemView.findViewById(R.id.lineBottom);
        // 来自某某的头像
        ShapeImageView fromImg =itemView.findViewById(R.id.fromImg);
        SearchCustomUtil.setItemTextColorFont(firstTv, "72_0_text_color", R.color.c12, "72_0_text_font", Constant.level1Size, subTitleTv, "72_0_text_subtitle_color", R.color.c9, "72_0_text_subtitle_font", Constant.level3Size, null, null, 0, null, 0);
        String myFeedId = "";
        String title = card.getTitle();
        String remarkName=null;
        String cardFeedId = card.getFeedId();
        // Customer cards of type "5" or "6" show custName as the title and a default person avatar
        // instead of a loaded one.
        boolean isPhoneCustomer = false;
        //员工名片
        if (card instanceof TNPStaffCardItem) {
            TNPStaffCardItem tnpStaffItem = (TNPStaffCardItem) card;
            myFeedId = tnpStaffItem.getMyFeedId();
            cardType = "3";
        } else if (card instanceof TNPCustomerCardItem) {   //客户
            TNPCustomerCardItem tnpCustomerItem = (TNPCustomerCardItem) card;
            myFeedId = tnpCustomerItem.getMyFeedId();
            remarkName = tnpCustomerItem.getCustRemarks();
            String type = tnpCustomerItem.getType();
            if ("5".equals(type) || "6".equals(type)) {
                isPhoneCustomer = true;
                title = tnpCustomerItem.getCustName();
            }
        } else if (card instanceof TNPCooperativeCardItem) {
            TNPCooperativeCardItem tnpCooperativeCardItem = (TNPCooperativeCardItem) card;
            myFeedId = tnpCooperativeCardItem.getMyFeedId();
            remarkName = tnpCooperativeCardItem.getPartRemarks();

        } else if (card instanceof ContactFeed) {
            ContactFeed tnpContactFeed = (ContactFeed) card;
            remarkName = tnpContactFeed.getRemarkName();
            myFeedId = tnpContactFeed.getMyFeedId();
            cardType = "1";
        }

        // No remark: the title is highlighted and the subtitle hidden. With a remark: it is
        // highlighted first, and the subtitle shows the prefixed title only when the remark does
        // not contain the keyword, e.g. remark "A" searched with "bob" shows the subtitle.
        if (TextUtils.isEmpty(remarkName)) {
            ActivityUtil.hightLightKeyWordsWithPinyin(firstTv, title, searchKey, null, ActivityUtil.CUTLENGTH_SINGLELINE);
            subTitleTv.setVisibility(View.GONE);
        } else {
            boolean hasKeyWord = ActivityUtil.hightLightKeyWordsWithPinyin(firstTv, remarkName, searchKey, null, ActivityUtil.CUTLENGTH_SINGLELINE);
            if (hasKeyWord) {
                subTitleTv.setVisibility(View.GONE);
            } else {
                subTitleTv.setVisibility(View.VISIBLE);
                ActivityUtil.hightLightKeyWordsWithPinyin(subTitleTv, title, searchKey, itemView.getContext().getString(R.string.cardPreNickName), ActivityUtil.CUTLENGTH_SINGLELINE);
            }
        }
        if (isPhoneCustomer){
            shapeImageView.setImageResource(R.drawable.default_head_person132);
        }else{
            GreatSearchRouter.setHeadImg(card.getFeedId(), card.getAvatarId(), shapeImageView);
        }



        //判断是否是好友,isFriend代表  这个人是否是好友
        isFriend = GreatSearchRouter.isFriend(myFeedId, cardFeedId);

        // 来自名片
        fromImg.setVisibility(View.VISIBLE);
        // The "from" view is always made visible but only gets an image when the user's own feed
        // info is found.
        TNPFeed myFeedInfo = GreatSearchRouter.getMyFeedInfo(myFeedId);
        if (myFeedInfo != null) {
            GreatSearchRouter.setHeadImg(myFeedId, cardType, myFeedInfo.getAvatarId(), fromImg, null);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The card is read again from the wrapper at click time rather than taken from the
                // bind-time local.
                TNPFeed card = gsTNPFeed.getTnpFeed();
                BuriedPointUtil.resultItemBuried("SearchRListClick", "SearchRListClick", searchKey, card.getFeedId(), "名片", getLayoutPosition() + 1);
                ToonLog.log_d("", "跳转到聊天窗口");
                String cusPhone = "";
                String status = "";
                String custName = "";
                String custType = "";
                String myFeedId = "";
                if (card instanceof TNPStaffCardItem) {
                    TNPStaffCardItem tnpStaffItem = (TNPStaffCardItem) card;
                    myFeedId = tnpStaffItem.getMyFeedId();
                    // In the book scene or when the card is not a friend, the detail page opens;
                    // otherwise a chat window opens with the literal arguments "52" and 1.
                    if (TextUtils.equals(scene, Constant.SCENE_BOOK) || !isFriend) {
                        GreatSearchRouter.openFramDetail((Activity) itemView.getContext(), myFeedId, card.getFeedId(), "");
                    } else {
                        GreatSearchRouter.openGroupChatWindow((Activity) itemView.getContext(), "52", myFeedId, card.getFeedId(), 1);
                    }
                } else if (card instanceof TNPCustomerCardItem) {
                    TNPCustomerCardItem tnpCustomerItem = (TNPCustomerCardItem) card;
                    cusPhone = tnpCustomerItem.getCustPhone();
                    status = tnpCustomerItem.getStatus();
                    custName = tnpCustomerItem.getCustName();
                    custType = tnpCustomerItem.getType();
                    myFeedId = tnpCustomerItem.getMyFeedId();
                    if (TextUtils.equals(scene, Constant.SCENE_BOOK) || !isFriend) {
                        GreatSearchRouter.openFramDetail((Activity) itemView.getContext(), myFeedId, card.getFeedId(), "");
                    } else {
                        // Friend customers of type "5" or "6" open the phone screen with status,
                        // phone and name instead of a chat window.
                        if ("5".equals(custType) || "6".equals(custType)) {
                            GreatSearchRouter.openPhone((Activity) itemView.getContext(), status, cusPhone, custName);
                        } else {
                            GreatSearchRouter.openGroupChatWindow((Activity) itemView.getContext(), "52", myFeedId, card.getFeedId(), 1);
                        }
                    }

                } else if (card instanceof TNPCooperativeCardItem) {
                    TNPCooperativeCardItem tnpCooperativeCardItem = (TNPCooperativeCardItem) card;
                    myFeedId = tnpCooperativeCardItem.getMyFeedId();
                    if (TextUtils.equals(scene, Constant.SCENE_BOOK) || !isFriend) {
                        GreatSearchRouter.openFramDetail((Activity) itemView.getContext(), myFeedId, card.getFeedId(), "");
                    } else {
                        GreatSearchRouter.openGroupChatWindow((Activity) itemView.getContext(), "52", myFeedId, card.getFeedId(), 1);
                    }
                } else if (card instanceof ContactFeed) {
                    ContactFeed tnpContactFeed = (ContactFeed) card;
                    myFeedId = tnpContactFeed.getMyFeedId();
                    if (TextUtils.equals(scene, Constant.SCENE_BOOK) || !isFriend) {
                        GreatSearchRouter.openFramDetail((Activity) itemView.getContext(), myFeedId, card.getFeedId(), "");
                    } else {
                        GreatSearchRouter.openGroupChatWindow((Activity) itemView.getContext(), "52", myFeedId, card.getFeedId(), 1);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
