/*
 * Inflates a two-item bottom menu and forwards taps to the listener. Save goes to
 * onSaveCodeToPhoto; every other clicked view counts as cancel. With no listener set, taps are
 * ignored.
 */
package com.syvero.toon.message.chat.customviews;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.solvotec.im.R;
import com.syvero.toon.message.chat.interfaces.IChatGroupCodeListener;

/**
 * The bottom menu of the group QR code page: save the code to the phone, or cancel.
 */
public class ChatGroupQrCodePopView extends LinearLayout implements View.OnClickListener {

    private IChatGroupCodeListener mListener;

    public ChatGroupQrCodePopView(Context context) {
        super(context);
        inflate(context, R.layout.view_chat_group_code_pop, this);
        findViewById(R.id.tv_chat_group_code_save).setOnClickListener(this);
        findViewById(R.id.tv_chat_group_code_cancel).setOnClickListener(this);
    }

    public void setOnChatGroupCodeListener(IChatGroupCodeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_chat_group_code_save) {
            mListener.onSaveCodeToPhoto();
        } else {
            mListener.onCancel();
        }
    }
}
