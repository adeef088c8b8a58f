/*
 * Binds each pending friend feed to a list row showing an avatar, a title (the remark first), a
 * comment line and one of two right-hand status areas chosen by the item's status. When the status
 * is "1", the gray exchange label and the viewer's own avatar show; otherwise the blue action
 * button shows. Tapping the button records an analytics event, checks the relation through a
 * router and then calls exchangeFriend. exchangeFriend follows one of three paths: a confirm
 * dialog for expired items, the card screen for items from where "1", or an accept request that
 * sets the status to "1" and redraws the row. The item reaches the click handler through the
 * button's tag.
 */
package com.syvero.relationship.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.relationship.R;
import com.syvero.relationship.bean.FriendUnConfirmFeed;
import com.syvero.relationship.router.AddressBookModuleRouter;
import com.syvero.relationship.router.CardModuleRouter;
import com.syvero.relationship.router.ContactModuleRouter;
import com.syvero.relationship.router.FeedModuleRouter;
import com.syvero.relationship.router.RelationStatusModuleRouter;
import com.syvero.relationship.router.ViewModuleRouter;
import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.toon.router.provider.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Rows live in mList and screens are opened from mContext, both supplied by BaseRecyclerAdapter.
 * mContext must be an Activity for the card-screen paths, because exchangeFriend and
 * requestExchange cast it.
 */
public class FriendNewAdapter extends BaseRecyclerAdapter<FriendUnConfirmFeed> {


    public FriendNewAdapter(Context context, List<FriendUnConfirmFeed> list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        // Every view type uses this one row layout, so both status variants come from toggling
        // visibility in onBindViewHolder.
        return R.layout.item_feed_new_friend;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        ShapeImageView photoView = (ShapeImageView) holder.get(R.id.lv_item_feed_new_friend_avatar);
        TextView titleView = (TextView) holder.get(R.id.tv_item_feed_new_friend_title);
        TextView commentView = (TextView) holder.get(R.id.tv_item_feed_new_friend_comment);
        final TextView noExchangeStatusView = (TextView) holder.get(R.id.tv_item_feed_new_friend_no_exchange);
        final ShapeImageView noExchangePhotoView = (ShapeImageView) holder.get(R.id.lv_item_feed_new_friend_no_exchange);
        LinearLayout llMiddle = (LinearLayout) holder.get(R.id.ll_item_feed_new_friend_middle);
        final TextView exchangeStatusView = (TextView) holder.get(R.id.tv_item_feed_new_friend_exchange);
        final ShapeImageView exchangePhotoView = (ShapeImageView) holder.get(R.id.lv_item_feed_new_friend_exchange);
        View divideShortView = holder.get(R.id.v_item_feed_new_friend_divider_short);
        // The button background and the exchange label's text and background are set on every
        // bind, before any per-item logic, so they do not depend on what the row showed earlier.
        noExchangeStatusView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_relationship_bg_blue));
        exchangeStatusView.setText(mContext.getResources().getString(R.string.relationship_exchange));
        exchangeStatusView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_relationship_bg_gray));
        //主题
        ChangeUIUtils.getInstance().changeUI(titleView,"9_0_text_title_color_color","9_0_text_title_font_font");
        ChangeUIUtils.getInstance().changeUI(commentView,"9_0_text_subTitle_color_color","9_0_text_subTitle_font_font");
        ChangeUIUtils.getInstance().changeUI(noExchangeStatusView,"9_0_button_text_color_color","9_0_button_border_color_color");
        // If the item is null, only the settings above apply and no click listener is attached in
        // this call.
        FriendUnConfirmFeed item = mList.get(position);
        // The button carries the item in its tag, and the click handler reads it back from there.
        noExchangeStatusView.setTag(item);
        if (item != null) {
            // The card type is looked up from the friend's feed id and passed with the avatar id,
            // so the router can draw the avatar into photoView.
            String cardType = new FeedModuleRouter().getCardType(item.getFeedId());
            new FeedModuleRouter().showAvatar(item.getFeedId(), cardType, item.getAvatarId(), photoView);
            // An empty remark falls back to the item's own title.
            if(!TextUtils.isEmpty(item.getRemark())){
                titleView.setText(item.getRemark());
            }else{
                titleView.setText(item.getTitle());
            }
            // An item from where "1" whose status is not "1" shows the fixed contact label. The
            // label is followed by the address-book name for the mobile number if one exists,
            // otherwise by the mobile itself, or stands alone when both are empty. For example, a
            // mobile number with no address-book entry gives the label, a colon and that number.
            if("1".equals(item.getFromWhere()) && !"1".equals(item.getStatus())){
                String name = new AddressBookModuleRouter().getNameByNumber(item.getMobile());
                if(TextUtils.isEmpty(name)){
                    name = item.getMobile();
                }
                if(TextUtils.isEmpty(name)){
                    commentView.setText("手机联系人");
                }else{
                    commentView.setText("手机联系人：" + name);
                }

            }else if(!TextUtils.isEmpty(item.getAddComment())){
                commentView.setText(item.getAddComment());
            }else{
                commentView.setText("");
            }
            // Status "1": the action button and its avatar are hidden, the gray exchange label
            // shows, and the middle block is anchored between photoView and that label.
            if ("1".equals(item.getStatus())) {
                noExchangeStatusView.setVisibility(View.GONE);
                noExchangePhotoView.setVisibility(View.GONE);
                exchangeStatusView.setVisibility(View.VISIBLE);
                // addRule replaces any earlier rule of the same verb, so a row rebound with a
                // different status re-points LEFT_OF to whichever status view is visible.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llMiddle.getLayoutParams();
                layoutParams.addRule(RelativeLayout.LEFT_OF, exchangeStatusView.getId());
                layoutParams.addRule(RelativeLayout.RIGHT_OF, photoView.getId());
                llMiddle.setLayoutParams(layoutParams);
                // The own-feed avatar appears only when a my-feed id exists. If the local feed
                // lookup returns null, the avatar is drawn from the id alone, with a null card
                // type and avatar id.
                if (!TextUtils.isEmpty(item.getMyFeedId())) {
                    TNPFeed feed = new FeedModuleRouter().getFeedById(item.getMyFeedId());
                    exchangePhotoView.setVisibility(View.VISIBLE);
                    if (feed != null) {
                        cardType = new FeedModuleRouter().getCardType(feed.getFeedId());
                        new FeedModuleRouter().showAvatar(feed.getFeedId(), cardType, feed.getAvatarId(), exchangePhotoView);
                    } else {
                        new FeedModuleRouter().showAvatar(item.getMyFeedId(), null, null, exchangePhotoView);
                    }
                } else {
                    exchangePhotoView.setVisibility(View.GONE);
                }
            } else {
                // Any other status, including null, shows the blue button and places the middle
                // block to its left.
                exchangeStatusView.setVisibility(View.GONE);
                exchangePhotoView.setVisibility(View.GONE);
                noExchangeStatusView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llMiddle.getLayoutParams();
                layoutParams.addRule(RelativeLayout.LEFT_OF, noExchangeStatusView.getId());
                layoutParams.addRule(RelativeLayout.RIGHT_OF, photoView.getId());
                llMiddle.setLayoutParams(layoutParams);
                // The own-feed avatar beside the button is shown only for items not from where
                // "1". It gets a 0.5 dp border in color c1, which SSFriendNewAdapter overrides
                // after this bind.
                if(!"1".equals(item.getFromWhere())){
                    if (!TextUtils.isEmpty(item.getMyFeedId())) {
                        TNPFeed feed = new FeedModuleRouter().getFeedById(item.getMyFeedId());
                        noExchangePhotoView.setVisibility(View.VISIBLE);
                        noExchangePhotoView.setFrameStrokeWidth(ScreenUtil.dp2px(0.5f));
                        noExchangePhotoView.setBorderColor(mContext.getResources().getColor(R.color.c1));
                        if (feed != null) {
                            cardType = new FeedModuleRouter().getCardType(feed.getFeedId());
                            new FeedModuleRouter().showAvatar(feed.getFeedId(), cardType, feed.getAvatarId(), noExchangePhotoView);
                        } else {
                            new FeedModuleRouter().showAvatar(item.getMyFeedId(), null, null, noExchangePhotoView);
                        }
                    } else {
                        noExchangePhotoView.setVisibility(View.GONE);
                    }
                }else{
                    noExchangePhotoView.setVisibility(View.GONE);
                }
            }

            // A new listener is set on each bind and captures this bind's position for
            // exchangeFriend.
            noExchangeStatusView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            NBSEventTraceEngine.onClickEventEnter(v, this);
                                                            FriendUnConfirmFeed item = (FriendUnConfirmFeed) noExchangeStatusView.getTag();
                                                            //统计  好友邀请
                                                            JSONObject jsonObject = new JSONObject();
                                                            try {
                                                                jsonObject.put("friend_feed_id",item.getFeedId());
                                                                jsonObject.put("friend_nick_name",item.getTitle());
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            SensorsDataUtils.track("ANewReceive",jsonObject);
                                                            // The relation is looked up for the pair of my feed
                                                            // and friend feed with a type argument of 1. Any
                                                            // result other than 1 or 3 goes on to
                                                            // exchangeFriend.
                                                            Integer type = new RelationStatusModuleRouter().getRelationByFeedIdAndType(item.getMyFeedId(), item.getFeedId(), 1);
                                                            // 1: already friends, 3: blacklisted
                                                            if (type == 1 || type == 3) {
                                                                // The blacklist_yet message is shown and no exchange
                                                                // is started.
                                                                new ViewModuleRouter().showDialog(mContext, mContext.getString(R.string.blacklist_yet)).call();
                                                            } else {
                                                                exchangeFriend(item, position);
                                                            }
                                                            NBSEventTraceEngine.onClickEventExit();
                                                        }
                                                    }
            );
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id equals the adapter position, so ids shift whenever rows are inserted or
        // removed.
        return position;
    }

    /**
     * The paths are checked in order: expired items first, then items from where "1", then
     * acceptance through the own feed. An item that matches none of them, such as a non-expired
     * item with an empty my-feed id, does nothing.
     */
    public void exchangeFriend(final FriendUnConfirmFeed item, final int position) {
        // The expire time is parsed as a long and compared with currentTimeMillis. For example, an
        // expire time of 1000 with the clock at 1500 gives 500 > 0, so the item counts as expired.
        if (!TextUtils.isEmpty(item.getExpireTime()) && System.currentTimeMillis() - Long.valueOf(item.getExpireTime()) > 0) {
            CPromise cPromise = new ViewModuleRouter().showDialog(mContext, mContext.getResources().getString(R.string.relationship_exchange_confirm),
                    mContext.getResources().getString(R.string.cancel), mContext.getResources().getString(R.string.exchange));
            // Only a result of 1 from the cancel/exchange dialog leads to requestExchange; any
            // other result takes no action.
            cPromise.call(new Resolve<Integer>() {
                @Override
                public void call(Integer integer) {
                    if (integer == 1) {
                        requestExchange(item);
                    }
                }
            });
        } else if ("1".equals(item.getFromWhere())) {
            // Contacts from where "1" open the card relation screen with an empty own-feed id,
            // type 9, "1" and the stored user mobile, and with the friend's mobile set as
            // reMobilePhone.
            RelationOfCardBean bean = new RelationOfCardBean("", item.getFeedId(),
                    9, "1", SharedPreferencesUtil.getInstance().getMobile());
            bean.setReMobilePhone(item.getMobile());
            new CardModuleRouter().openRelationOfCard((Activity) mContext, bean);
        } else if (!TextUtils.isEmpty(item.getMyFeedId())) {
            // The accept request needs both titles, so it is sent only when the own feed is found
            // locally; otherwise nothing happens.
            TNPFeed myFeed = new FeedModuleRouter().getFeedById(item.getMyFeedId());
            if (myFeed != null) {
                TNPAcceptContactFriendInput tnpAcceptContactFriendInput =
                        new TNPAcceptContactFriendInput(item.getMyFeedId(), item.getFeedId(),
                                item.getTitle(), myFeed.getTitle(), "", item.getUserId());
                // The request runs on the io scheduler and its result arrives on the main thread,
                // so the callbacks can update the row.
                new ContactModuleRouter().acceptFriendRequest(tnpAcceptContactFriendInput)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                // On success the status becomes "1" and the row is replaced at the
                                // captured position, so the next bind shows the exchanged layout.
                                item.setStatus("1");
                                replaceItem(item, position);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Only RxError failures show a prompt, with the user message
                                // looked up from the error code; other throwables show nothing.
                                if (throwable instanceof RxError) {
                                    RxError e = (RxError) throwable;
                                    new ViewModuleRouter().showDialog(mContext, mContext.getString(R.string
                                            .prompt), ErrorCodeUtil.getMessage(e.errorCode).userMessage).call();
                                }
                            }
                        });
            }
        }
    }

    private void requestExchange(FriendUnConfirmFeed item) {
        // Opens the card relation screen with the own feed, the friend feed, type 1 and "3". It is
        // reached only from the expiry confirm dialog.
        RelationOfCardBean bean = new RelationOfCardBean(item.getMyFeedId(), item.getFeedId(), 1, "3", "");
        new CardModuleRouter().openRelationOfCard((Activity) mContext, bean);
    }
}
