/*
 * Renders a chat text message as a bubble on one side of the chat, turning bracketed expression
 * codes into images and making links clickable. buildItemView inflates the layout, styles it, and
 * creates the drawable list and MultiCallback that showChatContent later hands to MessageModel.
 * showChatMessageView then installs the long-click handler and fills the text. Tapping a phone
 * link opens a popup that is created on first use, tapping a web link goes to the chat action
 * listener, and the long-press menu gets a copy entry first whenever the message has text.
 */
package com.syvero.toon.message.chat.itemholder.itemPanel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.message.chat.customviews.AutoLinkTextView;
import com.syvero.toon.message.chat.customviews.TelLinkPopupWindow;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.chat.utils.IMCustomizationUtils;
import com.syvero.toon.message.moudle.MessageModel;
import com.solvotec.gif.MultiCallback;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

public class MessageTextItem extends MessageBaseItemFactory {

    // Text
    private AutoLinkTextView mChatTextTxt;
    /**
     * Collects the drawables produced by getExpressionString for this item; it is created once per
     * built view and reused by every message bound to it.
     */
    private List<Drawable> mGifDrawables;
    private MultiCallback mMultiCallback;
    private TelLinkPopupWindow mTelLinkPopupWindow;

    public MessageTextItem(Context context) {
        super(context, null, 0);
    }

    public MessageTextItem(Context context, ChatActionListener listener, int listType) {
        super(context, listener, listType);
    }

    @Override
    protected View buildItemView(ViewGroup parent) {
        View view;
        // -1 selects the incoming (left) layout with default styling; any other list type gets the
        // outgoing (right) layout with the sender customization and padding.
        if (mListType == -1) {
            view = View.inflate(mContext, R.layout.item_chat_text_left, parent);
            mChatTextTxt = (AutoLinkTextView) view.findViewById(R.id.txt_chattext_left);
            initCustomization(false);
        } else {
            view = View.inflate(mContext, R.layout.item_chat_text_right, parent);
            mChatTextTxt = (AutoLinkTextView) view.findViewById(R.id.txt_chattext_right);
            initCustomization(true);
        }
        // The text view is registered with the callback before any content is shown, so expression
        // drawables built in showChatContent are tied to this view.
        mMultiCallback = new MultiCallback(true);
        mGifDrawables = new ArrayList<>();
        mMultiCallback.addView(mChatTextTxt);
        return view;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean chatMessageBean) {
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mChatTextTxt.setOnTelPhoneLinkClickListener(new AutoLinkTextView.OnTelPhoneLinkClickListener() {
            @Override
            public void onTelLinkClick(String phoneNumber) {
                if (mTelLinkPopupWindow == null) {
                    mTelLinkPopupWindow = new TelLinkPopupWindow(mContext);
                }
                mTelLinkPopupWindow.showAsDropDown(phoneNumber, mChatTextTxt);
            }

            @Override
            public void onWebClick(String url) {
                // Nothing happens when no listener was supplied, as with the single-argument
                // constructor.
                if (mChatActionListener != null)
                    mChatActionListener.onGoToonProtocal(url);
            }
        });

    }

    @Override
    protected void setHandleMsgItem(List<String> handleList, ChatMessageBean chatMessageBean) {
        super.setHandleMsgItem(handleList, chatMessageBean);
        if (chatMessageBean != null && chatMessageBean.getBodyContentBean() != null
                && !TextUtils.isEmpty(chatMessageBean.getBodyContentBean().getText())) {
            if (handleList == null) {
                handleList = new ArrayList<>();
            }
            // Inserted at index 0 so copy is the first menu entry, and only when the message body
            // has non-empty text.
            handleList.add(0,mContext.getResources().getString(R.string.chat_message_copy));
        }
    }
    private void initCustomization(boolean isMySend) {
        // Any failure in the customization lookups is logged and swallowed, leaving the bubble
        // with the styling from its layout.
        try {
            if (isMySend) {
                IMCustomizationUtils.customizationTextConfig(mChatTextTxt, "36_0_text_color", R.color.c12, "36_0_text_font", 16);
                IMCustomizationUtils.customizationViewBG(mChatTextTxt, "m192", R.drawable.chat_chat_right);
                // Padding is set after the background, because applying a background drawable can
                // replace the view's padding with the drawable's own.
                mChatTextTxt.setPadding(ScreenUtil.dp2px(15f), ScreenUtil.dp2px(9f), ScreenUtil.dp2px(20f), ScreenUtil.dp2px(9f));
            } else {
                IMCustomizationUtils.customizationTextConfig(mChatTextTxt, "35_0_text_color", R.color.c12, "35_0_text_font", 16);
            }
        } catch (Exception e) {
            IMLog.log_e("MessageTextItem", "initCustomization is failed");
        }
    }
    private void fillView() {
        setItemViewLongClick(mChatTextTxt);
        showChatContent();
    }

    private void showChatContent() {
        // Only message type 1 with non-empty body text is rendered; anything else, including a
        // null message, shows the not-recognized string.
        if (mChatMessageBean != null && mChatMessageBean.getMsgType() == 1
                && mChatMessageBean.getBodyContentBean() != null
                && !TextUtils.isEmpty(mChatMessageBean.getBodyContentBean().getText())) {
            // Matches one to three non-bracket characters inside square brackets, such as "[ab]";
            // "[abcd]" and "[]" do not match.
            String zhengze = "\\[[^\\[\\]]{1,3}\\]";// 正则表达式
            SpannableString spannableString;
            try {
                spannableString = MessageModel.getInstance().getExpressionString(mChatMessageBean.getBodyContentBean().getText(), zhengze, mGifDrawables, mMultiCallback);
                // URL matching runs on the already converted span, so expression images and links
                // sit in the same text.
                spannableString = mChatTextTxt.matchUrl(spannableString);
                mChatTextTxt.setIsUnderLine(false);
                mChatTextTxt.setText(spannableString);
            } catch (Exception e) {
                e.printStackTrace();
                // If expression conversion throws, the raw text is still shown with links, just
                // without images.
                spannableString = mChatTextTxt.matchUrl(new SpannableString(mChatMessageBean.getBodyContentBean().getText()));
                mChatTextTxt.setIsUnderLine(false);
                mChatTextTxt.setText(spannableString);
                IMLog.log_i("MessageTextLeftHolder", "emoji match error");
            }
        } else {
            mChatTextTxt.setText(mContext.getResources().getString(R.string.chat_message_not_recognize));
        }
    }
}
