/*
 * Opens a date wheel in a popup, seeded from a caller-given date or a default, and writes the
 * picked date back to a TextView and an optional callback. handleRegionCheck builds the DateWheel
 * and CardSelectPopWindow. It registers one MyClickListener as both the wheel's finish listener
 * and the popup's confirm listener. Each wheel change is stored by onChange; the confirm click
 * then clamps the stored date between the earliest date and today, shows it, and dismisses the
 * popup.
 */
package com.syvero.toon.business.basicmodule.card.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.business.basicmodule.card.interfaces.IWheelDataChangeCallback;
import com.syvero.toon.business.basicmodule.card.view.CardSelectPopWindow;
import com.syvero.toon.common.ui.view.wheel.DateWheel;
import com.syvero.toon.common.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateCheckListener {

    private static final int INDEX_YEAR = 0;
    private static final int INDEX_MONTH = 1;
    private static final int INDEX_DAY = 2;

    private final Activity context;
    /**
     * Lower bound that onChange applies to raw wheel values; it is in the unpadded form and is
     * compared as a string.
     */
    private String EARLIST_DATE = "1900-1-1";//最早日期
    /**
     * Zero-padded lower bound that filterTime compares padded dates against, and what it returns
     * for any date before it.
     */
    private String EARLYEST_DATE = "1900-01-01";
    /**
     * Date the wheel opens on when the shown TextView is empty. The second constructor sets it to
     * today's yyyy-MM-dd when currentTimeType is true.
     */
    private String DEFAULT_DATE = "1990-06-06";//默认时间

    public DateCheckListener(Activity context) {
        this.context = context;
        DEFAULT_DATE = "1990-06-06";
        EARLYEST_DATE = "1900-01-01";
    }

    public DateCheckListener(Activity context, boolean currentTimeType) {
        this.context = context;
        // EARLYEST_DATE keeps its field initializer value in this constructor, so only the default
        // date differs between the two constructors.
        if (currentTimeType) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date currentTime = new Date();
            DEFAULT_DATE = dateFormat.format(currentTime);
        } else {
            DEFAULT_DATE = "1990-06-06";
        }
    }

    public void handleRegionCheck(View parentView, TextView showView) {
        handleRegionCheck(parentView, showView, null, null);
    }

    /**
     * Does nothing when parentView is null. showView must be non-null because its text is read
     * first. When showView already has text, checkDate seeds the wheel; when it is empty,
     * DEFAULT_DATE does.
     */
    public void handleRegionCheck(View parentView, TextView showView, String checkDate, IWheelDataChangeCallback iWheelDataChangeCallback) {
        if (parentView != null) {
            DateWheel dwView;
            String showBirthday;
            if (showView.getText() != null && !TextUtils.isEmpty(showView.getText().toString())) {
                showBirthday = checkDate;
            } else {
                showBirthday = DEFAULT_DATE;
            }
            // If showView has text but checkDate is null or empty, nothing is parsed and the wheel
            // opens on its own default through the one-argument constructor.
            if (!TextUtils.isEmpty(showBirthday) && showBirthday.contains("-")) {
                // The seed is read by position as year, month, day, e.g. "1990-06-06" gives 1990,
                // 6, 6 once parseInt drops the leading zeros; three numeric parts are expected.
                String[] split = showBirthday.split("-");
                dwView = new DateWheel(context, null, Integer.parseInt(split[INDEX_YEAR]), Integer.parseInt(split[INDEX_MONTH]), Integer.parseInt(split[INDEX_DAY]));
            } else {
                dwView = new DateWheel(context);
            }
            CardSelectPopWindow pw = new CardSelectPopWindow(context, parentView, dwView.getTimeView());
            // One listener serves both roles, so the value stored by onChange is the one the
            // confirm click reads.
            MyClickListener regionClickListener = new MyClickListener(pw, showView, iWheelDataChangeCallback);
            dwView.setWheelFinishListener(regionClickListener);
            pw.setConfirmListener(regionClickListener);
        }
    }

    class MyClickListener implements DateWheel.OnWheelFinishListener, View.OnClickListener {

        /**
         * Last value from the wheel after onChange's lower bound; stays null until the wheel
         * reports a change.
         */
        private String birthday;
        private final TextView showView;
        private final CardSelectPopWindow pw;
        private final IWheelDataChangeCallback iWheelDataChangeCallback;

        public MyClickListener(CardSelectPopWindow pw, TextView showView, IWheelDataChangeCallback iWheelDataChangeCallback) {
            this.pw = pw;
            this.showView = showView;
            this.iWheelDataChangeCallback = iWheelDataChangeCallback;
        }

        @Override
        public void onClick(View view) {
            // If the wheel never reported a change, neither the TextView nor the callback is
            // touched, but the popup is still dismissed.
            if (!TextUtils.isEmpty(birthday)) {
                birthday = filterTime(birthday);
                if (showView != null) {
                    showView.setText(birthday);
                }
                if (iWheelDataChangeCallback != null) {
                    iWheelDataChangeCallback.wheelDataChangeCallback(birthday);
                }
            }
            pw.dismiss();
        }

        /**
         * Clamps to the range from EARLYEST_DATE to today, comparing the padded form so that
         * string order follows date order. An in-range date comes back as given: "1985-3-7" pads
         * to "1985-03-07", falls inside, and "1985-3-7" is returned. A date after today returns
         * today's yyyy-MM-dd string.
         */
        private String filterTime(String time) {
            if (!TextUtils.isEmpty(time)) {
                String currentTime = DateUtils.getCurrentTime("yyyy-MM-dd");
                String padded = padDate(time);
                if (padded.compareTo(EARLYEST_DATE) < 0) {
                    return EARLYEST_DATE;
                } else if (padded.compareTo(currentTime) > 0) {
                    return currentTime;
                } else {
                    return time;
                }
            }
            return time;
        }

        /**
         * Zero-pads a one-digit month and day, e.g. "2020-3-7" becomes "2020-03-07". Input without
         * exactly three dash-separated parts is returned as is.
         */
        private String padDate(String date) {
            String[] parts = date.split("-");
            if (parts.length != 3) {
                return date;
            }
            return parts[INDEX_YEAR] + "-" + (parts[INDEX_MONTH].length() < 2 ? "0" + parts[INDEX_MONTH] : parts[INDEX_MONTH])
                    + "-" + (parts[INDEX_DAY].length() < 2 ? "0" + parts[INDEX_DAY] : parts[INDEX_DAY]);
        }

        @Override
        public void onChange(String currentValue) {
            // An empty value, or one that sorts before EARLIST_DATE as a string, is replaced by
            // EARLIST_DATE.
            if (TextUtils.isEmpty(currentValue) || currentValue.compareTo(EARLIST_DATE) < 0) {
                birthday = EARLIST_DATE;
            } else {
                birthday = currentValue;
            }
        }
    }
}
