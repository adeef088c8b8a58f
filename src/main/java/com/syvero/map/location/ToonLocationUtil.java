/*
 * Starts location from the constructor. The newest last-known fix of all enabled providers is
 * delivered at once, and updates are requested from every provider unless the interval is
 * negative. If there is neither a fix nor a request, an error is delivered instead. Every result
 * is posted to the main thread, and stopLocation cuts off both new updates and results already
 * posted.
 */
package com.syvero.map.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.syvero.map.location.beans.GpsBean;
import com.syvero.map.location.interfaces.LocationChangeListener;

/**
 * 定位工具: 通过系统 LocationManager 取得位置, 每次定位结果都回调给 LocationChangeListener,
 * 直到 stopLocation. 回调总在主线程, 且晚于构造返回.
 */
public class ToonLocationUtil implements LocationListener {

    /** 没有可用的定位方式(无权限或无定位源) */
    public static final int ERROR_NO_PROVIDER = 12;

    /**
     * Posting through this handler is why no callback can run before the constructor returns.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationManager mLocationManager;
    private LocationChangeListener mListener;

    /**
     * @param interval 两次定位的间隔(毫秒); 小于 0 时只取最近一次已知位置
     */
    public ToonLocationUtil(Context context, LocationChangeListener listener, int interval) {
        mListener = listener;
        // The application context keeps the manager from holding an Activity.
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        boolean requested = false;
        try {
            // Only enabled providers are asked, so none enabled means no fix and no request.
            for (String provider : mLocationManager.getProviders(true)) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                // Keeps the most recent fix by its time, across all providers.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
                if (interval >= 0) {
                    // Updates come on the main looper with a minimum distance of 0, so every fix
                    // the provider reports is delivered.
                    mLocationManager.requestLocationUpdates(provider, interval, 0, this, Looper.getMainLooper());
                    requested = true;
                }
            }
        } catch (SecurityException e) {
            // Without permission both the fix and the request flag are dropped, so the error path
            // below is taken.
            last = null;
            requested = false;
        }
        if (last != null) {
            deliver(last);
        } else if (!requested) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        // The error comes with an empty bean, whose coordinates are 0.
                        mListener.mapLocation(new GpsBean(), ERROR_NO_PROVIDER);
                    }
                }
            });
        }
    }

    private void deliver(final Location location) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, so results queued before stopLocation
                // are dropped.
                if (mListener != null) {
                    GpsBean bean = new GpsBean();
                    bean.setLatitude(location.getLatitude());
                    bean.setLongitude(location.getLongitude());
                    mListener.mapLocation(bean, 0);
                }
            }
        });
    }

    /**
     * 停止定位, 之后不再回调
     */
    public void stopLocation() {
        // Cleared first so anything already posted finds no listener.
        mListener = null;
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
            // Set to null, so a second stopLocation does nothing.
            mLocationManager = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        deliver(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
