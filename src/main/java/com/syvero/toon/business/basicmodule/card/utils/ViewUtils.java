/*
 * Holds static helpers that fill a card's rows on the card screens and keep no state between
 * calls.
 */
package com.syvero.toon.business.basicmodule.card.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fills the card's rows shown on several card screens.
 */
public class ViewUtils {

    /**
     * The service level row: its label and the level; hidden where there is no level.
     */
    public static void showServiceLevel(Context context, LinearLayout credit, TextView title, LinearLayout level,
                                        String label, String serviceLevel) {
        // An empty or null level hides the whole row, so its label and any old level stay out of
        // sight.
        if (TextUtils.isEmpty(serviceLevel)) {
            credit.setVisibility(View.GONE);
            return;
        }
        credit.setVisibility(View.VISIBLE);
        title.setText(label);
        // Old level views are removed first, so calling this again replaces the level instead of
        // adding a second one.
        level.removeAllViews();
        TextView value = new TextView(context);
        value.setText(serviceLevel);
        level.addView(value);
    }
}
