/*
 * Renders a received GIF or image message on the left side of a chat. On each bind it sizes the
 * image view to a square one third of the screen width. It then asks MessageModel to load either a
 * static picture or an animated GIF, depending on the body text. Tapping the layout hands the
 * bound message to onShowGif, and long clicks are set on the same layout.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.moudle.MessageModel;
import com.solvotec.gif.GifImageView;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageBodyContentBean;

/**
 * 聊天页面GIF消息展示类
 *
 */
public class MessageGifLeftHolder extends ChatMessageBaseHolder {

    private GifImageView mGifView;
    private RelativeLayout mGifLayout;

    public MessageGifLeftHolder(Activity context, int currentListType, ChatActionListener chatActionListener) {
        super(context, currentListType, chatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        View view = View.inflate(context, R.layout.item_chat_gif_left, null);
        mGifLayout = (RelativeLayout) view.findViewById(R.id.layout_gif_left);
        mGifView = (GifImageView) view.findViewById(R.id.img_gif_left);
        return view;
    }

    @Override
    protected int setItemType() {
        // 1 matches the other left-side holders here.
        return 1;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean chatMessageBean) {
        // The argument is unused, and showGif reads mChatMessageBean.
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mGifLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracing enter and exit calls wrap the listener call and must remain paired.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mChatActionListener != null) {
                    mChatActionListener.onShowGif(mChatMessageBean);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void fillView() {
        setItemViewLongClick(mGifLayout);
        showGif();
    }

    private void showGif() {
        // Without a body, neither size nor image is updated, so a reused row keeps its old
        // picture.
        if (mChatMessageBean == null || mChatMessageBean.getBodyContentBean() == null) {
            return;
        }
        // The size is recomputed on every bind from the screen width. For example, a width of 1080
        // pixels gives a 360 by 360 view, and integer division drops any remainder.
        RelativeLayout.LayoutParams imgLl = new RelativeLayout.LayoutParams(ScreenUtil.widthPixels / 3, ScreenUtil.widthPixels / 3);
        mGifView.setLayoutParams(imgLl);
        MessageBodyContentBean mbc = mChatMessageBean.getBodyContentBean();
        if (mbc != null) {
            // A body text containing ".png" loads as a still picture, for example "face.png". Any
            // other text, including an empty one, goes to the GIF loader.
            if (!TextUtils.isEmpty(mbc.getText()) && mbc.getText().contains(".png")) {
                MessageModel.getInstance().showPicImage(mGifView, mbc.getFbId(), mbc.getText(), mbc.getUrl());
            } else {
                MessageModel.getInstance().showGifImage(mGifView, mbc.getFbId(), mbc.getText(), mbc.getUrl());
            }
        }
    }

}
