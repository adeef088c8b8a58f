package com.syvero.toon.message.chat.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.solvotec.im.R;

/**
 * The "n new messages" mark of a chat's message list.
 */
public class UnreadMsgCountPromptView extends AppCompatTextView {

    public UnreadMsgCountPromptView(Context context) {
        super(context);
    }

    public UnreadMsgCountPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMsgCount(int count) {
        setMsgCount(String.valueOf(count));
    }

    public void setMsgCount(String count) {
        setText(getContext().getString(R.string.chat_unread_count, count));
    }
}
