/*
 * At construction, computes a maximum size from the first value of ScreenUtil.getScreenInfo(),
 * with 15 dp taken off each side and a 345:195 aspect, and stores a type value set from outside.
 */
package com.syvero.collections.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvero.toon.common.utils.ScreenUtil;

public class SocialImageView extends ImageView {
    private int mMaxWidth;
    private int mMaxHeight;
    private int mType;

    public SocialImageView(Context context) {
        super(context);
        initScreen();
    }

    public SocialImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreen();
    }

    public SocialImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreen();
    }

    public void setType(int type) {
        mType = type;
    }

    private void initScreen() {
        mMaxWidth = ScreenUtil.getScreenInfo()[0] - ScreenUtil.dp2px(15) * 2;
        // Integer division keeps the 345:195 ratio. For a first value of 1080 and 15 dp equal to
        // 45 px, the width is 990 and the height is 990*195/345 = 559.
        mMaxHeight = mMaxWidth * 195 / 345;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }
}
