/*
 * Makes a TextView copy its whole text to the clipboard on a long press and confirm with a toast.
 */
package com.syvero.forum.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.common.utils.ToastUtil;

/**
 * 长按正文复制到剪贴板
 */
public class CopyUtil {

    public void setTextView(final TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // A null clipboard skips both the copy and the toast.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, textView.getText()));
                    ToastUtil.showTextViewPrompt("已复制");
                }
                // Returning true consumes the long press even when no clipboard was found, so no
                // other long-click handling runs.
                return true;
            }
        });
    }
}
