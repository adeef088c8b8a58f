/*
 * Shows a GIF or PNG sticker in a right-hand chat row as a square one third of the screen wide.
 * setItemView inflates the layout and keeps the container and the image view. showChatMessageView
 * works from the inherited mChatMessageBean, not its argument: it registers the container for
 * long-press, then hands the body's id, text and URL to MessageModel to load. A tap on the
 * container passes the current bean to the listener's onShowGif.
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

public class MessageGifRightHolder extends ChatMessageBaseHolder {
    private RelativeLayout mGifLayout;
    private GifImageView mGifView;

    public MessageGifRightHolder(Activity context, int creatfrom, ChatActionListener mChatActionListener) {
        super(context, creatfrom, mChatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        View view = View.inflate(context, R.layout.item_chat_gif_right, null);
        mGifLayout = (RelativeLayout) view.findViewById(R.id.layout_gif_right);
        mGifView = (GifImageView) view.findViewById(R.id.img_gif_right);
        return view;
    }

    @Override
    protected int setItemType() {
        // right-side (own) message
        return 0;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean messageBean) {
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mGifLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mChatActionListener != null) {
                    // The bean is read when the tap happens, so the row reports whichever message
                    // it was last bound to.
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
        // With no bean or no body there is nothing to load, and the view keeps the size and
        // picture from its last binding.
        if (mChatMessageBean == null || mChatMessageBean.getBodyContentBean() == null) return;
        // The side length is widthPixels / 3 in integer division; on a 1080-pixel-wide screen the
        // view is 360 by 360.
        RelativeLayout.LayoutParams gifLayoutParams = new RelativeLayout.LayoutParams(ScreenUtil.widthPixels / 3, ScreenUtil.widthPixels / 3);
        mGifView.setLayoutParams(gifLayoutParams);
        MessageBodyContentBean bodyContentBean = mChatMessageBean.getBodyContentBean();
        if (bodyContentBean != null) {
            // Text containing ".png" goes to the still-image loader; anything else, including
            // empty text, goes to the GIF loader.
            if (!TextUtils.isEmpty(bodyContentBean.getText()) && bodyContentBean.getText().contains(".png")) {
                MessageModel.getInstance().showPicImage(mGifView, bodyContentBean.getFbId(), bodyContentBean.getText(), bodyContentBean.getUrl());
            } else {
                MessageModel.getInstance().showGifImage(mGifView, bodyContentBean.getFbId(), bodyContentBean.getText(), bodyContentBean.getUrl());
            }
        }
    }
}
