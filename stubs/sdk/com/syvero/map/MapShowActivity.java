// Stand-in for the map SDK's place screen: no map is drawn; it shows the place's label, address and coordinates as text.
package com.syvero.map;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a place: its label ("位置" without one), its address where given, its coordinates.
 */
public class MapShowActivity extends Activity {

    public static final String EXTRA_LABEL = "label";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        String label = getIntent().getStringExtra(EXTRA_LABEL);
        addText(layout, TextUtils.isEmpty(label) ? "位置" : label, 18);
        String address = getIntent().getStringExtra(EXTRA_ADDRESS);
        if (!TextUtils.isEmpty(address)) {
            addText(layout, address, 15);
        }
        addText(layout, MapProvider.address(getIntent().getDoubleExtra(EXTRA_LATITUDE, 0),
                getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0)), 13);
        setContentView(layout);
    }

    private void addText(LinearLayout layout, String text, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sizeSp);
        layout.addView(view);
    }
}
