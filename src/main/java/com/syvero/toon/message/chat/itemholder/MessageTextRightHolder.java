/*
 * Renders an outgoing text message. The body text goes through expression replacement for
 * bracketed tokens and then link matching, and the result is set without underline on an
 * AutoLinkTextView. Phone-number taps open a lazily built popup anchored to the item view, and
 * web-link taps go to the ChatActionListener. Missing text shows a fixed not-recognized string,
 * and a parsing exception falls back to the plain text with links, without logging.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.syvero.toon.message.chat.customviews.AutoLinkTextView;
import com.syvero.toon.message.chat.customviews.TelLinkPopupWindow;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.moudle.MessageModel;
import com.solvotec.gif.MultiCallback;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧文字holder
 */

public class MessageTextRightHolder extends ChatMessageBaseHolder{

    private AutoLinkTextView mChatText;
    /**
     * Created once per holder with the text view registered to it, then reused for every message
     * rendered here.
     */
    private MultiCallback mMultiCallback; //gif表情
    private List<Drawable> mGifDrawables; //gif表情
    private TelLinkPopupWindow mTelLinkPopupWindow;


    public MessageTextRightHolder(Activity context, int listType, ChatActionListener listener) {
        super(context, listType,listener);
    }

    @Override
    protected View setItemView(Context context) {
        View view = View.inflate(context, R.layout.item_chat_text_right, null);
        mChatText = (AutoLinkTextView) view.findViewById(R.id.txt_chattext_right);
        //gif表情
        mMultiCallback = new MultiCallback(true);
        mGifDrawables = new ArrayList<>();
        mMultiCallback.addView(mChatText);
        return view;
    }

    @Override
    protected int setItemType() {
        // Returns 0, like the other right-side holders here; the left-side holders return 1.
        return 0;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean bean) {
        // Ignores the parameter and renders from the inherited mChatMessageBean.
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mChatText.setOnTelPhoneLinkClickListener(new AutoLinkTextView.OnTelPhoneLinkClickListener() {
            @Override
            public void onTelLinkClick(String phoneNumber) {
                //点击号码，弹出popupWindow
                if(mTelLinkPopupWindow == null)  mTelLinkPopupWindow = new TelLinkPopupWindow(mContext);
                mTelLinkPopupWindow.showAsDropDown(phoneNumber,mChatBaseItemView);
            }

            @Override
            public void onWebClick(String webUrl) {
                //按协议跳转
                if(mChatActionListener !=null){
                    // Forwarded only when a listener was supplied.
                    mChatActionListener.onGoToonProtocal((webUrl));
                }
            }
        });
    }

    private void fillView(){
        setItemViewLongClick(mChatText);
        showChatContent();
    }

    private void showChatContent(){
        //为null、解析出错以及暂不能识别的消息类型
        if(mChatMessageBean == null || mChatMessageBean.getBodyContentBean() == null || TextUtils.isEmpty(mChatMessageBean.getBodyContentBean().getText())){

            mChatText.setText(mContext.getResources().getString(R.string.chat_message_not_recognize));
            return;
        }
        // Matches one to three non-bracket characters inside square brackets, such as "[ab]";
        // "[abcd]" is left as plain text.
        String zhengze = "\\[[^\\[\\]]{1,3}\\]";// 正则表达式，用来判断消息内是否有表情
        try {
            SpannableString spannable = MessageModel.getInstance().getExpressionString(mChatMessageBean.getBodyContentBean().getText(),
                    zhengze, mGifDrawables, mMultiCallback);
            // Links are matched on the spannable that already carries the expression images.
            spannable = mChatText.matchUrl(spannable);
            mChatText.setIsUnderLine(false);
            mChatText.setText(spannable);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback keeps link detection but shows no expression images.
            SpannableString spannable = new SpannableString(mChatMessageBean.getBodyContentBean().getText());
            spannable = mChatText.matchUrl(spannable);
            mChatText.setIsUnderLine(false);
            mChatText.setText(spannable);
        }
    }

}
