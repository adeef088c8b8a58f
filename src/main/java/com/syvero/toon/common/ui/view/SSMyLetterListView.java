/*
 * Draws a vertical index bar and reports which entry the user touches. Each entry of mDefaultIndex
 * (A–Z and # by default) gets an equal share of the view height. A touch's y coordinate is mapped
 * to an entry index, and each change of entry does three things: a floating TextView window shows
 * the entry, the window is scheduled to close after 500 ms, and the entry is passed to the
 * listener with a phase code of 1, 2 or 3 for down, move or up. mChooseLetter carries the last
 * reported index from one touch event to the next and is reset to -1 on up.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvero.toon.R;

import org.apache.commons.lang3.ArrayUtils;

public class SSMyLetterListView extends View {

    /**
     * Default entries. setIndex, setElement and delElement replace this reference rather than
     * editing it in place, and both onDraw and onTouchEvent divide the height by its current
     * length.
     */
    String[] mDefaultIndex = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mChangedListener;
    /**
     * Index of the last reported entry; -1 means none, so the first down on any valid entry always
     * differs from it and gets reported.
     */
    int mChooseLetter = -1;
    boolean showBkg = false;
    /**
     * One shared Runnable, so removeCallbacks can cancel the pending close before a new one is
     * posted.
     */
    Runnable overlaytvclose;

    private TextView overView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams lp;


    public SSMyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        overlaytvclose = new Runnable() {

            @Override
            public void run() {
                close();
            }
        };

    }

    public SSMyLetterListView(Context context) {
        this(context, null);
    }

    /**
     * Shared by every draw; init sets alignment and typeface once, while onDraw sets the color and
     * text size on each frame.
     */
    Paint paint = new Paint();


    private void init() {
        paint.setColor(Color.parseColor("#007AFF"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Builds the overlay only when overView is null, which is true at first use and after every
     * close(). The window is not focusable and not touchable, so the gesture keeps going to this
     * bar.
     */
    private void initOverlayerPop() {
        if (overView == null) {
            overView = (TextView) View.inflate(getContext(), R.layout.list_position, null);
            overView.setVisibility(View.GONE);
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            windowManager.addView(overView, lp);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#007AFF"));
        int height = getHeight();
        // Integer division: a 545 px bar with 27 entries gives 20 px rows and a text size of 20 /
        // 1.1 ≈ 18.2; the 5 px left over at the bottom hold no entry.
        int singleHeight = height / mDefaultIndex.length;

        paint.setTextSize(singleHeight / 1.1f);

        float xPos = getMeasuredWidth() / 2;
        int length = mDefaultIndex.length;
        for (int i = 0; i < length - 1; i++) {
            // drawText takes a baseline, so entry i sits at the bottom of row i: with 20 px rows,
            // row 0 has its baseline at 20 and row 26 at 540.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(String.valueOf(mDefaultIndex[i]), xPos, yPos, paint);
        }

        // The loop stops one short, and the last entry is drawn here with the same formula, so the
        // output equals drawing every entry in the loop.
        float yPos = singleHeight * (length - 1) + singleHeight;
        canvas.drawText(String.valueOf(mDefaultIndex[length - 1]), xPos, yPos, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldChoose = mChooseLetter;
        // Maps y to a row: y = 250 in a 540 px bar with 27 entries gives 250 / 540 * 27 = 12.5,
        // truncated to 12 ("M"); y at or below the bottom edge gives c >= length.
        int c = (int) (y / getHeight() * mDefaultIndex.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBkg = true;
                // c >= 0 excludes negative values, so only entries inside the bar are reported on
                // down or move.
                if (mChangedListener != null && oldChoose != c && c >= 0 && c < mDefaultIndex.length) {
                    onTouchingLetterChanged(mDefaultIndex[c], 1);
                    mChooseLetter = c;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mChangedListener != null && oldChoose != c && c >= 0 && c < mDefaultIndex.length) {
                    onTouchingLetterChanged(mDefaultIndex[c], 2);
                    mChooseLetter = c;
                }
                break;

            case MotionEvent.ACTION_UP:
                try {
                    // On up there is no range check, so an out-of-range c throws here and the
                    // catch handles it. When oldChoose equals c, nothing is reported; showBkg
                    // and mChooseLetter are reset either way.
                    if (mChangedListener != null && oldChoose != c) {
                        onTouchingLetterChanged(mDefaultIndex[c], 3);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                showBkg = false;
                mChooseLetter = -1;
                break;
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;

    }

    /**
     * choose is 1, 2 or 3 for down, move or up. The overlay is created lazily on each call because
     * close() clears it.
     */
    public void onTouchingLetterChanged(String s, int choose) {
        initOverlayerPop();
        overView.setText(s);
        overView.setVisibility(View.VISIBLE);
        // Cancelling before re-posting keeps the overlay visible until 500 ms after the most
        // recent change, however fast the changes come.
        overView.removeCallbacks(overlaytvclose);
        overView.postDelayed(overlaytvclose, 500);
        mChangedListener.onTouchingLetterChanged(s, choose);//传递当前选中的字母给监听器
    }

    /**
     * Stores the caller's array itself, so later edits to that array show up on the next draw.
     */
    public void setIndex(String[] index) {
        mDefaultIndex = index;
        invalidate();
    }

    /**
     * 在Index中设置元素
     */
    public void setElement(String ele, int position) {
        if (!TextUtils.isEmpty(ele)) {

            // ArrayUtils.add returns a new array with ele at position, and later entries shift
            // down one place; null or empty ele is ignored, and a position outside 0..length
            // throws.
            mDefaultIndex = ArrayUtils.add(mDefaultIndex, position, ele);
            invalidate();
        }
    }

    /**
     * 删除某个元素
     */
    public void delElement(String ele) {
        // removeElement returns a new array without the first equal entry; if there is none, the
        // contents stay the same.
        mDefaultIndex = ArrayUtils.removeElement(mDefaultIndex, ele);
        invalidate();
    }

    /**
     * 关闭并移除浮层
     */
    private void close() {
        // Removes the window and nulls overView, so the next letter change builds a fresh overlay;
        // the null checks make a second call do nothing.
        if (overView != null && windowManager != null) {
            overView.removeCallbacks(overlaytvclose);
            windowManager.removeView(overView);
            overView.setVisibility(View.GONE);
            overView = null;
        }
    }

    /**
     * 回调接口
     */
    public void setOnTouchingLetterChangedListener(SSMyLetterListView.OnTouchingLetterChangedListener listener) {
        mChangedListener = listener;
    }

    /**
     * 接口
     */
    public interface OnTouchingLetterChangedListener {
        /**
         * @param s      点击的字母
         * @param choose 1／2／3 down/move/up
         */
        void onTouchingLetterChanged(String s, int choose);
    }
}
