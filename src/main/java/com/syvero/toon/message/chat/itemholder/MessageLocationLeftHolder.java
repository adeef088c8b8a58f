/*
 * Shows a received location message in a left-hand chat row: a preview picture, a place
 * description, and a tap on the container that passes the current bean to the listener's
 * onGoToLocation. showChatMessageView ignores its argument and works from the inherited
 * mChatMessageBean. It first registers the container for long-press, then fills in the text and
 * the picture. The picture comes from the first non-empty source among the image bean's thumbnail
 * URL, its big-image URL and the body's URL. Each is loaded with the inherited LOCAL_OPTIONS.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.message.chat.customviews.ChatPicImageView;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageBodyContentBean;

public class MessageLocationLeftHolder extends ChatMessageBaseHolder {
    private RelativeLayout mLocalLayout;
    private ChatPicImageView mLocalImg;
    private TextView mLocalNameTxt;

    public MessageLocationLeftHolder(Activity context, int creatfrom, ChatActionListener mChatActionListener) {
        super(context, creatfrom, mChatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        View view = View.inflate(context, R.layout.item_chat_location_left, null);
        mLocalLayout = (RelativeLayout) view.findViewById(R.id.layout_location_left);
        mLocalImg = (ChatPicImageView) view.findViewById(R.id.img_chatlocal_left);
        mLocalImg.setPosition(ChatPicImageView.Position.LEFT);
        mLocalNameTxt = (TextView) view.findViewById(R.id.txt_local_name_left);
        return view;
    }

    @Override
    protected int setItemType() {
        // left-side (received) message
        return 1;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean messageBean) {
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mLocalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mChatActionListener != null) {
                    // The bean is read when the tap happens, so a reused row reports the message
                    // it currently shows.
                    mChatActionListener.onGoToLocation(mChatMessageBean);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    private void fillView() {
        setItemViewLongClick(mLocalLayout);
        showLocal();
    }

    private void showLocal() {

        // With no bean or no body, the row keeps the text and picture from its previous binding.
        if (mChatMessageBean == null || mChatMessageBean.getBodyContentBean() == null) return;

        MessageBodyContentBean bodyContentBean = mChatMessageBean.getBodyContentBean();

        // A null or empty description is shown as empty text, so text from a previous binding does
        // not stay.
        mLocalNameTxt.setText(TextUtils.isEmpty(bodyContentBean.getDesc()) ? "" : bodyContentBean.getDesc());
        // The thumbnail comes first. The big image is used only when no thumbnail URL is set, and
        // the body URL only when the image bean is missing or has neither. If none of the three is
        // set, the image view is not touched and keeps its old picture.
        if (mChatMessageBean.getImageBean() != null && !TextUtils.isEmpty(mChatMessageBean.getImageBean().getThumbImageUrl())) {
            ToonImageLoader.getInstance().displayImage(mChatMessageBean.getImageBean().getThumbImageUrl(), mLocalImg, LOCAL_OPTIONS);
        } else if (mChatMessageBean.getImageBean() != null && !TextUtils.isEmpty(mChatMessageBean.getImageBean().getBigImageUrl())) {
            ToonImageLoader.getInstance().displayImage(mChatMessageBean.getImageBean().getBigImageUrl(), mLocalImg, LOCAL_OPTIONS);
        } else if (!TextUtils.isEmpty(bodyContentBean.getUrl())) {
            ToonImageLoader.getInstance().displayImage(bodyContentBean.getUrl(), mLocalImg, LOCAL_OPTIONS);
        }
    }
}
