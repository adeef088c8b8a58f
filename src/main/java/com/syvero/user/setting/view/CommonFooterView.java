/*
 * Inflates its footer layout into itself and exposes the add button and its label. The listener
 * set here is told when the add button's ripple completes, not on a plain click.
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toon.common.ui.view.RippleView;

import syvero.com.user.R;

/**
 * Footer of the common information and positions lists: the "add" button (rv_item_add).
 */
public class CommonFooterView extends LinearLayout {

    private final RippleView btnAdd;
    private final TextView tvAdd;

    public CommonFooterView(Context context) {
        super(context);
        View.inflate(context, R.layout.view_common_footer, this);
        btnAdd = (RippleView) findViewById(R.id.rv_item_add);
        tvAdd = (TextView) findViewById(R.id.tv_item_add);
    }

    public View getBtnAdd() {
        return btnAdd;
    }

    public TextView getTvAdd() {
        return tvAdd;
    }

    /**
     * This overload takes a ripple listener, so View.setOnClickListener on the footer itself still
     * acts on the whole footer, separately from the button.
     */
    public void setOnClickListener(RippleView.OnRippleCompleteListener listener) {
        btnAdd.setOnRippleCompleteListener(listener);
    }
}
