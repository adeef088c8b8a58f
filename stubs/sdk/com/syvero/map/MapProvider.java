// Stand-in for the map SDK's module (toon://mapProvider), since the map SDK can't be had here: no map is drawn; the device's position comes from LocationManager (through ToonLocationUtil), the pickers hand it back at once, and a place is shown as text on MapShowActivity.
package com.syvero.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;
import com.syvero.map.location.ToonLocationUtil;
import com.syvero.map.location.beans.GpsBean;
import com.syvero.map.location.interfaces.LocationChangeListener;

import java.util.Locale;

import syvero.com.app.appManager.utils.event.GlobalEventBus;
import syvero.com.app.appManager.utils.event.bean.GlobalBean;
import syvero.com.app.appManager.utils.event.bean.Value;

/**
 * The map module's routes: the device's position, picking a place (the current position) and
 * showing a place.
 */
@RouterModule(host = "mapProvider", scheme = "toon")
public class MapProvider implements IRouter {

    /**
     * The result code and extra (a PluginMapLocationBean) a picked place comes back with.
     */
    public static final int RESULT_PICKED = 1500;
    public static final String EXTRA_PICKED = "mapLocationBean";

    static final String CURRENT_PLACE = "我的位置";

    /**
     * Gets the device's position: null when it has none.
     */
    interface PositionCallback {
        void onPosition(GpsBean position);
    }

    /**
     * Picks a place: the current position comes back to requestCode.
     */
    @RouterPath("/openLocationMap")
    public void openLocationMap(Activity activity, int type, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MapPickActivity.class), requestCode);
    }

    @RouterPath("/openLocationMapForAnim")
    public void openLocationMapForAnim(Activity activity, int type, int enterAnim, int exitAnim, int outEnterAnim,
                                       int outExitAnim, int requestCode) {
        openLocationMap(activity, type, requestCode);
    }

    /**
     * Resolves the position as JSON {aoiName, latitude, longitude}.
     */
    @RouterPath("/getLocationGPS")
    public void getLocationGPS(Activity activity, final VPromise promise) {
        locate(activity, new PositionCallback() {
            @Override
            public void onPosition(GpsBean position) {
                if (position == null) {
                    promise.reject(new IllegalStateException("no position"));
                    return;
                }
                JsonObject json = new JsonObject();
                json.addProperty("aoiName", address(position.getLatitude(), position.getLongitude()));
                json.addProperty("latitude", String.valueOf(position.getLatitude()));
                json.addProperty("longitude", String.valueOf(position.getLongitude()));
                promise.resolve(json.toString());
            }
        });
    }

    /**
     * The light-app engine's picker: event 105 gets the position as JSON {latitude, longitude, name,
     * address}.
     */
    @RouterPath("/chooseLocationAtMap")
    public void chooseLocationAtMap(final Activity activity) {
        locate(activity, new PositionCallback() {
            @Override
            public void onPosition(GpsBean position) {
                if (position == null) {
                    Toast.makeText(activity, "无法获取当前位置", Toast.LENGTH_SHORT).show();
                    return;
                }
                JsonObject json = new JsonObject();
                json.addProperty("latitude", position.getLatitude());
                json.addProperty("longitude", position.getLongitude());
                json.addProperty("name", CURRENT_PLACE);
                json.addProperty("address", address(position.getLatitude(), position.getLongitude()));
                GlobalEventBus.post(new GlobalBean(105, new Value(0, "msg-success", json.toString())));
            }
        });
    }

    /**
     * The light-app engine's place: shown, then event 104.
     */
    @RouterPath("/openLocationAtMap")
    public void openLocationAtMap(Activity activity, String name, String address, double latitude, double longitude) {
        show(activity, name, address, latitude, longitude);
        GlobalEventBus.post(new GlobalBean(104, new Value(0, "msg-success", "data-success")));
    }

    @RouterPath("/openMapShowActivity")
    public void openMapShowActivity(Activity activity, String address, double lat, double lon) {
        show(activity, null, address, lat, lon);
    }

    @RouterPath("/location")
    public void location(Activity activity, double latitude, double longitude) {
        show(activity, null, null, latitude, longitude);
    }

    @RouterPath("/location_1")
    public void location(Activity activity, String label, double latitude, double longitude) {
        show(activity, label, null, latitude, longitude);
    }

    private static void show(Activity activity, String label, String address, double latitude, double longitude) {
        activity.startActivity(new Intent(activity, MapShowActivity.class)
                .putExtra(MapShowActivity.EXTRA_LABEL, label)
                .putExtra(MapShowActivity.EXTRA_ADDRESS, address)
                .putExtra(MapShowActivity.EXTRA_LATITUDE, latitude)
                .putExtra(MapShowActivity.EXTRA_LONGITUDE, longitude));
    }

    /**
     * Hands the device's last known position (null without one) to the callback on the main
     * thread.
     */
    static void locate(Context context, final PositionCallback callback) {
        new ToonLocationUtil(context, new LocationChangeListener() {
            @Override
            public void mapLocation(GpsBean bean, int errorCode) {
                callback.onPosition(errorCode == 0 ? bean : null);
            }
        }, -1);
    }

    /**
     * @return the place's address as text: its coordinates (no geocoder here)
     */
    static String address(double latitude, double longitude) {
        return String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
    }
}
