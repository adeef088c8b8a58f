/*
 * Renders a sent favourite (collection) message on the right side of a chat, mirroring the
 * left-side collection holder on the right card layout. It fills title and content from the
 * message body, sets the group or card label from the fav id's "g_" prefix, and draws the image
 * from the body URL. The content comes from the inherited mChatMessageBean, and a tap is passed to
 * onGoToCollection.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.moudle.MessageModel;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageBodyContentBean;

/**
 * 聊天页面收藏卡片消息展示类
 *
 */
public class MessageCollectRightHolder extends ChatMessageBaseHolder {

    private ShapeImageView mCollectImg;
    private TextView mCollectTitleTxt;
    private TextView mCollectContentTxt;
    private RelativeLayout mCollectLayout;
    private TextView mCollectType;

    public MessageCollectRightHolder(Activity context, int currentListType, ChatActionListener chatActionListener) {
        super(context, currentListType, chatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        // Reuses item_chat_card_right, so the collection data fills the card's _right views.
        View view = View.inflate(context, R.layout.item_chat_card_right, null);
        mCollectLayout = (RelativeLayout) view.findViewById(R.id.layout_card_right);
        mCollectType = (TextView) view.findViewById(R.id.tv_card_title_right);
        mCollectTitleTxt = (TextView) view.findViewById(R.id.txt_cardname_right);
        mCollectContentTxt = (TextView) view.findViewById(R.id.txt_card_intro_right);
        mCollectImg = (ShapeImageView) view.findViewById(R.id.img_cardicon_right);
        return view;
    }

    @Override
    protected int setItemType() {
        // 0 is the value the right-side holders here return.
        return 0;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean chatMessageBean) {
        // The passed bean is unused, and showCollect works from the mChatMessageBean field.
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mCollectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracing enter and exit calls must stay paired around the listener call.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mChatActionListener != null) {
                    mChatActionListener.onGoToCollection(mChatMessageBean);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void fillView() {
        setItemViewLongClick(mCollectLayout);
        showCollect();
    }

    private void showCollect() {
        // With no body, the title, content, label and image keep their previous values.
        if (mChatMessageBean == null || mChatMessageBean.getBodyContentBean() == null) {
            return;
        }
        final MessageBodyContentBean mbc = mChatMessageBean.getBodyContentBean();
        // Null or empty title and content are normalised to "" so old text is cleared.
        boolean isTitleEmpty = TextUtils.isEmpty(mbc.getTitle());
        boolean isDescEmpty = TextUtils.isEmpty(mbc.getContent());
        mCollectTitleTxt.setText(isTitleEmpty ? "" : mbc.getTitle());
        mCollectContentTxt.setText(isDescEmpty ? "" : mbc.getContent());
        // Checking emptiness before startsWith keeps a null fav id on the card label. For example,
        // "g_9" gives group.
        if (!TextUtils.isEmpty(mbc.getFavId()) && mbc.getFavId().startsWith("g_")) {
            mCollectType.setText((R.string.group));
        } else {
            mCollectType.setText((R.string.card));
        }
        // getCardType receives the fav id with a "" tag, and showAvatar gets "" as its id and the
        // body URL as its image.
        String type = MessageModel.getInstance().getCardType(mbc.getFavId(), "");
        MessageModel.getInstance().showAvatar("", type, mbc.getUrl(), mCollectImg);
    }
}
