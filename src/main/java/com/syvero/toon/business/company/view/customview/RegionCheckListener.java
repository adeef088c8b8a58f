/*
 * Gives the company screens the card module's region wheel under a company package name, adding
 * nothing beyond its constructor.
 */
package com.syvero.toon.business.company.view.customview;

import android.app.Activity;

/**
 * The company screens' region wheel: the card module's, which writes the region chosen into the
 * row and hands it to the callback.
 */
public class RegionCheckListener extends com.syvero.toon.business.basicmodule.card.utils.RegionCheckListener {

    public RegionCheckListener(Activity context) {
        super(context);
    }
}
