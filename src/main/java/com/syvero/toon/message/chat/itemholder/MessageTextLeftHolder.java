/*
 * Renders an incoming text message. The body text is turned into a spannable with expression
 * images for bracketed tokens, links are marked without underline, and the result is set on an
 * AutoLinkTextView. Tapping a phone number opens a popup anchored to the item view, and tapping a
 * web link passes it to the ChatActionListener. Missing text shows a fixed not-recognized string.
 * If expression parsing throws, the plain text with links is shown instead and a debug line is
 * logged.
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
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧文字holder
 */

public class MessageTextLeftHolder extends ChatMessageBaseHolder {

    private AutoLinkTextView mChatTextTxt;
    /**
     * Created once per holder with the text view registered to it. It is then passed, together
     * with the drawable list, to every render.
     */
    private MultiCallback mMultiCallback; //gif表情
    private List<Drawable> mGifDrawables; //gif表情
    private TelLinkPopupWindow mTelLinkPopupWindow;

    public MessageTextLeftHolder(Activity context, int listType, ChatActionListener mChatActionListener) {
        super(context, listType, mChatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        View view = View.inflate(context, R.layout.item_chat_text_left, null);
        mChatTextTxt = (AutoLinkTextView) view.findViewById(R.id.txt_chattext_left);
        //gif表情
        mMultiCallback = new MultiCallback(true);
        mGifDrawables = new ArrayList<Drawable>();
        mMultiCallback.addView(mChatTextTxt);
        return view;
    }

    @Override
    protected int setItemType() {
        // Returns 1, as the other left-side holder here does; the right-side holders return 0.
        return 1;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean bean) {
        // Ignores the parameter and renders from the inherited mChatMessageBean.
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mChatTextTxt.setOnTelPhoneLinkClickListener(new AutoLinkTextView.OnTelPhoneLinkClickListener() {
            @Override
            public void onTelLinkClick(String phoneNumber) {
                //点击号码，弹出popupWindow
                if (mTelLinkPopupWindow == null)
                    mTelLinkPopupWindow = new TelLinkPopupWindow(mContext);
                mTelLinkPopupWindow.showAsDropDown(phoneNumber,mChatBaseItemView);
            }

            @Override
            public void onWebClick(String webUrl) {
                //按协议跳转
                if(mChatActionListener !=null){
                    // Forwarded only when a listener was supplied; otherwise the web tap does
                    // nothing.
                    mChatActionListener.onGoToonProtocal((webUrl));
                }
            }
        });
    }

    private void fillView(){
        setItemViewLongClick(mChatTextTxt);
        showChatContent();
    }

    private void showChatContent(){
        //为null、解析出错以及暂不能识别的消息类型
        if(mChatMessageBean == null || mChatMessageBean.getBodyContentBean() == null || TextUtils.isEmpty(mChatMessageBean.getBodyContentBean().getText())){

            mChatTextTxt.setText(mContext.getResources().getString(R.string.chat_message_not_recognize));
            return;
        }
        // Matches one to three non-bracket characters inside square brackets: "[ab]" matches,
        // while "[]" and "[abcd]" do not.
        String zhengze = "\\[[^\\[\\]]{1,3}\\]";// 正则表达式，用来判断消息内是否有表情

        try {
            SpannableString spannable = MessageModel.getInstance().getExpressionString(mChatMessageBean.getBodyContentBean().getText(),
                    zhengze, mGifDrawables, mMultiCallback);
            // Link matching runs after expression replacement, on the spannable that already holds
            // the images.
            spannable = mChatTextTxt.matchUrl(spannable);
            mChatTextTxt.setIsUnderLine(false);
            mChatTextTxt.setText(spannable);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback keeps link detection but drops the expression images.
            SpannableString spannable = new SpannableString(mChatMessageBean.getBodyContentBean().getText());
            spannable = mChatTextTxt.matchUrl(spannable);
            mChatTextTxt.setIsUnderLine(false);
            mChatTextTxt.setText(spannable);
            IMLog.log_d("MessageTextLeftHolder","表情匹配错误");
        }
    }

}
