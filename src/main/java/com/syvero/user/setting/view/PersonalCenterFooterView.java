/*
 * Inflates its footer layout into itself. The listener given through setViewOnClickListener goes
 * only to the logout row, not to the footer.
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import syvero.com.user.R;

/**
 * Footer of the "me" and settings lists: the logout row (rl_again_enter).
 */
public class PersonalCenterFooterView extends LinearLayout {

    private final View againEnter;

    public PersonalCenterFooterView(Context context) {
        super(context);
        View.inflate(context, R.layout.view_personal_center_footer, this);
        againEnter = findViewById(R.id.rl_again_enter);
    }

    /**
     * Named apart from setOnClickListener, so a listener set on the footer view itself stays on
     * the footer.
     */
    public void setViewOnClickListener(View.OnClickListener listener) {
        againEnter.setOnClickListener(listener);
    }
}
