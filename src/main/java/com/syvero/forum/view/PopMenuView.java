/*
 * Holds the screens' pop-up menu types; BottomPopMenu adds nothing to the common bottom menu.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.widget.AdapterView;

import java.util.List;

/**
 * The trends screens' pop-up menus.
 */
public class PopMenuView {

    /**
     * A menu from the bottom of the screen (the common one).
     */
    public static class BottomPopMenu extends com.syvero.toon.common.ui.view.BottomPopMenu {

        /**
         * All four arguments go straight to the common menu's constructor.
         */
        public BottomPopMenu(Context context, List<? extends CharSequence> items, AdapterView.OnItemClickListener listener,
                             boolean showCancel) {
            super(context, items, listener, showCancel);
        }
    }
}
