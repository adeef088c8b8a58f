/*
 * Pairs one state attribute with the drawable shown for it. ToonConfigs.customStatesDrawable reads
 * both public fields in the items' order.
 */
package com.syvero.customization.bean;

import android.graphics.drawable.Drawable;

/**
 * One state of a custom state drawable: the state attribute (negative for "not in that state",
 * -1 for the default with no state) and the drawable shown in it.
 */
public class TCStateItem {

    public int state;

    public Drawable drawable;

    public TCStateItem(int state, Drawable drawable) {
        this.state = state;
        this.drawable = drawable;
    }
}
