/*
 * Holder for the new-message divider row in a chat list. It only inflates a fixed layout, binds no
 * message data and sets no listeners.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;

/**
 * 新消息提示类
 *
 */
public class MessageDiverHolder extends ChatMessageBaseHolder {

    public MessageDiverHolder(Activity context, int currentListType, ChatActionListener chatActionListener) {
        super(context, currentListType, chatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        // The divider layout carries all its content, so nothing is looked up in it.
        return View.inflate(context, R.layout.item_chat_new_message_diver, null);
    }

    @Override
    protected int setItemType() {
        // -1 sets this row apart from the 1 and 0 returned by the left and right message holders.
        return -1;
    }

    /**
     * Nothing from the message is shown, so binding is left empty on purpose.
     */
    @Override
    protected void showChatMessageView(ChatMessageBean chatMessageBean) {

    }

    @Override
    protected void setItemViewListener() {

    }
}
