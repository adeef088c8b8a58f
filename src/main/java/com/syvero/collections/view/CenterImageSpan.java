/*
 * An ImageSpan that makes the line's height fit its drawable and draws the drawable vertically
 * centred. getSize reads the paint's font height and saves it in mFontHeight, then rewrites the
 * line metrics so the drawable's height sits centred on the text height. draw uses that saved font
 * height, plus the line spacing given to the constructor, to cut extra spacing off the line bottom
 * before centring the drawable. draw depends on getSize having run with non-null metrics first;
 * until then mFontHeight stays 0.
 */
package com.syvero.collections.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图片居中对齐显示
 */
public class CenterImageSpan extends ImageSpan {

    //字体高度
    private int mFontHeight;

    //设置的行间距
    private float mLineSpacingExtra;

    public CenterImageSpan(Context context, int resourceId, float mLineSpacingExtra) {
        super(context, resourceId);
        this.mLineSpacingExtra = mLineSpacingExtra;
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = null;
        if (d != null) {
            rect = d.getBounds();
        }
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            mFontHeight = fmPaint.bottom - fmPaint.top;
            if (rect != null) {
                int drHeight = rect.bottom - rect.top;
                int centerY = drHeight / 2 - mFontHeight / 4;
                //字体高度和图片高度差值的一半
                int left = (mFontHeight - drHeight) / 2;

                // Example: font top -30 and bottom 8 give mFontHeight 38, and a 20-pixel drawable
                // gives left 9, so top is -21 and bottom is -1. The drawable's span is centred
                // inside the font's extent.
                int top = fmPaint.top + left;
                int bottom = top + drHeight;
                fm.ascent = top;
                fm.top = top;
                fm.descent = bottom;
                fm.bottom = bottom;
            }

        }
        // The advance width is the right edge of the drawable's bounds, so it equals the width
        // only when bounds start at 0. With no drawable the span takes no width.
        return rect != null ? rect.right : 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();
        canvas.save();
        // Example: with mFontHeight 40 and spacing 10, a bottom of 48 is at most 50, so it is
        // reset to 40. A taller line drops the spacing, and otherwise 2 pixels are taken off.
        if (bottom > mFontHeight) {
            //当设置了行间距之后，直接将bottom减去设置的行间距就行
            if (bottom <= mFontHeight + mLineSpacingExtra) bottom = mFontHeight;
            else if (bottom - top > mFontHeight) bottom -= (int) mLineSpacingExtra;
            else bottom -= 2;
        }
        if (b != null) {
            // Centres the drawable between top and the adjusted bottom, using its bounds bottom as
            // its height. save and restore keep the translation from leaking into later drawing.
            int transY = top + (bottom - top - b.getBounds().bottom) / 2;
            canvas.translate(x, transY);
            b.draw(canvas);
        }
        canvas.restore();
    }
}
