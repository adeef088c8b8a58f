/*
 * Lets the user pick a date on a wheel shown in a popup and writes the confirmed value into a
 * TextView. handleRegionCheck seeds a DateWheel, wraps its view in a SelectPopWindow and registers
 * one MyClickListener as both the wheel's change listener and the popup's confirm listener. The
 * listener keeps the latest wheel value from onChange. On confirm it stores that value in age, may
 * clamp it to today when a callback is given, and updates the view. age and popWindow are shared
 * between calls: age seeds the next wheel, and popWindow lets dismissPopupWindow close the most
 * recent popup.
 */
package com.syvero.user.common.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.common.ui.view.wheel.DateWheel;
import com.syvero.user.common.interfaces.IWheelDataChangeCallback;

import java.util.Calendar;

public class DateWidgetPopupWindow {
    private SelectPopWindow popWindow;
    /**
     * Last date confirmed through MyClickListener, either as the wheel reported it or clamped to
     * year-MM-dd; null until the first confirm.
     */
    private String age;
    private Activity context;
    private static final int INDEX_YEAR = 0;
    private static final int INDEX_MONTH = 1;
    private static final int INDEX_DAY = 2;

    public DateWidgetPopupWindow(Activity context) {
        this.context = context;
    }

    /**
     * Closes the popup registered by the most recent handleRegionCheck call; does nothing before
     * the first call.
     */
    public void dismissPopupWindow() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    /**
     * 处理出生日期
     */
    public void handleRegionCheck(View parentView, TextView showView) {
        handleRegionCheck(parentView, showView, null);
    }

    /**
     * 处理出生日期
     */
    public void handleRegionCheck(View parentView, TextView showView, IWheelDataChangeCallback iWheelDataChangeCallback) {

        DateWheel dwView;
        String showBirthday;
        // The view's own text is not parsed. When it is non-empty, the last confirmed age is used
        // instead, so text set elsewhere before any confirm leaves showBirthday null and the wheel
        // falls back to its default constructor.
        if (showView.getText() != null && (!TextUtils.isEmpty(showView.getText().toString()))) {
            showBirthday = age;

        } else {
            showBirthday = "1990-06-06";
        }

        // A value such as "1990-06-06" splits into "1990", "06" and "06", which parseInt turns
        // into 1990, 6 and 6. A part that is not a number throws NumberFormatException, and fewer
        // than three parts throw ArrayIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(showBirthday) && showBirthday.contains("-")) {
            String[] split = showBirthday.split("-");
            dwView = new DateWheel(context, null, Integer.parseInt(split[INDEX_YEAR]),
                    Integer.parseInt(split[INDEX_MONTH]), Integer.parseInt(split[INDEX_DAY]));
        } else {
            dwView = new DateWheel(context);
        }
        // The popup shows itself inside its constructor, so it is already visible when the
        // listener is wired up on the next lines.
        SelectPopWindow pw = new SelectPopWindow(context, parentView, dwView.getTimeView());

        MyClickListener regionClcikListener = new MyClickListener(pw, showView, iWheelDataChangeCallback, dwView);
        // One listener serves both roles, so the value received by onChange is the one applied
        // when confirm is tapped.
        dwView.setWheelFinishListener(regionClcikListener);
        pw.setConfirmListener(regionClcikListener);
    }

    /**
     * Holds the state of a single popup: the latest wheel value and the targets it is written to
     * on confirm.
     */
    class MyClickListener implements DateWheel.OnWheelFinishListener, View.OnClickListener {
        private SelectPopWindow pw;
        private TextView showView;
        private IWheelDataChangeCallback iWheelDataChangeCallback;
        private DateWheel dwView;
        private String birthday;

        public MyClickListener(SelectPopWindow pw, TextView showView, IWheelDataChangeCallback iWheelDataChangeCallback, DateWheel dwView) {
            this.pw = pw;
            // Publishes this popup to the outer instance so dismissPopupWindow can close it; each
            // new popup replaces the previous one.
            DateWidgetPopupWindow.this.popWindow = pw;
            this.showView = showView;
            this.iWheelDataChangeCallback = iWheelDataChangeCallback;
            this.dwView = dwView;
        }

        @Override
        public void onClick(View v) {
            // Without a value from onChange, confirm only dismisses and leaves the view and age
            // unchanged. Without a callback, the wheel value is stored and shown as reported, with
            // no clamping.
            if (!TextUtils.isEmpty(birthday)) {
                DateWidgetPopupWindow.this.age = birthday;
                showView.setText(age);


                if (iWheelDataChangeCallback != null) {
                    // Calendar.MONTH is zero-based, hence the +1.
                    int year = Calendar.getInstance().get(Calendar.YEAR);// 获取年
                    int mouth = Calendar.getInstance().get(Calendar.MONTH) + 1;// 获取月
                    int day = Calendar.getInstance().get(Calendar.DATE);// 获取日

                    // A wheel year after the current one is replaced by today. The callback gets
                    // the date as digits with no separators, so current month 3 and day 7 give the
                    // year followed by "0307", while age gets year-03-07.
                    if (Integer.valueOf(dwView.getYear()) - year > 0) {
                        String currentMouth;
                        // Pads to two digits so both the callback string and age keep a fixed
                        // width.
                        if (mouth < 10) {
                            currentMouth = "0" + mouth;
                        } else {
                            currentMouth = "" + mouth;
                        }
                        String currentDay;
                        if (day < 10) {
                            currentDay = "0" + day;
                        } else {
                            currentDay = "" + day;
                        }
                        // The field text is set again from age after clamping, so it shows the
                        // clamped date too.
                        iWheelDataChangeCallback.wheelDataChangeCallback(year + currentMouth + currentDay);
                        age = year + "-" + currentMouth + "-" + currentDay;
                    } else if (Integer.valueOf(dwView.getYear()) - year == 0) {
                        // This branch is the current year with the wheel month at or after the
                        // current month. A later month, or the current month with a later day, is
                        // clamped to today.
                        if (Integer.valueOf(dwView.getMonth()) - mouth >= 0) {
                            String currentMouth;
                            if (mouth < 10) {
                                currentMouth = "0" + mouth;
                            } else {
                                currentMouth = "" + mouth;
                            }
                            // 超过当前时间，展示的时间不超过当前时间
                            if (Integer.valueOf(dwView.getMonth()) - mouth > 0 || Integer.valueOf(dwView.getDay()) - day > 0) {
                                String currentDay;
                                if (day < 10) {
                                    currentDay = "0" + day;
                                } else {
                                    currentDay = "" + day;
                                }
                                iWheelDataChangeCallback.wheelDataChangeCallback(year + currentMouth + currentDay);
                                age = year + "-" + currentMouth + "-" + currentDay;
                            } else {
                                // Same month with a day not after today: the wheel's own month and
                                // day are passed, and age keeps the confirmed value.
                                iWheelDataChangeCallback.wheelDataChangeCallback(year + dwView.getMonth() + dwView.getDay());
                            }
                        } else {
                            // Earlier month of the current year: passed through unchanged.
                            iWheelDataChangeCallback.wheelDataChangeCallback(year + dwView.getMonth() + dwView.getDay());
                        }
                    } else {
                        // Earlier year: the wheel's year, month and day are concatenated
                        // unchanged.
                        iWheelDataChangeCallback.wheelDataChangeCallback(dwView.getYear() + dwView.getMonth() + dwView.getDay());
                    }
                }
                showView.setText(age);
            }
            // The popup is dismissed on every confirm tap, whether or not a value was applied.
            pw.dismiss();
        }

        @Override
        public void onChange(String birthday) {
            this.birthday = birthday;
        }
    }
}
