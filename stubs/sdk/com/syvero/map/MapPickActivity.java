// Stand-in for the map SDK's place picker: no map is drawn; it hands back the device's current position at once.
package com.syvero.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.syvero.map.location.beans.GpsBean;
import com.syvero.toon.bean.PluginMapLocationBean;

/**
 * Finishes with the current position (result {@link MapProvider#RESULT_PICKED}, extra
 * {@link MapProvider#EXTRA_PICKED}), or cancelled when the device has none.
 */
public class MapPickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MapProvider.locate(this, new MapProvider.PositionCallback() {
            @Override
            public void onPosition(GpsBean position) {
                if (position == null) {
                    Toast.makeText(MapPickActivity.this, "无法获取当前位置", Toast.LENGTH_SHORT).show();
                } else {
                    PluginMapLocationBean place = new PluginMapLocationBean();
                    place.setLocation(MapProvider.CURRENT_PLACE);
                    place.setContent(MapProvider.address(position.getLatitude(), position.getLongitude()));
                    place.setLatitude(position.getLatitude());
                    place.setLongitude(position.getLongitude());
                    setResult(MapProvider.RESULT_PICKED, new Intent().putExtra(MapProvider.EXTRA_PICKED, place));
                }
                finish();
            }
        });
    }
}
