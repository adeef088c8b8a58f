/*
 * Serves the web bridge's "location" calls. openLocation and chooseLocation hand the work to
 * MapModuleRouter and answer later: each registers a GlobalEventBus handler first and then opens
 * the map, and the handler forwards the event's data as a string with code 0. getLocation answers
 * on the spot from getLocationInfo. That method reads the last known GPS or network fix and adds
 * province, city, name and address by reverse geocoding, and the result is sent back as JSON text.
 */
package com.syvero.toongine.nativeapi.modle;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.common.locatin.LocationInfo;
import com.syvero.toongine.nativeapi.factory.JSMethod;
import com.syvero.toongine.nativeapi.factory.JSMoudle;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.nativeapi.router.business.MapModuleRouter;
import com.syvero.toongine.utils.event.bean.Key;
import syvero.com.app.appManager.utils.ActivityHelper;
import syvero.com.app.appManager.utils.FileHelper;
import syvero.com.app.appManager.utils.event.GlobalEventBus;
import syvero.com.app.appManager.utils.event.ICallback;
import syvero.com.app.appManager.utils.event.bean.GlobalBean;
import syvero.com.app.appManager.utils.event.bean.Value;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@JSMoudle(name = "location")
@NBSInstrumented
public class LocationModule extends TNModule {

    private static final String TAG = LocationModule.class.getSimpleName();

    /**
     * 打开地图，显示位置
     *
     * @param activity
     * @param params
     * @param function
     */
    @JSMethod(alias = "openLocation")
    public void openLocation(ToongineActivity activity, String params, final ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }
        // Both a callback and non-empty params are required; otherwise no map is opened and no
        // reply is sent.
        if (function != null && !params.isEmpty()) {
            // Registering before opening the map puts the handler in place before the map screen
            // can post its result. The reply always carries code 0, whatever data the event holds.
            GlobalEventBus.register(this, Key.OPEN_LOCATION_TOON, new ICallback<GlobalBean>() {
                @Override
                public void call(GlobalBean globalBean) {
                    Value value = globalBean.getValue();
                    Object responseData = value.getData();
                    function.onCallBack(new CallbackObj(0, "msg-default-success", String.valueOf(responseData)));
                }
            });

            // The JSON params string becomes a map that is passed as is to the map router.
            HashMap<String, Object> enterParams = FileHelper.toHashMap(params);
            MapModuleRouter mapModuleRouter = new MapModuleRouter();
            mapModuleRouter.openLocationAtMap(activity, enterParams);
        }
    }

    /**
     * 选择地图中的位置
     *
     * @param activity
     * @param params
     * @param function
     */
    @JSMethod(alias = "chooseLocation")
    public void chooseLocation(ToongineActivity activity, String params, final ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }
        if (function != null) {
            // Unlike openLocation, params are ignored here; the chosen place arrives later as the
            // CHOOSE_LOCATION_TOON event's data.
            GlobalEventBus.register(this, Key.CHOOSE_LOCATION_TOON, new ICallback<GlobalBean>() {
                @Override
                public void call(GlobalBean globalBean) {
                    Value value = globalBean.getValue();
                    Object responseData = value.getData();
                    function.onCallBack(new CallbackObj(0, "msg-default-success", String.valueOf(responseData)));
                }
            });
            MapModuleRouter mapModuleRouter = new MapModuleRouter();
            mapModuleRouter.chooseLocationAtMap(activity);
        }
    }

    /**
     * 获取当前的地理位置
     *
     * @param activity
     * @param params
     * @param function
     */
    @JSMethod(alias = "getLocation")
    public void getLocation(ToongineActivity activity, String params, final ICallBackFunction function) {
        if (prepareCheck(activity)) {
            return;
        }

        // The lookup runs on the calling thread. A null result, from missing permission or no
        // cached fix, becomes the -1 failure reply.
        LocationInfo location = getLocationInfo(activity);
        CallbackObj callbackObj;
        if (location != null) {
            JSONObject jsonObject = new JSONObject();
            float longitude = location.getLongitude();
            float latitude = location.getLatitude();
            float accuracy = location.getAccuracy();
            String province = location.getProvince();
            String city = location.getCity();
            String name = location.getName();
            String address = location.getAddress();
            // If a put fails, the exception is only printed and the fields already added are still
            // sent.
            try {
                jsonObject.put("longitude",longitude);
                jsonObject.put("latitude",latitude);
                jsonObject.put("accuracy",accuracy);
                jsonObject.put("province",province);
                jsonObject.put("city",city);
                jsonObject.put("name",name);
                jsonObject.put("address",address);

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Fields the geocoder left null are absent from the JSON text, since JSONObject.put
            // with a null value removes the key.
            callbackObj = new CallbackObj(0, "msg-default-success", !(jsonObject instanceof JSONObject) ? jsonObject.toString():NBSJSONObjectInstrumentation.toString(jsonObject));
        } else {
            callbackObj = new CallbackObj(-1, "msg-default-failure", "data-default-failure");
        }

        function.onCallBack(callbackObj);
    }

    /**
     * Returns null when neither location permission is granted or when no provider has a cached
     * fix. Otherwise it returns coordinates and accuracy, with address fields filled only when
     * geocoding finds a match.
     */
    private LocationInfo getLocationInfo(Activity activity) {
        LocationInfo result = null;
        LocationManager locManger = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Bails out only when both fine and coarse permission are missing, so either one alone is
        // enough to go on. It shows a toast but does not request the permission.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityHelper.toast(activity, "需要设置获取位置信息的权限！");
            return result;
        }
        //获取GPS方式的位置信息
        Location loc = locManger.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (loc == null) {
            //获取NETWORK方式的位置信息
            loc = locManger.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (loc == null) {
                return result;
            }
        }
        // Latitude and longitude are narrowed from double to float. Near longitude 116, the stored
        // value then moves in steps of under 0.00001 degree.
        result = new LocationInfo((float) loc.getLatitude(), (float) loc.getLongitude(), loc.getAccuracy());
        List<Address> addresses;
        Geocoder gcd;
        try {
            // From API 24 the display-category locale is used, so place names follow the user's
            // display language; older versions use the default locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                gcd = new Geocoder(activity, Locale.getDefault(Locale.Category.DISPLAY));
            } else {
                gcd = new Geocoder(activity, Locale.getDefault());
            }
            // Asking for at most one result means only the best match is mapped.
            addresses = gcd.getFromLocation(loc.getLatitude(),
                    loc.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                // The mapping is admin area to province, locality to city, feature name to
                // address, and sub-locality to name.
                result.setProvince(addresses.get(0).getAdminArea());
                result.setCity(addresses.get(0).getLocality());
                result.setAddress(addresses.get(0).getFeatureName());
                result.setName(addresses.get(0).getSubLocality());
            }
        } catch (IOException e) {
            // A geocoder I/O failure, for instance with no network, still returns the coordinates
            // with the address fields unset.
            e.printStackTrace();
        }
        return result;
    }
}
