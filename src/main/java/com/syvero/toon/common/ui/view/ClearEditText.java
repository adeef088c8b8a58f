/*
 * A focus-aware clear button for an EditText: the right compound drawable appears only while the
 * field has focus and holds text, and tapping it empties the field. init, run by every
 * constructor, picks the icon once; afterTextChanged and onFocusChanged both refresh its
 * visibility.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.syvero.toon.common.utils.ThemeUtil;

/**
 * 有内容且获得焦点时右侧显示清除按钮，点击清空
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // An icon from XML in the right slot (index 2) takes precedence; the themed close icon is
        // only the fallback.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ThemeUtil.getDrawableWithColor("common_close_new", "common_hint_text_color");
        }
        // Bounds are needed because setCompoundDrawables, unlike its intrinsic-bounds variant,
        // uses the drawable's bounds as they are; width and height are kept at least 1.
        mClearDrawable.setBounds(0, 0, Math.max(mClearDrawable.getIntrinsicWidth(), 1),
                Math.max(mClearDrawable.getIntrinsicHeight(), 1));
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Hit test on ACTION_UP by x alone, from width minus total right padding up to width
            // minus right padding. With width 200, paddingRight 8 and total right padding 40, taps
            // between 160 and 192 clear.
            int left = getWidth() - getTotalPaddingRight();
            if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                // Returning true consumes the release once the text is cleared.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
