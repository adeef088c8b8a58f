/*
 * Three-wheel picker for province, city and district, read from an assets text file whose lines
 * hold three whitespace-separated names. The file is parsed once into nested insertion-ordered
 * maps: province to city to list of districts. Picking a province refills the city wheel and then
 * the district wheel. Picking a city refills only the district wheel. After any change the
 * listener gets the three selected names joined by spaces. Each wheel shows names through
 * displayed values over indexes from 0, so the chosen name is always read back through selected().
 */
package com.syvero.toon.common.ui.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省、市、区三个滚轮的地区选择，数据取自 assets/regions.txt（每行“省 市 区”）；
 * 每次变化回调 {@link OnWheelFinishListener#OnChange}（“省 市 区”，以空格分隔）
 */
public class RegionWheel extends LinearLayout {
    private static final String REGION_FILE = "regions.txt";

    /**
     * Insertion order keeps provinces, cities and districts in the order they first appear in the
     * file.
     */
    private final Map<String, Map<String, List<String>>> mRegions = new LinkedHashMap<>();
    private final NumberPicker mProvincePicker;
    private final NumberPicker mCityPicker;
    private final NumberPicker mRegionPicker;
    private OnWheelFinishListener mListener;

    public RegionWheel(Context context) {
        this(context, null, null, null, null);
    }

    /**
     * 以给出的省、市、区为初始选中项；找不到的取第一项
     */
    public RegionWheel(Context context, AttributeSet attrs, String province, String city, String region) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The data must be loaded before the pickers are filled, because every fill reads
        // mRegions.
        loadRegions(context);
        mProvincePicker = newPicker(context);
        mCityPicker = newPicker(context);
        mRegionPicker = newPicker(context);
        List<String> provinces = new ArrayList<>(mRegions.keySet());
        // The province is filled first, because fillCities reads the selected province and
        // fillRegions then reads the selected city. A name not found falls back to index 0.
        fill(mProvincePicker, provinces, province);
        fillCities(city, region);
        addView(mProvincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mCityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRegionPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private void loadRegions(Context context) {
        // The file is read as UTF-8. The reader is closed by try-with-resources even when reading
        // fails.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(REGION_FILE), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines with fewer than three fields, blank ones included, are skipped. Fields
                // after the third are ignored.
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 3) {
                    continue;
                }
                Map<String, List<String>> cities = mRegions.get(parts[0]);
                if (cities == null) {
                    cities = new LinkedHashMap<>();
                    mRegions.put(parts[0], cities);
                }
                List<String> regions = cities.get(parts[1]);
                if (regions == null) {
                    regions = new ArrayList<>();
                    cities.put(parts[1], regions);
                }
                // Districts are appended without a duplicate check, so a repeated line shows the
                // same district twice.
                regions.add(parts[2]);
            }
        } catch (IOException e) {
            // A read failure is only logged. Whatever was parsed before it stays, and an empty map
            // leaves every wheel with one blank entry.
            e.printStackTrace();
        }
    }

    private NumberPicker newPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                // A province change resets the city and district to their first entries. A city
                // change resets only the district. A district change refills nothing.
                if (p == mProvincePicker) {
                    fillCities(null, null);
                } else if (p == mCityPicker) {
                    fillRegions(null);
                }
                if (mListener != null) {
                    mListener.OnChange(getArea());
                }
            }
        });
        return picker;
    }

    private void fillCities(String city, String region) {
        List<String> cities = new ArrayList<>(citiesOf(selected(mProvincePicker)).keySet());
        fill(mCityPicker, cities, city);
        fillRegions(region);
    }

    private void fillRegions(String region) {
        List<String> regions = citiesOf(selected(mProvincePicker)).get(selected(mCityPicker));
        // An unknown province or city gives no district list, so an empty list is used and the
        // wheel shows one blank entry.
        fill(mRegionPicker, regions == null ? new ArrayList<String>() : regions, region);
    }

    private Map<String, List<String>> citiesOf(String province) {
        Map<String, List<String>> cities = mRegions.get(province);
        return cities == null ? new LinkedHashMap<String, List<String>>() : cities;
    }

    private static void fill(NumberPicker picker, List<String> values, String select) {
        // An empty list becomes one blank entry, so the range is 0 to 0 and the picker always has
        // a value to show.
        String[] shown = values.isEmpty() ? new String[]{""} : values.toArray(new String[0]);
        // The old displayed values are cleared before the range changes, so the old array never
        // has to match the new range in between.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(shown.length - 1);
        picker.setDisplayedValues(shown);
        // The index is looked up in the real list. For an empty list, or a name not in it, the
        // result is -1, which selects entry 0.
        int index = select == null ? -1 : values.indexOf(select);
        picker.setValue(index < 0 ? 0 : index);
    }

    private static String selected(NumberPicker picker) {
        String[] shown = picker.getDisplayedValues();
        // Returns "" when no displayed values have been set yet. Otherwise it maps the current
        // index back to its name.
        return shown == null ? "" : shown[picker.getValue()];
    }

    private String getArea() {
        // trim() removes only the leading or trailing spaces left by blank entries. With all three
        // blank the result is "".
        return (selected(mProvincePicker) + " " + selected(mCityPicker) + " " + selected(mRegionPicker)).trim();
    }

    /**
     * 放进弹窗里显示的 View
     */
    public View getAreaView() {
        // Returns the wheel itself, ready to be placed in a dialog.
        return this;
    }

    public void setWheelFinishListener(OnWheelFinishListener listener) {
        mListener = listener;
    }

    /**
     * 地区变化
     */
    public interface OnWheelFinishListener {
        void OnChange(String currentValue);
    }
}
