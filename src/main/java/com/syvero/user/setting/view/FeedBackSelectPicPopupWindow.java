/*
 * Builds the popup from its layout and routes all three buttons through its own onClick, which
 * decides what reaches the caller's listener.
 */
package com.syvero.user.setting.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.toon.common.ui.view.BasePopWindow;

import syvero.com.user.R;

/**
 * Bottom popup to add a feedback picture: take a photo (btn_takepic) or pick from the album
 * (btn_picalbum); the choice goes to the listener and closes the popup.
 */
public class FeedBackSelectPicPopupWindow extends BasePopWindow implements View.OnClickListener {

    private final View.OnClickListener mListener;

    public FeedBackSelectPicPopupWindow(Activity activity, View.OnClickListener listener) {
        super(activity);
        mListener = listener;
        View view = View.inflate(activity, R.layout.popup_feedback_select_pic, null);
        view.findViewById(R.id.btn_takepic).setOnClickListener(this);
        view.findViewById(R.id.btn_picalbum).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses the popup before anything else. Cancel stops there; the other two
        // pass their view on, so the listener tells take-photo from album by id.
        dismiss();
        if (v.getId() != R.id.btn_cancel) {
            mListener.onClick(v);
        }
    }
}
