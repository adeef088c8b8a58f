/*
 * Wraps the card module's one-column wheel so that a confirmed choice is first written into the
 * given TextView here, then passed to a company-package callback. Both the view and the callback
 * may be null.
 */
package com.syvero.toon.business.company.view.customview;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * The company screens' one-column wheel of choices (the card module's); the choice confirmed is
 * written into the row shown and handed to the callback.
 */
public class SingleCheckListener extends com.syvero.toon.business.basicmodule.card.utils.SingleCheckListener {

    public SingleCheckListener(Activity context) {
        super(context);
    }

    public void handleCheck(View parentView, TextView showView, List<String> values) {
        // The cast picks this class's four-argument overload, so even without a callback the
        // choice still reaches showView.
        handleCheck(parentView, showView, values, (IWheelDataChangeCallback) null);
    }

    public void handleCheck(View parentView, final TextView showView, List<String> values,
                            final IWheelDataChangeCallback callback) {
        super.handleCheck(parentView, showView, values,
                new com.syvero.toon.business.basicmodule.card.interfaces.IWheelDataChangeCallback() {
                    @Override
                    public void wheelDataChangeCallback(String wheelData) {
                        // This wrapper writes the text itself and then forwards it, so the
                        // callback runs after showView is updated.
                        if (showView != null) {
                            showView.setText(wheelData);
                        }
                        if (callback != null) {
                            callback.wheelDataChangeCallback(wheelData);
                        }
                    }
                });
    }
}
