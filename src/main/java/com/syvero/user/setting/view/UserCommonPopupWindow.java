/*
 * Builds the popup from its layout with the two given labels and routes all three buttons through
 * its own onClick. The caller drives the countdown by calling setTimeShow repeatedly with the time
 * left.
 */
package com.syvero.user.setting.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.toon.common.ui.view.BasePopWindow;

import syvero.com.user.R;

/**
 * Bottom popup with two choices (ids btn_first, btn_second, told to the listener) and a cancel.
 * The first choice (a voice code) waits for the code countdown: setTimeShow shows the time left
 * and keeps it disabled until the time is 0.
 */
public class UserCommonPopupWindow extends BasePopWindow implements View.OnClickListener {

    private final View.OnClickListener mListener;
    private final TextView btnFirst;
    /**
     * The first button's plain label, restored once setTimeShow gets 0 or less.
     */
    private final String firstText;

    public UserCommonPopupWindow(Activity activity, View.OnClickListener listener, String firstText, String secondText) {
        super(activity);
        mListener = listener;
        this.firstText = firstText;
        View view = View.inflate(activity, R.layout.popup_user_common, null);
        btnFirst = (TextView) view.findViewById(R.id.btn_first);
        TextView btnSecond = (TextView) view.findViewById(R.id.btn_second);
        btnFirst.setText(firstText);
        btnSecond.setText(secondText);
        btnFirst.setOnClickListener(this);
        btnSecond.setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * @param time milliseconds left before another code may be asked for
     */
    public void setTimeShow(long time) {
        if (time > 0) {
            // Shows whole seconds, rounded down. For example, 4500 ms shows "(4)", and 999 ms
            // shows "(0)" while still keeping the button disabled.
            btnFirst.setText(firstText + "(" + time / 1000 + ")");
            btnFirst.setEnabled(false);
        } else {
            btnFirst.setText(firstText);
            btnFirst.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses the popup first. Cancel stops there, and with a null listener the
        // two choices also only close it.
        dismiss();
        if (v.getId() != R.id.btn_cancel && mListener != null) {
            mListener.onClick(v);
        }
    }
}
