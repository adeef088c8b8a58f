/*
 * A dialog with no title whose whole content is one ListView. setItemData fills the list with one
 * text row per string and sends taps to the caller's listener. The dialog stays open after a tap
 * until the caller dismisses it.
 */
package com.syvero.toon.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 竖排多行选项的对话框；点击选项回调 listener，由调用方决定是否 dismiss
 */
public class MultiVerticLineDialog extends Dialog {
    private final ListView mListView;

    public MultiVerticLineDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mListView = new ListView(context);
        setContentView(mListView);
    }

    /**
     * 设置选项
     */
    public void setItemData(List<String> items, AdapterView.OnItemClickListener listener) {
        // Each call replaces the adapter, so calling again swaps the whole list rather than adding
        // to it.
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        mListView.setOnItemClickListener(listener);
    }
}
