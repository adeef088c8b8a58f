/*
 * Owns a PopupWindow built from its layout, full width and as tall as its content. Callers show
 * and hide it through the two pass-through methods.
 */
package com.syvero.user.setting.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syvero.toon.common.ui.view.RippleView;

import syvero.com.user.R;

/**
 * Bottom popup confirming logout: option 1 (rv_option_1) cancels, option 2 (rv_option_2) logs out;
 * both go to the listener. It wraps a PopupWindow and shows over the given view.
 */
public class SelectAgainEnterBtnPopupWindow {

    private final PopupWindow mPopupWindow;
    private final RippleView againEnter;

    public SelectAgainEnterBtnPopupWindow(Activity activity, RippleView.OnRippleCompleteListener listener) {
        View view = View.inflate(activity, R.layout.popup_again_enter, null);
        RippleView cancel = (RippleView) view.findViewById(R.id.rv_option_1);
        againEnter = (RippleView) view.findViewById(R.id.rv_option_2);
        // One listener serves both options, so it has to tell cancel from logout itself.
        cancel.setOnRippleCompleteListener(listener);
        againEnter.setOnRippleCompleteListener(listener);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // The focusable flag from the constructor, outside touches and a background drawable
        // together let a touch outside close the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * The logout option, disabled while a logout runs.
     */
    public View getAgainEnter() {
        return againEnter;
    }
}
