/*
 * Clips the image to the shape chosen by mShapeType, then draws an optional border along the same
 * outline and an optional corner badge on top. onDraw rebuilds mClipPath from the current size on
 * every pass, so the setters only store a value and invalidate. Any type other than 1 that
 * cornerRadius does not list gets radius 0, which gives a plain rectangle.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.syvero.toon.common.utils.ScreenUtil;

/**
 * 按形状裁剪的头像：1 圆形（个人），2、4、5、6 为圆角依次增大的圆角矩形（场景、公司、群组、群聊），
 * 其他为矩形；可描边，右下角可叠加一个角标
 */
public class ShapeImageView extends AppCompatImageView {
    private int mShapeType = 1;
    private Drawable mRightBottomDrawable;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 切换形状
     */
    public void changeShapeType(int shapeType) {
        // Setting the current type again skips the redraw.
        if (mShapeType != shapeType) {
            mShapeType = shapeType;
            invalidate();
        }
    }

    /**
     * 边框颜色
     */
    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    /**
     * 边框宽度（像素），0 时没有边框
     */
    public void setFrameStrokeWidth(int width) {
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 右下角的角标，null 时不显示
     */
    public void setRightBottomDrawable(Drawable drawable) {
        mRightBottomDrawable = drawable;
        invalidate();
    }

    /**
     * Type 1 never reaches here from onDraw, because the circle is built separately.
     */
    private float cornerRadius() {
        switch (mShapeType) {
            case 2:
                return ScreenUtil.dp2px(4f);
            case 4:
                return ScreenUtil.dp2px(6f);
            case 5:
                return ScreenUtil.dp2px(8f);
            case 6:
                return ScreenUtil.dp2px(10f);
            default:
                return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mClipPath.reset();
        mRect.set(0, 0, w, h);
        if (mShapeType == 1) {
            // The circle fits the shorter side: a 100x60 view gets centre (50, 30) and radius 30.
            mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            float r = cornerRadius();
            mClipPath.addRoundRect(mRect, r, r, Path.Direction.CW);
        }
        int save = canvas.save();
        // Clipping is skipped while the view has no size yet.
        if (w > 0 && h > 0) {
            canvas.clipPath(mClipPath);
        }
        super.onDraw(canvas);
        // Restoring before the border lets the full stroke width show, not only the half that lies
        // inside the clip.
        canvas.restoreToCount(save);
        // Paint starts with stroke width 0, so no border is drawn until setFrameStrokeWidth gets a
        // positive value.
        if (mBorderPaint.getStrokeWidth() > 0) {
            canvas.drawPath(mClipPath, mBorderPaint);
        }
        if (mRightBottomDrawable != null) {
            // The badge is an unclipped square, a third of the shorter side, at the bottom-right:
            // in a 90x90 view it covers (60, 60) to (90, 90).
            int size = Math.min(w, h) / 3;
            mRightBottomDrawable.setBounds(w - size, h - size, w, h);
            mRightBottomDrawable.draw(canvas);
        }
    }
}
