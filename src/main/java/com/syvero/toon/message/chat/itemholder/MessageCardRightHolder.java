/*
 * Renders a sent card message on the right side of a chat. It follows the same steps as the
 * left-side card holder but uses the right-hand layout ids. Name and description are filled first.
 * The method then returns early when the feed id is empty. Otherwise it picks the group or card
 * label from the "g_" prefix and draws the avatar from a locally known feed or from an
 * asynchronous fetch guarded against row reuse.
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
public class MessageCardRightHolder extends ChatMessageBaseHolder {

    private ShapeImageView mCardIconImg;
    private TextView mCardNameTxt;
    private TextView mCardDetailTxt;
    private RelativeLayout mCardLayout;
    private TextView mCardType;

    public MessageCardRightHolder(Activity context, int currentListType, ChatActionListener chatActionListener) {
        super(context, currentListType, chatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        // Uses the right-hand card layout, whose view ids all carry the _right suffix.
        View view = View.inflate(context, R.layout.item_chat_card_right, null);
        mCardLayout = (RelativeLayout) view.findViewById(R.id.layout_card_right);
        mCardIconImg = (ShapeImageView) view.findViewById(R.id.img_cardicon_right);
        mCardNameTxt = (TextView) view.findViewById(R.id.txt_cardname_right);
        mCardDetailTxt = (TextView) view.findViewById(R.id.txt_card_intro_right);
        mCardType = (TextView) view.findViewById(R.id.tv_card_title_right);
        return view;
    }

    @Override
    protected int setItemType() {
        // Right-side holders in this package return 0, and left-side ones return 1.
        return 0;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean chatMessageBean) {
        // The argument is unused, so binding depends on the inherited mChatMessageBean already
        // being set.
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracing enter and exit wrap the listener call and must stay paired.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mChatActionListener != null) {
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

    private void showCard() {
        // With no body, every card view keeps what the previous binding left in it.
        if (mChatMessageBean == null || mChatMessageBean.getBodyContentBean() == null) {
            return;
        }
        final MessageBodyContentBean mbc = mChatMessageBean.getBodyContentBean();
        //show name and introduction
        mCardNameTxt.setText(TextUtils.isEmpty(mbc.getNick()) ? "" : mbc.getNick());
        mCardDetailTxt.setText(TextUtils.isEmpty(mbc.getDesc()) ? "" : mbc.getDesc());
        //show icon
        if (TextUtils.isEmpty(mbc.getFeedId())) {
            return;
        }
        // For example, an id "g_7" shows the group label, and "u_7" shows the card label.
        if (mbc.getFeedId().startsWith("g_")) {
            mCardType.setText((R.string.group));
        } else {
            mCardType.setText((R.string.card));
        }
        TNPFeed tnpFeed = MessageModel.getInstance().getFeedByFeedId(mbc.getFeedId());
        if (tnpFeed != null) {
            // On the cached path, getCardType receives "" as the tag. The fetched path below
            // passes the feed's tag instead.
            String type = MessageModel.getInstance().getCardType(tnpFeed.getFeedId(), "");
            MessageModel.getInstance().showAvatar(tnpFeed.getFeedId(), type, tnpFeed.getAvatarId(), mCardIconImg);
        } else {
            // The async result is dropped if the row has since been bound to another message.
            final ChatMessageBean boundMessage = mChatMessageBean;
            // boundMessage captures the bound message so the callback can detect that the row was
            // rebound before the fetch finished.
            MessageModel.getInstance().obtainFeed(mbc.getFeedId(), new ModelListener<TNPFeed>() {
                @Override
                public void onSuccess(TNPFeed feed) {
                    // Draws only when a feed arrived and the row still holds the same message
                    // object by reference. Otherwise the result is discarded.
                    if (feed != null && boundMessage == mChatMessageBean) {
                        String type = MessageModel.getInstance().getCardType(feed.getFeedId(), feed.getTag());
                        MessageModel.getInstance().showAvatar(feed.getFeedId(), type, feed.getAvatarId(), mCardIconImg);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {

                }
            });
        }
    }

}
