package com.syvero.toon.message.chat.customviews;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvotec.im.R;

/**
 * The menu of a tapped phone number: call it, or copy it.
 */
public class TelLinkPopupWindow extends PopupWindow {
    private final Context mActivity;

    public TelLinkPopupWindow(Context activity) {
        super(activity);
        mActivity = activity;
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void showAsDropDown(final String phoneNumber, View anchor) {
        LinearLayout menu = new LinearLayout(mActivity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        menu.addView(item(mActivity.getString(R.string.chat_tel_call, phoneNumber), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
                dismiss();
            }
        }));
        menu.addView(item(mActivity.getString(R.string.chat_message_copy), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("phone", phoneNumber));
                }
                dismiss();
            }
        }));
        menu.addView(item(mActivity.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(menu);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private TextView item(String text, View.OnClickListener listener) {
        TextView item = new TextView(mActivity);
        item.setText(text);
        item.setTextColor(0xFF222222);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, 36, 0, 36);
        item.setOnClickListener(listener);
        return item;
    }
}
