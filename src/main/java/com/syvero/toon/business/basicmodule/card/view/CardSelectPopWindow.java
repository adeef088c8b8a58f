/*
 * A PopupWindow that stacks a confirm button and a wheel view vertically, spans the full width and
 * shows itself at the bottom of a parent view when built. Callers attach the confirm action
 * afterwards with setConfirmListener, and that action reads the wheel and dismisses the window
 * itself. Taps outside the window also close it.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvero.card.R;

/**
 * A bottom popup holding a wheel (date, region or single choice) over a confirm button; it
 * shows itself at the bottom of the parent view when made.
 */
public class CardSelectPopWindow extends PopupWindow {

    /**
     * Created in the constructor, so setConfirmListener can be called at any time after
     * construction.
     */
    private final Button mConfirmButton;

    public CardSelectPopWindow(Context context, View parentView, View wheelView) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(context.getResources().getColor(R.color.card_popup_background));
        mConfirmButton = new Button(context);
        mConfirmButton.setText(R.string.card_select_confirm);
        // The button is added before the wheel, so in this vertical layout it sits above the
        // wheel.
        content.addView(mConfirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (wheelView != null) {
            // A view can have only one parent, so a wheel that is still attached elsewhere is
            // detached first. Adding it otherwise would throw.
            if (wheelView.getParent() instanceof ViewGroup) {
                ((ViewGroup) wheelView.getParent()).removeView(wheelView);
            }
            content.addView(wheelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background, set together with outside-touchable, lets a tap outside the
        // popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        // Showing needs an attached parent with a window token. Without one the popup is built but
        // never shown, and nothing is thrown.
        if (parentView != null && parentView.getWindowToken() != null) {
            showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The confirm button's listener, which takes the wheel's value.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        mConfirmButton.setOnClickListener(listener);
    }
}
