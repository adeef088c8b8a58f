/*
 * A plain ListView subclass that adds nothing beyond the two standard constructors, so it behaves
 * exactly like ListView wherever it is used.
 */
package com.syvero.toon.business.workbench.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The workbench's list: the card pager as its header, then the "my functions" rows.
 */
public class DefinedListView extends ListView {

    public DefinedListView(Context context) {
        super(context);
    }

    public DefinedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
