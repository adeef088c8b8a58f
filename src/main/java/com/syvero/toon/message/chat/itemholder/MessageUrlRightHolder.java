/*
 * Renders an outgoing rich link message as a card: a fixed title literal, the body's description,
 * and the body's icon loaded through ToonImageLoader. On tap, the card reads the bound bean and
 * collects its icon URL, URL and share URL into a map under fixed keys, with mediaID set to null.
 * Long press is attached to the same card on every bind.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageBodyContentBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 富文本url右侧holder
 */

public class MessageUrlRightHolder extends ChatMessageBaseHolder{
    private RelativeLayout mUrlLayout;
    private TextView mUrlTitle;
    private TextView mUrlDetail;
    private ImageView mUrlPic;

    public MessageUrlRightHolder(Activity context, int listType,ChatActionListener chatActionListener) {
        super(context, listType,chatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        View view = View.inflate(context, R.layout.item_chat_url_right, null);
        mUrlLayout = (RelativeLayout) view.findViewById(R.id.layout_url_right);
        mUrlTitle = (TextView) view.findViewById(R.id.tv_url_title_right);
        mUrlDetail = (TextView) view.findViewById(R.id.tv_url_des_right);
        mUrlPic = (ImageView) view.findViewById(R.id.iv_url_right);
        return view;
    }

    @Override
    protected int setItemType() {
        // Returns 0, like the other right-side holders; the left-side holders return 1.
        return 0;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean bean) {
        // Ignores the parameter and renders from the inherited mChatMessageBean.
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        //点击富文本，组装链接参数
        mUrlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Values are read at tap time from the currently bound bean, and nothing is
                // collected when the bean or its body is null.
                if(mChatMessageBean != null && mChatMessageBean.getBodyContentBean() != null){
                    Map<String, Object> valuess = new HashMap<>();
                    valuess.put("thumbnailURL",mChatMessageBean.getBodyContentBean().getIconUrl());
                    valuess.put("mediaURL",mChatMessageBean.getBodyContentBean().getUrl());
                    valuess.put("shareProductURL",mChatMessageBean.getBodyContentBean().getShareUrl());
                    valuess.put("mediaID",null);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void fillView(){
        setItemViewLongClick(mUrlLayout);
        showUrl();
    }

    private void showUrl(){
        // Returns without touching any view, so on a missing bean or body the card keeps its
        // current content.
        if(mChatMessageBean == null || mChatMessageBean.getBodyContentBean() == null){
            return;
        }

        MessageBodyContentBean bean = mChatMessageBean.getBodyContentBean();

        // The title is the same literal for every message; only the description and icon change.
        mUrlTitle.setText("我的VR分享");
        // A null or empty description is shown as an empty string, replacing any earlier text.
        mUrlDetail.setText(TextUtils.isEmpty(bean.getDesc()) ? "" : bean.getDesc());
        // The icon URL is passed unchanged; PIC_OPTIONS comes from the base holder.
        ToonImageLoader.getInstance().displayImage(bean.getIconUrl(), mUrlPic, PIC_OPTIONS);

    }

}
