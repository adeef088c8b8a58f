/*
 * A full-width popup whose content is a vertical column of text rows built by setDataList. show
 * places it at the bottom of the anchor's window. Tapping a row first dismisses the popup and then
 * passes that row's text to the listener, so the listener gets the item string, not an index. Call
 * setDataList before show, or the popup opens empty.
 */
package com.syvero.toon.message.notification.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu sliding in from the bottom: one row an item; the tapped item goes to the listener.
 */
public class BottomMenuPopWindow extends PopupWindow {

    /**
     * Told which item was tapped.
     */
    public interface IHandleClickListener {
        void handleClick(String tag);
    }

    private final Context mContext;
    private final IHandleClickListener mListener;
    private final LinearLayout mMenu;
    /**
     * Holds the last list passed in and is never null.
     */
    private List<String> mItems = new ArrayList<>();

    public BottomMenuPopWindow(Context context, IHandleClickListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
        mMenu = new LinearLayout(context);
        mMenu.setOrientation(LinearLayout.VERTICAL);
        mMenu.setBackgroundColor(Color.WHITE);
        setContentView(mMenu);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside the menu close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setDataList(List<String> items) {
        mItems = items == null ? new ArrayList<String>() : items;
        // Old rows are removed first, so calling setDataList again replaces the menu instead of
        // adding to it.
        mMenu.removeAllViews();
        for (final String item : mItems) {
            TextView row = new TextView(mContext);
            row.setText(item);
            row.setTextColor(0xFF222222);
            row.setGravity(Gravity.CENTER);
            // The padding is in pixels, not density-independent units.
            row.setPadding(0, 36, 0, 36);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback means the listener can open another screen
                    // without the popup still showing.
                    dismiss();
                    if (mListener != null) {
                        mListener.handleClick(item);
                    }
                }
            });
            mMenu.addView(row);
        }
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
