/*
 * Builds a bottom-anchored Dialog in code: a list of the given items over an optional cancel row,
 * full width and wrapped in height. Item clicks go straight to the caller's listener and do not
 * close the menu; only the cancel row dismisses it. show and dismiss act on the one dialog built
 * in the constructor.
 */
package com.syvero.toon.common.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.ScreenUtil;

import java.util.List;

/**
 * 从底部弹出的菜单：菜单项列表和（可选的）取消按钮；点击菜单项回调 listener，由调用方决定是否 dismiss
 */
public class BottomPopMenu {
    private final Dialog mDialog;

    public BottomPopMenu(Context context, List<? extends CharSequence> items, AdapterView.OnItemClickListener listener) {
        // Shows the cancel row by default.
        this(context, items, listener, true);
    }

    /**
     * @param showCancel 是否显示取消按钮
     */
    public BottomPopMenu(Context context, List<? extends CharSequence> items, AdapterView.OnItemClickListener listener,
                         boolean showCancel) {
        mDialog = new Dialog(context);
        // Has to come before setContentView, since window features are only accepted before
        // content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // This background shows through the 8dp top margin of the cancel row as the gap between
        // the two parts.
        root.setBackgroundColor(context.getResources().getColor(R.color.common_page_bg_color));

        ListView listView = new ListView(context);
        listView.setBackgroundColor(context.getResources().getColor(R.color.title_bar_bg_color));
        listView.setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1,
                new java.util.ArrayList<CharSequence>(items)));
        listView.setOnItemClickListener(listener);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(16);
        cancel.setBackgroundColor(context.getResources().getColor(R.color.title_bar_bg_color));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Built even when showCancel is false; it is then just never added.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(48));
        cancelParams.topMargin = ScreenUtil.dp2px(8);
        if (showCancel) {
            root.addView(cancel, cancelParams);
        }

        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // Guarded so dismissing a menu that is not showing, such as a second time, does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 承载菜单的对话框
     */
    public Dialog getInnerDialog() {
        return mDialog;
    }
}
