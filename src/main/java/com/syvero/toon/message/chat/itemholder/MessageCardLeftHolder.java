/*
 * Renders a received card message on the left side of a chat. The inflated card layout is filled
 * with the message body's nick and description and labelled as group or card from the feed id
 * prefix. The avatar is drawn straight from a locally known feed, or from a feed fetched
 * asynchronously. Binding always reads the inherited mChatMessageBean field rather than the
 * argument passed to showChatMessageView. Clicks and long clicks act on the whole card layout.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageBodyContentBean;

/**
 * 聊天页面卡片消息展示类
 *
 */
public class MessageCardLeftHolder extends ChatMessageBaseHolder {

    private ShapeImageView mCardIconImg;
    private TextView mCardNameTxt;
    private TextView mCardDetailTxt;
    private RelativeLayout mCardLayout;
    private TextView mCardType;

    public MessageCardLeftHolder(Activity context, int currentListType, ChatActionListener chatActionListener) {
        super(context, currentListType, chatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        // Inflating with a null parent means no layout params from a parent are applied at inflate
        // time.
        View view = View.inflate(context, R.layout.item_chat_card_left, null);
        mCardLayout = (RelativeLayout) view.findViewById(R.id.layout_card_left);
        mCardIconImg = (ShapeImageView) view.findViewById(R.id.img_cardicon_left);
        mCardNameTxt = (TextView) view.findViewById(R.id.txt_cardname_left);
        mCardDetailTxt = (TextView) view.findViewById(R.id.txt_card_intro_left);
        mCardType = (TextView) view.findViewById(R.id.tv_card_title_left);
        return view;
    }

    @Override
    protected int setItemType() {
        // Left-side holders in this package return 1 and right-side ones return 0.
        return 1;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean chatMessageBean) {
        // The argument is ignored, and fillView reads mChatMessageBean, so the inherited field
        // must already hold the message being shown.
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        // The listener reads mChatMessageBean at click time, so it reports whichever message the
        // row is bound to when tapped, not the one bound when the listener was set.
        mCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the click handling for the tracing library and
                // must stay paired around the listener call.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(mChatActionListener != null){
                    mChatActionListener.onGoToCardDetail(mChatMessageBean);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void fillView() {
        setItemViewLongClick(mCardLayout);
        showCard();
    }

    private void showCard(){
        // Without a body there is nothing to show, and the views keep whatever a previous binding
        // left in them.
        if (mChatMessageBean == null || mChatMessageBean.getBodyContentBean() == null) {
            return;
        }
        MessageBodyContentBean messageBodyContentBean = mChatMessageBean.getBodyContentBean();
        //show name and introduction
        mCardNameTxt.setText(TextUtils.isEmpty(messageBodyContentBean.getNick()) ? "" : messageBodyContentBean.getNick());
        mCardDetailTxt.setText(TextUtils.isEmpty(messageBodyContentBean.getDesc()) ? "" : messageBodyContentBean.getDesc());
        //show icon
        if (!TextUtils.isEmpty(messageBodyContentBean.getFeedId())) {
            // The "g_" prefix selects the group label. For example, "g_42" shows group, and any
            // other non-empty id shows card.
            if (messageBodyContentBean.getFeedId().startsWith("g_")) {
                mCardType.setText((R.string.group));
            } else {
                mCardType.setText((R.string.card));
            }
            // Tries the locally known feed first so the avatar can be drawn without a fetch.
            TNPFeed tnpFeed = MessageModel.getInstance().getFeedByFeedId(messageBodyContentBean.getFeedId());
            if (tnpFeed != null) {
                // This holder passes the feed's own tag to getCardType on both the cached path and
                // the fetched path.
                String type = MessageModel.getInstance().getCardType(tnpFeed.getFeedId(), tnpFeed.getTag());
                MessageModel.getInstance().showAvatar(tnpFeed.getFeedId(), type, tnpFeed.getAvatarId(), mCardIconImg);
            } else {
                // The async result is dropped if the row has since been bound to another message.
                final ChatMessageBean boundMessage = mChatMessageBean;
                // The boundMessage captured just above lets the callback compare against
                // mChatMessageBean, which may change while the fetch is in flight.
                MessageModel.getInstance().obtainFeed(messageBodyContentBean.getFeedId(), new ModelListener<TNPFeed>() {
                    @Override
                    public void onSuccess(TNPFeed tnpFeed) {
                        // Reference comparison: the avatar is drawn only if the row still shows
                        // the exact message object that started the fetch.
                        if (boundMessage != mChatMessageBean) {
                            return;
                        }
                        String type = MessageModel.getInstance().getCardType(tnpFeed.getFeedId(), tnpFeed.getTag());
                        MessageModel.getInstance().showAvatar(tnpFeed.getFeedId(), type, tnpFeed.getAvatarId(), mCardIconImg);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
            }
        }
    }

}
