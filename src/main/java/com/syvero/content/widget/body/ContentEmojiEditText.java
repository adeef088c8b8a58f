/*
 * Extends the platform text field so that, after its own context-menu handling, a paste or cut is
 * reported to the interface set on it. Other menu items, and a field with no interface set, behave
 * as a plain EditText.
 */
package com.syvero.content.widget.body;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The editor's text field: a paste or cut from its menu is told to the editor, which re-renders
 * emoji codes and keeps its scroll position.
 */
public class ContentEmojiEditText extends EditText {

    private ContentTextContextMenuClickInterface mMenuClickInterface;

    public ContentEmojiEditText(Context context) {
        super(context);
    }

    public ContentEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentTextContextMenuClickInterface(ContentTextContextMenuClickInterface menuClickInterface) {
        mMenuClickInterface = menuClickInterface;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The platform changes the text first, so the interface sees the field already holding the
        // pasted or cut text; the platform's result is returned unchanged.
        boolean handled = super.onTextContextMenuItem(id);
        if (mMenuClickInterface != null) {
            if (id == android.R.id.paste) {
                mMenuClickInterface.paste(this);
            } else if (id == android.R.id.cut) {
                mMenuClickInterface.cut(this);
            }
        }
        return handled;
    }

    public interface ContentTextContextMenuClickInterface {

        void paste(EditText editText);

        void cut(EditText editText);
    }
}
