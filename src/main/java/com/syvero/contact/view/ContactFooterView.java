/*
 * Inflates the footer layout into itself and exposes its number row and text, so the owning list
 * sets and shows the count; this view sets no text itself.
 */
package com.syvero.contact.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.contact.R;

/**
 * The line under a contact list that tells how many it holds.
 */
public class ContactFooterView extends LinearLayout {

    private final LinearLayout mNumberLayout;
    private final TextView mNumberText;

    public ContactFooterView(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout as children, so the findViewById
        // calls must come after it.
        View.inflate(context, R.layout.view_contact_footer, this);
        mNumberLayout = (LinearLayout) findViewById(R.id.ll_contact_footer_number);
        mNumberText = (TextView) findViewById(R.id.tv_contact_footer_number);
    }

    public LinearLayout getNumberLayout() {
        return mNumberLayout;
    }

    public TextView getNumberText() {
        return mNumberText;
    }
}
