/*
 * Image view for title-bar icons that can clip its image to a circle or a rounded rectangle.
 * setShape records the shape and, for any shape other than Rect, builds the mask paint, path and
 * rect that onDraw dereferences. For a masked shape, onDraw draws the image into an offscreen
 * layer and then draws an inverse-filled path in CLEAR mode, which erases everything outside the
 * shape. The path is aligned through the padding and the image matrix before the layer is merged
 * back. Circle also makes the view square, using the measured height.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.syvero.toon.common.utils.ScreenUtil;

/**
 * title bar 两侧的icon所用的view
 * 主要用于处理带圆角的图片
 */
public class TitleBarIconView extends AppCompatImageView {
    /**
     * 4 dp converted to pixels once, when the class loads.
     */
    private static final int ROUND_CONNER_RADIUS = ScreenUtil.dp2px(4.0f);
    /**
     * Starts as Rect, so no mask resources exist until setShape chooses another shape.
     */
    private Shape shape = Shape.Rect;
    private Paint maskPaint;
    private Path maskPath;
    private RectF roundRectF;

    public TitleBarIconView(Context context) {
        this(context, null);
    }

    public TitleBarIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (shape == Shape.Circle) {
            // The height wins: a measured 120×80 becomes 80×80.
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // A drawable with zero intrinsic width or height draws nothing, in every shape.
        if (dw == 0 || dh == 0) return;
        if (shape == Shape.Rect) {
            super.onDraw(canvas);
            return;
        }
        // 获取ImageView绘制区域的宽高
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int w = getWidth() - pl - getPaddingRight();
        int h = getHeight() - pt - getPaddingBottom();
        // 保存画布
        final int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // 判断ImageView的饱满度
        boolean fit = dw == w && dh == h;
        // 绘制原图
        super.onDraw(canvas);
        // 画mask
        maskPath.reset();
        // The mask is built in drawable coordinates unless the scale type is FIT_XY, in which case
        // it uses the content box (view size minus padding).
        switch (shape) {
            case Circle:
                int dx;
                int dy;
                if (getScaleType() == ScaleType.FIT_XY) {
                    dx = w / 2;
                    dy = h / 2;
                } else {
                    // FIT_CENTER,CENTER,CENTER_CROP
                    dx = dw / 2;
                    dy = dh / 2;
                }
                // The radius is the smaller half-size, so a 60×40 area gives centre (30, 20) and
                // radius 20 and stays inside the image.
                maskPath.addCircle(dx, dy, Math.min(dx, dy), Path.Direction.CW);
                break;
            case RoundRect:
                if (getScaleType() == ScaleType.FIT_XY) {
                    roundRectF.set(0, 0, w, h);
                } else {
                    roundRectF.set(0, 0, dw, dh);
                }
                // The rect starts at the origin of the same coordinate space the circle uses, and
                // the translate and matrix below move it onto the drawn image.
                maskPath.addRoundRect(roundRectF, ROUND_CONNER_RADIUS, ROUND_CONNER_RADIUS, Path.Direction.CW);
                break;
            default:
                break;
        }
        // 按内边距和图片矩阵对齐mask
        canvas.translate(pl, pt);
        // When the drawable size differs from the content box, the image matrix (the scale and
        // offset set by the scale type) maps the drawable-space mask onto where super.onDraw
        // placed the image.
        if (!fit) {
            canvas.concat(getImageMatrix());
        }
        // The INVERSE_EVEN_ODD fill covers everything outside the shape and CLEAR erases those
        // pixels, so only the image inside the shape remains; restoreToCount then merges the layer
        // onto the canvas.
        canvas.drawPath(maskPath, maskPaint);
        canvas.restoreToCount(sc);
    }

    /**
     * Each resource is created once; after that, onDraw resets the path and refills the rect on
     * every frame.
     */
    private void ensureMaskResource() {
        if (maskPaint == null) {
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        if (maskPath == null) {
            maskPath = new Path();
            maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        }
        if (roundRectF == null) {
            roundRectF = new RectF();
        }
    }

    /**
     * 设置形状
     *
     * @param shape {@link Shape}
     */
    public void setShape(Shape shape) {
        // Setting the current shape again does nothing and does not redraw.
        if (this.shape != shape) {
            this.shape = shape;
            // 非矩形需要初始化资源
            if (shape != Shape.Rect)
                ensureMaskResource();
            invalidate();
        }
    }

    /**
     * 目前支持的形状
     */
    public enum Shape {
        // 圆形
        Circle,
        // 圆角
        RoundRect,
        // 矩形/图片原角度显示
        Rect
    }
}
