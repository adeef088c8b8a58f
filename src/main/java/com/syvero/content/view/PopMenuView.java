/*
 * Exposes the trends module's bottom pop-up menu in this package; the nested class only forwards
 * its constructor.
 */
package com.syvero.content.view;

import android.content.Context;
import android.widget.AdapterView;

import java.util.List;

/**
 * The pop-up menus of a card's profile-page trends.
 */
public class PopMenuView {

    /**
     * A menu from the bottom of the screen; the trends stream's menu, joined here.
     */
    public static class BottomPopMenu extends com.syvero.trends.view.PopMenuView.BottomPopMenu {

        public BottomPopMenu(Context context, List<? extends CharSequence> items, AdapterView.OnItemClickListener listener,
                             boolean showCancel) {
            // All four arguments are passed unchanged to the inherited menu.
            super(context, items, listener, showCancel);
        }
    }
}
