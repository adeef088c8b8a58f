/*
 * Builds the whole popup in the constructor from popup_select_two: it applies the title and action
 * texts and colours, wires both buttons, and makes the window full width at its content height.
 * Each click first dismisses the popup and then calls the matching listener method, and a null
 * listener only dismisses. show places the popup at the bottom of the parent's window.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.view.R;

/**
 * A confirm popup from the bottom: a title, the action button and cancel.
 */
public class SelectTwoPopupWindow extends PopupWindow {

    /**
     * What the popup's buttons do.
     */
    public interface OnSelectTwoListener {

        /**
         * Cancel.
         */
        void onLeftClick();

        /**
         * The action.
         */
        void onRightClick();
    }

    /**
     * @param titleColor colour of the title
     * @param rightColor colour of the action button's text
     */
    public SelectTwoPopupWindow(Context context, String title, int titleColor, String rightText, int rightColor,
                                final OnSelectTwoListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_select_two, null);
        TextView titleView = (TextView) view.findViewById(R.id.tv_select_two_title);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        TextView rightView = (TextView) view.findViewById(R.id.tv_select_two_right);
        rightView.setText(rightText);
        rightView.setTextColor(rightColor);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the popup is already closed when the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        view.findViewById(R.id.tv_select_two_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // On older Android releases PopupWindow needs a background drawable before outside touches
        // and the back key close it.
        setBackgroundDrawable(new ColorDrawable(0x50000000));
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
