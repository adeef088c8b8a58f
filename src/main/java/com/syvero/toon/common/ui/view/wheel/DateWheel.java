/*
 * Horizontal date picker built from three NumberPickers of equal width, for year, month and day.
 * The constructor clamps the starting date into range. It sets the day picker's maximum from the
 * chosen year and month before it sets the day. All three wheels share one change handler. A
 * change on the year or month wheel first recomputes the day range. After that, on any change, the
 * listener (if set) gets the date as yyyy-MM-dd. getYear, getMonth and getDay return the current
 * values without zero padding.
 */
package com.syvero.toon.common.ui.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年、月、日三个滚轮的日期选择；每次变化回调 {@link OnWheelFinishListener#onChange}（yyyy-MM-dd）
 */
public class DateWheel extends LinearLayout {
    private static final int MIN_YEAR = 1900;

    private final NumberPicker mYearPicker;
    private final NumberPicker mMonthPicker;
    private final NumberPicker mDayPicker;
    private OnWheelFinishListener mListener;

    public DateWheel(Context context) {
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-12 month this class expects.
        this(context, null, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @param month 1-12
     */
    public DateWheel(Context context, AttributeSet attrs, int year, int month, int day) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The year range runs from 1900 to 100 years after the current year. An out-of-range year
        // is clamped, so 1850 starts at 1900.
        int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 100;
        mYearPicker = newPicker(context, MIN_YEAR, maxYear, clamp(year, MIN_YEAR, maxYear));
        mMonthPicker = newPicker(context, 1, 12, clamp(month, 1, 12));
        // The day picker starts at 1 with a maximum of 31. The real maximum for the chosen month
        // is set next, and only then the day, so the clamp uses that month's length: 31 February
        // 2023 becomes 28.
        mDayPicker = newPicker(context, 1, 31, 1);
        updateDayRange();
        mDayPicker.setValue(clamp(day, 1, mDayPicker.getMaxValue()));
        addView(mYearPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mMonthPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mDayPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private NumberPicker newPicker(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Blocking descendant focus keeps the picker's text field from taking focus, so values
        // change only by scrolling.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                // Only a year or month change can alter the month's length. A change on the day
                // wheel skips this step.
                if (p != mDayPicker) {
                    updateDayRange();
                }
                if (mListener != null) {
                    mListener.onChange(getDate());
                }
            }
        });
        return picker;
    }

    /**
     * Finds the day count of the selected month: year 2024, month 2 gives 29, and 2023 gives 28.
     * NumberPicker lowers the current day if it is above the new maximum, so 31 March moved to
     * February 2023 shows 28.
     */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month (converted back to
        // 0-based) and day 1 decide the result.
        calendar.clear();
        calendar.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, 1);
        mDayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private String getDate() {
        // Locale.US keeps the digits ASCII whatever the device locale, for example 2024-03-05.
        return String.format(Locale.US, "%04d-%02d-%02d", mYearPicker.getValue(), mMonthPicker.getValue(),
                mDayPicker.getValue());
    }

    /**
     * 放进弹窗里显示的 View
     */
    public View getTimeView() {
        // Returns the wheel itself, ready to be placed in a dialog.
        return this;
    }

    public String getYear() {
        return String.valueOf(mYearPicker.getValue());
    }

    public String getMonth() {
        return String.valueOf(mMonthPicker.getValue());
    }

    public String getDay() {
        return String.valueOf(mDayPicker.getValue());
    }

    public void setWheelFinishListener(OnWheelFinishListener listener) {
        mListener = listener;
    }

    /**
     * 日期变化
     */
    public interface OnWheelFinishListener {
        void onChange(String date);
    }
}
