package com.syvero.toon.message.chat.customviews;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;

/**
 * The bar over a long-pressed message: copy (text), forward, recall (my recent messages), delete.
 */
public class PopCopyDelForwarding extends PopupWindow {
    private static final long RECALL_WINDOW_SECONDS = 120;
    private final Activity mActivity;
    private final ChatActionListener mListener;
    private final LinearLayout mBar;
    private ChatMessageBean mMessage;
    private boolean mArrowUp;

    public PopCopyDelForwarding(Activity activity, Object extra, ChatActionListener listener) {
        super(activity);
        mActivity = activity;
        mListener = listener;
        mBar = new LinearLayout(activity);
        mBar.setOrientation(LinearLayout.HORIZONTAL);
        mBar.setBackgroundColor(0xE6333333);
        setContentView(mBar);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setData(ChatMessageBean message) {
        mMessage = message;
        mBar.removeAllViews();
        if (message.getMsgType() == 1) {
            add(R.string.chat_message_copy, new Runnable() {
                @Override
                public void run() {
                    mListener.onChatCopy(mMessage);
                }
            });
        }
        add(R.string.chat_relay, new Runnable() {
            @Override
            public void run() {
                mListener.onRelayMessage(mMessage);
            }
        });
        long age = System.currentTimeMillis() / 1000 - message.getTimestamp();
        if (message.getIsMySend() == 1 && message.getSendStatus() == 1 && age < RECALL_WINDOW_SECONDS) {
            add(R.string.chat_message_revoke, new Runnable() {
                @Override
                public void run() {
                    mListener.onChatRevoke(mMessage);
                }
            });
        }
        add(R.string.delete, new Runnable() {
            @Override
            public void run() {
                mListener.onChatDel(mMessage);
            }
        });
        mBar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    private void add(int textId, final Runnable action) {
        TextView item = new TextView(mActivity);
        item.setText(textId);
        item.setTextColor(Color.WHITE);
        item.setPadding(30, 20, 30, 20);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null && mMessage != null) {
                    action.run();
                }
            }
        });
        mBar.addView(item);
    }

    /**
     * @param arrowUp whether the bar shows below the message (arrow up) or above it
     */
    public void setPopStyle(boolean arrowUp) {
        mArrowUp = arrowUp;
    }

    public int getPopWidth() {
        return mBar.getMeasuredWidth();
    }

    public int getPopHeight() {
        return mBar.getMeasuredHeight();
    }

    /**
     * @param rule    where the arrow sits (RelativeLayout rule)
     * @param padding the arrow's distance from the side
     */
    public void initParams(int rule, int padding) {
        mBar.setTag(rule == RelativeLayout.CENTER_HORIZONTAL ? null : padding);
    }
}
