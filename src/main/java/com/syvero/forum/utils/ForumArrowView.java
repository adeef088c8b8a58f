/*
 * Wraps a BottomPopMenu built once in the constructor. show and dismiss pass straight to it, and
 * the optional cancel listener is tied to the menu's inner dialog.
 */
package com.syvero.forum.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.AdapterView;

import com.syvero.forum.listener.OnCancelClickListener;
import com.syvero.toon.common.ui.view.BottomPopMenu;

import java.util.List;

/**
 * 从屏幕底部弹出的选择菜单（如"应用 / 链接"）
 */
public class ForumArrowView {

    private BottomPopMenu mMenu;

    public ForumArrowView(Activity activity, List<String> items, AdapterView.OnItemClickListener listener,
                          boolean showCancel, final OnCancelClickListener cancelListener) {
        mMenu = new BottomPopMenu(activity, items, listener, showCancel);
        // The listener is set on the inner dialog's cancel, so clickCancel runs when that dialog
        // is cancelled, not on item clicks. A null cancelListener is allowed.
        mMenu.getInnerDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.clickCancel();
                }
            }
        });
    }

    public void show() {
        mMenu.show();
    }

    public void dismiss() {
        mMenu.dismiss();
    }
}
