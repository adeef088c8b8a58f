/*
 * Builds a list from the user_country_codes array, splitting each item at "|" into a name and a
 * code and showing "name  code" rows. Tapping a row returns RESULT_SELECT_COUNTRY with that row's
 * code, found by position in a parallel list, and then finishes.
 */
package com.syvero.user.login.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

import java.util.ArrayList;
import java.util.List;

import syvero.com.user.R;

/**
 * Lists the areas a phone number can be in; picking one returns result 100 with its code
 * ("+86") under "select_country_code". Extra "type_select_country" tells where it was opened from.
 */
public class SelectCountryActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    /**
     * This is a custom result code, not RESULT_OK, so callers must compare against this constant.
     */
    public static final int RESULT_SELECT_COUNTRY = 100;

    /**
     * Filled in the same order as the adapter's names, so a row's position indexes its code.
     */
    private final List<String> codes = new ArrayList<>();

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.select_country_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without setting any result.
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_select_country, null);
        List<String> names = new ArrayList<>();
        for (String item : getResources().getStringArray(R.array.user_country_codes)) {
            // Each entry needs at least two parts or parts[1] throws, and any third part is
            // ignored; for example "name|code" gives the row "name  code" and the code "code".
            String[] parts = item.split("\\|");
            names.add(parts[0] + "  " + parts[1]);
            codes.add(parts[1]);
        }
        ListView listView = (ListView) view.findViewById(R.id.lv_select_country);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("select_country_code", codes.get(position));
        setResult(RESULT_SELECT_COUNTRY, data);
        finish();
    }
}
