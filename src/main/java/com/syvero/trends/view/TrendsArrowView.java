package com.syvero.trends.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.AdapterView;

import com.syvero.toon.common.ui.view.BottomPopMenu;
import com.syvero.trends.listener.OnCancelClickListener;

import java.util.List;

/**
 * The menu of a trend's arrow (collect, delete, don't see, report) from the bottom of the
 * screen; leaving it without a choice tells the cancel listener.
 */
public class TrendsArrowView {

    private BottomPopMenu mMenu;

    public TrendsArrowView(Activity activity, List<String> items, AdapterView.OnItemClickListener listener,
                           boolean showCancel, final OnCancelClickListener cancelListener) {
        mMenu = new BottomPopMenu(activity, items, listener, showCancel);
        mMenu.getInnerDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.clickCancel();
                }
            }
        });
    }

    public void show() {
        mMenu.show();
    }

    public void dismiss() {
        mMenu.dismiss();
    }
}
