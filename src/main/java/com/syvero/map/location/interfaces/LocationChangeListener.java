package com.syvero.map.location.interfaces;

import com.syvero.map.location.beans.GpsBean;

/**
 * 定位结果回调
 */
public interface LocationChangeListener {

    /**
     * @param bean      定位到的经纬度
     * @param errorCode 0 成功, 其它为失败
     */
    void mapLocation(GpsBean bean, int errorCode);
}
