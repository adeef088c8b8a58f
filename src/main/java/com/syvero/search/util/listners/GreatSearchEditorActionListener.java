/*
 * Turns the keyboard's search action, or an Enter key press, into one onSearch call with the
 * field's current text.
 */
package com.syvero.search.util.listners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.syvero.search.util.ListnerUtils;

/**
 * 搜索框键盘上的“搜索”：把输入的文字交给 OnSearchListener
 */
public class GreatSearchEditorActionListener implements TextView.OnEditorActionListener {

    private ListnerUtils.OnSearchListener onSearchListener;

    public GreatSearchEditorActionListener(ListnerUtils.OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter sends a down and an up event; only the down counts, so one press
        // searches once. A null event means the action came with no key event.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
            if (onSearchListener != null) {
                onSearchListener.onSearch(v.getText().toString());
            }
            // The action is consumed even with no listener set, so the keyboard's default handling
            // for it does not run.
            return true;
        }
        return false;
    }
}
