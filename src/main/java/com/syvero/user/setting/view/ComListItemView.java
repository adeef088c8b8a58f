/*
 * A plain ListView subclass that adds only a constructor taking a context.
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.widget.ListView;

/**
 * The list of the "me" tab.
 */
public class ComListItemView extends ListView {

    public ComListItemView(Context context) {
        super(context);
    }
}
