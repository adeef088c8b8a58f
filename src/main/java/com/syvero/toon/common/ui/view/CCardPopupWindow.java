/*
 * Popup inflated from a layout whose two action buttons share the caller's click listener, while
 * the cancel button only dismisses. The caller tells the actions apart by the clicked view's id
 * and decides where to show the popup.
 */
package com.syvero.toon.common.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.syvero.toon.R;

/**
 * A bottom popup with two action buttons (ids accept and reject) over a cancel button; the
 * caller's listener gets the action buttons' clicks.
 */
public class CCardPopupWindow extends PopupWindow {

    private final Button mButton1;
    private final Button mButton2;

    public CCardPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View menuView = context.getLayoutInflater().inflate(R.layout.popwindow_ccard, null);
        mButton1 = (Button) menuView.findViewById(R.id.accept);
        mButton2 = (Button) menuView.findViewById(R.id.reject);
        // One listener for both buttons; compare the view's id with R.id.accept or R.id.reject.
        mButton1.setOnClickListener(itemsOnClick);
        mButton2.setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_ccard_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(menuView);
        // Full screen width; height follows the inflated layout.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public Button getButton1() {
        return mButton1;
    }

    public Button getButton2() {
        return mButton2;
    }
}
