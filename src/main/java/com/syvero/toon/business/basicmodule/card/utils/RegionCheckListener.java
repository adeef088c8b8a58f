/*
 * Opens a region wheel in a popup, seeded from the whitespace-separated region already shown in a
 * TextView. On confirm it writes the picked region back to that TextView and to an optional
 * callback. handleRegionCheck builds the RegionWheel and CardSelectPopWindow and registers one
 * RegionClickListener as both the wheel's finish listener and the popup's confirm listener. The
 * value stored by OnChange is therefore exactly what the confirm click delivers.
 */
package com.syvero.toon.business.basicmodule.card.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.business.basicmodule.card.interfaces.IWheelDataChangeCallback;
import com.syvero.toon.business.basicmodule.card.view.CardSelectPopWindow;
import com.syvero.toon.common.ui.view.wheel.RegionWheel;

public class RegionCheckListener {
    private static final int INDEX_PROVINCE = 0;
    private static final int INDEX_CITY = 1;
    private static final int INDEX_REGION = 2;

    private final Activity context;

    public RegionCheckListener(Activity context) {
        this.context = context;
    }

    /**
     * Does nothing when parentView is null; showView must be non-null because its text is read.
     */
    public void handleRegionCheck(View parentView, TextView showView, IWheelDataChangeCallback iWheelDataChangeCallback) {
        if (parentView != null) {
            RegionWheel regionWheel;
            if (!TextUtils.isEmpty(showView.getText().toString())) {
                // Splits on single whitespace characters. "A B C" seeds province, city and region;
                // "A B" leaves the region null; "A" seeds only the province. Text made only of
                // whitespace splits to zero parts and falls back to the unseeded wheel.
                String[] regions = showView.getText().toString().split("\\s");
                if (regions.length > 1) {
                    String province = regions[INDEX_PROVINCE];
                    String city = regions[INDEX_CITY];
                    String region = regions.length > INDEX_REGION ? regions[INDEX_REGION] : null;
                    regionWheel = new RegionWheel(context, null, province, city, region);
                } else if (regions.length == 1) {
                    regionWheel = new RegionWheel(context, null, regions[INDEX_PROVINCE], null, null);
                } else {
                    regionWheel = new RegionWheel(context);
                }
            } else {
                regionWheel = new RegionWheel(context);
            }
            CardSelectPopWindow pw = new CardSelectPopWindow(context, parentView, regionWheel.getAreaView());
            RegionClickListener regionClickListener = new RegionClickListener(pw, showView, iWheelDataChangeCallback);
            regionWheel.setWheelFinishListener(regionClickListener);
            pw.setConfirmListener(regionClickListener);
        }
    }

    public void handleRegionCheck(View parentView, TextView showView) {
            handleRegionCheck(parentView, showView, null);
    }

    class RegionClickListener implements RegionWheel.OnWheelFinishListener, View.OnClickListener {

        private final CardSelectPopWindow pw;
        private final TextView showView;
        /**
         * Last value reported by the wheel. It is null until OnChange runs, and onClick writes and
         * passes on that null when the wheel was never moved.
         */
        private String currentValue;
        private final IWheelDataChangeCallback iWheelDataChangeCallback;

        public RegionClickListener(CardSelectPopWindow pw, TextView showView, IWheelDataChangeCallback iWheelDataChangeCallback) {
            this.showView = showView;
            this.pw = pw;
            this.iWheelDataChangeCallback = iWheelDataChangeCallback;
        }

        @Override
        public void onClick(View view) {
            if (showView != null) {
                showView.setText(currentValue);
            }
            if (iWheelDataChangeCallback != null){
                iWheelDataChangeCallback.wheelDataChangeCallback(currentValue);
            }
            pw.dismiss();
        }

        @Override
        public void OnChange(String currentValue) {
            this.currentValue = currentValue;
        }
    }
}
